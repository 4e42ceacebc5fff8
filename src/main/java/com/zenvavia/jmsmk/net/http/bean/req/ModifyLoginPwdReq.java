/*
 * Holds the old and new password as plain write-only strings; no comparison or format check
 * happens here.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 修改登录密码
 */
public class ModifyLoginPwdReq {

    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
