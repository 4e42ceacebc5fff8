/*
 * Delivers the changed nickname to subscribers in a final field set at construction.
 */
package com.zenvavia.jmsmk.eventbus;

/**
 * 昵称已修改，带新昵称
 */
public class ModifyNickEvent {

    private final String nickName;

    public ModifyNickEvent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
