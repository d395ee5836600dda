/*
 * Builds a plain-text ACTION_SEND intent from the stored title, content and link and starts it
 * through the system chooser. The fields are set once in the constructor. openShareWall copies
 * them into locals and fills in an app invite only when all three are null: the app name, a fixed
 * slogan, and the invite URL plus the user's presenter code. The UMSocialService is created per
 * instance and is only handed out by its getter.
 */
package com.dm.hz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.net.API;
import com.dm.hz.user.model.UserInfo;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享: opens the system share chooser with a text (title, content and link). With no title,
 * content or link it shares the app itself with the user's invite link.
 */
public class ShareUtils {

	private Context mContext;
	private String mTargetUrl;
	private String mTitle;
	private String mContent;
	private UMSocialService mSocialService = new UMSocialService();

	public ShareUtils(Context context, String targetUrl, String title, String content) {
		mContext = context;
		mTargetUrl = targetUrl;
		mTitle = title;
		mContent = content;
	}

	/** imageUrl is not sent: a text share carries no picture. */
	public ShareUtils(Context context, String imageUrl, String targetUrl, String title, String content) {
		this(context, targetUrl, title, content);
	}

	public void openShareWall() {
		String title = mTitle;
		String content = mContent;
		String url = mTargetUrl;
		// All three must be null; an empty string counts as given, so passing "" for each shares
		// an empty text instead of the invite.
		if (title == null && content == null && url == null) {
			title = mContext.getString(R.string.app_name);
			content = "解锁就能赚零花钱，快来和我一起用" + title + "吧！";
			url = API.invite;
			UserInfo userInfo = HZApplication.get().getUserInfo();
			if (userInfo != null && !TextUtils.isEmpty(userInfo.presenter)) {
				// For example, a presenter code of 1234 makes the link API.invite +
				// "?invite=1234".
				url += "?invite=" + userInfo.presenter;
			}
		}
		StringBuilder text = new StringBuilder();
		// Content wins over the title for the body; the title is used only when the content is
		// empty, and a null title becomes "".
		text.append(TextUtils.isEmpty(content) ? (title == null ? "" : title) : content);
		if (!TextUtils.isEmpty(url)) {
			// The link goes on its own line only when text comes before it, so a share with only a
			// link is just the URL.
			text.append(text.length() > 0 ? "\n" : "").append(url);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (!TextUtils.isEmpty(title)) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		Intent chooser = Intent.createChooser(send, "分享到");
		// Starting an activity from a Context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
		if (!(mContext instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(chooser);
	}

	public UMSocialService getUMSocialService() {
		return mSocialService;
	}
}
