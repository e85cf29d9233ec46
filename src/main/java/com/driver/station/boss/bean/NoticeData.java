/*
 * Maps the message list reply: data holds one page whose list carries a NoticeBean per notice with
 * subject, content and send time.
 */
package com.driver.station.boss.bean;

import java.util.List;

/**
 * Reply of message/get_message_list: one page of system notices.
 */
public class NoticeData extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NoticeBean> list;

        public List<NoticeBean> getList() {
            return list;
        }
    }

    public static class NoticeBean {
        private String subject;
        private String content;
        /**
         * Send time in seconds.
         */
        private long message_time;

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        /**
         * Seconds, so multiply by 1000 before passing it to APIs that take milliseconds, such as
         * java.util.Date.
         */
        public long getMessage_time() {
            return message_time;
        }
    }
}
