/*
 * Holds one practice class record from a JSON object: id, class name, background image, sort,
 * type, creation time and status, all as strings. setPropertys casts each key to String and passes
 * it to a setter that ignores null. As a result, absent keys keep the previous value and fields
 * never become null. Callers need recycle, which clears all seven fields to empty, before reusing
 * an instance for another object.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class PracticeClassItem {

	private String pc_id = "";
	
	private String pc_class_name = "";
	
	private String bg_img = "";
	
	/**
	 * This is kept as text, so ordering by it compares strings: "10" sorts before "9" unless the
	 * caller converts the values to numbers.
	 */
	private String sort = "";
	
	private String pc_type = "";
	
	private String created = "";
	
	private String status = "";
	
	
	public void setPcId( String pc_id )
	{
		if( null != pc_id )
		{
			this.pc_id = pc_id;
		}
	}
	
	public String getPcId()
	{
		return this.pc_id;
	}
	
	public void setPcClassName( String pc_class_name )
	{
		if( null != pc_class_name )
		{
			this.pc_class_name = pc_class_name;
		}
	}
	
	public String getPcClassName()
	{
		return this.pc_class_name;
	}
	
	public void setBgImg( String bg_img )
	{
		if( null != bg_img )
		{
			this.bg_img = bg_img;
		}
	}
	
	public String getBgImg()
	{
		return this.bg_img;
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
	
	public void setPcType( String pc_type )
	{
		if( null != pc_type )
		{
			this.pc_type = pc_type;
		}
	}
	
	public String getPcType()
	{
		return this.pc_type;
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
	
	
	public void recycle()
	{
		this.pc_id = "";
		this.pc_class_name = "";
		this.bg_img = "";
		this.sort = "";
		this.pc_type = "";
		this.created = "";
		this.status = "";
	}
	
	/**
	 * Throws ClassCastException if any of these keys holds a number or other non-string JSON
	 * value.
	 */
	public void setPropertys( JSONObject obj )
	{
		if( null != obj )
		{
			this.setPcId( (String) obj.get( "pc_id" ) );
			this.setPcClassName( (String) obj.get( "pc_class_name" ) );
			this.setBgImg( (String) obj.get( "bg_img" ) );
			this.setSort( (String) obj.get( "sort" ) );
			this.setPcType( (String) obj.get( "pc_type" ) );
			this.setCreated( (String) obj.get( "created" ) );
			this.setStatus( (String) obj.get( "status" ) );
		}
	}
}
