package com.driver.station.boss.bean;

/**
 * Reply of main/checkVersion: the latest app version and where to download it.
 */
public class UpdateData extends BaseBean {
    /**
     * The payload; the reply's code and msg are not mapped (see BaseBean).
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Download address of the package.
         */
        private String url;
        /**
         * Version name, compared with the installed one.
         */
        private String version;

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }
}
