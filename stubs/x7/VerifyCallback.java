// Stand-in for an internal of another build of the UMS face SDK (obfuscated package x7), which
// UMSFaceLivenessExpActivity imports; not served: the face/ID comparison result.
package x7;

public interface VerifyCallback {
    void onVerifyResult(String respCode, String respInfo, String merId, String resultStr, String queryId);
}
