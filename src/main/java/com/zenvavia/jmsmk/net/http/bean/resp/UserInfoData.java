/*
 * A Serializable profile of nine read-only strings with no setters, so a changed nickname or photo
 * cannot be written back into an existing instance; a new instance must replace it.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import java.io.Serializable;

/**
 * 用户信息，序列化后存于 SecureSharedPreferences 的 "userInfo"
 */
public class UserInfoData implements Serializable {

    private String userId;
    private String loginName;
    private String nickName;
    /**
     * mobile and linkPhone are separate fields; neither falls back to the other.
     */
    private String mobile;
    private String linkPhone;
    private String photoUrl;
    /**
     * realName and idCard mirror the pair held in QueryRealInfoData, but the two classes share no
     * code.
     */
    private String realName;
    private String idCard;
    private String inviteCode;

    public String getUserId() {
        return userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
