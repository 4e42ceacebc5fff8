/*
 * Holds a dynamic code image, its random string and an array of VPNManager.AAAMethod values. The
 * fields are public and can also be read and set through the getters and setters. The no-argument
 * constructor leaves all three null, so readers must allow for a missing bitmap or method array.
 */
package net.quaravo.vpn.struct;

import android.graphics.Bitmap;

import net.quaravo.vpn.VPNManager;

public class IsecspLoginMethod {
    public Bitmap dynamicCodeBitmap;
    public String dynamicCodeRandom;
    public VPNManager.AAAMethod[] mMethods;

    public IsecspLoginMethod(Bitmap dynamicCodeBitmap, String dynamicCodeRandom, VPNManager.AAAMethod[] mMethods){
        this.dynamicCodeBitmap = dynamicCodeBitmap;
        this.dynamicCodeRandom = dynamicCodeRandom;
        this.mMethods = mMethods;
    }

    public IsecspLoginMethod(){

    }

    public Bitmap getDynamicCodeBitmap() {
        return dynamicCodeBitmap;
    }

    public void setDynamicCodeBitmap(Bitmap dynamicCodeBitmap) {
        this.dynamicCodeBitmap = dynamicCodeBitmap;
    }

    public String getDynamicCodeRandom() {
        return dynamicCodeRandom;
    }

    public void setDynamicCodeRandom(String dynamicCodeRandom) {
        this.dynamicCodeRandom = dynamicCodeRandom;
    }

    public VPNManager.AAAMethod[] getmMethods() {
        return mMethods;
    }

    public void setmMethods(VPNManager.AAAMethod[] mMethods) {
        this.mMethods = mMethods;
    }
}
