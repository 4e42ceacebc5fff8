/*
 * Handles the two buttons of the timeout dialog QueryCallback shows for a status query.
 */
package com.chinaums.face.sdk.activity;

import com.chinaums.face.sdk.util.NormalDialogCallBack;

class TimeoutDialogCallBack implements NormalDialogCallBack {
    final QueryCallback queryCallback;

    TimeoutDialogCallBack(QueryCallback queryCallback) {
        super();
        this.queryCallback = queryCallback;
    }

    @Override
    public void onConfirm() {
        QueryCallback callback = queryCallback;
        // Retries with the same name and ID, showing the loading dialog again.
        queryCallback.activity.queryIdCardAndName(callback.name, callback.cardNo, true);
    }

    @Override
    public void onCancel() {
        FaceRecActivity activity = queryCallback.activity;
        // Returns code 2000 with the activity's current queryId and no toast; the 1 ms delay only
        // moves the result to a later pass of the main handler.
        queryCallback.activity.handler.postDelayed(activity.new ResultRunnable("2000", "网络通讯超时", activity.queryId, null), 1);
    }
}
