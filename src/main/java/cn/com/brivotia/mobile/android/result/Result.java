/*
 * Holds the outcome of an SDK call as a result code plus a description or returned value, and
 * defines the listener through which asynchronous calls hand that outcome back.
 */
package cn.com.brivotia.mobile.android.result;

/**
 * SDK调用结果: resultID "000000" 表示成功, "IE****" 为本地错误, 其余为服务端返回的结果码;
 * resultDesc 为说明或成功时的返回值。
 */
public class Result {

    private String resultID;
    private String resultDesc;

    /**
     * Leaves resultDesc null, so toString prints resultDesc:null for results built this way.
     */
    public Result(String resultID) {
        this.resultID = resultID;
    }

    public Result(String resultID, String resultDesc) {
        this.resultID = resultID;
        this.resultDesc = resultDesc;
    }

    public String getResultID() {
        return resultID;
    }

    public void setResultID(String resultID) {
        this.resultID = resultID;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    @Override
    public String toString() {
        return "resultID:" + resultID + ",resultDesc:" + resultDesc;
    }

    /**
     * 异步调用的结果回调
     */
    public interface ResultListener {
        /**
         * Receives the one Result produced by an asynchronous call.
         */
        void handleResult(Result result);
    }
}
