/*
 * Drives certificate work for a user by pairing local operations in an IMSCertAction with HTTP
 * posts through IMSSdk.networkInterface, and reports every outcome to a Result.ResultListener.
 * Most network flows follow one pattern: a *Begin call builds the request parameters (null means
 * it already failed and its latest result is reported), the response goes through the callback's
 * decodeFilter, and a *Final call turns the reply into the Result. Collaborative certificate
 * requests chain three posts: key generation, P10, then certificate. Operations that use a private
 * key first go through verifyPIN, which also locks the user when it reports zero. The isUpdate
 * field is shared state, set by requestCert or updateCert and read later when the certificate URL
 * is chosen.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSCertAction;
import cn.com.brivotia.mobile.android.IMSError;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;

import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

public class CertManager {

    /**
     * Single IMSCertAction built in the constructor; every local step and every Begin/Final pair
     * of this instance goes through it, so its latest result reflects the last call made here.
     */
    private IMSCertAction imsCertAction;
    /**
     * Selects the update URL over the request URL in collaborateCert and doGetCert; it is only
     * written by requestCert (false) and updateCert (true), so it holds whichever of the two ran
     * last on this instance.
     */
    private boolean isUpdate;

    /**
     * The context is only handed to IMSCertAction; the other managers created in this class use
     * IMSSdk.mContext instead.
     */
    public CertManager(Context mContext) {
        imsCertAction = new IMSCertAction(mContext);
    }


    /**
     * Last step of the client-generated collaborative P10 chain: posts the parameters built from
     * the P10 reply and reports what collaborateCertFinal makes of the server answer. A network
     * failure is reported as IE1028 with the error text and logged.
     */
    private void collaborateCert(final String userName, final String PIN, JSONObject collaborativeOne, final Result.ResultListener resultListener) {
        final Map<String, String> params = imsCertAction.collaborateCertBegin(userName, PIN, collaborativeOne);
        if (null == params) {
            resultListener.handleResult(imsCertAction.getLatestResult());
            return;
        }

        // Uses the same pair of paths as the non-collaborative branch of doGetCert, so a
        // collaborative update and a plain update reach the same endpoint.
        String url = isUpdate ? "/cert/updateCert.action" : "/cert/requestCert.action";

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat(url), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                // The raw reply is passed through decodeFilter before the Final step, and the same
                // order is kept in every callback in this class.
                JSONObject jsonObject = super.decodeFilter(result);
                resultListener.handleResult(imsCertAction.collaborateCertFinal(userName, PIN, jsonObject));
            }

            @Override
            public void onFailed(String errorMsg) {
                Result result = new Result("IE1028", errorMsg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "协同证书失败:".concat(errorMsg));
            }
        });


    }


    /**
     * Last step of the server-generated P10 chain; it differs from collaborateCert only in its
     * fixed associate path, which ignores isUpdate, but it finishes through the same
     * collaborateCertFinal.
     */
    private void collaborateCertByServer(final String userName, final String PIN, JSONObject collaborativeOne, final Result.ResultListener resultListener) {
        final Map<String, String> params = imsCertAction.collaborateCertByServerBegin(userName, PIN, collaborativeOne);
        if (null == params) {
            resultListener.handleResult(imsCertAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/cert/associateRequestCert"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                resultListener.handleResult(imsCertAction.collaborateCertFinal(userName, PIN, jsonObject));
            }

            @Override
            public void onFailed(String errorMsg) {
                Result result = new Result("IE1028", errorMsg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "协同证书失败:".concat(errorMsg));
            }
        });
    }

    /**
     * Second step of the chain when P10 is built on the client: the key reply from doGetCert feeds
     * collaborateP10Begin, and a successful reply is handed on to collaborateCert instead of being
     * reported.
     */
    private void collaborateP10(final String userName, final String PIN, JSONObject collaborativeKey, final Result.ResultListener resultListener) {
        final Map<String, String> params = imsCertAction.collaborateP10Begin(userName, PIN, collaborativeKey);
        if (null == params) {
            resultListener.handleResult(imsCertAction.getLatestResult());
            return;
        }

        // In practice the first path is never taken here, because doGetCert routes to
        // collaborateP10ByServer whenever isGenP10ByServer is true.
        String url = imsCertAction.isGenP10ByServer() ? "/user/initP10.do" : "/user/getSignedValNew.do";
        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat(url), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                // The listener is not called on success at this step; it is called once, at the
                // end of collaborateCert or on any earlier failure.
                collaborateCert(userName, PIN, jsonObject, resultListener);

            }

            @Override
            public void onFailed(String errorMsg) {
                Result result = new Result("IE1028", errorMsg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "协同P10失败:".concat(errorMsg));
            }
        });
    }

    /**
     * Server-side P10 variant of the second step: it always posts to initP10.do and continues with
     * collaborateCertByServer.
     */
    private void collaborateP10ByServer(final String userName, final String PIN, JSONObject collaborativeKey, final Result.ResultListener resultListener) {
        final Map<String, String> params = imsCertAction.collaborateP10ByServerBegin(userName, PIN, collaborativeKey);
        if (null == params) {
            resultListener.handleResult(imsCertAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/initP10.do"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                // The decoded reply becomes the collaborative input of the certificate step, just
                // as in collaborateP10.
                collaborateCertByServer(userName, PIN, jsonObject, resultListener);

            }

            @Override
            public void onFailed(String errorMsg) {
                Result result = new Result("IE1028", errorMsg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "协同P10失败:".concat(errorMsg));
            }
        });
    }

    /**
     * Decryption with a collaborative signing key: the request is built from the user name and
     * ciphertext only, and the PIN is used only in the Final step together with the server reply.
     * Network failure maps to IE1029.
     */
    private void decryptByCertCollaborative(final String userName, final String PIN, final String encrypt_data, final Result.ResultListener resultListener) {
        final Map<String, String> params = imsCertAction.decryptByCertCollaborativeBegin(userName, encrypt_data);
        if (null == params) {
            resultListener.handleResult(imsCertAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getDecryptData.do"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                resultListener.handleResult(imsCertAction.decryptByCertCollaborativeFinal(userName, PIN, encrypt_data, jsonObject));
            }

            @Override
            public void onFailed(String errorMsg) {
                Result result = new Result("IE1029", errorMsg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "获取服务器加密证书失败:".concat(errorMsg));
            }
        });
    }

    /**
     * Shared body of requestCert and updateCert; it picks the three-post collaborative chain or a
     * single certificate post depending on isCollaborative.
     */
    private void doGetCert(final String userName, final String PIN, final Result.ResultListener resultListener) {
        if (imsCertAction.isCollaborative()) {
            final Map<String, String> params = imsCertAction.serverPubKeyBegin(userName);
            if (null == params) {
                resultListener.handleResult(imsCertAction.getLatestResult());
                return;
            }

            // First collaborative post; its decoded reply carries the input that both P10 variants
            // pass to their Begin calls.
            IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/genenrateKey.do"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
                @Override
                public void onSucceed(JSONObject result) {
                    JSONObject jsonObject = super.decodeFilter(result);
                    // Chooses which P10 chain runs; the choice is made again later in
                    // collaborateP10 for its URL, so both reads must agree.
                    if (imsCertAction.isGenP10ByServer()) {
                        collaborateP10ByServer(userName, PIN, jsonObject, resultListener);
                    } else {
                        collaborateP10(userName, PIN, jsonObject, resultListener);
                    }

                }

                @Override
                public void onFailed(String errorMsg) {
                    Result result = new Result("IE1028", errorMsg);
                    resultListener.handleResult(result);
                    IMSSdk.mLogger.log(Level.SEVERE, "获取服务器公钥失败:".concat(errorMsg));
                }
            });
        } else {
            // Non-collaborative path: one post with certBegin parameters, finished by certFinal,
            // with isUpdate choosing the endpoint.
            final Map<String, String> params = imsCertAction.certBegin(userName, PIN);
            if (null == params) {
                resultListener.handleResult(imsCertAction.getLatestResult());
                return;
            }

            String url = isUpdate ? "/cert/updateCert.action" : "/cert/requestCert.action";

            IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat(url), params, new NetworkInterface.NetworkCallback<JSONObject>() {
                @Override
                public void onSucceed(JSONObject result) {
                    JSONObject jsonObject = super.decodeFilter(result);
                    resultListener.handleResult(imsCertAction.certFinal(userName, PIN, jsonObject));
                }

                @Override
                public void onFailed(String errorMsg) {
                    Result result = new Result("IE1028", errorMsg);
                    resultListener.handleResult(result);
                    IMSSdk.mLogger.log(Level.SEVERE, "申请证书失败:".concat(errorMsg));
                }
            });
        }

    }

    /**
     * Called by verifyPIN when the verify count reaches zero and the user is not yet locked. A
     * successful lock is reported as IE1045, the same code verifyPIN gives when the user was
     * already locked, so callers see one outcome either way; a failed lock passes the UserManager
     * result through unchanged.
     */
    private void doLockUser(final String userName, final Result.ResultListener resultListener) {
        UserManager userManager = new UserManager(IMSSdk.mContext);
        userManager.lockUser(userName, new Result.ResultListener() {
            @Override
            public void handleResult(Result aResult) {
                if (TextUtils.equals("000000", aResult.getResultID())) {
                    IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,该用户已经被锁定", userName);
                    resultListener.handleResult(new Result("IE1045"));
                } else {
                    IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,但用户锁定失败", userName);
                    resultListener.handleResult(aResult);
                }
            }
        });
    }

    /**
     * Collaborative counterpart of openEnvelop for the signing key; it posts to the same decrypt
     * path as decryptByCertCollaborative and reports openCollaorativeEnvelopFinal of the reply, or
     * IE1029 on network failure.
     */
    private void openEnvelopWithCollaborative(final String userName, final String PIN, final String envelopData, final Result.ResultListener resultListener) {
        final Map<String, String> params = imsCertAction.openCollaorativeEnvelopBegin(userName, envelopData);
        if (null == params) {
            resultListener.handleResult(imsCertAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getDecryptData.do"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                resultListener.handleResult(imsCertAction.openCollaorativeEnvelopFinal(userName, PIN, envelopData, jsonObject));
            }

            @Override
            public void onFailed(String errorMsg) {
                Result result = new Result("IE1029", errorMsg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "获取服务器加密证书失败:".concat(errorMsg));
            }
        });
    }

    /**
     * 修改证书的 PIN
     */

    public void changePIN(final String userName, final String oldPin, final String newPIN, final Result.ResultListener resultListener) {
        // These checks repeat those in verifyPIN so that newPIN, which verifyPIN never sees, is
        // also checked before any work; any empty argument gives IE1013.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(oldPin) || TextUtils.isEmpty(newPIN)) {
            resultListener.handleResult(new Result("IE1013"));
            return;
        }
        // A missing certificate gives IE1005 here, the same code verifyPIN would report, but
        // before the verify count is touched.
        if (!isCertExist(userName)) {
            resultListener.handleResult(new Result("IE1005"));
            return;
        }

        // The old PIN must pass verifyPIN first, so wrong attempts count towards locking just as
        // in every other PIN-protected call.
        verifyPIN(userName, oldPin, new Result.ResultListener() {
            @Override
            public void handleResult(Result aResult) {
                if (TextUtils.equals("000000", aResult.getResultID())) {

                    // On success the verifyPIN result, whose ID is 000000, is passed on as the
                    // change result.
                    if(imsCertAction.changePIN(userName, oldPin, newPIN)){
                        resultListener.handleResult(aResult);
                    }else{
                        // The detail of the failure is read from the static IMSError fields, which
                        // hold whatever the last failing IMSCertAction call left there.
                        IMSSdk.mLogger.log(Level.SEVERE, "修改PIN失败:", new String[]{userName, String.valueOf(IMSError.errCode), IMSError.errMessage, IMSError.errDetail});
                        resultListener.handleResult(new Result("IE1012"));
                    }
                }else{
                    resultListener.handleResult(aResult);
                }
            }
        });
    }


    /**
     * 清除设备证书中的敏感数据。
     * @param userName 清除的证书的主题。
     * @return 是否清除成功
     */
    public boolean clearCertData(String userName) {
        return imsCertAction.clearCertData(userName);
    }


    /*
        useSignCert：true 签名证书 false 加密证书
        encrypt_data: base64
        resultListener：回调信息，data 解密后的数据，base64
    */
    public void decryptByCert(final String userName, final String PIN, final boolean useSignCert, final String encrypt_data, final Result.ResultListener resultListener) {

        // The user name and PIN are checked by verifyPIN; encrypt_data is not checked and must be
        // valid Base64 without line wrapping.
        verifyPIN(userName, PIN, new Result.ResultListener() {
            @Override
            public void handleResult(Result aResult) {
                if (TextUtils.equals("000000", aResult.getResultID())) {
                    // True selects the signing key, which may be collaborative and then needs the
                    // server; false selects the encryption key, which is only allowed for a paired
                    // certificate.
                    if (useSignCert) {

                        if (imsCertAction.isCollaborative()) {
                            decryptByCertCollaborative(userName, PIN, encrypt_data, resultListener);
                        } else {
                            // The ciphertext is Base64-decoded, decrypted locally, and the
                            // plaintext is Base64-encoded into the description of the successful
                            // verifyPIN result, which is then reused as the answer.
                            aResult.setResultDesc(Base64.encodeToString(imsCertAction.decryptByCert(userName, PIN, Base64.decode(encrypt_data, Base64.NO_WRAP), true), Base64.NO_WRAP));
                            resultListener.handleResult(aResult);
                        }
                    } else {
                        /*
                            使用加密证书时，加密证书须与签名证书配对，否则返回错误。
                         */
                        if (imsCertAction.isPairedCert()) {
                            // Same decode, decrypt and encode steps as the signing path, with
                            // false selecting the encryption key; an unpaired certificate yields
                            // IE1056 without decrypting.
                            aResult.setResultDesc(Base64.encodeToString(imsCertAction.decryptByCert(userName, PIN, Base64.decode(encrypt_data, Base64.NO_WRAP), false), Base64.NO_WRAP));
                            resultListener.handleResult(aResult);
                        } else {
                            Result rsResult = new Result("IE1056");
                            resultListener.handleResult(rsResult);
                        }
                    }
                } else {
                    resultListener.handleResult(aResult);
                }
            }
        });

    }


    public boolean deleteCert(String userName) {
        return imsCertAction.deleteCert(userName);
    }

    /**
     * Empty name, null data or zero-length data return null at once, without calling the cert
     * action.
     */
    public byte[] encryptByCert(String userName, byte[] bytes_of_data) {
        if (TextUtils.isEmpty(userName) || null == bytes_of_data || bytes_of_data.length <= 0) {
            return null;
        }
        return imsCertAction.encryptByCert(userName, bytes_of_data);
    }

    public String getCert(String userName) {
        return imsCertAction.getCertString(userName);
    }


    public String getCertField(String userName, int field) {
        return imsCertAction.getCertField(userName, field);
    }

    /**
     * Asks the server for an encryption certificate that can be used with makeEnvelop; no PIN is
     * needed, and failure of the post is reported as IE1029.
     */
    public void getCertForEnvelop(final String userName, final Result.ResultListener resultListener) {

        final Map<String, String> params = imsCertAction.certForEnvelopBegin(userName);
        if (null == params) {
            resultListener.handleResult(imsCertAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/envelope/getEncCert.do"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                resultListener.handleResult(imsCertAction.certForEnvelopFinal(jsonObject));
            }

            @Override
            public void onFailed(String errorMsg) {
                Result result = new Result("IE1029", errorMsg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "获取服务器加密证书失败:".concat(errorMsg));
            }
        });

    }

    public String getCertPubKey(String userName) {
        return imsCertAction.getCertPubKey(userName);
    }

    /**
     * Queries the user's state on the server and reports statusOnLineFinal of the reply; failure
     * of the post is reported as IE1029 and logged.
     */
    public void getStatusOnLine(final String userName, final Result.ResultListener resultListener) {

        final Map<String, String> params = imsCertAction.statusOnLineBegin(userName);
        if (null == params) {
            resultListener.handleResult(imsCertAction.getLatestResult());
            return;
        }

        IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getUserState.do"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                JSONObject jsonObject = super.decodeFilter(result);
                resultListener.handleResult(imsCertAction.statusOnLineFinal(jsonObject));
            }

            @Override
            public void onFailed(String errorMsg) {
                Result result = new Result("IE1029", errorMsg);
                resultListener.handleResult(result);
                IMSSdk.mLogger.log(Level.SEVERE, "获取状态失败:".concat(errorMsg));
            }
        });

    }

    /*

        encCert:加密证书
        symmetricAlgorithm:对称加密算法
        plain:要加密的数据
        return:加密后的数据
    */
    public String makeEnvelop(String encCert, String symmetricAlgorithm, byte[] plain) {
        // Returns null instead of an envelope when any argument is empty or plain has no bytes.
        if (TextUtils.isEmpty(encCert) || TextUtils.isEmpty(symmetricAlgorithm) || null == plain || plain.length <= 0) {
            return null;
        }
        return imsCertAction.makeEnvelopWithCert(encCert, symmetricAlgorithm, plain);
    }

    /*
    这里使用固定的签名算法 sm3, 签名后使用传入的对称加密算法使用encCert进行加密。
    结果通过异步的 ResultListener 返回。
    */

    public void makeSignedEnvelop(final String userName, final String PIN, final String encCert, final byte[] plain, final String symmetricAlgorithm, final Result.ResultListener resultListener) {

        // Checks every argument before the PIN check, so bad input never counts as a PIN attempt;
        // failure gives IE1013.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN) || TextUtils.isEmpty(encCert) || null == plain || plain.length <= 0 || TextUtils.isEmpty(symmetricAlgorithm)) {
            resultListener.handleResult(new Result("IE1013"));
            return;
        }
        // Verification runs on a new CertManager whose own IMSCertAction is built from
        // IMSSdk.mContext; only the signing below uses this instance's action.
        CertManager certManager = new CertManager(IMSSdk.mContext);
        certManager.verifyPIN(userName, PIN, new Result.ResultListener() {
            @Override
            public void handleResult(Result aResult) {
                if (TextUtils.equals("000000", aResult.getResultID())) {

                    // The signing runs on a dedicated thread, started here, so the caller's thread
                    // is not blocked while it works.
                    final HandlerThread handlerThread = new HandlerThread("makeSignedEnvelop");
                    handlerThread.start();

                    // The no-argument Handler binds to the Looper of the thread running this
                    // callback, which is the thread that called makeSignedEnvelop because
                    // verifyPIN answers synchronously; that thread must have a Looper, as Android
                    // throws otherwise, and the listener is later called on it.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            String signedEnvelop = (String) msg.obj;
                            // An empty or null envelope from the action is reported as IE1021;
                            // otherwise the envelope string travels in the description of a 000000
                            // result.
                            if (TextUtils.isEmpty(signedEnvelop)) {
                                resultListener.handleResult(new Result("IE1021"));
                            } else {
                                resultListener.handleResult(new Result("000000", signedEnvelop));
                            }

                        }
                    };

                    // The work handler runs on the new thread's Looper; the single empty message
                    // sent below triggers one signing run.
                    Handler workHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // The digest name is fixed to sm3 here, and only the symmetric
                            // algorithm comes from the caller.
                            String signedEnvelop = imsCertAction.makeSignedEnvelop(userName, PIN, encCert, plain, "sm3", symmetricAlgorithm);
                            Message.obtain(handler, 0, signedEnvelop).sendToTarget();
                            // Quitting after the one message ends the thread, so each
                            // makeSignedEnvelop call uses exactly one thread and one run.
                            handlerThread.quit();
                            return false;
                        }
                    });
                    // Nothing runs on the worker thread until this message is sent; the listener
                    // is called only after the result comes back to the caller's Looper.
                    workHandler.sendEmptyMessage(0);

                } else {
                    resultListener.handleResult(aResult);
                }
            }
        });

    }


    /**
     * Signs the data through SignManager with mode 1 and then wraps the signature in an envelope
     * for encCert; failures of the argument check (IE1013) or of signing are reported unchanged.
     */
    public void makeSignedEnvelopForNetSign(final String userName, final String PIN, final String encCert, final byte[] data, final String symmetricAlgorithm, final Result.ResultListener resultListener) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN) || TextUtils.isEmpty(encCert) || null == data || data.length <= 0 || TextUtils.isEmpty(symmetricAlgorithm)) {
            resultListener.handleResult(new Result("IE1013"));
            return;
        }
        SignManager signManager = new SignManager(IMSSdk.mContext);
        signManager.sign(userName, PIN, data, 1, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {

                if(TextUtils.equals("000000", result.getResultID())){
                    // The signature arrives Base64-encoded in the description; the raw bytes are
                    // enveloped, and the envelope replaces the description while the result ID is
                    // kept as it came.
                    byte[] sign = Base64.decode(result.getResultDesc(), Base64.NO_WRAP);
                    result.setResultDesc(makeEnvelop(encCert, symmetricAlgorithm, sign));
                }
                resultListener.handleResult(result);
            }
        });
    }

    /**
     * Same structure as decryptByCert: verify the PIN, then open with the signing key (locally or
     * collaboratively) or with the encryption key if the certificate is paired, else IE1056.
     */
    public void openEnvelop(final String userName, final String PIN, final boolean useSignCert, final String envelopData, final Result.ResultListener resultListener) {

        verifyPIN(userName, PIN, new Result.ResultListener() {
            @Override
            public void handleResult(Result aResult) {

                if (TextUtils.equals("000000", aResult.getResultID())) {

                    if (useSignCert) {
                        if (imsCertAction.isCollaborative()) {
                            openEnvelopWithCollaborative(userName, PIN, envelopData, resultListener);
                        } else {
                            // The opened content is returned Base64-encoded without wrapping, in
                            // the description of the verifyPIN result.
                            aResult.setResultDesc(Base64.encodeToString(imsCertAction.openEnvelop(userName, PIN, true, envelopData), Base64.NO_WRAP));
                            resultListener.handleResult(aResult);
                        }
                    } else {
                        /*
                            使用加密证书时，加密证书须与签名证书配对，否则返回错误。
                         */
                        if (imsCertAction.isPairedCert()) {
                            aResult.setResultDesc(Base64.encodeToString(imsCertAction.openEnvelop(userName, PIN, false, envelopData), Base64.NO_WRAP));
                            resultListener.handleResult(aResult);
                        } else {
                            Result rsResult = new Result("IE1056");
                            resultListener.handleResult(rsResult);
                        }
                    }
                } else {
                    resultListener.handleResult(aResult);
                }
            }
        });
    }

    /**
     * No PIN check happens here; the PIN goes straight to the cert action together with the
     * encrypted private key.
     */
    public byte[] openEnvelopWithKey(String userName, String PIN, String encPriKey, String encData) {
        return imsCertAction.openEnvelopWithPriKey(userName, PIN, encPriKey, encData);
    }

    /**
     * Requests a new certificate without a prior PIN check, unlike updateCert. Setting isUpdate
     * first makes doGetCert pick the request URL.
     */
    public void requestCert(final String userName, final String PIN, final Result.ResultListener resultListener) {
        isUpdate = false;
        TokenManager tokenManager = new TokenManager(IMSSdk.mContext);
        // With mode 0, or when a seed already exists for the user, the certificate is fetched at
        // once; otherwise a seed is requested first and a failure there is reported in place of
        // the certificate result.
        if (imsCertAction.getSignAndTokenMode() == 0 || tokenManager.isSeedExist(userName)) {
            doGetCert(userName, PIN, resultListener);
        } else {
            tokenManager.requestSeed(userName, PIN, new Result.ResultListener() {

                @Override
                public void handleResult(Result aResult) {
                    if (TextUtils.equals("000000", aResult.getResultID())) {
                        doGetCert(userName, PIN, resultListener);
                    } else {
                        resultListener.handleResult(aResult);
                    }
                }
            });

        }
    }

    /**
     * Renews an existing certificate: the PIN must pass verifyPIN, and the update URL is chosen
     * because isUpdate is set before doGetCert runs.
     */
    public void updateCert(final String userName, final String PIN, final Result.ResultListener resultListener) {
        isUpdate = true;
        verifyPIN(userName, PIN, new Result.ResultListener() {
            @Override
            public void handleResult(Result aResult) {
                if (TextUtils.equals("000000", aResult.getResultID())) {
                    doGetCert(userName, PIN, resultListener);
                } else {
                    resultListener.handleResult(aResult);
                }
            }
        });
    }

    public boolean isCertExist(String userName) {
        return imsCertAction.certExist(userName);
    }

    /**
     * Reports through the listener synchronously, before returning. The code from the action is
     * mapped as follows: 10000 gives 000000; any other positive code gives IE1010 with the code as
     * description, for example 3 gives IE1010 with "3"; 0 gives IE1045 after locking the user if
     * needed; a negative code gives IE1044.
     */
    public void verifyPIN(String userName, String PIN, Result.ResultListener resultListener) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)) {
            resultListener.handleResult(new Result("IE1013"));
            return;
        }

        if (!isCertExist(userName)) {
            resultListener.handleResult(new Result("IE1005"));
            return;
        }

        int resultCode = imsCertAction.verifyPIN(userName, PIN);
        // Success is the exact value 10000, so it must be tested before the general positive case
        // below.
        if (10000 == resultCode) {
            resultListener.handleResult(new Result("000000"));
        } else if (resultCode > 0) {
            IMSSdk.mLogger.log(Level.SEVERE, "尝试验证PIN,但验证失败", new String[]{userName, String.valueOf(resultCode)});
            resultListener.handleResult(new Result("IE1010", String.valueOf(resultCode)));
        } else if (0 == resultCode) {
            UserManager userManager = new UserManager(IMSSdk.mContext);
            if (userManager.isLocked(userName)) {
                IMSSdk.mLogger.log(Level.SEVERE, "PIN尝试次数达到上限,该用户已经被锁定", userName);
                resultListener.handleResult(new Result("IE1045"));
            } else {
                doLockUser(userName, resultListener);
            }
        } else {
            // Negative codes are treated as errors in verification itself, logged with the static
            // IMSError detail.
            IMSSdk.mLogger.log(Level.SEVERE, "验证PIN码时发生错误", new String[]{userName, String.valueOf(IMSError.errCode), IMSError.errMessage, IMSError.errDetail});
            resultListener.handleResult(new Result("IE1044"));
        }
    }

    /**
     * Returns the action's code as is, without the mapping, logging or locking of the listener
     * form. Empty input or a missing certificate also return 0, the same value the action uses for
     * the lock case.
     */
    public int verifyPIN(String userName, String PIN) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(PIN)) {
            return 0;
        }

        if (!isCertExist(userName)) {
            return 0;
        }

        return imsCertAction.verifyPIN(userName, PIN);
    }

}
