/*
 * RespBase holding a nested Weather object of three read-only strings. temp is text rather than a
 * number, so any unit or symbol in it is kept as received.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 天气
 */
public class WeatherResp extends RespBase {

    private Weather data;

    public Weather getData() {
        return data;
    }

    /**
     * 气温、天气图标及详情页地址
     */
    public static class Weather {
        private String temp;
        private String typeImg;
        private String linkUrl;

        public String getTemp() {
            return temp;
        }

        public String getTypeImg() {
            return typeImg;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
