package com.driver.station.boss.net.model;

/**
 * Shared by history and push messages. History fills createtime in seconds; pushes fill timestamp
 * in milliseconds instead.
 */
public class ChatRecordBean {
    /**
     * id : 158
     * type : out
     * from_uid : 6
     * to_uid : 5
     * msg_id : dd77216f-d6ca-4c0f-a65b-0feac7aa797a
     * senderId : guest_161001
     * client_id : 7f000001ceb800000022
     * createtime : 1634631066
     * content : 测试3
     * username : guest_161001
     * nickname : 游客0fe232
     * avatar : /uploads/default.png
     * message_time : 今天
     * unread_count : 0
     * userInfo : {"uid":6,"username":"guest_161001","nickname":"游客0fe232","avatar":"/uploads/default.png","bio":""}
     */

    public int id;
    /**
     * Kept as Strings because history sends the ids as numbers and pushes may send usernames here.
     */
    public String from_uid;
    public String to_uid;
    public String msg_id;
    public String senderId;
    public String client_id;
    public long createtime;
    public String content;
    public String username;
    public String nickname;
    public String avatar;
    /**
     * Kept as a String because the server sends both "0" and "" here.
     */
    public String unread_count;
    public String last_msg;
    public UserInfoBean userInfo;
    public long timestamp;
    /**
     * Defaults to empty so comparisons on type never see null when the field is absent.
     */
    public String type ="";

    public static class UserInfoBean {
        /**
         * uid : 6
         * username : manager
         * nickname : Admin
         * avatar : /uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png
         * bio :
         */

        public int uid;
        public String username;
        public String nickname;
        public String avatar;
        public String bio;

    }
}
