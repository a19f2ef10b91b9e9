/*
 * Holds one entry parsed from a JSON object: six string fields plus an optional list of
 * FindClassItem children. setPropertys is the entry point. It passes each scalar key through
 * MyUtil.getStrFromObj into a setter, and it hands the "fcs" array to setFcs, which builds one
 * child per element through the child's own setPropertys. Setters ignore null, so the scalar
 * fields are never null, but the child list stays null until an "fcs" array arrives. recycle
 * returns the instance to that starting state.
 */
package com.privara.items;

import com.privara.utils.MyUtil;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class FindSortClassItem {
	
	private String key_id = "";
	
	private String key_type = "";
	
	private String key_type_name = "";
	
	private String key_name = "";
	
	private String key_value = "";
	
	private String key_weight = "";
	
	/**
	 * This is null until setFcs runs and again after recycle, so getFcs can return null and
	 * callers must check.
	 */
	private ArrayList<FindClassItem> fcs = null;
	
	
	public void setKeyId( String key_id )
	{
		if ( null != key_id )
		{
			this.key_id = key_id;
		}
	}
	
	public String getKeyId()
	{
		return this.key_id;
	}
	
	public void setKeyType( String key_type )
	{
		if ( null != key_type )
		{
			this.key_type = key_type;
		}
	}
	
	public String getKeyType()
	{
		return this.key_type;
	}
	
	public void setKeyTypeName( String key_type_name )
	{
		if ( null != key_type_name )
		{
			this.key_type_name = key_type_name;
		}
	}
	
	public String getKeyTypeName()
	{
		return this.key_type_name;
	}
	
	public void setKeyName( String key_name )
	{
		if ( null != key_name )
		{
			this.key_name = key_name;
		}
	}
	
	public String getKeyName()
	{
		return this.key_name;
	}
	
	public void setKeyValue( String key_value )
	{
		if ( null != key_value )
		{
			this.key_value = key_value;
		}
	}
	
	public String getKeyValue()
	{
		return this.key_value;
	}
	
	public void setKeyWeight( String key_weight )
	{
		if ( null != key_weight )
		{
			this.key_weight = key_weight;
		}
	}
	
	public String getKeyWeight()
	{
		return this.key_weight;
	}
	
	/**
	 * Throws away any earlier list and rebuilds it in array order; each element must be a
	 * JSONObject, or the cast throws ClassCastException.
	 */
	public void setFcs( JSONArray jsonArray )
	{
		this.fcs = new ArrayList<FindClassItem>();
		
		JSONObject jsonObj = new JSONObject();
		FindClassItem opItem = null;
		for( int i = 0; i < jsonArray.size(); i++ )
		{
			opItem = new FindClassItem();
			jsonObj = (JSONObject) jsonArray.get( i );
			opItem.setPropertys( jsonObj );
			this.fcs.add( opItem );
		}
	}
	
	public ArrayList<FindClassItem> getFcs()
	{
		return this.fcs;
	}
	
	public void recycle()
	{
		this.key_id = "";
		this.key_type = "";
		this.key_type_name = "";
		this.key_name = "";
		this.key_value = "";
		this.key_weight = "";
		this.fcs = null;
	}
	
	public void setPropertys( JSONObject obj )
	{
		if( null != obj )
		{
			this.setKeyId( MyUtil.getStrFromObj( obj.get( "key_id" ) ) );
			this.setKeyType( MyUtil.getStrFromObj( obj.get( "key_type" ) ) );
			this.setKeyTypeName( MyUtil.getStrFromObj( obj.get( "key_type_name" ) ) );
			this.setKeyName( MyUtil.getStrFromObj( obj.get( "key_name" ) ) );
			this.setKeyValue( MyUtil.getStrFromObj( obj.get( "key_value" ) ) );
			this.setKeyWeight( MyUtil.getStrFromObj( obj.get( "key_weight" ) ) );
			// A missing or null "fcs" leaves the current list in place, so an instance reused
			// without recycle can keep the children of an earlier object.
			if( null != obj.get( "fcs" ) )
			{
				this.setFcs( (JSONArray) obj.get( "fcs" ) );
			}
		}
	}
}
