/*
 * Holds one user's profile and token fields as strings. Every field starts non-null: access_key
 * has a fixed starting value and the rest are empty. Every setter ignores null, so passing null
 * leaves the field's previous value in place. setPropertys fills the profile fields from a JSON
 * object, and setTokenPropertys fills the three token fields; since the two touch separate fields,
 * they can be called in either order. recycle puts every field back to its starting value so the
 * same instance can be reused.
 */
package com.privara.items;

import com.privara.utils.MyUtil;

import org.json.simple.JSONObject;

public class UserItem {
	/**
	 * Unlike the other fields, this one does not start empty, and recycle resets it to this same
	 * value, so the two must be kept identical.
	 */
	private String access_key = "YOUR_ACCESS_KEY";
	private String access_token = "";
	private String invoker_key = "";
	private String login_name = "";
	private String login_pwd = "";
	private String b_id = "";
	private String name = "";
	private String sex = "";
	private String province = "";
	private String city = "";
	private String birthday = "";
	private String level = "";
	private String head = "";
	private String lock_pwd = "";
	private String phone = "";
	private String created = "";
	private String qq = "";
	private String openid = "";
	private String wx_name = "";
	private String status = "";
	private String age = "";	
	private String is_init = "";		
	private String is_notify = "";	 
	
	public void setAccessKey(String access_key) {
		// This null guard is repeated in every setter, so the getters never return null and a null
		// argument is a no-op rather than a clear.
		if (access_key != null) {
			this.access_key = access_key;
		}
	}

	public String getAccessKey() {
		return this.access_key;
	}
	
	public void setAccessToken(String access_token) {
		if (access_token != null) {
			this.access_token = access_token;
		}
	}

	public String getAccessToken() {
		return this.access_token;
	}

	public void setInvokerKey(String invoker_key) {
		if (invoker_key != null) {
			this.invoker_key = invoker_key;
		}
	}

	public String getInvokerKey() {
		return this.invoker_key;
	}
	
	public void setLoginName(String loginName) {
		if (loginName != null) {
			this.login_name = loginName;
		}
	}

	public String getLoginName() {
		return this.login_name;
	}
	
	public void setLoginPwd(String loginPwd) {
		if (loginPwd != null) {
			this.login_pwd = loginPwd;
		}
	}

	public String getLoginPwd() {
		return this.login_pwd;
	}
	
	public void setBId(String b_id) {
		if (b_id != null) {
			this.b_id = b_id;
		}
	}
	
	public String getBId() {
		return this.b_id;
	}
	
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setSex(String sex) {
		if (sex != null) {
			this.sex = sex;
		}
	}

	public String getSex() {
		return this.sex;
	}
	
	public void setProvince(String province) {
		if (province != null) {
			this.province = province;
		}
	}

	public String getProvince() {
		return this.province;
	}
	
	public void setCity(String city) {
		if (city != null) {
			this.city = city;
		}
	}

	public String getCity() {
		return this.city;
	}
		
	public void setBirthday(String birthday) {
		if (birthday != null) {
			this.birthday = birthday;
		}
	}

	public String getBirthday() {
		return this.birthday;
	}
	
	public void setLevel(String level) {
		if (level != null) {
			this.level = level;
		}
	}

	public String getLevel() {
		return this.level;
	}
	
	public void setHead(String head) {
		if (head != null) {
			this.head = head;
		}
	}

	public String getHead() {
		return this.head;
	}
	
	public void setLockPwd(String lock_pwd) {
		if (lock_pwd != null) {
			this.lock_pwd = lock_pwd;
		}
	}

	public String getLockPwd() {
		return this.lock_pwd;
	}
	
	public void setPhone(String phone) {
		if (phone != null) {
			this.phone = phone;
		}
	}

	public String getPhone() {
		return this.phone;
	}
	
	public void setCreated(String created) {
		if (created != null) {
			this.created = created;
		}
	}

	public String getCreated() {
		return this.created;
	}
	
	public void setQq(String qq) {
		if (qq != null) {
			this.qq = qq;
		}
	}

	public String getQq() {
		return this.qq;
	}
	
	public void setOpenId(String openid) {
		if (openid != null) {
			this.openid = openid;
		}
	}

	public String getOpenId() {
		return this.openid;
	}
	
	public void setWxName(String wx_name) {
		if (wx_name != null) {
			this.wx_name = wx_name;
		}
	}

	public String getWxName() {
		return this.wx_name;
	}	
	
	public void setStatus(String status) {
		if (status != null) {
			this.status = status;
		}
	}

	public String getStatus() {
		return this.status;
	}
	
	public void setAge(String age) {
		if (age != null) {
			this.age = age;
		}
	}

	public String getAge() {
		return this.age;
	}
	
	public void setIsInit(String is_init) {
		if (is_init != null) {
			this.is_init = is_init;
		}
	}

	public String getIsInit() {
		return this.is_init;
	}
	
	public void setIsNotify(String is_notify) {
		if (is_notify != null) {
			this.is_notify = is_notify;
		}
	}
	
	public String getIsNotify() {
		return this.is_notify;
	}
	
	/**
	 * This must mirror the field initializers one for one; a field added to the class but not
	 * reset here would carry the previous user's value into the next use.
	 */
	public void recycle() {
		this.access_key = "YOUR_ACCESS_KEY";
		this.access_token = "";
		this.invoker_key = "";
		this.login_name = "";
		this.login_pwd = "";
		this.b_id = "";
		this.name = "";
		this.sex = "";
		this.province = "";
		this.city = "";
		this.birthday = "";
		this.level = "";
		this.head = "";
		this.lock_pwd = "";
		this.phone = "";
		this.created = "";
		this.qq = "";
		this.openid = "";
		this.wx_name = "";
		this.status = "";
		this.age = "";
		this.is_init = "";		
		this.is_notify = "";	 			
	}
	
	public void setPropertys(JSONObject obj) {
		// A null object changes nothing. A key that is absent makes get return null, and the
		// setter then keeps the old value, so this merges rather than replaces: an object holding
		// only "name" updates name alone. Call recycle first for a clean load.
		if (obj != null) {
			// Each cast assumes a string value. json-simple parses a bare JSON number as Long, so
			// a payload like "age": 30 would throw ClassCastException here rather than being
			// skipped.
			setLoginName((String) obj.get("login_name"));
			setLoginPwd((String) obj.get("login_pwd"));
			setBId((String) obj.get("b_id"));
			setName((String) obj.get("name"));
			setSex((String) obj.get("sex"));
			setProvince((String) obj.get("province"));
			setCity((String) obj.get("city"));
			setBirthday((String) obj.get("birthday"));
			setLevel((String) obj.get("level"));
			setHead((String) obj.get("head"));
			setLockPwd((String) obj.get("lock_pwd"));
			setPhone((String) obj.get("phone"));
			setCreated((String) obj.get("created"));
			setQq((String) obj.get("qq"));
			setOpenId((String) obj.get("openid"));
			setWxName((String) obj.get("wx_name"));
			setStatus((String) obj.get("status"));
			setAge((String) obj.get("age"));
			setIsInit((String) obj.get("is_init"));		
			// is_notify is the only key passed through MyUtil.getStrFromObj instead of a direct
			// cast, so whatever that helper returns for a non-string value is what gets stored.
			setIsNotify(MyUtil.getStrFromObj(obj.get("is_notify")));	 						
		}		
	}
	
	public void setTokenPropertys(JSONObject obj) {
		// A null object is ignored here as well, and missing keys leave the current token values
		// untouched.
		if (obj != null) {		
			setAccessKey((String) obj.get("access_key"));
			setAccessToken((String) obj.get("access_token"));
			setInvokerKey((String) obj.get("invoker_key"));
		}
	}
}
