/*
 * Holds two strings, ha_title and i, read from a JSON object and used as the element type of
 * McsItem's "has" list; setters skip null values and recycle clears both.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class McsHasItem {

	private String ha_title = "";
	
	private String i = "";
	
	
	public void setHaTitle( String ha_title )
	{
		if( null != ha_title )
		{
			this.ha_title = ha_title;
		}
	}
	
	public String getHaTitle()
	{
		return this.ha_title;
	}
	
	public void setI( String i )
	{
		if( null != i )
		{
			this.i = i;
		}
	}
	
	public String getI()
	{
		return this.i;
	}
	
	
	public void recycle()
	{
		this.ha_title = "";
		this.i = "";
	}
	
	public void setPropertys( JSONObject obj )
	{
		if( null != obj )
		{
			this.setHaTitle( (String) obj.get( "ha_title" ) );
			this.setI( (String) obj.get( "i" ) );
		}
	}
}
