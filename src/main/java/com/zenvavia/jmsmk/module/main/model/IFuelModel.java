/*
 * Declares one operation, reqRsa, which takes a public key and content.
 */
package com.zenvavia.jmsmk.module.main.model;

public interface IFuelModel {

    //rsa加密
    void reqRsa(String publicKey, String content);
}
