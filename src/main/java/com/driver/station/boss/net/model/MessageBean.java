/*
 * One row of a message list. It holds a subject, time and content, and can optionally hold an
 * EMConversation.
 */
package com.driver.station.boss.net.model;

import com.hyphenate.chat.EMConversation;

public class MessageBean {

    public String subject;
    public long message_time;
    public String content;
    public EMConversation emConversation;

    public MessageBean(){
    }

    /**
     * The other fields stay null or zero until they are set.
     */
    public MessageBean(EMConversation emConversation){
        this.emConversation = emConversation;
    }
}
