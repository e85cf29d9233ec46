/*
 * A single pushed chat event. Its data holds a ChatRecordBean that carries from_uid and to_uid as
 * usernames.
 */
package com.driver.station.boss.net.model;

public class ChatNewBean {
    /**
     * msg_id : 298
     * type : new
     * data : {"id":0,"type":"","from_uid":"manager","to_uid":"guest_160633","msg_id":"298","senderId":"manager","client_id":"7f000001ceb800000022","timestamp":1636335505796,"content":"图片内容","last_msg":"图片内容","unread_count":"0","userInfo":{"uid":0,"username":"","nickname":"","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png","bio":""}}
     */

    public int msg_id;
    /**
     * The sample shows "new" here.
     */
    public String type;
    /**
     * This ChatRecordBean keeps msg_id as a String, while msg_id above is an int.
     */
    public ChatRecordBean data;

}
