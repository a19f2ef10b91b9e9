/*
 * Holds one appointment record, covering the requesting user, the expert, the clinic and the reply
 * state, all as text. parseJsonExportAppoint fills the instance passed to it from a JSONObject,
 * and the getters and setters only store and return values.
 */
package com.jalvania.exam.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExportAppoint {
	
	private String avatar;
	private String ename;
	
	private String id ;//预约ID  
	private String uid ;//用户ID  
	private String euid ;//专家ID  
	private String did ;//诊所ID
	private String nid ;//专家可预约信息ID
	private String phonetime ;//预约电话
	private String createtime ;//预约时间
	private String type; 		//预约类型(1:电话预约 2:专家预约）
	private String status ;//状态：1已回复 2未回复
	private String atype ;//用户属性：1知名教授、知名专家、保育行业名人、普通用户
	/**
	 * Filled from the lowercase JSON key mtype, not mType; org.json keys are case-sensitive, so a
	 * payload sending mType leaves this field unset.
	 */
	private String mType;
	/**
	 * Reads thirteen keys in a fixed order with no has() checks. The first missing or unreadable
	 * key throws JSONException, which is printed and swallowed, so every later field keeps its old
	 * value; because avatar and ename come last, a payload missing only status returns without
	 * status, atype, mType, avatar or ename. The caller gets no error signal.
	 */
	public void parseJsonExportAppoint(ExportAppoint exportAppoint,
			JSONObject mJsonObject) {
		try {
			exportAppoint.setId(mJsonObject.getString("id"));
			exportAppoint.setUid(mJsonObject.getString("uid"));
			exportAppoint.setEuid(mJsonObject.getString("euid"));
			exportAppoint.setDid(mJsonObject.getString("did"));
			exportAppoint.setNid(mJsonObject.getString("nid"));
			exportAppoint.setPhonetime(mJsonObject.getString("phonetime"));
			exportAppoint.setCreatetime(mJsonObject.getString("createtime"));
			exportAppoint.setType(mJsonObject.getString("type"));
			exportAppoint.setStatus(mJsonObject.getString("status"));
			exportAppoint.setAtype(mJsonObject.getString("atype"));
			exportAppoint.setmType(mJsonObject.getString("mtype"));
			exportAppoint.setAvatar(mJsonObject.getString("avatar"));
			exportAppoint.setEname(mJsonObject.getString("ename"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getEuid() {
		return euid;
	}
	public void setEuid(String euid) {
		this.euid = euid;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getPhonetime() {
		return phonetime;
	}
	public void setPhonetime(String phonetime) {
		this.phonetime = phonetime;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAtype() {
		return atype;
	}
	public void setAtype(String atype) {
		this.atype = atype;
	}
	public String getmType() {
		return mType;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
}
