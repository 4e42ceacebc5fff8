/*
 * Fetches order information for a QR code with an HTTP GET and hands either the parsed result or
 * the error message to the ApiListener supplied at construction.
 */
package com.zenvavia.jmsmk.module.pay.unipay;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.resp.QueryOrderInfoResp;

import java.util.HashMap;
import java.util.Map;

public class UniPayModel implements IUniPayModel {

    public UniPayModel(ApiListener apiListener) {
        this.apiListener = apiListener;
    }

    /**
     * Receives both outcomes of queryOrderInfo. It is assigned only in the constructor and called
     * from the HTTP callback, so a null listener would throw there.
     */
    private ApiListener apiListener;

    @Override
    public void queryOrderInfo(String qrCode) {
        // The code goes into the parameter map under the key qrCode. For example, a scanned value
        // ABC becomes the entry qrCode to ABC.
        Map<String, String> map = new HashMap<>();
        map.put("qrCode", qrCode);

        RequestHttpClient.get(HttpApi.queryOrderInfo(), map, new HttpResponseCallback() {
            @Override
            public void onSuccess(String res) {
                // The whole body is mapped onto QueryOrderInfoResp without checking any status
                // field, so the listener decides how to treat a server-side error code.
                QueryOrderInfoResp resp = new Gson().fromJson(res, QueryOrderInfoResp.class);

                apiListener.onQueryOrderInfoSuc(resp);
            }

            @Override
            public void onFailure(String msg, Throwable err) {
                apiListener.onQueryOrderInfoFail(msg);
            }

            // Nothing is needed after completion, because success and failure are already
            // reported.
            @Override
            public void onFinish() {

            }
        });
    }


    public interface ApiListener {
        void onQueryOrderInfoSuc(QueryOrderInfoResp resp);

        void onQueryOrderInfoFail(String msg);

    }
}
