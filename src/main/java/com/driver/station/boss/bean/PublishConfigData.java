package com.driver.station.boss.bean;

import java.util.List;

/**
 * Reply of main/publish_config: the four task kinds offered on the release screen and the
 * videos played above them.
 */
public class PublishConfigData extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The four release tiles, in screen order.
         */
        private List<Button> button1;
        /**
         * Video URLs.
         */
        private List<String> video;

        /**
         * Indexed by tile position, so the server's order decides which tile shows which task
         * kind.
         */
        public List<Button> getButton1() {
            return button1;
        }

        public List<String> getVideo() {
            return video;
        }
    }

    /**
     * One release tile: title, tip and picture, all filled from the reply.
     */
    public static class Button {
        /**
         * Tile title.
         */
        private String name;
        /**
         * Short tip under the title.
         */
        private String tag;
        /**
         * Picture URL.
         */
        private String img;

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getImg() {
            return img;
        }
    }
}
