/*
 * Shows the signed-in user's phone, birthday, gender and inviter, and sends row taps to other
 * screens. onResume fills the rows from the user cached in HZApplication, and loadData fills them
 * again from UserManager's callback; both go through setData2View. Birthday is the only field
 * edited here: the date picker writes a yyyyMMdd string into strBirthday, and save sends it as
 * "birthday" in the user-update request. The isLoading flag blocks a second request while one is
 * pending. Password, gender and invite-code taps open other activities.
 */
package com.dm.hz.account.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.user.UserManager;
import com.dm.hz.user.UserManager.CallBack;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.user.ui.ProfileActivity;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.DateUtil;
import com.nb.library.util.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AccountSettingFragment extends LazyFragment implements
		OnClickListener {
	private View view;
	private TextView tv_invite;
	private TextView tv_phone;
	TextView tv_birthday;
	private TextView tv_sex;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_fragment_account_setting, null);
		return view;
	}

	@Override
	protected void initLayout() {
		tv_phone = (TextView) view
				.findViewById(R.id.layout_account_setting_tv_phone);
		tv_birthday = (TextView) view
				.findViewById(R.id.layout_account_setting_tv_birthday);
		tv_sex = (TextView) view
				.findViewById(R.id.layout_account_setting_tv_sex);
		tv_invite = (TextView) view
				.findViewById(R.id.layout_account_setting_tv_invite);

		view.findViewById(R.id.layout_account_setting_rl_phone)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_account_setting_rl_birthday)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_account_setting_rl_sex)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_account_setting_tv_password)
				.setOnClickListener(this);
		// The header's back arrow finishes the host activity through its own listener, not through
		// onClick.
		startUsingBack();
		setTitle("账号设置");

	}

	public void setTitle(String t) {
		((TextView) view.findViewById(R.id.include_head_papel_title)).setText(t);
	}

	private void startUsingBack() {
		view.findViewById(R.id.include_head_papel_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.finish();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		UserInfo u = HZApplication.get().getUserInfo();
		setData2View(u);
	}

	@Override
	protected void initVariable() {

	}

	@Override
	protected void loadData() {
		UserManager.getInstance().getUserInfo(new CallBack() {
			@Override
			public void response(UserInfo u) {
				if (u != null)
					setData2View(u);
			}

			@Override
			public void error(int code, String msg) {
				toast(msg);
			}
		});

	}

	final void setData2View(UserInfo u) {
		// A null user leaves every row as it was.
		if (u != null) {
			// A birthday of "0" means none is stored. Other values are read as yyyyMMdd and shown
			// as yyyy-MM-dd, so "20140101" becomes "2014-01-01"; if parsing throws, the raw string
			// is shown unchanged.
			if ("0".equals(u.birthday)) {
				tv_birthday.setText("未设置");
			} else {
				String birthday = u.birthday;// 20140101
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d = format.parse(birthday);
					birthday = format2.format(d).toString();

				} catch (Exception e) {
					e.printStackTrace();
				}
				tv_birthday.setText(birthday);
			}
			
			tv_phone.setText(u.phone_num);
			String sex = "未设置";
			// Sex code 1 shows 男 and 2 shows 女; any other value keeps 未设置.
			switch (u.sex) {
			case 1:
				sex = "男";
				break;
			case 2:
				sex = "女";
				break;
			}
			tv_sex.setText(sex);

			// A nonzero master is shown as a number, the row's icon is cleared and the row stops
			// reacting to taps. Zero makes the row open the invite-code screen.
			int m = u.master;
			if (m != 0) {
				tv_invite.setText(m + "");
				tv_invite.setCompoundDrawables(null, null, null, null);
				view.findViewById(R.id.layout_account_setting_rl_invite)
						.setOnClickListener(null);
			} else {
				view.findViewById(R.id.layout_account_setting_rl_invite)
						.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that AppUtils.isFastClick reports are dropped.
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.include_head_papel_back:
				mContext.finish();
				break;
			case R.id.layout_account_setting_tv_password:
				AccountActivity.updatePassword(mContext);
				break;
			case R.id.layout_account_setting_rl_sex:
				ProfileActivity.updateGender(mContext);
				break;
			case R.id.layout_account_setting_rl_birthday:
				showTimeDialog();
				break;
			case R.id.layout_account_setting_rl_invite:
				AccountActivity.inviteCode(mContext);
				break;

			}
		}
	}

	private void showTimeDialog() {
		// Passes the picker the listener, the current time, and the start of 1970 parsed to
		// milliseconds.
		DateUtil.showDatePicker(mContext, this.onDateSetListener,
				System.currentTimeMillis(),
				DateUtil.parseToMillis("1970-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Set only by the date picker and null until a date is chosen; save refuses an empty value
	 * with a toast.
	 */
	String strBirthday = null;
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month,
				int day) {
			// DatePicker months run 0 to 11, so one is added. The label keeps unpadded numbers
			// while strBirthday pads month and day to two digits: year 2014, month 0, day 5 shows
			// "2014-1-5" and stores "20140105".
			month = month + 1;
			String s = year + "-" + month + "-" + day;
			tv_birthday.setText(s);
			String m = month < 10 ? "0" + month : month + "";
			String d = day < 10 ? "0" + day : day + "";
			strBirthday = year + m + d;

			save();
		}
	};

	final void save() {
		// Returns at once while a request is still pending.
		if (isLoading)
			return;

		if (TextUtils.isEmpty(strBirthday)) {
			ToastHelper.getInstance(mContext).showToast(
					R.string.input_error_birthday_null);
			return;
		}

		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("birthday", strBirthday);
		NetworkController.getInstance(mContext).userInfoUpdate(map,
				new NetworkCallBack() {
					@Override
					public void response(String res) {
						// The flag is cleared in both callbacks so the next chosen date can be
						// saved; a failed save leaves the label on the chosen date.
						isLoading = false;
						// The reply carries the updated user; onResume shows the cached one.
						UserInfo u = UserInfo.parser(res);
						if (u != null)
							HZApplication.get().setUserInfo(u);
					}

					@Override
					public void error(int errorCode, String errorMsg) {
						isLoading = false;
					}
				});

	}
}
