/*
 * Holds the url and subPath strings of an uploaded image read from a JSON object; because setters
 * ignore null, absent keys keep the current value, and recycle resets both to empty.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class ImgUploadItem {

	private String url = "";
	
	private String subPath = "";
	
	public void setUrl ( String url )
	{
		if( null != url )
		{
			this.url = url;
		}
	}
	
	public String getUrl ()
	{
		return this.url;
	}
	
	public void setSubPath ( String subPath )
	{
		if( null != subPath )
		{
			this.subPath = subPath;
		}
	}
	
	public String getSubPath ()
	{
		return this.subPath;
	}
	
	
	public void recycle()
	{
		this.url = "";
		this.subPath = "";
	}
	
	public void setPropertys( JSONObject obj )
	{
		if( null != obj )
		{
			this.setUrl( (String) obj.get( "url" ) );			
			this.setSubPath( (String) obj.get( "subPath" ) );
		}
	}
}
