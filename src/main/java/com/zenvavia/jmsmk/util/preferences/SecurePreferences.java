/*
 * Subclasses the securepreferences library class without changes, so callers construct it with a
 * password and a preference file name.
 */
package com.zenvavia.jmsmk.util.preferences;

import android.content.Context;

/**
 * 加密的SharedPreferences，由 securepreferences 库实现
 */
public class SecurePreferences extends com.securepreferences.SecurePreferences {

    public SecurePreferences(Context context, String password, String prefName) {
        super(context, password, prefName);
    }
}
