/*
 * Submits an invitation code typed by the user. When the server accepts it, the code is recorded
 * on the cached user info and the activity closes. The Done key and the save button both call
 * save, which rejects an empty field and sends at most one request at a time, guarded by the
 * inherited isLoading flag and the loading dialog. The submitted text stays in invited_code so
 * that parserJson can reuse that exact value once the response arrives.
 */
package com.dm.hz.account.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.view.CustomCheckInputButton;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteCodeFragment extends LazyFragment implements
		View.OnClickListener {
	private EditText et_invited;
	private CustomCheckInputButton btn_validate;
	/**
	 * Written by save and read later by parserJson, so it holds the code from the most recent
	 * submission.
	 */
	private String invited_code;
	private View view;
	LoadingDialog mLoadingDialog;

	@Override
	protected void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);
		et_invited = (EditText) view.findViewById(R.id.layout_fragment_invited_et_code);
		// Pressing Done on the keyboard submits the same way the save button does.
		et_invited.setOnEditorActionListener(mOnEditorActionListener);
		((TextView) (view.findViewById(R.id.include_head_papel_title)))
				.setText(R.string.title_invited);

		view.findViewById(R.id.include_head_papel_back)
				.setOnClickListener(this);
		btn_validate = (CustomCheckInputButton) view.findViewById(R.id.layout_fragment_invited_btn_save);
		btn_validate.setOnClickListener(this);
		btn_validate.setCheckObject(et_invited);
	}
	
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener(){
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				save();
				break;
			default:
				break;
			}
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		// Repeated quick taps are ignored, which keeps a double tap from reaching save twice.
		if (AppUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.layout_fragment_invited_btn_save:
			save();
			break;
		case R.id.include_head_papel_back:
			mContext.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求修改邀请码
	 */
	final void save() {
		invited_code = et_invited.getText().toString();
		if (TextUtils.isEmpty(invited_code)) {
			toast(R.string.input_error_invited_null);
			return;
		}
		// A second call while a request is pending is ignored; both callbacks reset the flag and
		// close the dialog.
		if (!isLoading) {
			isLoading = true;
			mLoadingDialog.show();
			Map<String, String> params = new HashMap<>();
			// The code is sent under the key "presenter".
			params.put("presenter", invited_code);
			NetworkController.getInstance(mContext).invited(params,
					new NetworkCallBack() {
						@Override
						public void response(String response) {
							isLoading = false;
							mLoadingDialog.dismiss();
							parserJson(response);
						}

						@Override
						public void error(int status, String errorMsg) {
							isLoading = false;
							mLoadingDialog.dismiss();
							ToastHelper.getInstance(mContext).showToast(
									errorMsg);
						}
					});
		}
	}

	final void parserJson(String response) {
		String showMsg = null;
		try {
			JSONObject json = new JSONObject(response);
			if (json.optInt("status") == 0) {
				UserInfo userInfo = HZApplication.get().getUserInfo();
				if (userInfo != null) {
					// parseInt turns "12345" into 12345. Text that is not a decimal integer
					// throws, and the empty catch below swallows it, so neither finish nor the
					// toast happens. With no cached user, only the finish and the toast run.
					userInfo.master = Integer.parseInt(invited_code);
				}
				mContext.finish();
			}
			// The message is read from "msg" and shown for both success and failure; optString
			// gives an empty string when the key is missing.
			showMsg = json.optString("msg");
			ToastHelper.getInstance(mContext).showToast(showMsg);
		} catch (Exception e) {
		}
	}

	/**
	 * This screen reads no arguments.
	 */
	@Override
	protected void initVariable() {
		
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_fragment_invited,
				null);
		return view;
	}
}
