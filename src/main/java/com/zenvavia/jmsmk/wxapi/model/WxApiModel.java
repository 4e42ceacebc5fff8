/*
 * Runs the two-step WeChat OAuth login over HTTP GET and reports each result through a
 * WxApiListener. reqWxTokenOpenId exchanges an authorization code for an access token and openId.
 * reqWxUserInfo uses that pair to fetch the profile and packs it into a WeixinLoginBean. The
 * caller must chain the two steps: the token and openId passed to onReqWxTokenOpenIdSuc are the
 * inputs that reqWxUserInfo needs.
 */
package com.zenvavia.jmsmk.wxapi.model;

import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.net.http.bean.WeixinLoginBean;
import com.zenvavia.jmsmk.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WxApiModel implements IWxApiModel {

    public interface WxApiListener {
        void onReqWxTokenOpenIdSuc(String token, String openId);
        void onReqWxTokenOpenIdFail(String errReason);
        void onReqWxLoginSuc(WeixinLoginBean weixinLoginBean);
        void onReqWxLoginFail(String errReason);
    }

    /**
     * Every success, failure and parse-error path calls this listener without a null check, so it
     * must be non-null.
     */
    private WxApiListener wxApiListener;

    public WxApiModel(WxApiListener wxApiListener) {
        this.wxApiListener = wxApiListener;
    }

    @Override
    public void reqWxTokenOpenId(String wxcode) {
        // Builds the access_token request URL from the app id, the app secret, the given code and
        // grant_type=authorization_code.
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        sb.append("?appid=").append("YOUR_WX_APP_ID");
        sb.append("&secret=").append("YOUR_WX_APP_SECRET");
        sb.append("&code=").append(wxcode);
        sb.append("&grant_type=authorization_code");
        String url = sb.toString();
        RequestHttpClient.get(CustomApp.getInstance(), url, new HttpResponseCallback() {
            @Override
            public void onSuccess(String tOjbect) {
                try {
                    // getString throws JSONException when a key is absent, so a reply lacking
                    // access_token or openid is reported as "json parse err" rather than as a
                    // success.
                    JSONObject jsonObject = new JSONObject(tOjbect);
                    String accsess_token = jsonObject.getString("access_token");
                    String openid = jsonObject.getString("openid");
                    wxApiListener.onReqWxTokenOpenIdSuc(accsess_token, openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    wxApiListener.onReqWxTokenOpenIdFail("json parse err");
                }
            }

            @Override
            public void onFailure(String content, Throwable t) {
                // Network failures pass the response content straight through as the failure
                // reason.
                wxApiListener.onReqWxTokenOpenIdFail(content);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void reqWxUserInfo(String token, String openId) {
        // The token and openId are appended to the query string as given.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId;
        RequestHttpClient.get(CustomApp.getInstance(), url, new HttpResponseCallback() {
            @Override
            public void onSuccess(String tOjbect) {
                try {
                    // All eight fields are required; if any one is missing, including unionid, the
                    // whole profile fails as "json parse err". Numeric values such as sex are
                    // turned into their string form by getString.
                    JSONObject jsonObject = new JSONObject(tOjbect);
                    String openid = jsonObject.getString("openid");
                    String nickname = jsonObject.getString("nickname");
                    String sex = jsonObject.getString("sex");
                    String city = jsonObject.getString("city");
                    String province = jsonObject.getString("province");
                    String country = jsonObject.getString("country");
                    String headimgurl = jsonObject.getString("headimgurl");
                    String unionid = jsonObject.getString("unionid");

                    WeixinLoginBean loginBean = new WeixinLoginBean();
                    loginBean.setCity(city);
                    loginBean.setCountry(country);
                    // The bean also carries this device's id, which the WeChat response does not
                    // supply.
                    loginBean.setDeviceId(DeviceUtil.getDeviceId());
                    loginBean.setHeadimgurl(headimgurl);
                    loginBean.setNickname(nickname);
                    loginBean.setOpenid(openid);
                    loginBean.setProvince(province);
                    loginBean.setSex(sex);
                    loginBean.setSubscribe("");
                    loginBean.setUnionid(unionid);
                    wxApiListener.onReqWxLoginSuc(loginBean);

                } catch (JSONException e) {
                    e.printStackTrace();
                    wxApiListener.onReqWxLoginFail("json parse err");
                }
            }

            @Override
            public void onFailure(String content, Throwable t) {
                wxApiListener.onReqWxLoginFail(content);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
