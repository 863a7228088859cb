/*
 * Holds one entry of the message center list. Each field has a getter and setter, and there is no
 * logic. The field names are the keys Gson matches in the server's JSON, so renaming a field stops
 * it from being filled.
 */
package com.talrolia.intelligenceportal.activity.msg;

/**
 * One pushed message as the message center lists it (parsed with Gson from the server's list).
 * msgStatus "0" is an unread offline message, "1" an unread pushed one.
 */
public class MsgInfo {
    private String id;
    private String msgId;
    private String title;
    private String context;
    private String pushTime;
    private String msgStatus;
    private String msgType;
    /**
     * Keep this spelling. Gson looks for a JSON key with exactly this name.
     */
    private String moudleKey;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMoudleKey() {
        return moudleKey;
    }

    public void setMoudleKey(String moudleKey) {
        this.moudleKey = moudleKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
