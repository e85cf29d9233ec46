/*
 * Response shapes for chat history. The errno and msg fields come from BaseImData. data wraps one
 * page of ChatRecordBean messages together with a has_more flag. rec_chat is a separate top-level
 * list of the same record type. Both lists are null when their key is missing from the response.
 */
package com.driver.station.boss.net.model;

import java.util.List;

/**
 * Extending BaseImData lets callers check errno before reading data or rec_chat.
 */
public class ChatData extends BaseImData {


    /**
     * rec_chat : [{"id":157,"type":"in","from_uid":5,"to_uid":6,"msg_id":"4ebcde35-155e-4349-a6b4-0380aba5e827","senderId":"manager","client_id":"7f000001ceb800000022","createtime":1634627376,"content":"文字内容测试2","username":"manager","nickname":"Admin","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png","message_time":"昨天","unread_count":"","userInfo":{"uid":5,"username":"manager","nickname":"Admin","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png","bio":""}}]
     * data : {"data":[{"id":157,"type":"in","from_uid":5,"to_uid":6,"msg_id":"4ebcde35-155e-4349-a6b4-0380aba5e827","senderId":"manager","client_id":"7f000001ceb800000022","createtime":1634627376,"content":"文字内容测试2","username":"manager","nickname":"Admin","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png","message_time":"昨天","unread_count":"","userInfo":{"uid":5,"username":"manager","nickname":"Admin","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png","bio":""}}],"has_more":false}
     */

    public ChatBean data;

    /**
     * Wrapper for one page of messages. In the sample, has_more is false, so that page is the last
     * one.
     */
    public static class ChatBean {
        /**
         * data : [{"id":157,"type":"in","from_uid":5,"to_uid":6,"msg_id":"4ebcde35-155e-4349-a6b4-0380aba5e827","senderId":"manager","client_id":"7f000001ceb800000022","createtime":1634627376,"content":"文字内容测试2","username":"manager","nickname":"Admin","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png","message_time":"昨天","unread_count":"","userInfo":{"uid":5,"username":"manager","nickname":"Admin","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png","bio":""}}]
         * has_more : false
         */

        public List<ChatRecordBean> data;
        /**
         * A primitive boolean, so it reads false when the key is absent. A missing flag therefore
         * looks the same as "no more pages".
         */
        public boolean has_more;

    }


    /**
     * id : 157
     * type : in
     * from_uid : 5
     * to_uid : 6
     * msg_id : 4ebcde35-155e-4349-a6b4-0380aba5e827
     * senderId : manager
     * client_id : 7f000001ceb800000022
     * createtime : 1634627376
     * content : 文字内容测试2
     * username : manager
     * nickname : Admin
     * avatar : /uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png
     * message_time : 昨天
     * unread_count :
     * userInfo : {"uid":5,"username":"manager","nickname":"Admin","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png","bio":""}
     */

    public List<ChatRecordBean> rec_chat;

}
