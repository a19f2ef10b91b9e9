/*
 * Static helpers for two jobs: reading and writing single boolean or string values in one private
 * preferences file, and turning server JSON replies into maps or bean lists. Each parser reads a
 * top-level "code" string and a "data" member. A JSON null in "data" counts as no payload. Any
 * JSONException, such as one missing field anywhere, makes the parser return null and drops the
 * partly built result. The list parsers also return null for code "2", and an empty list when
 * there is no usable payload.
 */
package com.jalvania.exam.ui.expert.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils {
	private static final String TAG = "MyUtils";

	/**
	 * Reads a flag from the "boyPreferences" file that all four preference helpers share; a null
	 * context or a missing key yields false.
	 */
	public static boolean getBooleanPreferences(Context context, String name) {
		boolean result = false;

		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("boyPreferences",
					Context.MODE_PRIVATE);

			if (mySharedPreferences != null) {
				result = mySharedPreferences.getBoolean(name, false);
			}
		}

		return result;
	}

	/**
	 * Uses the same file as the flag getter; a null context or a missing key yields the empty
	 * string, never null.
	 */
	public static String getStringPreferences(Context context, String name) {
		String result = "";

		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("boyPreferences",
					Context.MODE_PRIVATE);

			if (mySharedPreferences != null) {
				result = mySharedPreferences.getString(name, "");
			}
		}

		return result;
	}

	/**
	 * Writes with commit, which is synchronous, so the value is stored when this returns; a null
	 * context makes the call a no-op.
	 */
	public static void putBooleanPreferences(Context context, String name, boolean flag) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("boyPreferences",
					Context.MODE_PRIVATE);

			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean(name, flag);
				editor.commit();
			}
		}
	}
	/**
	 * Same write path as putBooleanPreferences, for a string value.
	 */
	public static void putStringPreferences(Context context, String name, String str) {
		if (context != null) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("boyPreferences",
					Context.MODE_PRIVATE);

			if (mySharedPreferences != null) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString(name, str);
				editor.commit();
			}
		}
	}

	/**
	 * Parses a reply whose data is a single object. For {"code":"0","data":null} the map holds
	 * only code "0". With an object payload it also gets id, voipid, key, name, avatar, sore and
	 * moneynum, plus the raw reply under "data". A reply without "code" or "data" returns null.
	 */
	public static Map<String,Object> readJson(String json){
		try {


			JSONObject jsonObject = new JSONObject(json);
			String code1 = jsonObject.getString("code");
			String data = jsonObject.getString("data");
			Map<String,Object> map=new HashMap<>();
			map.put("code",jsonObject.getString("code"));
			// getString turns a JSON null into the text "null", so this string test is how an
			// absent payload is detected; an object payload arrives as its JSON text and is parsed
			// again below.
			if (!data.equals("null")){
				JSONObject jsonObject1=new JSONObject(data);
				String id= jsonObject1.getString("id");
				String voipid= jsonObject1.getString("voipid");
				String key= jsonObject1.getString("key");
				map.put("id",jsonObject1.getString("id"));
				map.put("voipid",jsonObject1.getString("voipid"));
				map.put("key",jsonObject1.getString("key"));
				map.put("name",jsonObject1.getString("name"));
				map.put("avatar",jsonObject1.getString("avatar"));
				map.put("sore",jsonObject1.getString("sore"));
				map.put("moneynum",jsonObject1.getString("moneynum"));
				map.put("data",json);
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Unlike readJson, the profile fields are copied only when code is "0"; for
	 * {"code":"1","data":{...}} the map holds just the code.
	 */
	public static Map<String,Object> tellReadJson(String json){
		try {


			JSONObject jsonObject = new JSONObject(json);
			String code1 = jsonObject.getString("code");
			String data = jsonObject.getString("data");
			Map<String,Object> map=new HashMap<>();
			map.put("code",jsonObject.getString("code"));
			if (!data.equals("null")&&jsonObject.getString("code").equals("0")){
				JSONObject jsonObject1=new JSONObject(data);
				map.put("name",jsonObject1.getString("name"));
				map.put("sex",jsonObject1.getString("sex"));
				map.put("age",jsonObject1.getString("age"));
				map.put("level",jsonObject1.getString("level"));
				map.put("childname",jsonObject1.getString("childname"));
				map.put("album",jsonObject1.getString("album"));
				map.put("uid",jsonObject1.getString("uid"));
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies the order fields whenever data is not null, whatever the code; any missing inner key
	 * makes the whole call return null.
	 */
	public static Map<String,Object> orderReadJson(String json){
		try {

			JSONObject jsonObject = new JSONObject(json);
			String code1 = jsonObject.getString("code");
			String data = jsonObject.getString("data");
			Map<String,Object> map=new HashMap<>();
			map.put("code",jsonObject.getString("code"));
			if (!data.equals("null")){
				JSONObject jsonObject1=new JSONObject(data);
				map.put("time",jsonObject1.getString("time"));
				map.put("name",jsonObject1.getString("name"));
				map.put("sex",jsonObject1.getString("sex"));
				map.put("age",jsonObject1.getString("age"));
				map.put("childname",jsonObject1.getString("childname"));
				map.put("level",jsonObject1.getString("level"));
				map.put("album",jsonObject1.getString("album"));
				map.put("voip",jsonObject1.getString("voip"));
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Has three outcomes: null for code "2" or any parse error, an empty list when data is null or
	 * code is not "0", and otherwise one PullBean per array element, in array order.
	 */
	public static List<PullBean> mainExpertReadJson(String json){
		try {


			JSONObject jsonObject = new JSONObject(json);
			String re = jsonObject.getString("code");
			if (re.equals("2")){
				return null;
			}
			String data = jsonObject.getString("data");
			List<PullBean> list=new ArrayList<>();
			if (!data.equals("null")&&jsonObject.getString("code").equals("0")){
				// Here data must be an array; an object payload throws and the method returns
				// null.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);

					PullBean pullBean=new PullBean();
					pullBean.setName(jsonObject1.getString("name"));
					pullBean.setId(jsonObject1.getString("id"));
					pullBean.setAvatar(jsonObject1.getString("avatar"));
					pullBean.setConsultnum(jsonObject1.getString("consultnum"));
					pullBean.setKeyword(jsonObject1.getString("keyword"));
					pullBean.setOnline(jsonObject1.getString("online"));
					pullBean.setSore(jsonObject1.getString("sore"));
					pullBean.setJname(jsonObject1.getString("jname"));
					pullBean.setMoney(jsonObject1.getString("money"));
					list.add(pullBean);
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Same flow as mainExpertReadJson, keeping only the name and id of each element.
	 */
	public static List<ExpertList> mainBtterReadJson(String json){
		try {


			JSONObject jsonObject = new JSONObject(json);
			String re = jsonObject.getString("code");
			if (re.equals("2")){
				return null;
			}
			String data = jsonObject.getString("data");
			List<ExpertList> list=new ArrayList<>();
			if (!data.equals("null")&&jsonObject.getString("code").equals("0")){
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject1 = jsonArray.getJSONObject(i);
					ExpertList pullBean=new ExpertList();
					pullBean.setName(jsonObject1.getString("name"));
					pullBean.setId(jsonObject1.getString("id"));
					list.add(pullBean);
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * getString also converts non-string values, so {"code":0} gives "0"; unparsable JSON or a
	 * missing code gives null.
	 */
	public static String codeReadJson(String json){

		try {
			return new JSONObject(json).getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


}
