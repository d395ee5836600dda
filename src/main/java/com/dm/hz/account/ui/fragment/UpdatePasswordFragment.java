/*
 * Lets a signed-in user change the password. loadData shows the stored phone number. update checks
 * the old and new passwords and posts both through NetworkController.updatePassword while a
 * loading dialog is shown. parserJson then reads the reply, closing the screen on success or
 * showing the message otherwise. The inherited isLoading flag keeps a second request from starting
 * while one is pending.
 */
package com.dm.hz.account.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.view.CustomCheckInputButton;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePasswordFragment extends LazyFragment implements View.OnClickListener{

	@Override
	protected void initVariable() {

	}

	@Override
	protected void loadData() {
		// Without user info, the phone label keeps whatever text the layout gives it.
		if (HZApplication.get().getUserInfo() != null) {
			tv_phone.setText(HZApplication.get().getUserInfo().phone_num);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_fragment_update_password, null);
		return view;
	}
	
	LoadingDialog mLoadingDialog;
	private TextView tv_phone;
	private EditText et_password_old, et_password_new;
	private CustomCheckInputButton btn_update_password;

	@Override
	protected void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		tv_phone = (TextView) view.findViewById(R.id.layout_fragment_update_password_tv_phone);
		et_password_old = (EditText) view.findViewById(R.id.layout_fragment_update_password_et_password_old);
		et_password_new = (EditText) view.findViewById(R.id.layout_fragment_update_password_et_password_new);

		((TextView)view.findViewById(R.id.include_head_papel_title)).setText(R.string.title_update_password);
		view.findViewById(R.id.include_head_papel_back).setOnClickListener(this);

		btn_update_password = (CustomCheckInputButton) view.findViewById(R.id.layout_fragment_update_password_btn_update_password);
		btn_update_password.setOnClickListener(this);
		btn_update_password.setCheckObject(et_password_old, et_password_new);
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.include_head_papel_back:
			mContext.finish();
			break;
		case R.id.layout_fragment_update_password_btn_update_password:
			update();
			break;
		}
	}
	
	private void update() {
		String password_old = et_password_old.getText().toString();
		String password_new = et_password_new.getText().toString();
		// Only the first failing check is shown. The old password is only checked for being
		// non-empty, while the new one must be 6 to 20 characters and match the same pattern
		// register uses.
		if (TextUtils.isEmpty(password_old)) {
			toast(R.string.input_error_password_old_null);
		}else if (TextUtils.isEmpty(password_new)) {
			toast(R.string.input_error_password_new_null);
		}else if ((password_new.length() < 6 || password_new.length() > 20)) {
			toast(R.string.input_error_password_length);
		}else if (!password_new.matches("[0-9a-zA-Z]{1}[0-9a-zA-Z_.]{5,19}")) {
			toast(R.string.input_error_password_match);
		}else if (!password_new.matches("[0-9a-zA-Z]{1}[0-9a-zA-Z_.]{5,19}")) {
			toast(R.string.input_error_password_match);
		}else if (!isLoading) {
			isLoading = true;
			mLoadingDialog.show();
			Map<String, String> map = new HashMap<String, String>();
			// Both passwords are sent as entered, with no check that they differ.
			map.put("old_password", password_old);
			map.put("new_password", password_new);
			NetworkController.getInstance(mContext).updatePassword(map, new NetworkCallBack() {
				
				@Override
				public void response(String val) {
					// The flag and dialog are reset before parsing, so a reply that fails to parse
					// still leaves the screen usable for a retry.
					isLoading = false;
					mLoadingDialog.dismiss();
					parserJson(val);
				}

				@Override
				public void error(int errorCode, String message) {
					isLoading = false;
					mLoadingDialog.dismiss();
					// The transport error's message is shown as given, and the screen stays open.
					ToastHelper.getInstance(mContext).showToast(message);
				}
			});
		}
	}
	
	/**
	 * Status 0 shows a success message and closes the screen. Other statuses show the server
	 * message. A response that is not JSON shows the network error, and the screen stays open.
	 */
	final void parserJson(String val) {
		try {
			JSONObject json = new JSONObject(val);
			int status = json.optInt("status");
			if (status == 0) {
				toast("密码修改成功");
				mContext.finish();
			}else {
				String message = json.optString("message");
				toast(message);
			}
		} catch (Exception e) {
			toast(R.string.net_default_error);
		}
	}
	
	
	private View view;
}
