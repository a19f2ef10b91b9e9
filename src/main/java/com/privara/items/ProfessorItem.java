/*
 * Holds one user record parsed from a JSON object, all as strings: id, name, role, login name and
 * password, email, phone, status, creation time, sex, expert flag and note, and picture url.
 * setPropertys casts each of the thirteen keys to String and calls the matching setter. Every
 * setter ignores null, so a field starts and stays a non-null string. MsgItem fills the same
 * thirteen fields from its nested "User" object by calling these setters one by one. recycle
 * clears all of them so that keys missing from a later object do not keep old values.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class ProfessorItem {

	private String user_id = "";
	
	private String name = "";
	
	private String role_id = "";
	
	private String login_name = "";
	
	private String login_pwd = "";
	
	private String email = "";
	
	private String phone = "";
	
	private String status = "";
	
	private String created = "";
	
	private String sex = "";
	
	/**
	 * This is held as text rather than a boolean, so callers compare the string content
	 * themselves.
	 */
	private String is_expert = "";
	
	private String expert_note = "";
	
	private String pic_url = "";
	
	
	public void setUserId( String user_id )
	{
		if( null != user_id )
		{
			this.user_id = user_id;
		}
	}
	
	public String getUserId()
	{
		return this.user_id;
	}
	
	public void setName( String name )
	{
		if( null != name )
		{
			this.name = name;
		}
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setRoleId( String role_id )
	{
		if( null != role_id )
		{
			this.role_id = role_id;
		}
	}
	
	public String getRoleId()
	{
		return this.role_id;
	}
	
	public void setLoginName( String login_name )
	{
		if( null != login_name )
		{
			this.login_name = login_name;
		}
	}
	
	public String getLoginName()
	{
		return this.login_name;
	}
	
	public void setLoginPwd( String login_pwd )
	{
		if( null != login_pwd )
		{
			this.login_pwd = login_pwd;
		}
	}
	
	public String getLoginPwd()
	{
		return this.login_pwd;
	}
	
	public void setEmail( String email )
	{
		if( null != email )
		{
			this.email = email;
		}
	}
	
	public String getEmail()
	{
		return this.email;
	}
	
	public void setPhone( String phone )
	{
		if( null != phone )
		{
			this.phone = phone;
		}
	}
	
	public String getPhone()
	{
		return this.phone;
	}
	
	public void setStatus( String status )
	{
		if( null != status )
		{
			this.status = status;
		}
	}
	
	public String getStatus()
	{
		return this.status;
	}
	
	public void setCreated( String created )
	{
		if( null != created )
		{
			this.created = created;
		}
	}
	
	public String getCreated()
	{
		return this.created;
	}
	
	public void setSex( String sex )
	{
		if( null != sex )
		{
			this.sex = sex;
		}
	}
	
	public String getSex()
	{
		return this.sex;
	}
	
	public void setIsExpert( String is_expert )
	{
		if( null != is_expert )
		{
			this.is_expert = is_expert;
		}
	}
	
	public String getIsExpert()
	{
		return this.is_expert;
	}
	
	public void setExpertNote( String expert_note )
	{
		if( null != expert_note )
		{
			this.expert_note = expert_note;
		}
	}
	
	public String getExpertNote()
	{
		return this.expert_note;
	}
	
	public void setPicUrl( String pic_url )
	{
		if( null != pic_url )
		{
			this.pic_url = pic_url;
		}
	}
	
	public String getPicUrl()
	{
		return this.pic_url;
	}
	
	/**
	 * Resets every field to the empty string, the same state a new instance starts in. Setters
	 * reject null, so this is the way to drop values that a later object does not supply.
	 */
	public void recycle()
	{
		this.user_id = "";
		this.name = "";
		this.role_id = "";
		this.login_name = "";
		this.login_pwd = "";
		this.email = "";
		this.phone = "";
		this.status = "";
		this.created = "";
		this.sex = "";
		this.is_expert = "";
		this.expert_note = "";
		this.pic_url = "";
	}
	
	/**
	 * Does nothing for a null object; a key holding a non-string value makes the cast throw
	 * ClassCastException.
	 */
	public void setPropertys( JSONObject obj )
	{
		if ( null != obj )
		{
			this.setUserId( (String) obj.get( "user_id" ) );
			this.setName( (String) obj.get( "name" ) );
			this.setRoleId( (String) obj.get( "role_id" ) );
			this.setLoginName( (String) obj.get( "login_name" ) );
			this.setLoginPwd( (String) obj.get( "login_pwd" ) );
			this.setEmail( (String) obj.get( "email" ) );
			this.setPhone( (String) obj.get( "phone" ) );
			this.setStatus( (String) obj.get( "status" ) );
			this.setCreated( (String) obj.get( "created" ) );
			this.setSex( (String) obj.get( "sex" ) );
			this.setIsExpert( (String) obj.get( "is_expert" ) );
			this.setExpertNote( (String) obj.get( "expert_note" ) );
			this.setPicUrl( (String) obj.get( "pic_url" ) );
		}
	}
}
