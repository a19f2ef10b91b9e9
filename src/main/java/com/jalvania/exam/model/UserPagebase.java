/*
 * Wraps a response with an int code, a message and a UserPage payload, and prints all three in
 * toString.
 */
package com.jalvania.exam.model;

public class UserPagebase {
	private int code;
	private String msg;
	private UserPage data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public UserPage getData() {
		return data;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setData(UserPage date) {
		this.data = date;
	}

	@Override
	public String toString() {
		// Concatenation prints "null" for an unset msg or data, and uses UserPage's own toString
		// otherwise.
		return "UserPagebase [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
