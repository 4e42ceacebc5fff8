/*
 * Plain holder for an SMS code request: an SMS URL, a phone number and a dynamic code, set
 * directly or through the three-argument constructor.
 */
package net.quaravo.vpn.struct;

public class IsecspGetPhoneCodePara {
    public String sms_url;
    public String phone_number;
    public String dynamic_code;

    public IsecspGetPhoneCodePara() {

    }

    public IsecspGetPhoneCodePara(String sms_url, String phone_number, String dynamic_code) {
        this.sms_url = sms_url;
        this.phone_number = phone_number;
        this.dynamic_code = dynamic_code;
    }
}
