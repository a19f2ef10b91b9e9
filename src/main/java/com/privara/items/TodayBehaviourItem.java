/*
 * Holds a time, a count, a bh_id and a name read from a JSON object; count is an int parsed from
 * the value's text, and setters skip null strings and counts of zero or less.
 */
package com.privara.items;

import com.privara.utils.MyUtil;

import org.json.simple.JSONObject;

public class TodayBehaviourItem {

	private String time = "";
	
	private int count = 0;
	
	private String bh_id = "";
	
	private String name = "";
	
	
	public void setTime( String time )
	{
		if( null != time )
		{
			this.time = time;
		}
	}
	
	public String getTime()
	{
		return this.time;
	}
	
	/**
	 * Only positive values are stored: setCount(0) or setCount(-3) keeps the current count, so
	 * recycle is the only way back to 0.
	 */
	public void setCount( int count )
	{
		if( count > 0 )
		{
			this.count = count;
		}
	}
	
	public int getCount()
	{
		return this.count;
	}
	
	public void setBhId( String bh_id )
	{
		if( null != bh_id )
		{
			this.bh_id = bh_id;
		}
	}
	
	public String getBhId()
	{
		return this.bh_id;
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
	
	public void recycle()
	{
		this.time = "";
		this.count = 0;
		this.bh_id = "";
		this.name = "";
	}
	
	public void setPropertys( JSONObject obj )
	{
		if( null != obj )
		{
			this.setTime( (String) obj.get( "time" ) );	
			int count = 0;
			if( null != obj.get( "count" ) )
			{
				// toString lets the key hold either a JSON number or a string, so 5 and "5" both
				// reach MyUtil.getIntFromString as "5".
				count = MyUtil.getIntFromString( obj.get( "count" ).toString() );
			}
			this.setCount( count );
			this.setBhId( (String) obj.get( "bh_id" ) );
			this.setName( (String) obj.get( "name" ) );
		}
	}
}
