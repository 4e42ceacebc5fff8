/*
 * Holds a photo url and a nickname as write-only strings; either one left unset stays null.
 */
package com.zenvavia.jmsmk.net.http.bean.req;

/**
 * 修改头像、昵称
 */
public class UpdateUserInfoReq {

    private String photoUrl;
    private String nickName;

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
