/*
 * Models a version-check response: one DataBean carrying three groups of four strings each
 * (version, title, tips, url), under the adrBroad, adr and ios prefixes. It only holds values and
 * exposes them through getters and setters. Versions are plain Strings, so any comparison with the
 * installed version is done by callers.
 */
package com.renrovio.space.model.response;

import com.velnelio.library_common.retrofit.other.BaseBean;

public class VersionResBean extends BaseBean {

    /**
     * Stays null until set or filled by the parser; callers must check before reading the nested
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each group of fields is independent, so a response may fill one group and leave the others
     * null.
     */
    public static class DataBean {

        /**
         * First group, with the adrBroad prefix; its accessors sit above the other two groups'
         * fields.
         */
        private String adrBroadTips;
        private String adrBroadTitle;
        private String adrBroadUrl;
        private String adrBroadVersion;

        public String getAdrBroadVersion() {
            return adrBroadVersion;
        }

        public void setAdrBroadVersion(String adrBroadVersion) {
            this.adrBroadVersion = adrBroadVersion;
        }

        public String getAdrBroadTitle() {
            return adrBroadTitle;
        }

        public void setAdrBroadTitle(String adrBroadTitle) {
            this.adrBroadTitle = adrBroadTitle;
        }

        public String getAdrBroadTips() {
            return adrBroadTips;
        }

        public void setAdrBroadTips(String adrBroadTips) {
            this.adrBroadTips = adrBroadTips;
        }

        public String getAdrBroadUrl() {
            return adrBroadUrl;
        }

        public void setAdrBroadUrl(String adrBroadUrl) {
            this.adrBroadUrl = adrBroadUrl;
        }


        /**
         * Second and third groups, with the adr and ios prefixes, follow the same version, tips,
         * url, title pattern.
         */
        private String adrVersion;
        private String adrTips;
        private String adrUrl;
        private String adrTitle;
        private String iosVersion;
        private String iosTips;
        private String iosUrl;
        private String iosTitle;

        public String getAdrVersion() {
            return adrVersion;
        }

        public void setAdrVersion(String adrVersion) {
            this.adrVersion = adrVersion;
        }

        public String getAdrTitle() {
            return adrTitle;
        }

        public void setAdrTitle(String adrTitle) {
            this.adrTitle = adrTitle;
        }

        public String getAdrTips() {
            return adrTips;
        }

        public void setAdrTips(String adrTips) {
            this.adrTips = adrTips;
        }

        public String getAdrUrl() {
            return adrUrl;
        }

        public void setAdrUrl(String adrUrl) {
            this.adrUrl = adrUrl;
        }

        public String getIosVersion() {
            return iosVersion;
        }

        public void setIosVersion(String iosVersion) {
            this.iosVersion = iosVersion;
        }

        public String getIosTitle() {
            return iosTitle;
        }

        public void setIosTitle(String iosTitle) {
            this.iosTitle = iosTitle;
        }

        public String getIosTips() {
            return iosTips;
        }

        public void setIosTips(String iosTips) {
            this.iosTips = iosTips;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }
    }
}
