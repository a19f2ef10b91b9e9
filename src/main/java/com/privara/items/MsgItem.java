/*
 * Models one message: its ids, creation time, type, text and read flag, the sender as a
 * ProfessorItem, and three local fields (messageType, playing, beingUpload) that JSON parsing
 * never touches. setPropertys copies six message keys and builds a new ProfessorItem from the
 * nested "User" object, replacing the current sender each time. messageType can be set from an int
 * or from a string converted by MyUtil.getIntFromString. recycle restores every field, including a
 * fresh sender object.
 */
package com.privara.items;

import com.privara.utils.MyUtil;

import org.json.simple.JSONObject;

public class MsgItem {
	
	
	/**
	 * 消息ID
	 */
	private String msg_id = "";
	
	/**
	 * 发送者ID，用户ID
	 */
	private String user_id = "";
	
	/**
	 * 誓言ID
	 */
	private String b_id = "";
	
	/**
	 * 创建日期
	 */
	private String created = "";
	
	/**
	 * 消息类型
	 */
	private String type = "";
	
	/**
	 * 备注、消息内容
	 */
	private String note = "";
	
	/**
	 * 是否已读
	 */
	private String readed = "";
	
	/**
	 * 消息发送人信息
	 */
	private ProfessorItem user = new ProfessorItem();
	
	/**
	 * 头像地址
	 */
	private String user_pic_url = "";
	
	/**
	 * 消息的布局类型
	 */
	private int messageType = 0;
	
	/**
	 * 是否正在播放
	 */
	private boolean playing = false;
	
	/**
	 * 是否正在被上传
	 */
	private boolean beingUpload = false;

	
	public void setMsgId( String msg_id )
	{
		if ( null != msg_id )
		{
			this.msg_id = msg_id;
		}
	}
	
	public String getMsgId()
	{
		return this.msg_id;
	}
	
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
	
	public void setBId( String b_id )
	{
		if( null != b_id )
		{
			this.b_id = b_id;
		}
	}
	
	public String getBId()
	{
		return this.b_id;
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
	
	public void setType( String type )
	{
		if( null != type )
		{
			this.type = type;
		}
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public void setNote( String note )
	{
		if ( null != note )
		{
			this.note = note;
		}
	}
	
	public String getNote()
	{
		return this.note;
	}
	
	public void setReaded( String readed )
	{
		if ( null != readed )
		{
			this.readed = readed;
		}
	}
	
	public String getReaded()
	{
		return this.readed;
	}
	
	public int getMessageType()
	{
		return this.messageType;
	}
	
	/**
	 * A null argument leaves messageType unchanged; otherwise the text is converted by
	 * MyUtil.getIntFromString and the result is stored.
	 */
	public void setMessageType( String messageType ) 
	{
		if ( null != messageType )
		{
			this.messageType = MyUtil.getIntFromString( messageType );
		}
	}

	/**
	 * Stores the value with no range check; 0 is the value recycle restores.
	 */
	public void setMessageType( int messageType ) 
	{
		this.messageType = messageType;
	}
	
	public boolean isPlaying()
	{
		return this.playing;
	}
	
	public void setPlaying( boolean playing )
	{
		this.playing = playing;
	}
	
	public boolean isBeingUpload()
	{
		return this.beingUpload;
	}
	
	public void setBeingUpload( boolean beingUpload )
	{
		this.beingUpload = beingUpload;
	}
	
	public ProfessorItem getUser()
	{
		return this.user;
	}
	
	/**
	 * A null argument keeps the current sender, so getUser never returns null.
	 */
	public void setUser( ProfessorItem user )
	{
		if( null != user )
		{
			this.user = user;
		}
	}
	
	public String getUserPicUrl()
	{
		return this.user_pic_url;
	}
	
	public void setUserPicUrl ( String user_pic_url )
	{
		this.user_pic_url = user_pic_url;
	}
	
	
	/**
	 * readed, user_pic_url, messageType, playing and beingUpload are not read here, so they keep
	 * whatever values they had before parsing.
	 */
	public void setPropertys( JSONObject obj )
	{
		if ( null != obj )
		{
			this.setMsgId( (String) obj.get( "msg_id" ) );
			this.setUserId( (String) obj.get( "user_id" ) );
			this.setBId( (String) obj.get( "b_id" ) );
			this.setCreated( (String) obj.get( "created" ) );
			this.setType( (String) obj.get( "type" ) );
			this.setNote( (String) obj.get( "note" ) );
			// pItem is always a new object, so the sender is replaced even when "User" is absent,
			// and in that case it carries only empty strings.
			JSONObject data = new JSONObject();
			ProfessorItem pItem = new ProfessorItem();
			pItem.recycle();
			if ( null != obj.get( "User" ) )
			{
				// Reads the same thirteen keys that ProfessorItem.setPropertys reads, each cast to
				// String, so a non-string value throws ClassCastException.
				data = (JSONObject) obj.get( "User" );
				pItem.setCreated( (String) data.get( "created" ) );
				pItem.setEmail( (String) data.get( "email" ) );
				pItem.setPhone( (String) data.get( "phone" ) );
				pItem.setRoleId( (String) data.get( "role_id" ) );
				pItem.setStatus( (String) data.get( "status" ) );
				pItem.setLoginName( (String) data.get( "login_name" ) );
				pItem.setName( (String) data.get( "name" ) );
				pItem.setUserId( (String) data.get( "user_id" ) );
				pItem.setExpertNote( (String) data.get( "expert_note" ) );
				pItem.setLoginPwd( (String) data.get( "login_pwd" ) );
				pItem.setIsExpert( (String) data.get( "is_expert" ) );
				pItem.setPicUrl( (String) data.get( "pic_url" ) );
				pItem.setSex( (String) data.get( "sex" ) );
			}
			this.setUser( pItem );
		}
		
	}
	
	
	
	
	public void recycle()
	{
		this.msg_id = "";		
		this.user_id = "";
		this.b_id = "";
		this.created = "";
		this.type = "";
		this.note = "";
		this.readed = "";
		this.user_pic_url = "";
		// This creates a new ProfessorItem instead of recycling the old one, so a sender obtained
		// earlier through getUser keeps its data.
		this.user = new ProfessorItem();
		this.messageType = 0;
		this.playing = false;
		this.beingUpload = false;
	}
}
