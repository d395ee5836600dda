/*
 * Shows the detail screen for one exchange record. The Expend passed in the launching Intent is
 * stored in entity. showInfo then fills the item header and the time. setState maps the numeric
 * status to an icon, label, color and note, and judge maps the numeric type to the delivery method
 * and the extra rows that method needs. setState and judge also read entity directly, so entity
 * must be assigned before showInfo runs, and the card-code types attach a button that copies the
 * code to the clipboard.
 */
package com.dm.hz.balance.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.balance.model.Expend;
import com.dm.hz.gift.model.GiftType;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.other.ui.BaseActivity;
import com.nb.library.util.DateUtil;
import com.nb.library.util.ToastHelper;

public class ExchangeDetailActivity extends BaseActivity {

	private ImageView item_exchange_iv_icon;
	private TextView item_exchange_tv_title;
	private TextView item_exchange_tv_jingyanValue;

	private ImageView iv_exchange_state;
	private TextView tv_exchange_state;
	private TextView tv_dealwith_instructions;
	private TextView tv_dealwith_instructions_unusua;

	private TextView tv_exchange_info_way;
	private TextView tv_exchange_info_name;
	private LinearLayout tv_exchange_info_czm;
	private TextView tv_exchange_info_czm_value;
	private TextView tv_exchange_info_czm_fz;
	private TextView tv_exchange_info_account;
	private TextView tv_exchange_info_time;

	private GiftType mGiftType;

	/**
	 * Record being shown; it is set once in onCreate and read by whether, judge and the copy
	 * listeners for message, account, account_name and cardno.
	 */
	Expend entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exchange_details);
		startUsingBack();
		setTitle("兑换详情");
		init();
		// The launching Intent must carry extras holding an Expend under the key States_Info; with
		// no extras, getExtras returns null and this line throws. It is stored before showInfo is
		// called because the helpers read entity rather than their argument.
		entity = (Expend) getIntent().getExtras().getSerializable("States_Info");
		showInfo(entity);
	}


	/**
	 * Binds every view field once, after setContentView; showInfo and its helpers assume these
	 * lookups are already done.
	 */
	private void init() {
		item_exchange_iv_icon = (ImageView) findViewById(R.id.item_exchange_iv_icon);
		item_exchange_tv_title = (TextView) findViewById(R.id.item_exchange_tv_title);
		item_exchange_tv_jingyanValue = (TextView) findViewById(R.id.item_exchange_tv_jingyanValue);

		iv_exchange_state = (ImageView) findViewById(R.id.iv_exchange_state);
		tv_exchange_state = (TextView) findViewById(R.id.tv_exchange_state);
		tv_dealwith_instructions = (TextView) findViewById(R.id.tv_dealwith_instructions);
		tv_dealwith_instructions_unusua = (TextView) findViewById(R.id.tv_dealwith_instructions_unusua);

		tv_exchange_info_way = (TextView) findViewById(R.id.tv_exchange_info_way);
		tv_exchange_info_name = (TextView) findViewById(R.id.tv_exchange_info_name);
		tv_exchange_info_czm = (LinearLayout) findViewById(R.id.tv_exchange_info_czm);
		tv_exchange_info_czm_value = (TextView) findViewById(R.id.tv_exchange_info_czm_value);
		tv_exchange_info_czm_fz = (TextView) findViewById(R.id.tv_exchange_info_czm_fz);
		tv_exchange_info_account = (TextView) findViewById(R.id.tv_exchange_info_account);
		tv_exchange_info_time = (TextView) findViewById(R.id.tv_exchange_info_time);

	}
	private void showInfo(Expend expend) {

		item_exchange_tv_title.setText(expend.name);

		// Price is shown as a deduction, e.g. a price of 500 is displayed as -500.
		item_exchange_tv_jingyanValue.setText("-"+expend.price);
		ImageLoaderController.getInstance(mContext).displayIcon(expend.logo,item_exchange_iv_icon,null);

		// createtime is in seconds, e.g. 1500000000 becomes 1500000000000 ms.
		tv_exchange_info_time.setText("兑换时间 : "+ DateUtil.formatMonthDayTime(expend.createtime*DateUtil.MILLIS_PER_SECOND));
		// Status and type are handled independently: setState fills the state block and judge
		// fills the delivery-details block.
		setState(expend.status);
		judge(expend.type);
	}

	/**
	 * Used only for status 1. When unusual is 1, the standard note is hidden and the record's own
	 * message is shown instead; any other value leaves both views as they were. The note text that
	 * setState writes afterwards still goes to the hidden view.
	 */
	private void whether(int unusual) {
		if (1 == unusual){
			tv_dealwith_instructions.setVisibility(View.GONE);
			tv_dealwith_instructions_unusua.setVisibility(View.VISIBLE);
			tv_dealwith_instructions_unusua.setText(entity.message);
		}
	}


	/**
	 * Starts from the in-progress defaults (dark text, processing icon and note), overrides only
	 * what a given status changes, then applies all four values together. For example, status 3
	 * changes only the label and keeps the default icon and color, while an unlisted status such
	 * as 7 shows the defaults unchanged.
	 */
	private void setState(int status) {

		String colorStr ="#0e0e0e";
		String stateStr = "处理中";
		String desc= "系统正在处理你的充值，请耐心等待";
		int stateImgRes =R.drawable.icon_system_dealwith;
		switch (status){
			//兑换已取消
			case 2:
				stateStr = "已取消";
				colorStr ="#ff0000";
				desc = "经验值已退还,有问题请联系客服";
				stateImgRes = R.drawable.icon_failure;
				break;
			//兑换已成功
			case 0:
				colorStr ="#21d4c1";
				stateStr = "已成功";
				desc ="已充值，请注意查收";
				stateImgRes = R.drawable.icon_success;
				break;
			//处理中
			case 1:
				desc= "系统正在处理你的充值，请耐心等待";
				// Relies on entity already being set, since whether reads entity.message; the
				// unusual flag is consulted only in this branch.
				whether(entity.unusual);
				break;
			//审核中
			case 3:
				stateStr = "审核中";
				desc= "系统正在处理你的充值，请耐心等待";
				break;
			//审核拒绝
			case 4:
				stateStr = "审核拒绝";
				desc = "经验值已退还,有问题请联系客服";
				stateImgRes = R.drawable.icon_failure;
				break;
			//审核成功
			case 5:
				stateStr = "审核成功";
				desc= "系统正在处理你的充值，请耐心等待";
				break;
			default:
				break;
		}

		iv_exchange_state.setImageResource(stateImgRes);
		tv_exchange_state.setText(stateStr);
		// Color.parseColor needs a #RRGGBB string, and every branch above supplies one.
		tv_exchange_state.setTextColor(Color.parseColor(colorStr));
		tv_dealwith_instructions.setText(desc);
	}

	/**
	 * Types 1 and 3 are direct top-ups that show the account, and type 3 also shows the account
	 * holder's name. Type 2 sets only the method label. Types 4 to 6 reveal the card-code row and
	 * a redeem hint, and wire the copy button. Rows are only ever made visible here, never hidden.
	 */
	private void judge(int type) {
		String way = null;
		switch (type) {
		case 1:
			way = "直充";
			tv_exchange_info_account.setVisibility(View.VISIBLE);
			tv_exchange_info_account.setText("兑换账号 : " + entity.account);
			break;
		case 2:
			way = "充值码充值";
			break;
		case 3:
			way = "直充";
			tv_exchange_info_name.setVisibility(View.VISIBLE);
			tv_exchange_info_name.setText("兑换姓名："+entity.account_name);
			tv_exchange_info_account.setVisibility(View.VISIBLE);
			tv_exchange_info_account.setText("兑换账号 :" + entity.account);
			break;
		case 4:
			way = "充值码充值";
			tv_exchange_info_czm.setVisibility(View.VISIBLE);
			tv_exchange_info_czm_value.setText(entity.cardno);
			tv_exchange_info_account.setVisibility(View.VISIBLE);
			tv_exchange_info_account.setText("兑换方法 : " + "访问亚马逊，选择礼品卡充值");
			// Copies the card code through the text ClipboardManager and confirms with a toast;
			// entity is read at click time, not when the listener is attached.
			tv_exchange_info_czm_fz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(entity.cardno);
					ToastHelper.getInstance(mContext).showToast("复制成功");
				}
			});
			break;
		case 5:
			way = "充值码充值";
			tv_exchange_info_czm.setVisibility(View.VISIBLE);
			tv_exchange_info_czm_value.setText(entity.cardno);
			tv_exchange_info_account.setVisibility(View.VISIBLE);
			tv_exchange_info_account.setText("兑换方法 : " + "访问1号店，选择礼品卡充值");
			// Same copy behaviour as type 4; only the redeem hint above differs.
			tv_exchange_info_czm_fz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(entity.cardno);
					ToastHelper.getInstance(mContext).showToast("复制成功");
				}
			});
			break;
		case 6:
			way = "充值码充值";
			tv_exchange_info_czm.setVisibility(View.VISIBLE);
			tv_exchange_info_czm_value.setText(entity.cardno);
			tv_exchange_info_account.setVisibility(View.VISIBLE);
			tv_exchange_info_account.setText("兑换方法 : " + "访问京东，选择礼品卡充值");
			tv_exchange_info_czm_fz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(entity.cardno);
					ToastHelper.getInstance(mContext).showToast("复制成功");
				}
			});
			break;
		default:
			break;
		}

		// Written for every type once the switch has chosen the label.
		tv_exchange_info_way.setText("到账方式 : " + way);
	}

}
