/*
 * Parses one JSON object into seven string fields and a list of McsHasItem built from its "has"
 * array. setPropertys casts mc_id, name and note directly to String. It passes current_i, avg_i,
 * init_i and pre_i through MyUtil.getStrFromObj, so those four may arrive as non-string JSON
 * values. setHas then turns each array element into a McsHasItem through that item's setPropertys.
 * Setters skip null and keep earlier values, while recycle clears every field and drops the list.
 */
package com.privara.items;

import com.privara.utils.MyUtil;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class McsItem {
	
	private String mc_id = "";
	
	private String name = "";
	
	private String current_i = "";
	
	private String note = "";
	
	private String pre_i = "";
	
	private String avg_i = "";
	
	private String init_i = "";
	
	/**
	 * This is null until setHas runs and again after recycle, so getHas may return null.
	 */
	private ArrayList<McsHasItem> has = null;
	
	
	public void setMcId( String mc_id )
	{
		if( null != mc_id )
		{
			this.mc_id = mc_id;
		}
	}
	
	public String getMcId()
	{
		return this.mc_id;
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
	
	public void setCurrentI( String current_i )
	{
		if ( null != current_i )
		{
			this.current_i = current_i;
		}
	}
	
	public String getCurrentI()
	{
		return this.current_i;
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
	
	public void setAvgI( String avg_i )
	{
		if( null != avg_i )
		{
			this.avg_i = avg_i;
		}
	}
	
	public String getAvgI()
	{
		return this.avg_i;
	}
	
	public void setInitI( String init_i )
	{
		if( null != init_i )
		{
			this.init_i = init_i;
		}
	}
	
	public String getInitI()
	{
		return this.init_i;
	}
	
	public void setPreI( String pre_i )
	{
		if( null != pre_i )
		{
			this.pre_i = pre_i;
		}
	}
	
	public String getPreI()
	{
		return this.pre_i;
	}
	
	/**
	 * Discards any earlier list and rebuilds it in array order; every element is cast to
	 * JSONObject.
	 */
	public void setHas( JSONArray jsonArray )
	{
		this.has = new ArrayList<McsHasItem>();
		
		JSONObject jsonObj = new JSONObject();
		McsHasItem opItem = null;
		for( int i = 0; i < jsonArray.size(); i++ )
		{
			opItem = new McsHasItem();
			jsonObj = (JSONObject) jsonArray.get( i );
			opItem.setPropertys( jsonObj );
			this.has.add( opItem );
		}
	}
	
	public ArrayList<McsHasItem> getHas()
	{
		return this.has;
	}
	
	public void recycle()
	{
		this.mc_id = "";
		this.name = "";
		this.current_i = "";
		this.note = "";
		this.avg_i = "";
		this.init_i = "";
		this.pre_i = "";
		this.has = null;
	}
	
	public void setPropertys( JSONObject obj )
	{
		if( null != obj )
		{
			// These three keys must hold JSON strings, because the direct cast rejects numbers
			// with a ClassCastException.
			this.setMcId( (String) obj.get( "mc_id" ) );
			this.setName( (String) obj.get( "name" ) );
			this.setNote( (String) obj.get( "note" ) );
			this.setCurrentI( MyUtil.getStrFromObj( obj.get( "current_i" ) ) );
			this.setAvgI( MyUtil.getStrFromObj( obj.get( "avg_i" ) ) );
			this.setInitI( MyUtil.getStrFromObj( obj.get( "init_i" ) ) );
			this.setPreI( MyUtil.getStrFromObj( obj.get( "pre_i" ) ) );
			this.setHas( (JSONArray) obj.get( "has" ) );
		}
	}
}
