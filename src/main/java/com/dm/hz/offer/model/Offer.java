/*
 * Describes one offer. It is either decoded from server JSON by Gson or filled field by field by
 * the offer-wall adapter from third-party task data. Both list parsers read the "list" array, and
 * the typed variant also stamps each element with the caller's dataType.
 */
package com.dm.hz.offer.model;

import android.text.TextUtils;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class Offer extends BaseResource {

	private static final long serialVersionUID = 1L;

	public String logo;		//logo
	public String screenshot;//截图
	public String name;		//名称
	public String size;		//包大小
	public String text_color;
	public String desc;		//说明
	public boolean is_super_task;// 是否是超级任务？
	public String brief_desc; // 描述
	public String button_text;
	public String brief_desc_ym; //一木给的描述
	public double point_ym; //一木给的积分
	public String url;
	public String tr;//追踪域名
	public long life_cycle;// 结束倒计时
	public long time_get; // 领取时间
	public int time_fragment; // 单位为分钟
	public int time_interval;// s 单位
	public int is_done;
	public double point; // 金币数
	public String pkg;

	public int type;
	public int ver; // 免激活版本号
	public float extra_price; // 优惠价
	public String tasks;
	public String task_desc; // 任务提示
	public String background; // 详情背景图

	/**
	 * Gson uses this no-arg constructor, so decoded offers start with the more-offers list type
	 * until a caller changes dataType.
	 */
	public Offer() {
		super();
		dataType = DataType.DT_List_Offer_More;
	}

	/**
	 * Gives null, not an empty list, when "list" is absent or blank or when any parse step throws.
	 */
	public static List<Offer> parserList(String json) {
		List<Offer> list = null;
		try {
			JSONObject jobj = new JSONObject(json);
			String jlist = jobj.optString("list");
			if (!TextUtils.isEmpty(jlist)) {
				list = new Gson().fromJson(jlist, new TypeToken<List<Offer>>() {
				}.getType());
				return list;
			}
		} catch (Exception e) {
		}
		return list;
	}

	public static List<Offer> parserList(String json, DataType type) {
		List<Offer> list = null;
		try {
			JSONObject jobj = new JSONObject(json);
			String jlist = jobj.optString("list");
			if (TextUtils.isEmpty(jlist)) {
				return null;
			}
			list = new Gson().fromJson(jlist, new TypeToken<List<Offer>>() {
			}.getType());

			if (list != null) {
				for (Offer temp : list) {
					temp.dataType = type;
				}
			}
		} catch (Exception e) {
		}
		return list;
	}

	public static Offer parser(String json) {
		return new Gson().fromJson(json, Offer.class);
	}

}
