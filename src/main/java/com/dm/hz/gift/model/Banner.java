/*
 * Banner model whose parser reads the banners array out of a JSON response and maps it with Gson
 * into a list of Banner objects.
 */
package com.dm.hz.gift.model;

import android.text.TextUtils;

import com.dm.hz.adapter.binder.BaseResource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class Banner extends BaseResource {

	private static final long serialVersionUID = 1L;

	public int type;
	public String link_url;
	public String img_url;
	public int gamma;
	public String name;
	
	public static List<Banner> parser(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			String data = jsonObject.optString("banners");
			// A missing or empty banners field, invalid JSON or a Gson mapping failure all yield
			// null rather than an empty list.
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			

			Gson gson = new Gson();
			List<Banner> result = gson.fromJson(data,
					new TypeToken<List<Banner>>() {
					}.getType());
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
