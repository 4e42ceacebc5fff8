/*
 * Handles the outcome of the status query FaceRecActivity sends after a validate timeout, holding
 * the activity plus the name and ID to pass on. Each outcome first dismisses the activity's
 * loading dialog. Success opens FaceGuideActivity with request code 100, and a timeout offers
 * retry or cancel through TimeoutDialogCallBack. Errors show a dialog or, for a 406 status with
 * code 1000, return a result through the activity's ResultRunnable.
 */
package com.chinaums.face.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.action.QueryAction;
import com.chinaums.face.sdk.util.DialogHelper;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;

class QueryCallback implements IRequestCallback {
    final String name;
    final String cardNo;
    final FaceRecActivity activity;

    QueryCallback(FaceRecActivity activity, String name, String cardNo) {
        super();
        this.activity = activity;
        this.name = name;
        this.cardNo = cardNo;
    }

    @Override
    public void onError(Context context, String respCode, String respInfo,
                        BaseResponse txnResponse) {
        // The response is cast to the query action's type and handed to the error dialog callback
        // together with the code and text.
        final QueryAction.Response queryResponse = (QueryAction.Response) txnResponse;
        activity.dismissLoading();
        DialogHelper.showDialog(activity, respInfo, "好的", false, new QueryErrorDialogCallBack(this, respCode, respInfo, queryResponse));
    }

    @Override
    public void onTimeout(Context context) {
        activity.dismissLoading();
        // Two-button dialog: confirming retries the query and cancelling returns code 2000 with
        // the current queryId.
        DialogHelper.showDialog(activity, "", "网络通讯超时",
                activity.getString(R.string.again), activity.getString(R.string.cancel),
                false, new TimeoutDialogCallBack(this));
    }

    @Override
    public void onNetError(Context context, String respCode, String respInfo,
                           int httpStatus) {
        activity.dismissLoading();
        // Same defaults and 406 rule as the activity's validate handler; for example, a blank text
        // with status 503 shows "通讯错误(503)".
        if (respCode == null || "".equals(respCode.trim())) {
            respCode = "9999";
        }
        if (respInfo == null || "".equals(respInfo.trim())) {
            respInfo = "通讯错误(" + httpStatus + ")";
        }
        if (httpStatus == 406 && "1000".equals(respCode)) {
            Toast toast = activity.showToast(respInfo, Toast.LENGTH_SHORT);
            // Created through the activity instance, so the inner ResultRunnable locks the
            // activity's input at once; the 2000 ms delay equals the activity's RESULT_DELAY_MS.
            activity.handler.postDelayed(activity.new ResultRunnable("406", respInfo, toast), 2000L);
        } else {
            DialogHelper.showDialog(activity, respInfo, "好的",
                    false, new NetErrorDialogCallBack(this));
        }
    }

    @Override
    public void onSuccess(Context context, BaseResponse txnResponse) {
        activity.dismissLoading();
        Intent intent = new Intent(activity, FaceGuideActivity.class);
        intent.putExtra("realName", name);
        intent.putExtra("idCardNo", cardNo);
        // needImage is read from the activity when the query succeeds.
        intent.putExtra("needImage", activity.needImage);
        activity.startActivityForResult(intent, 100);
    }
}
