/*
 * Stand-in for the QQ SDK's result listener (com.tencent.tauth), a vendor SDK the registry doesn't
 * serve.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
