// Stand-in for Umeng feedback (com.umeng.fb): the feedback agent. Plain: the contact info lives in
// memory for the process, and startFeedbackActivity() shows a plain dialog whose text goes nowhere
// but the SENT list.
package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {

	/** Feedback texts submitted in this process. */
	public static final List<String> SENT = new ArrayList<String>();

	private static UserInfo sUserInfo;

	private Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	/** The contact info set before, or null. */
	public UserInfo getUserInfo() {
		return sUserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		sUserInfo = userInfo;
	}

	/** Opens the feedback screen; needs an Activity, does nothing otherwise. */
	public void startFeedbackActivity() {
		if (!(mContext instanceof Activity)) {
			return;
		}
		final EditText input = new EditText(mContext);
		input.setHint("请输入您的意见或建议");
		new AlertDialog.Builder(mContext)
				.setTitle("意见反馈")
				.setView(input)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString();
						if (!TextUtils.isEmpty(text)) {
							SENT.add(text);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
