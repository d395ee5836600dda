/*
 * Binds offer-wall rows and opens the reward detail screen for the tapped row. The single click
 * listener reads the row's tag, which must be a BaseResource. Offers from the app's own lists go
 * on directly. Rows that wrap third-party data are turned into a fresh Offer by a per-source
 * helper chosen from dataType, and default and deep-task variants then get type 1 and 2.
 */
package com.dm.hz.offer.offerwall;

import android.app.Activity;
import android.view.View;

import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.adapter.binder.ResListAdapter;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.offer.model.Offer;

import java.util.List;
import java.util.Map;

import kk.aa.bb.os.appdetail.SubTask;
import kk.aa.bb.os.appdetail.SubTaskGroup;
import kk.aa.bb.os.appdetail.TaskInfo;

import org.json.JSONArray;

public class AdapterOfferWall extends ResListAdapter {
	public AdapterOfferWall(Activity act, List<BaseResource> data) {
		super(act, data);
	}

	@Override
	public View.OnClickListener[] getClickListences() {
		return new View.OnClickListener[] { new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpOfferWall(v);
			}
		} };
	}

	/**
	 * Views without a tag are ignored. For converted rows, the original dataType and payload
	 * object are carried over to the new Offer.
	 */
	final void jumpOfferWall(View v) {
		Object tag = v.getTag();
		if (tag == null) {
			return;
		}
		BaseResource data = (BaseResource) tag;
		Offer offer;
		if (data.dataType == DataType.DT_List_Offer) {
			offer = (Offer) data;
		} else if (data.dataType == DataType.DT_List_Offer_ShenDu) {
			offer = (Offer) data;
			offer.type = 2;
		} else {
			offer = getOffer(data);
			offer.dataType = data.dataType;
			offer.object = data.object;

			switch (data.dataType) {
			case DT_OfferWall_Data_Dm_Default:
			case DT_OfferWall_Data_Dl_Default:
			case DT_OfferWall_Data_YM_Default: {
				offer.type = 1;
			}
				break;
			case DT_OfferWall_Data_Dm_ShenDu:
			case DT_OfferWall_Data_Dl_ShenDu:
			case DT_OfferWall_Data_YM_ShenDu: {
				offer.type = 2;
			}
				break;
			default:
				break;
			}
		}
		RewardDetailActivity.start(mContext, offer);
	}

	/**
	 * A dataType that matches no case leaves the new Offer holding only its defaults.
	 */
	private Offer getOffer(BaseResource data) {
		Offer offer = null;
		if (data != null) {
			offer = new Offer();

			switch (data.dataType) {
			case DT_OfferWall_Data_YM_Default: {
				dealYMData(data, offer);
			}
				break;
			case DT_OfferWall_Data_Dm_Default:
			case DT_OfferWall_Data_Dm_ShenDu: {
				dealDmData(data, offer);
			}
				break;
			case DT_OfferWall_Data_Dl_Default:
			case DT_OfferWall_Data_Dl_ShenDu: {
				dealDlData(data, offer);
			}
				break;
			case DT_OfferWall_Data_YM_ShenDu: {// 一木深度任务 列表模式
				dealYMShenDuData(data, offer);
			}
				break;
			default:
				break;
			}
		}
		return offer;

	}

	/**
	 * The payload must be a TaskInfo. When several subtasks have type 1, the last one wins: with
	 * matches at indices 0 and 2, index 2 supplies the description and point.
	 */
	private void dealYMShenDuData(BaseResource data, Offer offer) {
		TaskInfo taskInfo = (TaskInfo) data.object;
		SubTaskGroup stg = taskInfo.getSubTaskGroup();
		offer.name = taskInfo.getName();
		offer.logo = taskInfo.getLogo();
		offer.size = taskInfo.getSize();
		for (int i = 0; i < stg.getCount(); i++) {
			SubTask st = stg.get(i);
			if (st.getType() == 1) {
				offer.brief_desc = st.getName() + "(当前可做)";
				offer.point = st.getPoint();
			}
		}
	}

	private void dealYMData(BaseResource data, Offer offer) {
		TaskInfo taskInfo = (TaskInfo) data.object;
		offer.id = taskInfo.getId();
		offer.name = taskInfo.getName();
		offer.brief_desc = taskInfo.getBriefDesc();
		offer.logo = taskInfo.getLogo();
		offer.point = taskInfo.getPoint();
		offer.size = taskInfo.getSize();
		offer.pkg = taskInfo.getPkg();
		offer.button_text = "下载";
	}

	@SuppressWarnings("unchecked")
	private void dealDlData(BaseResource data, Offer offer) {
		// The payload is a string-keyed map. The keys name, text, icon, number, cate and pack_name
		// must be present, because calling toString on a missing value throws.
		Map<String, Object> tempmap = (Map<String, Object>) data.object;
		offer.name = tempmap.get("name").toString();
		offer.brief_desc = tempmap.get("text").toString();
		offer.logo = tempmap.get("icon").toString();
		offer.point = Double.parseDouble(tempmap.get("number").toString());
		offer.size = (String) tempmap.get("size");
		offer.desc = (String) tempmap.get("description");
		offer.button_text = tempmap.get("cate").toString();
		offer.pkg = tempmap.get("pack_name").toString();
		// Only the first thumbnail URL becomes the screenshot, and only for default rows.
		if (data.dataType == DataType.DT_OfferWall_Data_Dl_Default) {
			try {
				JSONArray jarray = new JSONArray(tempmap.get("thumbnail")
						.toString());
				for (int i = 0; i < jarray.length(); i++) {
					String tempurl = jarray.get(i).toString();
					if (i == 0)
						offer.screenshot = tempurl;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			JSONArray jarray = new JSONArray(tempmap.get("tasks").toString());
			StringBuilder tasksb = new StringBuilder();
			tasksb.append("1. ");
			tasksb.append("首次下载安装" + offer.point / 100 + "元");
			for (int i = 0; i < jarray.length(); i++) {
				String tname = jarray.getJSONObject(i).optString("name");
				String prize = Integer.parseInt(jarray.getJSONObject(i)
						.optString("step_rmb")) / 100.0 + "";
				if (i == 0) {
					tasksb.append("\n");
					tasksb.append("2. ");
					tasksb.append(tname);
					tasksb.append(prize + "元");
				} else {
					tasksb.append("\n");
					tasksb.append((i + 2) + ". ");
					tasksb.append(tname);
					tasksb.append("获");
					tasksb.append(prize + "元");
				}
			}

			offer.tasks = tasksb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	private void dealDmData(BaseResource data, Offer offer) {
		// Unlike the other source, this map must hold id as an Integer and point as a Double,
		// because both are cast rather than converted.
		Map<String, Object> tempmap = (Map<String, Object>) data.object;
		offer.id = (Integer) tempmap.get("id");
		offer.name = tempmap.get("name").toString();
		offer.brief_desc = tempmap.get("setup_tips").toString();
		offer.logo = tempmap.get("logo").toString();
		offer.point = (Double) tempmap.get("point");
		offer.size = (String) tempmap.get("size");
		offer.pkg = tempmap.get("pack_name").toString();
		offer.button_text = "下载";
	}
}
