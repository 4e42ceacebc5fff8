/*
 * Stand-in for Huawei Scan Kit's barcode drawing options (com.huawei.hms.ml.scan), a vendor SDK the
 * registry doesn't serve. The app builds it with no setting, so it carries the defaults: black
 * modules on white with a one-module quiet zone.
 */
package com.huawei.hms.ml.scan;

public class HmsBuildBitmapOption {

    public final int bitmapColor = 0xFF000000;
    public final int bitmapBackgroundColor = 0xFFFFFFFF;
    public final int bitmapMargin = 1;

    private HmsBuildBitmapOption() {
    }

    public static class Creator {

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption();
        }
    }
}
