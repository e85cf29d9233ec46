package com.driver.station.boss.bean;

import java.util.List;

/**
 * Reply of feedback/get_feedback_list: the user's feedback and any replies.
 */
public class FeedbackBean extends BaseBean {
    /**
     * All feedback items at once, with no page wrapper, unlike the other list replies.
     */
    private List<FeedBean> data;

    public List<FeedBean> getData() {
        return data;
    }

    public static class FeedBean {
        private String content;
        /**
         * 1 once the service answered in reply.
         */
        private int is_reply;
        /**
         * The service's answer; read it only when is_reply is 1.
         */
        private String reply;

        public String getContent() {
            return content;
        }

        public int getIs_reply() {
            return is_reply;
        }

        public String getReply() {
            return reply;
        }
    }
}
