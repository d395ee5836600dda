/*
 * Holds one activity record decoded from server JSON and turns responses into lists of such
 * records. Each parser takes the array under the "list" key and hands its text to Gson, which
 * fills the public fields by matching JSON names. The constructor presets dataType, so instances
 * start typed as common-activity rows.
 */
package com.dm.hz.offer.model;

import android.text.TextUtils;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class CommonActivite extends BaseResource {

	private static final long serialVersionUID = 1L;

	public CommonActivite() {
		super();
		this.dataType = DataType.DT_List_Common_Activity;
	}

	public int activity_type;
	public String desc_0;// 描述
	public String desc_1;
	public String display_name;// 展示标题
	public int display_type;// 展示类型
	public String h5_activity_url;// 活动链接地址
	public String icon_url;// 展示图标地址
	public int reward_num_limit;
	public int reward_point_limit;
	public int real_finish; // 真实完成任务数
	public float real_income; // 真实领取现金
	public int real_reward_num; // 真实领取现金次数
	public String required_desc; // 限制描述
	public int required_num;// 限制数量
	public int start_time; // 活动开始时间
	public int stop_time; // 活动结束时间
	public float reward_point;
	public int[] tags;

	/**
	 * Returns null when "list" is missing or empty, because optString gives an empty string in
	 * that case. It also returns null when parsing throws, after printing the stack trace.
	 */
	public static List<CommonActivite> parserList(String json) {
		List<CommonActivite> list = null;
		try {
			JSONObject jobj = new JSONObject(json);
			String jlist = jobj.optString("list");
			if (!TextUtils.isEmpty(jlist)) {
				list = new Gson().fromJson(jlist,
						new TypeToken<List<CommonActivite>>() {
						}.getType());
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Decodes the same way, then overwrites every element's dataType with the given type so one
	 * model can feed different list rows. Errors are swallowed without a trace and give null.
	 */
	public static List<CommonActivite> parserList(String json, DataType type) {
		List<CommonActivite> list = null;
		try {
			JSONObject jobj = new JSONObject(json);
			String jlist = jobj.optString("list");
			if (TextUtils.isEmpty(jlist)) {
				return null;
			}
			list = new Gson().fromJson(jlist,
					new TypeToken<List<CommonActivite>>() {
					}.getType());

			if (list != null) {
				for (CommonActivite temp : list) {
					temp.dataType = type;
				}
			}

		} catch (Exception e) {
		}
		return list;
	}

	public static CommonActivite parser(String json) {
		return new Gson().fromJson(json, CommonActivite.class);
	}

}
