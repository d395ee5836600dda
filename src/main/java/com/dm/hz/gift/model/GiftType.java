/*
 * Gift type model that Gson fills from JSON, with its nested various entries mapped to Charge
 * options. parserList turns the list array of a response into GiftType objects tagged with the
 * gift-list data type.
 */
package com.dm.hz.gift.model;

import android.text.TextUtils;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftType extends BaseResource {

	private static final long serialVersionUID = 1L;

	public int type;
	public String username;
	public String account;
	public List<Charge> various;
	public String prompt;
	public String logo;
	public String desc;
	public String name;
	
	public String finish_img;

	public static List<GiftType> parserList(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			String listString = jsonObject.optString("list");
			if (TextUtils.isEmpty(listString)) {
				return null;
			}
			
			JSONArray array=new JSONArray(listString);
			if(array!=null)
			{
				List<GiftType> result=new ArrayList<GiftType>();
				for (int i = 0; i < array.length(); i++) {
					// Each element is parsed on its own from its JSON text and tagged
					// DT_List_Gift.
					GiftType e = parser(array.get(i).toString());
					e.dataType = DataType.DT_List_Gift;
					result.add(e);
				}
				
				return result;
			}
		
		} catch (Exception e) {

		}
		return null;

	}

	public static GiftType parser(String json) {
		Gson gson = new Gson();
		GiftType result = gson.fromJson(json, GiftType.class);
		return result;
	}

}
