/*
 * The outer class serves only as a namespace for the static nested Banner. Banner has getters for
 * all four fields but setters only for title and link, so pic and linkType can be set only through
 * reflection.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

/**
 * 轮播图
 */
public class BannerData {

    /**
     * 轮播图的一项
     */
    public static class Banner {
        private String title;
        private String pic;
        private String link;
        private String linkType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLinkType() {
            return linkType;
        }
    }
}
