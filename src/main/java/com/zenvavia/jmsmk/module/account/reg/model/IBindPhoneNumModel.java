/*
 * Model operations behind the bind-phone screen: request an SMS code and bind a phone.
 */
package com.zenvavia.jmsmk.module.account.reg.model;

public interface IBindPhoneNumModel {
    void sendSms(String mobile);

    void bindPhoneNum(int thirdPartyType, String mobile, String code, String openId);
}
