/*
 * Connects a view to a UrlModel. The constructor builds the model with a listener that forwards
 * each of the four results unchanged to the given IUrlView, and the two public methods only
 * delegate to the model. The anonymous listener captures the view, so the view stays reachable as
 * long as the model does.
 */
package com.zenvavia.jmsmk.module.browser.presenter;

import com.zenvavia.jmsmk.module.browser.model.IUrlModel;
import com.zenvavia.jmsmk.module.browser.model.UrlModel;
import com.zenvavia.jmsmk.module.browser.view.IUrlView;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseThridPartyAppResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ParseUrlResp;

public class UrlPresenter implements IUrlPresenter {

    /**
     * Created once in the constructor and never replaced.
     */
    private IUrlModel iUrlModel;

    public UrlPresenter(IUrlView iUrlView){
        iUrlModel=new UrlModel(new UrlModel.ApiListener() {
            @Override
            public void onParseUrlSuc(ParseUrlResp parseUrlResp) {
                iUrlView.onParseUrlSuc(parseUrlResp);
            }

            @Override
            public void onParseUrlFail(String msg) {
                iUrlView.onParseUrlFail(msg);
            }

            @Override
            public void onParseThirdPartyAppSuc(String jumpType,ParseThridPartyAppResp parseThridPartyAppResp) {
                iUrlView.onParseThirdPartyAppSuc(jumpType,parseThridPartyAppResp);
            }

            @Override
            public void onParseThirdPartyFail(String msg) {
                iUrlView.onParseThirdPartyFail(msg);
            }
        });
    }

    @Override
    public void parseThirdUrl(String term) {
        iUrlModel.parseThirdUrl(term);
    }

    @Override
    public void parseThirdPartyApp(String jumpId,String jumpType) {
        iUrlModel.parseThirdPartyApp(jumpId,jumpType);
    }
}
