/*
 * Lets the user set a new password for the phone number passed in the fragment arguments.
 * createView inflates the layout, and initLayout then wires it up. Both the Done key on the
 * confirm field and the submit button lead to resetPwd, which validates the two fields locally
 * before sending a single request. The inherited isLoading flag and the loading dialog bracket
 * that request, and parserJson finishes the activity on success or shows the server's message
 * otherwise.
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

public class FindPasswordResetFragment extends LazyFragment implements
		View.OnClickListener {
	private EditText et_pwd2, et_pwd;
	private CustomCheckInputButton btn_validate;
	/**
	 * Set by initVariable from the "phone" argument and sent unchanged as phone_num in the reset
	 * request.
	 */
	private String mPhone = null;
	private View view;
	LoadingDialog mLoadingDialog;

	@Override
	protected void initLayout() {
		// Every findViewById here goes through view, which only createView assigns, so createView
		// must have run before this method.
		mLoadingDialog = new LoadingDialog(mContext);
		et_pwd2 = (EditText) view.findViewById(R.id.layout_fragment_find_password_reset_et_password2);
		et_pwd = (EditText) view.findViewById(R.id.layout_fragment_find_password_reset_et_password);
		et_pwd2.setOnEditorActionListener(mOnEditorActionListener);
		((TextView) (view.findViewById(R.id.include_head_papel_title)))
				.setText(R.string.title_reset_pwd);

		view.findViewById(R.id.include_head_papel_back)
				.setOnClickListener(this);
		btn_validate = (CustomCheckInputButton) view.findViewById(R.id.layout_fragment_find_password_reset_btn);
		btn_validate.setOnClickListener(this);
		btn_validate.setCheckObject(et_pwd2,et_pwd);
	}
	
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener(){
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				resetPwd();
				break;
			default:
				break;
			}
			// Returning false leaves the action unconsumed, so the editor's default handling of
			// Done still runs after the reset is attempted.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any branch runs, so a double tap cannot start two
		// resets.
		if (AppUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.layout_fragment_find_password_reset_btn:
			resetPwd();
			break;
		case R.id.include_head_papel_back:
			mContext.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one toast is shown: first
	 * password empty, then confirmation empty, then mismatch, then format.
	 */
	final void resetPwd() {
		String pwd = et_pwd.getText().toString();
		String pwd2 = et_pwd2.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			toast(R.string.input_error_password_null);
			return;
		}
		if (TextUtils.isEmpty(pwd2)) {
			toast(R.string.input_error_password_again_null);
			return;
		}
		if (!pwd.equals(pwd2)) {
			toast(R.string.input_error_password_not_equal);
			return;
		}
		// matches() tests the whole string: one letter or digit, then 5 to 19 letters, digits,
		// underscores or dots, for 6 to 20 characters in total. For example, "abc_12" passes,
		// while "_abc12" fails on its first character and "ab1.x" fails at five characters.
		if(!pwd.matches("[0-9a-zA-Z]{1}[0-9a-zA-Z_.]{5,19}")){
			toast(R.string.input_error_password_match);
			return;
		}
		// While a request is in flight, further calls do nothing; both callbacks clear the flag
		// and dismiss the dialog before handling the result.
		if (!isLoading) {
			isLoading = true;
			mLoadingDialog.show();
			Map<String, String> map = new HashMap<>();
			map.put("phone_num", mPhone);
			// pwd2 is equal to pwd at this point, so either field's value could be sent.
			map.put("new_password", pwd2);
			NetworkController.getInstance(mContext).resetPassword(map,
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
			// optInt yields 0 when "status" is absent, so a JSON body without that key is also
			// treated as success.
			if (json.optInt("status") == 0) {
				showMsg = "密码修改成功";
				mContext.finish();
			} else {
				showMsg = json.optString("message");
			}
			ToastHelper.getInstance(mContext).showToast(showMsg);
		} catch (Exception e) {
			// Input that is not a JSON object lands here and shows the generic network error
			// instead of any server text.
			toast(R.string.net_default_error);
		}

	}

	@Override
	protected void initVariable() {
		Bundle bundle = getArguments();
		// The "phone" value becomes the phone_num used by resetPwd.
		mPhone = bundle.getString("phone");
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_fragment_find_password_reset,
				null);
		return view;
	}
}
