/*
 * Guide page that walks the user to two system settings, the default home app and the screen lock,
 * before entering the app. Tapping the home or lock row opens a dialog; its next button dismisses
 * it and launches either the system home chooser or the lock-settings screen. Build.MODEL and
 * Build.BOARD are checked once, after the layout is bound, to hide or show rows and text and to
 * set isXiaoMiModel, which later picks the lock-settings class. The open button starts
 * MainActivity and finishes the host activity.
 */
package com.dm.hz.splash.ui.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;
import com.dm.hz.other.ui.MainActivity;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.util.AppUtils;

public class SettingGuideMainFragment extends BaseFragment implements OnClickListener {

	private TextView tv_lock_discrip;
	private View view;
	/**
	 * Set only in checkMobileIsXiaoMi and read in jumpSystemLockView to pick the lock-settings
	 * class.
	 */
	private boolean isXiaoMiModel = false;
	private View view_ll_home;
	private TextView layout_setting_guide_fragment_tv_remind;
	private View view_ll_lock;
	private TextView layout_setting_guide_fragment_tv_title;
	private TextView layout_setting_guide_fragment_tv_title_two;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_setting_guide_fragment_main, null);
		// An alpha of 230 out of 255 leaves the background slightly see-through.
		view.getBackground().setAlpha(230);

		initLayout();

		// Must follow initLayout, because it changes the views that initLayout looks up.
		checkMobileIsXiaoMi();

		return view;
	}

	private void initLayout() {
		tv_lock_discrip = (TextView) view.findViewById(R.id.layout_setting_guide_fragment_tv_lock_descrip);
		view_ll_home = view.findViewById(R.id.layout_setting_guide_fragment_ll_home);
		layout_setting_guide_fragment_tv_remind = (TextView) view.findViewById(R.id.layout_setting_guide_fragment_tv_remind);
		layout_setting_guide_fragment_tv_title = (TextView) view.findViewById(R.id.layout_setting_guide_fragment_tv_title);
		layout_setting_guide_fragment_tv_title_two = (TextView) view.findViewById(R.id.layout_setting_guide_fragment_tv_title_two);
		
		view_ll_home.setOnClickListener(this);
		view_ll_lock = view.findViewById(R.id.layout_setting_guide_fragment_ll_lock);
		view_ll_lock.setOnClickListener(this);

		view.findViewById(R.id.layout_setting_guide_fragment_btn_open).setOnClickListener(this);
	}

	private void checkMobileIsXiaoMi() {
		// Any exception, such as one from a null Build.BOARD, is swallowed; visibility changes
		// already made stay, and the flag keeps its last value.
		try {
			String mobileModel = android.os.Build.MODEL;
			if(!TextUtils.isEmpty(mobileModel)) {
				mobileModel = mobileModel.toLowerCase();
				// First check: a lowercased model containing "m" together with a board containing
				// "mx" or "note" hides the lock row, title and reminder and shows the tv_mezu
				// text.
				if(mobileModel.contains("m")){
					String mobileBoard = Build.BOARD.toLowerCase();
					if(mobileBoard.contains("mx") || mobileBoard.contains("note")){
						view_ll_lock.setVisibility(View.GONE);
						view.findViewById(R.id.layout_setting_guide_fragment_tv_mezu).setVisibility(View.VISIBLE);
						layout_setting_guide_fragment_tv_title.setVisibility(View.GONE);
						layout_setting_guide_fragment_tv_remind.setVisibility(View.GONE);
					}
				}

				// Matches on the lowercased model: "MI 4" becomes "mi 4" and sets the flag. When a
				// model matches both checks, the lock row becomes visible again, because this
				// branch runs second.
				isXiaoMiModel = !TextUtils.isEmpty(mobileModel) && (mobileModel.contains("MI") || mobileModel.contains("mi")) ? true : false;
				if(isXiaoMiModel) {
					tv_lock_discrip.setText(R.string.text_xiaomi_tv_lock_descrip);

					view_ll_home.setVisibility(View.GONE);
					view.findViewById(R.id.layout_setting_guide_fragment_ll_lock).setVisibility(View.VISIBLE);
					layout_setting_guide_fragment_tv_remind.setVisibility(View.VISIBLE);
					layout_setting_guide_fragment_tv_title.setText("Hi,欢迎你!");
				}

			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {

		if(AppUtils.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.layout_setting_guide_fragment_ll_lock:
			showLockGuideDialog();
			break;
		case R.id.layout_setting_guide_fragment_ll_home:
			showHomeGuideDialog();
			break;
		case R.id.layout_setting_guide_fragment_btn_open:
			// Ends the guide: the main screen opens and the host activity closes.
			MainActivity.start(mContext);
			mContext.finish();
			break;
		}
	}
	

	private void showHomeGuideDialog() {

		showDialog(1);

	}

	private void showLockGuideDialog() {

		showDialog(2);

	}
	
	/**
	 * Reassigned on each showDialog call; the dialog's button listeners read this field at the
	 * moment they are clicked.
	 */
	Dialog mDialog;

	/**
	 * A type of 1 is the home guide and 2 the lock guide; the type picks both the image and what
	 * the next button launches.
	 */
	private void showDialog(final int type) {

		mDialog = new Dialog(mContext);

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.layout_setting_guide_dialog_way, null);
		dialog_view.findViewById(R.id.layout_setting_guide_dialog_btn_next).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();

				switch (type) {
				case 1:
					showHomeSelect();
					break;
				case 2:
					jumpSystemLockView();
					break;
				}

			}
		});
		dialog_view.findViewById(R.id.layout_setting_guide_dialog_iv_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// Only the home guide swaps the image; the lock guide keeps the image set in the layout.
		if (1 == type) {
			((ImageView) dialog_view.findViewById(R.id.layout_setting_guide_dialog_iv_way)).setBackgroundResource(R.drawable.image_setting_guide_home);
		}

		mDialog.setContentView(dialog_view);
		// A transparent window background means only the inflated layout's own drawing is visible.
		mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mDialog.show();

	}

	/**
	 * 打开桌面选择界面
	 */
	final void showHomeSelect() {
		// ACTION_MAIN with CATEGORY_HOME resolves to the installed launchers, so the system can
		// offer a choice of home app; the result comes back to onActivityResult under request code
		// 200.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivityForResult(intent, 200);
	}

	// 跳转系统锁屏设置界面
	final void jumpSystemLockView() {
		Intent intent = new Intent();
		// Depends on isXiaoMiModel, so checkMobileIsXiaoMi must run first. A settings app that
		// lacks or does not export the screen leaves the user on the guide.
		String className = isXiaoMiModel ? "com.android.settings.MiuiSecurityChooseUnlock" : "com.android.settings.ChooseLockGeneric";
		ComponentName comp = new ComponentName("com.android.settings", className);
		intent.setComponent(comp);
		try {
			startActivityForResult(intent, 201);
		} catch (ActivityNotFoundException | SecurityException e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No request code is handled here; every result, 200 and 201 included, just returns after
		// the super call.
		switch (requestCode) {
		default:
			return;
		}
	}

}
