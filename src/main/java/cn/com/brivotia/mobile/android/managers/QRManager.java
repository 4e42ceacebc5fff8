/*
 * Logs a user in by QR code. The user name is read from the subject CN of a PEM certificate file,
 * the scanned text is signed through SignManager, and the QR text and its signature are posted to
 * the server's qrLogin endpoint. Every outcome, including local checks, signing failures and
 * network errors, goes once to the caller's listener. The network request starts only after the
 * signing callback reports 000000.
 */
package cn.com.brivotia.mobile.android.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSAction;
import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.result.Result;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.json.JSONObject;

/**
 * 扫码登录: 用证书对二维码内容签名后提交服务端
 */
public class QRManager {

    private final Context mContext;

    public QRManager(Context context) {
        mContext = context;
    }

    /**
     * @param qrValue  扫到的二维码内容
     * @param certPath 用户签名证书(PEM)文件, 其主题CN为用户名
     * @param ecAlg    签名格式, 见 SignManager.sign
     */
    public void qrLoginByCert(final String qrValue, String certPath, String PIN, int ecAlg, final Result.ResultListener resultListener) {
        // The certificate is read before qrValue is checked, so a missing or unreadable
        // certificate reports IE1005 even when qrValue is also empty; otherwise an empty qrValue
        // reports IE1013.
        final String userName = userOf(certPath);
        if (TextUtils.isEmpty(qrValue) || userName == null) {
            resultListener.handleResult(new Result(userName == null ? "IE1005" : "IE1013"));
            return;
        }
        // The signed bytes are the UTF-8 encoding of the QR text, and the same text is sent
        // unchanged as the qrcode field.
        new SignManager(mContext).sign(userName, PIN, qrValue.getBytes(StandardCharsets.UTF_8), ecAlg, new Result.ResultListener() {
            @Override
            public void handleResult(Result result) {
                if (!TextUtils.equals("000000", result.getResultID())) {
                    resultListener.handleResult(result);
                    return;
                }
                Map<String, String> params = new IMSAction(mContext).params(userName);
                params.put("qrcode", qrValue);
                // A successful sign result carries the signature in its description.
                params.put("signature", result.getResultDesc());
                IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/qr/qrLogin.do"), params, new NetworkInterface.NetworkCallback<JSONObject>() {
                    @Override
                    public void onSucceed(JSONObject json) {
                        // The filtered response is turned into a Result with no field key.
                        resultListener.handleResult(IMSAction.answer(super.decodeFilter(json), null));
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Transport failures map to IE1029; the error text is passed on and
                        // logged.
                        resultListener.handleResult(new Result("IE1029", errorMsg));
                        IMSSdk.mLogger.log(Level.SEVERE, "扫码登录失败:".concat(errorMsg));
                    }
                });
            }
        });
    }

    /** 证书文件主题中的CN, 读不出时为null */
    private static String userOf(String certPath) {
        try {
            // Removing the BEGIN and END marker lines leaves the Base64 body of the certificate,
            // which is decoded as DER.
            String pem = new String(Files.readAllBytes(new File(certPath).toPath()), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "");
            RDN[] names = new X509CertificateHolder(Base64.decode(pem, Base64.DEFAULT)).getSubject().getRDNs(BCStyle.CN);
            // Only the first CN is used; a subject without a CN yields null, as does any read or
            // parse error.
            if (names.length > 0) {
                return IETFUtils.valueToString(names[0].getFirst().getValue());
            }
        } catch (Exception e) {
            IMSSdk.mLogger.log(Level.SEVERE, "读取证书失败:".concat(String.valueOf(certPath)));
        }
        return null;
    }
}
