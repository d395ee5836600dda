/*
 * Drives the home screen. onCreate binds views, starts the update check, the config fetch, the
 * first-time lock screen and the new-task badge request, and picks a background image. onResume
 * then refreshes the unlock count, points, today's income, the pending reward total and the
 * account status; most of these go through network callbacks that write straight into the views.
 * The background is downloaded on a worker thread only when the config's background version
 * differs from the one stored in preferences, shown through connectHanlder and cached on external
 * storage; otherwise the cached file is read back. Account replies can log the user out, send them
 * to login or show a ban dialog, and clicks are routed by login state.
 */
package com.dm.hz.other.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.account.ui.AccountActivity;
import com.dm.hz.balance.model.BillIncome;
import com.dm.hz.balance.ui.BalanceActivity;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.gift.ui.GiftActivity;
import com.dm.hz.hongbao.ui.HongBaoActivity;
import com.dm.hz.lockscreen.UnLockCounter;
import com.dm.hz.lockscreen.ui.LockScreenActivity;
import com.dm.hz.lockscreen.ui.RewardDetailActivity;
import com.dm.hz.net.API;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.notification.NotificationController;
import com.dm.hz.offer.OfferCallBack;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.CommonActivite;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.offer.offerwall.OfferWallManager;
import com.dm.hz.offer.ui.TaskActivity;
import com.dm.hz.other.UpdateManager;
import com.dm.hz.other.dialog.CustomBannedDialog;
import com.dm.hz.other.model.Config;
import com.dm.hz.setting.ui.SettingActivity;
import com.dm.hz.user.UserManager;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.ProgressNumberTextView;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;
import com.tencent.android.tpush.XGPushManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Suppression covers View.setBackground, which needs API 16.
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set by checkUserAccountStatus from a reply with status 0, and handed to the application only
	 * when the account's own status is 1.
	 */
	private UserInfo mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		initVariable();
		initLayout();
		// Must follow initLayout: the cached-image branch sets layout_main_re_bg at once, and the
		// field is still null before initLayout runs.
		setBackgroundImageView();
		postDataEvent();
	}

	/**
	 * Red dot that judgeHasNewTask makes visible; no code in this class hides it again.
	 */
	ImageView layout_main_iv_red;
	RelativeLayout layout_main_re_bg;
	/**
	 * 设置背景
	 */
	String mmbackground;
	/**
	 * Written by the worker thread and read in connectHanlder after sendEmptyMessage; null there
	 * means the download or the decode failed.
	 */
	Bitmap mBitmap;
	String mFileName;
	/**
	 * 链接消息队列
	 */
	Handler connectHanlder = new Handler() {
		public void handleMessage(Message msg) {
			if (mBitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(mBitmap);
				layout_main_re_bg.setBackground(bd);
				try {
					// Stores the image under ALBUM_PATH so the cached branch of
					// setBackgroundImageView can load it on later launches; a write failure is
					// only logged.
					saveFile(mBitmap, mFileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				layout_main_re_bg.setBackgroundResource(R.drawable.bg_main);
			}

		};
	};

	/**
	 * The cached branch of setBackgroundImageView builds this same path by hand, so both must
	 * change together.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/download_image/";

	private Bitmap bmpDefaultPic;
	private String path;
	/**
	 * 设置背景
	 */
	private void setBackgroundImageView() {
		// Both default to 0, so a missing config or background entry makes them equal and takes
		// the cached-file branch. Example: config version 3 with stored 2 downloads; stored 3
		// reads the cached file.
		int version = 0, localversion = 0;
		Config config = HZApplication.get().getConfig();
		if (config != null) {
			Config.Background background = config.background;
			if (background != null) {
				version = background.version;
				mmbackground = background.bg_splash;
				localversion = PreferenceUitl.getInstance(mContext).getInt(
						"notice_version_background", 0);
			}
		}
		if (version != localversion) {
			new Thread(new Runnable() {
				public void run() {
					try {
						String url = mmbackground;
						mFileName = "suopingBackground.jpg";
						// getImageStream returns null on a non-200 reply, and decodeStream then
						// yields null, so the handler falls back to bg_main. An exception here
						// sends no message and leaves the background as it is. Only a decoded
						// image stores its version, so a failed one is fetched again next time;
						// config and its background entry are non-null here, because without
						// them both versions stay 0 and the else branch runs.
						InputStream in = getImageStream(url);
						mBitmap = BitmapFactory.decodeStream(in);
						if (in != null) {
							in.close();
						}
						if (mBitmap != null) {
							PreferenceUitl.getInstance(mContext).saveInt(
									"notice_version_background",
									config.background.version);
						}
						// Sent even when decoding gave null, so the handler can fall back to
						// bg_main.
						connectHanlder.sendEmptyMessage(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			path = Environment.getExternalStorageDirectory() + "/download_image/";
			// Same file name the download thread writes; decodeFile returns null when the file is
			// absent, which selects bg_main.
			bmpDefaultPic = BitmapFactory.decodeFile(path + "suopingBackground.jpg", null);
			BitmapDrawable bd = new BitmapDrawable(bmpDefaultPic);
			if (bmpDefaultPic == null) {
				layout_main_re_bg.setBackgroundResource(R.drawable.bg_main);
			} else {
				layout_main_re_bg.setBackground(bd);
			}
		}
	}

	/**
	 * 获取image的输入流
	 * @throws Exception
	 */
	protected InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setRequestMethod("GET");
		// On 200 the stream is returned open and the connection stays up for the caller to read
		// and close; any other code disconnects and returns null. A malformed URL or a network
		// error propagates as an exception.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}

	/**
	 * 将bimap图片保存到  指定路径下
	 * @throws IOException
	 */
	protected void saveFile(Bitmap bitmap, String filename) throws IOException {

		File file = new File(ALBUM_PATH);
		if (!file.exists()) {
			// mkdir creates only the last path segment, so the external storage root must already
			// exist.
			file.mkdir();
		}
		file = new File(ALBUM_PATH + filename);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		// JPEG at quality 80, so the cached copy is re-encoded whatever format was downloaded.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * 获取用户资料状态
	 */
	private void requestUserInfoStatus() {
		NetworkController.getInstance(HZApplication.get()).getUserinfo(
				new NetworkCallBack() {
					@Override
					public void response(String data) {
						// Both outcomes clear isLoading; only a response goes on to status
						// parsing.
						isLoading = false;
						checkUserStatus(data);
					}

					@Override
					public void error(int code, String message) {
						isLoading = false;
					}
				});
	}

	final void checkUserStatus(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optInt gives 0 when the key is missing, so such a reply is treated as normal. 202
			// and 204 show the server message, finish this screen and open login; 203 clears data
			// and shows the ban dialog; other values do nothing. Parse errors are only logged.
			int status = jsonObject.optInt("status");
			String message = jsonObject.optString("message");
			switch (status) {
				case 0: // 正常返回
					// The whole reply is passed on, so UserInfo.parser reads the same JSON.
					checkUserAccountStatus(data);
					break;
				case 202:
				case 204:
					clearAllAboutUserInfo();
					ToastHelper.getInstance(mContext).showToast(message);
					mContext.finish();
					AccountActivity.login(mContext);
					break;
				case 203: // 账户异常
					clearAllAboutUserInfo();
					showSealDialog();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the token and login state, empties the offer database, then unregisters push and
	 * registers again with the account string "*".
	 */
	final void clearAllAboutUserInfo() {
		HZApplication.get().setToken(null);
		HZApplication.get().logout();
		OfferDBHelper.getDBHelper(mContext).clear();
		XGPushManager.unregisterPush(mContext);
		XGPushManager.registerPush(mContext, "*");
	}

	private void checkUserAccountStatus(String data) {
		if (!TextUtils.isEmpty(data)) {
			mUserInfo = UserInfo.parser(data);
			// This is the account's own status, separate from the reply status: 0 shows the ban
			// dialog, 1 stores the user and sets the offer-wall user id to presenter, and any
			// other value is ignored.
			int type = mUserInfo.status;
			switch (type) {
				case 0:
					showSealDialog();
					break;
				case 1:
					HZApplication.get().setUserInfo(mUserInfo);
					OfferWallManager.setUserId(mContext, mUserInfo.presenter);
					break;
			}
		}
	}

	/**
	 * The positive button clears user data and exits the application; the text link opens the help
	 * page for banned accounts.
	 */
	private void showSealDialog() {
		CustomBannedDialog.Builder builder = new CustomBannedDialog.Builder(mContext);
		String content = "亲,您的账号存在获取收入的异常操作已被系统封禁,封禁的账号将无法使用锁屏相关功能,如有问题请联系客服";
		builder.setMessage(content);
		builder.setPositiveButton("我知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clearAllAboutUserInfo();
						HZApplication.get().exit();
						dialog.dismiss();
					}
				});
		builder.setTextView("了解规则", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HelpActivity.start4Forbid(mContext);
			}
		});
		builder.create().show();
	}

	private void initVariable() {
		NotificationController.getInstance().dismissAllDownloadNotify();
		new UpdateManager(mContext).checkUpdate();
		getConfig();
		// The lock screen opens while is_frist_time_lock is absent or true; this class never
		// writes that key.
		if (PreferenceUitl.getInstance(mContext).getBoolean("is_frist_time_lock", true)) {
			LockScreenActivity.start(mContext);
		}
		judgeHasNewTask();
	}

	private void postDataEvent() {
		// Event id depends on login state at creation time.
		TalkingData.postDataEvent(mContext,
				HZApplication.get().isLogin() ? 19
						: 20);
	}

	private void initLayout() {
		layout_main_re_bg = (RelativeLayout) findViewById(R.id.layout_main_re_bg);
		tv_unlock_count = (ProgressNumberTextView) findViewById(R.id.layout_main_tv_count);
		// Pattern "0" shows the unlock count with no decimals.
		tv_unlock_count.setDecimalFormat("0");
		tv_total_count = (ProgressNumberTextView) findViewById(R.id.layout_main_tv_total_point);
		tv_more_reward = (TextView) findViewById(R.id.layout_mian_tv_more_reward);
		tv_point = (ProgressNumberTextView) findViewById(R.id.layout_main_tv_point);
		layout_main_iv_red = (ImageView) findViewById(R.id.layout_main_iv_red);
		findViewById(R.id.layout_main_ll_shopping).setOnClickListener(this);
		findViewById(R.id.layout_main_ll_invite).setOnClickListener(this);
		findViewById(R.id.layout_main_tv_detail).setOnClickListener(this);
		findViewById(R.id.layout_main_iv_setting).setOnClickListener(this);
		findViewById(R.id.layout_main_ll_more_task).setOnClickListener(this);
	}

	private void judgeHasNewTask(){
		NetworkController.getInstance(mContext).getCommonActivity(
				new NetworkCallBack() {
					@Override
					public void response(String data) {
						List<CommonActivite> commonActivites = CommonActivite.parserList(data);
						// Every tag of every activity is checked; any tag equal to 1 shows the red
						// dot, and a reply with none leaves it as it was.
						if(commonActivites!=null&&commonActivites.size()>0){
							for (int i = 0; i <commonActivites.size() ; i++) {
								int tags[]  = commonActivites.get(i).tags;
								if (tags != null) {
									for (int j = 0; j < tags.length; j++) { // 标签
										if (tags[j] == 1) {
											layout_main_iv_red.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					}
					@Override
					public void error(int code, String message) {}
				});
	}

	private void initData() {
		// Logged-out users keep whatever the layout shows for the unlock count.
		if (HZApplication.get().isLogin()) {
			tv_unlock_count.setValue(UnLockCounter.getUnLockCount());
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so values refresh after child activities close; the
		// requests are independent and their replies may arrive in any order.
		super.onResume();
		initData();
		initNoticeView();
		initHongBaoView();
		getResiduePoints();
		getTodayPoint();
		checkMoreReward();
		UserManager.getInstance().initUserInfo();
		requestUserInfoStatus();
	}

	/**
	 * Called from onResume and again from getConfig's reply, since config may still be null at the
	 * first resume. The remind icon shows while the config notice version differs from the one
	 * openNotice stored; with show false the whole row hides. A null config or notice leaves the
	 * views as they were.
	 */
	final void initNoticeView() {
		Config config = HZApplication.get().getConfig();
		if (config != null) {
			Config.Notice notice = config.notice;
			if (notice != null) {
				if (notice.show) {
					int versionCode = PreferenceUitl.getInstance(mContext).getInt("notice_version", 0);
					if (notice.version != versionCode) {
						findViewById(R.id.layout_main_iv_notice_remind).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.layout_main_iv_notice_remind).setVisibility(View.GONE);
					}
					// The click listener is attached only when the row is shown, so openNotice is
					// reachable only then.
					findViewById(R.id.layout_main_rl_notice).setOnClickListener(this);
					findViewById(R.id.layout_main_rl_notice).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.layout_main_rl_notice).setVisibility(View.GONE);
				}
			}
		}
	}

	final void initHongBaoView() {
		Config config = HZApplication.get().getConfig();
		if (config != null) {
			// config.gift toggles the red-packet avatar; its click listener is set only when
			// shown.
			if (config.gift) {
				findViewById(R.id.layout_main_iv_ava).setOnClickListener(this);
				findViewById(R.id.layout_main_iv_ava).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.layout_main_iv_ava).setVisibility(View.GONE);
			}
		}
	}

	ProgressNumberTextView tv_total_count;
	TextView tv_more_reward;
	ProgressNumberTextView tv_point;

	private void checkMoreReward() {
		OfferManager.getInstance(mContext).getMoreTask(
				new OfferCallBack() {
					@Override
					public void response(List<Offer> offer) {
						// Sums point over all offers; for example 0.5 and 1.25 give 1.75, shown as
						// "1.75元  待领取". A null list, an empty list or a zero total shows the task
						// prompt.
						double totalPoint = 0;
						if (offer != null && offer.size() > 0) {
							for (Offer o : offer) {
								totalPoint += o.point;
							}
						}
						if (totalPoint > 0) {
							DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足位数也会用0附上
							String point = decimalFormat.format(totalPoint);
							tv_more_reward.setText(point + "元  待领取");
						} else {
							tv_more_reward.setText("做任务获得经验");
						}
					}
					@Override
					public void error(int code, String message) {
					}
					});
	}

	private void getTodayPoint() {
		NetworkController.getInstance(mContext).getInCome(
				new NetworkCallBack() {
					@Override
					public void response(String data) {
						BillIncome billIncome = BillIncome.parser(data);
						// Only status 0 updates today's income; any other status leaves the value
						// unchanged.
						if (billIncome.status == 0) {
							tv_point.setValue(billIncome.todayincome);
						}
					}

					@Override
					public void error(int code, String message) {
						if (!TextUtils.isEmpty(message)) {
							ToastHelper.getInstance(mContext).showToast(message);
						}
					}
				});

	}

	private ProgressNumberTextView tv_unlock_count;

	/**
	 * 获取现在的积分
	 */
	private void getResiduePoints() {
		NetworkController.getInstance(mContext).getPoints(
				new NetworkCallBack() {
					@Override
					public void response(String data) {
						try {
							JSONObject mainObj = new JSONObject(data);
							// optDouble gives NaN for a missing key, which makes the difference
							// NaN. Example: total 120.5 and consumed 20 show 100.5. Parse errors
							// are swallowed.
							double total = mainObj.optDouble("total");
							double consumed = mainObj.optDouble("consumed");
							double currenthz = total - consumed;
							if (HZApplication.get().isLogin()) {
								tv_total_count.setValue(currenthz);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void error(int code, String message) {
						if (!TextUtils.isEmpty(message)) {
							ToastHelper.getInstance(mContext).showToast(message);
						}
					}
				});
	}

	// 获取配置信息
	private void getConfig() {
		NetworkController.getInstance(mContext).config(null,
				new NetworkCallBack() {
					@Override
					public void response(String data) {
						// Config is stored only when parsing succeeds, but both views are
						// refreshed either way from whatever config the application holds.
						Config config = Config.parser(data);
						if (config != null) {
							HZApplication.get().setConfig(config);
						}
						initNoticeView();
						initHongBaoView();
					}

					@Override
					public void error(int code, String message) {
						ToastHelper.getInstance(mContext).showToast(message);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// isFastClick drops repeated taps. When logged out, the charge and notice entries still
		// work and the others open login; when logged in, each id opens its own screen.
		if (!AppUtils.isFastClick()) {
			int id = v.getId();
			if (!HZApplication.get().isLogin()) {
				switch (id) {
					case R.id.layout_main_ll_shopping: // 充值中心
						jumpCharge();
						break;
					case R.id.layout_main_tv_detail: // 查看明细
					case R.id.layout_main_ll_invite: // 邀请赚钱
					case R.id.layout_main_iv_setting: // 设置（登陆）
					case R.id.layout_main_ll_more_task:// 更多任务
					case R.id.layout_main_iv_ava:      // 红包
						AccountActivity.login(mContext);
						break;
					case R.id.layout_main_rl_notice:    // 消息通知
						openNotice();
						break;
				}
			} else {
				switch (id) {
					case R.id.layout_main_ll_more_task:// 任务中心
						jumpTaskManager();
						break;
					case R.id.layout_main_tv_detail: // 明细
						jumpBalance();
						break;
					case R.id.layout_main_iv_setting: // 设置
						jumpSetting();
						break;
					case R.id.layout_main_ll_shopping:// 兑换中心
						jumpCharge();
						break;
					case R.id.layout_main_ll_invite:// 跳转到分享页面
						showLandingView();
						break;
					case R.id.layout_main_iv_ava: // 红包
						HongBaoActivity.start(mContext);
						break;
					case R.id.layout_main_rl_notice:    // 消息通知
						openNotice();
						break;
				}
			}
		}
	}

	private void openNotice() {
		Config config = HZApplication.get().getConfig();
		if (config != null) {
			Config.Notice notice = config.notice;
			if (notice != null) {
				Offer offer = new Offer();
				// The notice link opens in the reward detail page; storing the version hides the
				// remind icon at the next initNoticeView.
				offer.url = notice.link;
				RewardDetailActivity.start(mContext, offer);
				PreferenceUitl.getInstance(mContext).saveInt(
						"notice_version", config.notice.version);
			}
		}
	}

	private void jumpTaskManager() {
		TalkingData.postDataEvent(mContext, 77);
		TaskActivity.startTaskCanter(mContext);
	}

	private void jumpBalance() {
		// onClick reaches this only when logged in, so the 22 branch is not taken from there.
		TalkingData.postDataEvent(mContext,
				HZApplication.get().isLogin() ? 21
						: 22);
		BalanceActivity.start(mContext);
	}

	private void jumpSetting() {
		TalkingData.postDataEvent(mContext,
				HZApplication.get().isLogin() ? 23
						: 24);
		SettingActivity.start(mContext);
	}

	private void jumpCharge() {
		// Reachable both logged in and out, so both event ids occur.
		TalkingData.postDataEvent(mContext,
				HZApplication.get().isLogin() ? 25
						: 26);
		GiftActivity.start4GiftList(mContext);
	}

	private void showLandingView() {
		// onClick reaches this only when logged in, so the 76 branch is not taken from there.
		TalkingData.postDataEvent(mContext,
				HZApplication.get().isLogin() ? 75
						: 76);
		Offer offer = new Offer();
		offer.url = API.invite;// 推广使命
		RewardDetailActivity.start(mContext, offer);
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK lets callers start this screen from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The views are null only if the activity is destroyed before initLayout ran.
		if (tv_unlock_count != null) {
			tv_unlock_count.onDestroy();
		}
		if (tv_total_count != null) {
			tv_total_count.onDestroy();
		}
		if (tv_point != null) {
			tv_point.onDestroy();
		}
		if (mBitmapBg != null && !mBitmapBg.isRecycled()) {
			mBitmapBg.recycle();
			mBitmapBg = null;
		}
	}

	private Bitmap mBitmapBg;

}
