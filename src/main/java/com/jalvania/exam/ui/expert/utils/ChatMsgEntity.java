package com.jalvania.exam.ui.expert.utils;

/**
 * One bubble of the expert chat: time text, sender name and avatar, message text, and whether it
 * came from the expert (msgType true, drawn on the left) or from the user (false, on the right).
 */
public class ChatMsgEntity {
	private String name;
	private String date;
	private String text;
	private String avatar;
	private boolean msgType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
