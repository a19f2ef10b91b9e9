/*
 * Holds a name/value string pair read from a JSON object: setPropertys casts each key straight to
 * String, setters skip null so absent keys keep the prior value, and recycle empties both.
 */
package com.privara.items;

import org.json.simple.JSONObject;

public class GradeLevelItem {

	private String key_name = "";
	
	private String key_value = "";
	
	public void setKeyName ( String key_name )
	{
		if( null != key_name )
		{
			this.key_name = key_name;
		}
	}
	
	public String getKeyName ()
	{
		return this.key_name;
	}
	
	public void setKeyValue ( String key_value )
	{
		if( null != key_value )
		{
			this.key_value = key_value;
		}
	}
	
	public String getKeyValue ()
	{
		return this.key_value;
	}
	
	
	public void recycle()
	{
		this.key_name = "";
		this.key_value = "";
	}
	
	public void setPropertys( JSONObject obj )
	{
		if( null != obj )
		{
			this.setKeyName( (String) obj.get( "key_name" ) );			
			this.setKeyValue( (String) obj.get( "key_value" ) );
		}
	}
}
