package com.driver.station.boss.net.model;

/**
 * Reply of file/upload: data.full_url is the address of the stored file, which the screens save
 * as avatar, licence or task picture.
 */
public class UploadData extends BaseData {
    /**
     * Public as well, since the release screens read it directly.
     */
    public DataBean data;

    /**
     * Returns the same object as the public field, so either may be used.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String full_url;

        public String getFull_url() {
            return full_url;
        }
    }
}
