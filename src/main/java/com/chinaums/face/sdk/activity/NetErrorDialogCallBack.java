/*
 * Callback for the dialog QueryCallback shows on a network error; it keeps a reference to that
 * QueryCallback.
 */
package com.chinaums.face.sdk.activity;

import com.chinaums.face.sdk.util.BaseDialogCallBack;

class NetErrorDialogCallBack implements BaseDialogCallBack {
    final QueryCallback queryCallback;

    NetErrorDialogCallBack(QueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void onConfirm() {
    }
}
