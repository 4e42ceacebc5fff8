// Stand-in for an internal of another build of the UMS face SDK (obfuscated package v7), which
// UMSFaceLivenessExpActivity imports; not served: the face/ID comparison hands on to this build's
// UmsFaceHandler.faceRec (resultStr = the similarity score).
package v7;

import com.chinaums.face.sdk.callback.FaceRecResultCallback;
import com.chinaums.face.sdk.model.UmsFaceHandler;

import x7.VerifyCallback;

public class UmsFaceApi {
    public static String merchantId;
    private static final UmsFaceApi instance = new UmsFaceApi();

    public static UmsFaceApi getInstance() {
        return instance;
    }

    public void verify(final String merchantId, String realName, String idCardNo, String serialNo, String base64,
                       final VerifyCallback callback) {
        UmsFaceHandler.getInstance().faceRec(realName, idCardNo, serialNo, base64, new FaceRecResultCallback() {
            @Override
            public void onFaceRecResult(String code, String msg, String score, String threshold, String queryId) {
                callback.onVerifyResult(code, msg, merchantId, score, queryId);
            }
        });
    }
}
