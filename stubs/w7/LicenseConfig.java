// Stand-in for an internal of another build of the UMS face SDK (obfuscated package w7), which
// FaceDetectActivity imports; not served: the Baidu licence file name.
package w7;

public class LicenseConfig {
    public static String licenseFile = "idl-license.face-android";
}
