/*
 * Stand-in for Aliyun one-key login's reporter (com.mobile.auth.gatewayauth), a vendor SDK the
 * registry doesn't serve: switches the helper's log output on or off.
 */
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class PnsReporter {

    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    void log(String message) {
        if (loggerEnable) {
            Log.d("PhoneNumberAuthHelper", message);
        }
    }
}
