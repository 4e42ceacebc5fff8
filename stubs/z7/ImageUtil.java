// Stand-in for an internal of another build of the UMS face SDK (obfuscated package z7), which the
// other-build face activities import; not served: hands on to this build's ImageUtil.
package z7;

public class ImageUtil {
    public static boolean isCameraAvailable() {
        return com.chinaums.face.sdk.util.ImageUtil.isCameraAvailable();
    }

    /**
     * 压缩待上送的人脸图片
     */
    public static String process(String base64) {
        return com.chinaums.face.sdk.util.ImageUtil.compressImage(base64);
    }
}
