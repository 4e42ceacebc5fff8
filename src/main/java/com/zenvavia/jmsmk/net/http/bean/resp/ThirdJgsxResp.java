/*
 * RespBase carrying one nested ThirdJgsx object of six read-only strings, reached through
 * getData() and then a getter, so a null data must be checked first.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 第三方商户后台入口
 */
public class ThirdJgsxResp extends RespBase {

    private ThirdJgsx data;

    public ThirdJgsx getData() {
        return data;
    }

    /**
     * 商户信息及后台地址
     */
    public static class ThirdJgsx {
        private String name;
        private String pic;
        /**
         * url and jumpUrl are two separate address fields; neither is derived from the other.
         */
        private String url;
        private String jumpUrl;
        /**
         * storeNo and merchNo are strings, so leading zeros or letters survive unchanged.
         */
        private String storeNo;
        private String merchNo;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getStoreNo() {
            return storeNo;
        }

        public String getMerchNo() {
            return merchNo;
        }
    }
}
