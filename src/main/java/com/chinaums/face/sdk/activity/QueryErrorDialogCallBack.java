/*
 * Callback for the dialog QueryCallback shows when the status query returns an error; it stores
 * that error's code, text and query response together with the QueryCallback that opened the
 * dialog.
 */
package com.chinaums.face.sdk.activity;

import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.util.BaseDialogCallBack;

class QueryErrorDialogCallBack implements BaseDialogCallBack {
    final String respCode;
    final String respInfo;
    final QueryAction.Response response;
    final QueryCallback queryCallback;

    QueryErrorDialogCallBack(QueryCallback queryCallback, String respCode, String respInfo, QueryAction.Response response) {
        super();
        this.queryCallback = queryCallback;
        this.respCode = respCode;
        this.respInfo = respInfo;
        this.response = response;
    }

    @Override
    public void onConfirm() {
    }
}
