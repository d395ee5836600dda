/*
 * Renders one offer-wall row. setData picks a parser by dataType that copies title, description,
 * size, icon URL and reward amount into fields. setData2View then writes those fields into the
 * views, loads the icon and tags the row with its resource. The fields persist between binds, so a
 * parser that skips a field leaves the value from the resource bound before.
 */
package com.dm.hz.offer.offerwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseItem;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.offer.model.Offer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

import kk.aa.bb.os.appdetail.SubTask;
import kk.aa.bb.os.appdetail.SubTaskGroup;
import kk.aa.bb.os.appdetail.TaskInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemOfferWall extends BaseItem {

	private String title = null;

	private String describe = null;

	private String describeDM = null;

	private String icon_url = null;

	private String size = null;

	private TextView tv_coin;

	private ImageView iv_icon;

	private TextView tv_title;

	private TextView tv_describe;

	private TextView tv_time;

	/**
	 * Raw reward amount as the source gives it; scaling for display happens only in setData2View.
	 */
	private double number;

	private Offer offer;

	private TextView tv_unit_name;

	public ItemOfferWall(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_offerwall,
				this);
		tv_coin = (TextView) findViewById(R.id.item_offerwall_tv_coin);
		iv_icon = (ImageView) findViewById(R.id.item_offerwall_iv_icon);
		tv_title = (TextView) findViewById(R.id.item_offerwall_tv_title);
		tv_describe = (TextView) findViewById(R.id.item_offerwall_tv_describe);
		tv_time = (TextView) findViewById(R.id.item_offerwall_tv_time);
		tv_unit_name = (TextView) findViewById(R.id.item_offerwall_tv_unit_name);
	}

	public void setData(BaseResource baseResource) {

		if (null != baseResource) {

			// Unmatched types leave every field unchanged, yet setData2View still runs and shows
			// the previous values.
			switch (baseResource.dataType) {
				case DT_OfferWall_Data_YM_Default :
				case DT_OfferWall_Data_YM_ShenDu :
					dealYMData(baseResource);
					break;
				case DT_OfferWall_Data_Dl_Default :
				case DT_OfferWall_Data_Dl_ShenDu :
					dealDlData(baseResource);
					break;
				case DT_OfferWall_Data_Dm_Default :
				case DT_OfferWall_Data_Dm_ShenDu :
					dealDmData(baseResource);
					break;
				case DT_List_Offer :
				case DT_List_Offer_ShenDu :
					dealOfferData(baseResource);
					break;
				default :
					break;
			}
			setData2View(baseResource);
		}
	}

	private void setData2View(BaseResource baseResource) {

		tv_title.setText(title);
		tv_describe.setText(describe);
		double amount = number;
		if (baseResource.dataType == DataType.DT_OfferWall_Data_Dl_Default
				|| baseResource.dataType == DataType.DT_OfferWall_Data_Dl_ShenDu
				|| baseResource.dataType == DataType.DT_OfferWall_Data_YM_Default
				|| baseResource.dataType == DataType.DT_OfferWall_Data_YM_ShenDu) {
			/**
			 * 点乐和有米数据, 返回的值都是分
			 */
			amount = number / 100;
		}
		// Dl and YM amounts are shown divided by 100, and number itself is left as it was, so a
		// row bound again shows the same amount. Example: 150 becomes 1.50.
		DecimalFormat df = new DecimalFormat();
		// Always two decimals, rounded down. For example, an amount of 1.999 shows as 1.99.
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		df.setGroupingSize(0);
		df.setRoundingMode(RoundingMode.FLOOR);
		tv_coin.setText(df.format(amount));
		tv_time.setText(size);
		tv_unit_name.setText("元");

		ImageLoaderController.getInstance(getContext()).displayIcon(icon_url,
				iv_icon, null);

		// The tag holds the bound resource, so click handlers can read the row's data from the
		// view.
		setTag(baseResource);
	}

	private void dealYMData(BaseResource baseResource) {
		if (baseResource.dataType == DataType.DT_OfferWall_Data_YM_Default) {
			TaskInfo taskInfo = (TaskInfo) baseResource.object;
			size = "大小: " + taskInfo.getSize();
			title = taskInfo.getName();
			describe = taskInfo.getDescription();
			icon_url = taskInfo.getIconUrl();
			// 积分数额
			number = taskInfo.getPoints();
		}

		// The deep-task variant takes its description and amount from subtasks, not from the task
		// itself.
		if (baseResource.dataType == DataType.DT_OfferWall_Data_YM_ShenDu) {
			TaskInfo taskInfo = (TaskInfo) baseResource.object;
			size = "大小: " + taskInfo.getSize();
			title = taskInfo.getName();
			icon_url = taskInfo.getIconUrl();

			SubTaskGroup subTaskGroup = taskInfo.getSubTaskGroup();

			// No break, so the last subtask of type 1 wins. If none matches, describe and number
			// keep their earlier values.
			for (int i = 0; i < subTaskGroup.size(); i++) {
				SubTask subTask = subTaskGroup.get(i);
				if (subTask.getType() == 1) {
					describe = "快来签到领取奖励";

					// 积分数额
					number = subTask.getPoints();
				}
			}
		}
	}

	private void dealDlData(BaseResource baseResource) {
		Map<String, Object> item = (Map<String, Object>) baseResource.object;
		// Size is read for both Dl variants, so every Dl map needs a "size" key.
		size = "大小: " + item.get("size").toString();
		if (baseResource.dataType == DataType.DT_OfferWall_Data_Dl_Default) {
			title = item.get("name").toString();
			describe = item.get("text").toString();
			icon_url = item.get("icon").toString();
			number = (Integer) item.get("number");
		}

		if (baseResource.dataType == DataType.DT_OfferWall_Data_Dl_ShenDu) {
			title = item.get("name").toString();

			int dateDiff = Integer.parseInt(item.get("date_diff").toString());
			// Same -7 to 0 window as the fragment's filter. Outside it, describe, icon_url and
			// number keep their earlier values.
			if (dateDiff <= 0 && dateDiff > -8) {
				describe = "快来签到领取奖励";
				icon_url = item.get("icon").toString();
				number = (Integer) item.get("number");
			}
		}
	}

	/**
	 * For these types the resource itself is the Offer, and its point is shown without the divide
	 * by 100.
	 */
	private void dealOfferData(BaseResource baseResource) {
		Offer item = (Offer) baseResource;
		title = item.name;
		describe = item.brief_desc;
		size = "大小: " + item.size;
		icon_url = item.logo;
		number = item.point;
	}

	@SuppressWarnings("unchecked")
	private void dealDmData(BaseResource baseResource) {

		Map<String, Object> item = (Map<String, Object>) baseResource.object;
		size = "大小: " + item.get("size").toString();
		if (baseResource.dataType == DataType.DT_OfferWall_Data_Dm_Default
				|| baseResource.dataType == DataType.DT_OfferWall_Data_Dm_ShenDu) {
			if (baseResource.dataType == DataType.DT_OfferWall_Data_Dm_ShenDu) {
				title = item.get("name").toString();
				boolean executable = (Boolean) item.get("executable");
				// When executable is false, describe is left as it was.
				if (executable) {
					describe = "快来签到领取奖励";
				}
			} else {
				title = item.get("name").toString();
				describe = item.get("setup_tips").toString();
			}
			icon_url = item.get("logo").toString();
			// The "tasks" value is parsed as JSON array text. A parse error is printed and leaves
			// number unchanged.
			describeDM = item.get("tasks").toString();
			try {
				JSONArray jsonArray = new JSONArray(describeDM);
				if (null != jsonArray && jsonArray.length() > 0) {
					// Every element is visited, but only the first one's "number" sets the amount;
					// optDouble gives NaN when that key is missing.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						double numberDM = jsonObject.optDouble("number");
						if (i == 0) {
							number = numberDM;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
