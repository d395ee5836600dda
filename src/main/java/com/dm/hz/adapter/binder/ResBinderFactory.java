/*
 * Chooses and runs the code that fills one list row for ResListAdapter. getBinder switches on a
 * resource's dataType and returns one of the shared binders held in static fields, or null for a
 * type with no case. Each binder reuses the recycled view only when it is already its own row
 * class, otherwise builds one from the adapter's context, then casts the resource to its model,
 * fills the row and sets tags; all but the income binder also attach the adapter's first click
 * listener.
 */
package com.dm.hz.adapter.binder;

import android.view.View;

import com.dm.hz.balance.adapter.ExpendItem;
import com.dm.hz.balance.adapter.InComeItem;
import com.dm.hz.balance.model.Expend;
import com.dm.hz.balance.model.InCome;
import com.dm.hz.gift.adapter.ChargeItem;
import com.dm.hz.gift.adapter.GiftItem;
import com.dm.hz.gift.model.Charge;
import com.dm.hz.gift.model.GiftType;
import com.dm.hz.offer.adapter.ItemMoreActivity;
import com.dm.hz.offer.adapter.ItemSuperTask;
import com.dm.hz.offer.adapter.MoreTaskItem;
import com.dm.hz.offer.model.CommonActivite;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.offer.offerwall.ItemOfferWall;

/**
 * 获取绑定数据工厂
 */
public abstract class ResBinderFactory {

	// 收入数据绑定
	private static ViewBinder<BaseResource> inComeViewBinder = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			final InComeItem item;
			// A recycled view of a different row class is dropped and a new row is built, since
			// rows of other data types can be handed back here.
			if (view != null && view instanceof InComeItem) {
				item = (InComeItem) view;
			} else {
				item = new InComeItem(adapter.mContext);
			}
			// The cast relies on DT_List_InCome resources being InCome objects; any other subclass
			// throws ClassCastException here.
			InCome inCome = (InCome) model;
			item.showLayout(inCome);
			item.setTag(inCome);
			return item;
		}
	};
	// 兑换数据绑定
	private static ViewBinder<BaseResource> expendViewBinder = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			final ExpendItem item;
			if (view != null && view instanceof ExpendItem) {
				item = (ExpendItem) view;
			} else {
				item = new ExpendItem(adapter.mContext);
			}
			Expend expend = (Expend) model;
			item.showLayout(expend);
			item.setTag(expend);
			// The details button gets the same Expend as its tag, so the shared listener can find
			// the record from the clicked button alone.
			item.exchangeDetails.setTag(expend);
			View.OnClickListener[] onClickListeners = adapter.getClickListences();
			// Slot 0 of the adapter's listener array is used; a null or empty array throws here,
			// and the same holds for every binder below.
			item.exchangeDetails.setOnClickListener(onClickListeners[0]);
			return item;
		}
	};
	// 礼包数据绑定
	private static ViewBinder<BaseResource> giftViewBinder = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			final GiftItem item;
			if (view != null && view instanceof GiftItem) {
				item = (GiftItem) view;
			} else {
				item = new GiftItem(adapter.mContext);
			}
			GiftType type = (GiftType) model;
			// Title and image are set on every bind because a reused row still shows the previous
			// values.
			item.tvTitle.setText(type.name);
			item.setTag(type);
			item.setImage(type.logo);
			item.setOnClickListener(adapter.getClickListences()[0]);
			return item;
		}
	};
	// 兑换项数据绑定
	private static ViewBinder<BaseResource> chargeViewBinder = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			final ChargeItem item;
			if (view != null && view instanceof ChargeItem) {
				item = (ChargeItem) view;
			} else {
				item = new ChargeItem(adapter.mContext);
			}
			View.OnClickListener[] onClickListeners = adapter.getClickListences();
			int position = adapter.getPosition(model);
			Charge charge = (Charge) model;
			item.tvTitle.setText(charge.num + charge.prompt);
			item.setTag(charge);
			// The click target is the title, tagged with the row position rather than the Charge,
			// so its listener receives an index.
			item.tvTitle.setTag(position);
			item.tvTitle.setOnClickListener(onClickListeners[0]);
			return item;
		}
	};
	// 更多广告列表
	private static ViewBinder<BaseResource> moreOfferList = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			final MoreTaskItem item;
			if (view != null && view instanceof MoreTaskItem) {
				item = (MoreTaskItem) view;
			} else {
				item = new MoreTaskItem(adapter.mContext);
			}
			View.OnClickListener[] onClickListeners = adapter.getClickListences();
			int position = adapter.getPosition(model);
			item.setData((Offer) model);
			// Unlike the offer-wall rows, this row is tagged with its position, not the Offer, so
			// its listener must read an integer tag.
			item.setTag(position);
			item.setOnClickListener(onClickListeners[0]);
			return item;
		}
	};

	// 广告墙列表
	private static ViewBinder<BaseResource> offerwall_list = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			final ItemOfferWall item;
			if (view != null && view instanceof ItemOfferWall) {
				item = (ItemOfferWall) view;
			} else {
				item = new ItemOfferWall(adapter.mContext);
			}
			View.OnClickListener[] onClickListeners = adapter.getClickListences();
			// The base resource is passed uncast, so one row class serves every offer-wall source
			// type routed here.
			item.setData(model);
			item.setTag(model);
			item.setOnClickListener(onClickListeners[0]);
			return item;
		}
	};

	// 更多活动列表
	private static ViewBinder<BaseResource> more_activity_list = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			final ItemMoreActivity item;
			if (view != null && view instanceof ItemMoreActivity) {
				item = (ItemMoreActivity) view;
			} else {
				item = new ItemMoreActivity(adapter.mContext);
			}
			View.OnClickListener[] onClickListeners = adapter.getClickListences();
			item.setData(model);
			item.setTag(model);
			item.setOnClickListener(onClickListeners[0]);
			return item;
		}
	};

	// 超级任务列表
	private static ViewBinder<BaseResource> super_task_list = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			final ItemSuperTask item;
			if (view != null && view instanceof ItemSuperTask) {
				item = (ItemSuperTask) view;
			} else {
				item = new ItemSuperTask(adapter.mContext);
			}
			View.OnClickListener[] onClickListeners = adapter.getClickListences();
			item.setTag(model);
			item.setData(model);
			item.setOnClickListener(onClickListeners[0]);
			return item;
		}
	};

	// 常驻活动列表
	private static ViewBinder<BaseResource> common_activity_list = new ViewBinder<BaseResource>() {
		@Override
		public View bind(ResListAdapter adapter, View view, BaseResource model) {
			// Permanent activities reuse the GiftItem row class, so a gift row can be recycled for
			// an activity and the reverse; title, tag and image are reset each time for that
			// reason.
			final GiftItem item;
			if (view != null && view instanceof GiftItem) {
				item = (GiftItem) view;
			} else {
				item = new GiftItem(adapter.mContext);
			}
			CommonActivite commonActivite = (CommonActivite) model;
			item.tvTitle.setText(commonActivite.display_name);
			item.setTag(commonActivite);
			item.setData(model);
			item.setImage(commonActivite.icon_url);
			item.setOnClickListener(adapter.getClickListences()[0]);
			return item;
		}
	};

	/**
	 * 获取数据对应的绑定器
	 * 
	 * @param resource
	 *            数据模型
	 * @return 对应的绑定器，未知类型时为null
	 */
	public static ViewBinder<BaseResource> getBinder(BaseResource resource) {
		ViewBinder<BaseResource> binder;
		// A null dataType makes this switch throw NullPointerException.
		switch (resource.dataType) {
		case DT_List_InCome:
			binder = inComeViewBinder;
			break;
		case DT_List_Expend:
			binder = expendViewBinder;
			break;
		case DT_List_Gift:
			binder = giftViewBinder;
			break;
		case DT_List_Charge:
			binder = chargeViewBinder;
			break;
		case DT_List_Offer_More:
			binder = moreOfferList;
			break;
		// Every offer-wall source type plus DT_List_Offer and DT_List_Offer_ShenDu fall through to
		// the same ItemOfferWall binder.
		case DT_OfferWall_Data_YM_Default:
		case DT_OfferWall_Data_YM_ShenDu:
		case DT_OfferWall_Data_Dl_Default:
		case DT_OfferWall_Data_Dl_ShenDu:
		case DT_OfferWall_Data_Dm_Default:
		case DT_OfferWall_Data_Dm_ShenDu:
		case DT_List_Offer_ShenDu:
		case DT_List_Offer:
			binder = offerwall_list;
			break;
		case DT_List_Super_Task:
			binder = super_task_list;
			break;
		case DT_List_Common_Activity:
			binder = common_activity_list;
			break;
		case DT_List_More_Activity:
			binder = more_activity_list;
			break;
		// Types with no case, such as DT_List_Offer_Default, get null, so callers must check
		// before calling bind.
		default:
			binder = null;
			break;
		}
		return binder;
	}
}
