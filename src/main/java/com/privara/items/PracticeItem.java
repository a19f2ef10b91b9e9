/*
 * Holds one practice entry from a JSON object, all as strings: its own id, image, title, note,
 * count, url, sort, status and txt, plus the pc_id key that PracticeClassItem also reads.
 * setPropertys casts each of the ten keys to String and feeds it to a setter that ignores null. So
 * fields never become null, and keys missing from a later object keep their earlier values.
 * recycle clears every field to empty.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class PracticeItem {

	private String p_id = "";
	
	private String pc_id = "";
	
	private String img = "";
	
	private String title = "";
	
	private String note = "";
	
	/**
	 * This is a string, not a number, so arithmetic needs conversion by the caller, and a JSON
	 * number under this key makes the cast in setPropertys fail.
	 */
	private String count = "";
	
	private String url = "";
	
	private String sort = "";
	
	private String status = "";
	
	private String txt = "";
	
	public void setPId( String p_id )
	{
		if( null != p_id )
		{
			this.p_id = p_id;
		}
	}
	
	public String getPId()
	{
		return this.p_id;
	}
	
	public void setPcId( String pc_id )
	{
		if( null != pc_id)
		{
			this.pc_id = pc_id;
		}
	}
	
	public String getPcId()
	{
		return this.pc_id;
	}
	
	public void setImg( String img )
	{
		if( null != img )
		{
			this.img = img;
		}
	}
	
	public String getImg()
	{
		return this.img;
	}
	
	public void setTitle( String title )
	{
		if( null != title )
		{
			this.title = title;
		}
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setNote ( String note )
	{
		if( null != note )
		{
			this.note = note;
		}
	}
	
	public String getNote()
	{
		return this.note;
	}
	
	public void setCount( String count )
	{
		if( null != count )
		{
			this.count = count;
		}
	}
	
	public String getCount()
	{
		return this.count;
	}
	
	public void setUrl( String url )
	{
		if( null != url )
		{
			this.url = url;
		}
	}
	
	public String getUrl()
	{
		return this.url;
	}
	
	public void setSort( String sort )
	{
		if( null != sort )
		{
			this.sort = sort;
		}
	}
	
	public String getSort()
	{
		return this.sort;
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
	
	public void setTxt( String txt )
	{
		if( null != txt )
		{
			this.txt = txt;
		}
	}
	
	public String getTxt()
	{
		return this.txt;
	}
	
	
	public void recycle()
	{
		this.p_id = "";
		this.pc_id = "";
		this.img = "";
		this.title = "";
		this.note = "";
		this.count = "";
		this.url = "";
		this.sort = "";
		this.status = "";
		this.txt = "";
	}
	
	/**
	 * The order of the setter calls does not matter, since each touches one field; every key that
	 * is present must be a JSON string, or the cast throws ClassCastException.
	 */
	public void setPropertys( JSONObject obj )
	{
		if( null != obj )
		{
			this.setPId( (String) obj.get( "p_id" ) );
			this.setPcId( (String) obj.get( "pc_id" ) );
			this.setImg( (String) obj.get( "img" ) );
			this.setSort( (String) obj.get( "sort" ) );
			this.setTitle( (String) obj.get( "title" ) );
			this.setNote( (String) obj.get( "note" ) );
			this.setCount( (String) obj.get( "count" ) );
			this.setUrl( (String) obj.get( "url" ) );
			this.setStatus( (String) obj.get( "status" ) );
			this.setTxt( (String) obj.get( "txt" ) );
		}
	}
}
