// Stand-in for an internal of another build of the UMS face SDK (obfuscated package y7), which
// FaceDetectActivity imports; not served: prepares the Baidu liveness settings before init.
package y7;

import com.chinaums.face.sdk.manager.FaceConfigurator;

public class FaceSdkHelper {
    public static void prepare() {
        FaceConfigurator.applyFaceConfig();
    }
}
