// Stand-in for the IM/VoIP SDK (com.yuntongxun.ecsdk, not served by any registry): one IM
// message with sender ("form", as the SDK spells it), receiver, session, time, body and user data.
package com.yuntongxun.ecsdk;

public class ECMessage {

    public enum Type {
        TXT
    }

    public enum Direction {
        SEND, RECEIVE
    }

    private Type type;
    private String form;
    private String to;
    private String sessionId;
    private long msgTime;
    private Direction direction;
    private ECMessageBody body;
    private String userData;

    public static ECMessage createECMessage(Type type) {
        ECMessage msg = new ECMessage();
        msg.type = type;
        return msg;
    }

    public Type getType() {
        return type;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getForm() {
        return form;
    }

    public void setTo(String to) {
        this.to = to;
    }

    String getTo() {
        return to;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getUserData() {
        return userData;
    }

    /** The copy the receiver gets: same content, direction RECEIVE, session = the sender. */
    ECMessage receivedCopy() {
        ECMessage copy = createECMessage(type);
        copy.form = form;
        copy.to = to;
        copy.sessionId = form;
        copy.msgTime = msgTime;
        copy.direction = Direction.RECEIVE;
        copy.body = body;
        copy.userData = userData;
        return copy;
    }
}
