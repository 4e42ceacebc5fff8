/*
 * Handles a user who is no longer valid, given the current context.
 */
package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * 用户失效处理
 */
public interface IProcessUserInvalid {
    void processUserInvalid(Context context);
}
