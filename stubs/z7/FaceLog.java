// Stand-in for an internal of another build of the UMS face SDK (obfuscated package z7), which
// FaceDetectActivity imports; not served: hands on to this build's UmsLogger.
package z7;

import com.chinaums.face.sdk.util.UmsLogger;

public class FaceLog {
    public static void debug(String tag, String msg) {
        UmsLogger.debug(tag, msg);
    }
}
