/*
 * Shows the details of one offer passed in the arguments under "data", lets the user start its
 * download, and keeps a download button in step with the download manager. initVariable reads the
 * offer and registers this fragment as a download listener keyed by the offer id. loadData draws
 * the argument offer at once. For Dm and YM offer-wall offers it also starts an async detail
 * request; that request replaces mOffer with a rebuilt Offer, sets isLoadedData and draws again.
 * The static mpoint string is written while a Dm or YM task list is built and read when a Dm
 * offer's point label is drawn, so all instances share it.
 */
package com.dm.hz.lockscreen.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.db.OfferDBHelper;
import com.dm.hz.download.DownLoadCallBack;
import com.dm.hz.download.DownloadState;
import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.lockscreen.view.DownloadButton;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.net.enums.JudgeType;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.offer.offerwall.OfferWallManager;
import com.dm.hz.offer.ui.TaskActivity;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.utils.GuideUtils;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.LoadingDialog;
import com.dm.hz.view.ProgressNumberTextView;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

import kk.aa.bb.os.appdetail.AppDetailListener;
import kk.aa.bb.os.appdetail.AppDetailInfo;
import kk.aa.bb.os.appdetail.SubTask;
import kk.aa.bb.os.appdetail.SubTaskGroup;
import kk.aa.bb.os.appdetail.TaskInfo;
import kk.aa.bb.os.appdetail.OfferManager2;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferDetailFragment extends LazyFragment implements
		android.view.View.OnClickListener, DownLoadCallBack {

	/**
	 * Root of the inflated layout; setTitle, initLayout and showTaskPastDueView all find their
	 * child views through it.
	 */
	private View view;
	private TextView tv_name;
	private ImageView iv_icon;
	private TextView tv_short_descrip;
	private ImageView iv_screenshot;
	TextView tv_descrip;
	Button btn_descrip_more;
	ProgressNumberTextView tv_value;
	private ProgressBar pb_progress;

	private TextView tv_task_descrip;
	private TextView tv_point;
	private TextView tv_size;
	private DownloadButton btn_download;
	/**
	 * Starts as the argument offer and is replaced by the Offer rebuilt from a Dm or YM detail
	 * response; each download callback compares its id against this field.
	 */
	Offer mOffer;
	/**
	 * Set to true the first time showOrHideMore collapses the description and never set back to
	 * false here, so the collapse happens at most once and later calls take the expand branch.
	 */
	boolean isHideMore = false;
	/**
	 * Set only when a Dm or YM detail has loaded; download() checks it only for YM offers.
	 */
	boolean isLoadedData = false;
	/**
	 * Bound to the thread that builds the fragment; the YM detail callbacks post their view
	 * updates through it.
	 */
	private Handler handler = new Handler();

	private GuideUtils mGuideUtils;

	LoadingDialog mLoadingDialog;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.layout_reward_detail_fragment_offer, null);
		setTitle();
		mGuideUtils = new GuideUtils(mContext);
		return view;
	}

	@Override
	protected void initLayout() {
		mLoadingDialog = new LoadingDialog(mContext);

		tv_value = (ProgressNumberTextView) view
				.findViewById(R.id.layout_main_tv_total_point);

		iv_icon = (ImageView) view
				.findViewById(R.id.layout_reward_detail_fragment_iv_icon);
		iv_screenshot = (ImageView) view
				.findViewById(R.id.layout_reward_detail_fragment_iv_screenshot);

		tv_short_descrip = (TextView) view
				.findViewById(R.id.layout_reward_detail_fragment_tv_short_descrip);
		tv_point = (TextView) view
				.findViewById(R.id.layout_reward_detail_fragment_tv_point);
		tv_size = (TextView) view
				.findViewById(R.id.layout_reward_detail_fragment_tv_size);
		tv_task_descrip = (TextView) view
				.findViewById(R.id.layout_reward_detail_fragment_tv_task_descrip);
		tv_descrip = (TextView) view
				.findViewById(R.id.layout_reward_detail_fragment_tv_offer_descrip);
		tv_name = ((TextView) view
				.findViewById(R.id.layout_reward_detail_fragment_tv_name));

		btn_descrip_more = (Button) view
				.findViewById(R.id.layout_reward_detail_fragment_btn_show_more);
		pb_progress = ((ProgressBar) view
				.findViewById(R.id.layout_reward_detail_fragment_pb_progress));

		btn_descrip_more.setOnClickListener(this);

		btn_download = ((DownloadButton) view
				.findViewById(R.id.layout_reward_detail_fragment_btn_point));
		btn_download.setOnClickListener(this);

		view.findViewById(R.id.include_head_papel_back)
				.setOnClickListener(this);
		view.findViewById(R.id.include_head_papel_tv_more_task)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_reward_detail_fragment_tv_task_manager)
				.setOnClickListener(this);
		view.findViewById(R.id.include_head_papel_tv_more_task).setVisibility(
				View.VISIBLE);
		view.findViewById(R.id.layout_reward_detail_fragment_ll)
				.setOnClickListener(this);
	}

	private void setTitle() {
		TextView tc_title = (TextView) view
				.findViewById(R.id.include_head_papel_title);
		tc_title.setText(R.string.title_text_offer_detail);

	}

	/**
	 * Maps the manager's stored state for this offer onto the button, so reopening the page shows
	 * a download already in progress; Loading starts at 0 of 0 until a progress callback arrives.
	 */
	private void initDownloadBtnView() {
		if (mOffer != null) {
			DownloadState downLoadState = HZDownLoadManager.getInstance()
					.getDownloadState(mOffer);
			switch (downLoadState) {
			case DS_Start:
				btn_download.onStart();
				break;

			case DS_Stop:
				btn_download.onStop();
				break;
			case DS_Loading:
				btn_download.onLoading(0, 0);
				break;
			case DS_Finish:
				btn_download.onFinish();
				break;
			case DS_Failure:
				btn_download.onFailure();
				break;
			case DS_Installed:
				btn_download.onInstalled();
				break;
			default:
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initVariable() {
		// A null offer skips registration, and the download callbacks then never match any id.
		mOffer = (Offer) getArguments().getSerializable("data");
		if (mOffer != null) {
			HZDownLoadManager.getInstance().registerDownloadListener(
					mOffer.id, this);
		}

	}

	@Override
	protected void loadData() {
		// Both checks only start async work for their own data type, so setData2View first draws
		// the argument's fields and draws again when a detail response arrives.
		checkDataType();
		checkYMDataType();
		setData2View();
	}

	@SuppressWarnings("deprecation")
	final void setData2View() {
		tv_name.setText(mOffer.name);

		tv_short_descrip.setText(mOffer.brief_desc);
		
		// An empty desc leaves whatever text tv_descrip already shows.
		if (!TextUtils.isEmpty(mOffer.desc))
			tv_descrip.setText(Html.fromHtml(mOffer.desc));
		
		
		tv_task_descrip.setText(mOffer.tasks);
		tv_size.setText("大小: " + mOffer.size);

		// Dl and YM offers show point divided by 100. Dm offers show mpoint, the first task's
		// value from the most recently built task list; if no list has been built yet, Java
		// concatenation prints it as "null".
		if ((mOffer).dataType == DataType.DT_OfferWall_Data_Dl_Default
				|| (mOffer).dataType == DataType.DT_OfferWall_Data_YM_Default) {
			tv_point.setText("经验值: " + (mOffer.point / 100) + " 元");
		}else if ((mOffer).dataType == DataType.DT_OfferWall_Data_Dm_Default) {
			tv_point.setText("经验值: " + mpoint + " 元");
		} else {

			tv_point.setText("经验值: " + mOffer.point + " 元");
		}

		btn_download.setText(mOffer.button_text);
		initDownloadBtnView();

		ImageLoaderController.getInstance(mContext).displayIcon(
				mOffer.logo, iv_icon, null);

		ImageLoaderController.getInstance(mContext).displayBigImage(
				mOffer.screenshot, iv_screenshot,  null);
	}

	/**
	 * Only a YM offer whose object is a TaskInfo loads its detail here; any other YM offer never sets
	 * isLoadedData, so download() ignores taps on it.
	 */
	private void checkYMDataType() {
		if (mOffer.dataType == DataType.DT_OfferWall_Data_YM_Default) {
			if (mOffer.object instanceof TaskInfo) {
				appSumObject = (TaskInfo) mOffer.object;

				// Each of the three callbacks below dismisses this dialog. The two failure paths
				// post both the toast and the dismiss through handler.
				mLoadingDialog.show();

				OfferManager2.getInstance(mContext).loadMetaAsync(
						appSumObject, new AppDetailListener() {

							@Override
							public void onLoadAppDetailDataSuccess(
									Context context, AppDetailInfo appDetail) {
								mLoadingDialog.dismiss();
								// updateView posts its own redraw through handler, so only the
								// dismiss runs directly in this callback.
								updateView(appDetail);
							}

							@Override
							public void onLoadAppDetailDataFailedWithErrorCode(
									int errorCode) {
								handler.post(new Runnable() { public void run() {
								// Shows the SDK's error code in the message through %d.
								Toast.makeText(mContext,
										String.format("请求错误，错误代码 ： %d， 请联系客服", errorCode), Toast.LENGTH_SHORT)
										.show();
								mLoadingDialog.dismiss();
								}});
							}

							@Override
							public void onLoadAppDetailDataFailed() {
								handler.post(new Runnable() { public void run() {
								Toast.makeText(mContext, "请求失败，请检查网络",
										Toast.LENGTH_SHORT).show();
								mLoadingDialog.dismiss();
								}});
							}
						});
			}
		}
	}

	/**
	 * A null detail means the task is no longer available, so the content is swapped for the empty
	 * view instead of being redrawn.
	 */
	protected void updateView(AppDetailInfo appDetail) {
		if (appDetail == null) {
			showTaskPastDueView();
		} else {
			mOffer = detailDesc(appDetail);
			isLoadedData = true;
			handler.post(new Runnable() {

				@Override
				public void run() {
					setData2View();
				}
			});
		}

	}

	/**
	 * Tasks are built after point is set, because getYMTasks reads offer.point for its first line.
	 * The button text is fixed rather than taken from the detail.
	 */
	private static Offer detailDesc(AppDetailInfo appDetail) {
		Offer offer = new Offer();
		offer.dataType = DataType.DT_OfferWall_Data_YM_Default;
		offer.object = appDetail;
		offer.id = appDetail.getId();
		offer.name = appDetail.getTitle();
		offer.desc = appDetail.getDescription();
		offer.button_text = "注册";
		offer.point = appDetail.getPoints();
		offer.size = appDetail.getSize();
		offer.logo = appDetail.getLogo();
		offer.brief_desc = appDetail.getBriefDesc();
		getYMTasks(offer, appDetail);
		getYMScreenShot(offer, appDetail);
		return offer;
	}

	@SuppressLint("NewApi")
	private static void getYMScreenShot(Offer offer, AppDetailInfo object) {

		String[] screenshots = object.getScreenshots();

		// Only the first screenshot is kept; with none the screenshot stays unset.
		int index = 0;
		for (String string : screenshots) {
			if ((index) == 0) {
				offer.screenshot = string;
			}
			index++;
		}

	}

	private static void getYMTasks(Offer offer, AppDetailInfo object) {

		try {

			SubTaskGroup taskGroup = object.getSubTaskGroup();

			StringBuilder sb = new StringBuilder();

			sb.append(1 + ". ");
			sb.append("首次下载安装" + offer.point / 100 + "元");

			if (taskGroup != null) {

				if (taskGroup.size() > 0) {

					for (int index = 0; index < taskGroup.size(); index++) {

						SubTask subTask = taskGroup.get(index);

						String desc = subTask.getName();

						double number = subTask.getPoints();

						DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
						df.setMaximumFractionDigits(2);  
						df.setMinimumFractionDigits(2);
						df.setGroupingSize(0);
						// FLOOR truncates instead of rounding. Sub-task points 123.9 become 1.239
						// after dividing by 100 and are shown as "1.23"; 150 becomes "1.50".
						df.setRoundingMode(RoundingMode.FLOOR);
						String pointStr = df.format(number / 100);

						// Only the first sub-task records mpoint, and its line has no "获" before
						// the amount, unlike the later lines.
						if ((index) == 0) {
							mpoint = pointStr;
							sb.append("\n");
							sb.append((2) + ". ");
							sb.append(desc);
							sb.append(pointStr + "元");
						} else {
							sb.append("\n");
							sb.append((index + 1) + 1 + ". ");
							sb.append(desc);
							sb.append("获");
							sb.append(pointStr);
							sb.append("元");
						}
					}
				}
			}
			// Assigned only after the whole list is built, so any exception above leaves
			// offer.tasks at its default.
			offer.tasks = sb.toString();

		} catch (Exception e) {

		}

	}

	private void checkDataType() {
		// Dm offers fetch their detail by id through the DOW SDK. On error only the dialog is
		// dismissed, and the argument offer stays on screen.
		if (mOffer.dataType == DataType.DT_OfferWall_Data_Dm_Default) {
			mLoadingDialog.show();
			// 加载详情
			DOW.getInstance(mContext).getAdDetail(mContext,
					mOffer.id, new DataListener() {
						@Override
						public void onError(String errorMessage) {
							mLoadingDialog.dismiss();
						}

						@Override
						public void onResponse(Object... arg0) {
							mLoadingDialog.dismiss();
							// Only the first response element is used, cast to a map. An empty
							// response changes nothing, while a null map shows the empty view.
							if (arg0 != null && arg0.length > 0) {
								@SuppressWarnings("unchecked")
								Map<String, Object> map = (Map<String, Object>) arg0[0];
								if (map != null) {
									mOffer = parserDmOfferDetail(map);
									isLoadedData = true;
									setData2View();
								} else {
									showTaskPastDueView();
									return;
								}
							}

						}
					});
		}

	}

	/**
	 * Expects every key to be present, with "id" an Integer and "point" a Double. A missing key
	 * throws from toString and a wrong type throws from the cast, and neither is caught here.
	 */
	static Offer parserDmOfferDetail(Map<String, Object> map) {
		Offer offer = new Offer();
		offer.dataType = DataType.DT_OfferWall_Data_Dm_Default;
		offer.object = map;
		offer.id = (Integer) map.get("id");
		offer.name = map.get("name").toString();
		offer.desc = map.get("description").toString();
		offer.button_text = map.get("button_text").toString();
		// This raw thumbnail string stays the screenshot unless getDmScreenShot parses it as a
		// JSON array and replaces it with the first element.
		offer.screenshot = map.get("thumbnail").toString();
		offer.point = (Double) map.get("point");
		offer.size = map.get("size").toString();
		offer.logo = map.get("logo").toString();
		offer.brief_desc = map.get("setup_tips").toString();
		getDmTasks(offer, map);
		getDmScreenShot(offer, map);
		return offer;
	}

	private static void getDmTasks(Offer offer, Map<String, Object> map) {

		try {

			// The "tasks" value is JSON array text. Unlike the YM list, numbering starts at 1 with
			// no install line, and "number" is formatted without dividing by 100, e.g. 0.5 gives
			// "0.50".
			JSONArray array = new JSONArray(map.get("tasks").toString());

			StringBuilder sb = new StringBuilder();
			if (array != null) {
				if (array.length() > 0) {

					for (int index = 0; index < array.length(); index++) {
						JSONObject jsonobject = array.getJSONObject(index);
						String desc = jsonobject.optString("desc");

						double number = jsonobject.optDouble("number");

						DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
						df.setMaximumFractionDigits(2);  
						df.setMinimumFractionDigits(2);
						df.setGroupingSize(0);
						df.setRoundingMode(RoundingMode.FLOOR);
						String pointStr = df.format(number);
						if ((index) == 0) {
							mpoint = pointStr;
							sb.append((1) + ". ");
							sb.append(desc);
							sb.append(pointStr + "元");
						} else {
							sb.append("\n");
							sb.append((index + 1) + ". ");
							sb.append(desc);
							sb.append("获");
							sb.append(pointStr);
							sb.append("元");
						}
					}
				}
			}
			offer.tasks = sb.toString();
		} catch (Exception e) {
		}

	}

	private static void getDmScreenShot(Offer offer, Map<String, Object> map) {
		try {
			// A value that is not a JSON array throws into the empty catch, leaving the raw string
			// set by parserDmOfferDetail.
			JSONArray array = new JSONArray(map.get("thumbnail").toString());
			for (int index = 0; index < array.length(); index++) {
				String thumb = array.get(index).toString();
				if ((index) == 0) {
					offer.screenshot = thumb;
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Hides the button row and the content and shows the empty view; used when a detail comes back
	 * null.
	 */
	protected void showTaskPastDueView() {
		view.findViewById(R.id.layout_reward_detail_fragment_ll_btn)
				.setVisibility(View.GONE);
		view.findViewById(R.id.layout_reward_detail_fragment_ll_content)
				.setVisibility(View.GONE);
		view.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both run on every resume, so the balance is refetched after returning from another
		// screen.
		setValue();
		showOrHideMore();
	}

	private void setValue() {
		NetworkController.getInstance(mContext).getPoints(
				new NetworkCallBack() {

					@Override
					public void response(String data) {
						try {
							JSONObject jo = new JSONObject(data);
							double total = jo.optDouble("total");
							double consumed = jo.optDouble("consumed");
							// The balance shown is total minus consumed; for example total 12.5
							// and consumed 2.0 give 10.5. A parse failure leaves the previous
							// value shown.
							double show_credit = total - consumed;
							tv_value.setValue(show_credit);
						} catch (Exception e) {
						}
					}

					@Override
					public void error(int errorCode, String msg) {
						if (!TextUtils.isEmpty(msg)) {
							ToastHelper.getInstance(mContext).showToast(msg);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {

		// While AppUtils reports a fast repeat click, the whole switch is skipped, so a double tap
		// cannot start two downloads or open two screens.
		if (!AppUtils.isFastClick()) {

			switch (v.getId()) {
			case R.id.include_head_papel_back:
				// mContext is the host activity, so back closes the whole screen, not just this
				// fragment.
				mContext.finish();
				break;
			case R.id.include_head_papel_tv_more_task:

				TalkingData.postDataEvent(mContext, 78);
				TaskActivity.startTaskCanter(mContext);

				break;

			case R.id.layout_reward_detail_fragment_btn_point:

				download();

				break;

			case R.id.layout_reward_detail_fragment_tv_task_manager:
				TaskActivity.startTaskManager(mContext);
				break;
			case R.id.layout_reward_detail_fragment_ll:
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				break;

			case R.id.layout_reward_detail_fragment_btn_show_more:

				showOrHideMore();

				break;
			default:
				break;
			}
		}
	}

	private void showOrHideMore() {

		// Delayed 50 ms on the application handler so the TextView has laid out its text before
		// getLineCount is read; before layout it reports 0 lines.
		HZApplication.get().getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {

				int lineCount = tv_descrip.getLineCount();
				// Text of more than two lines is cut to two, and the button is shown on the first
				// pass; a later pass restores up to 100 lines and hides the button.
				if (lineCount > 2) {
					if (!isHideMore) {
						tv_descrip.setMaxLines(2);
						btn_descrip_more.setText("展开全部");
						btn_descrip_more.setVisibility(View.VISIBLE);
						isHideMore = true;
					} else {
						tv_descrip.setMaxLines(100);
						btn_descrip_more.setVisibility(View.GONE);
					}

				} else {
					tv_descrip.setMaxLines(100);
					btn_descrip_more.setVisibility(View.GONE);
				}

			}
		}, 50);

	}

	private void download() {
		// Without the access permission, only the guide is shown and nothing else happens.
		if (!mGuideUtils.isAllowAccessPermission()) {
			mGuideUtils.showPermissionGuide();
			return;
		}

		if ((mOffer).dataType == DataType.DT_List_Offer
				|| (mOffer).dataType == DataType.DT_List_Offer_More
				|| (mOffer).dataType == DataType.DT_List_Super_Task) {

			// For list offers already installed, the task hint is shown and the statistics and
			// sliding judge are reported. The click event, download and database upsert below run
			// in both cases.
			if (AppUtils.isPackageInstalled(mContext, mOffer.pkg)) {

				if (!TextUtils.isEmpty(mOffer.task_desc))
					ToastHelper.getInstance(mContext).showToast(
							mOffer.task_desc, Toast.LENGTH_LONG);

				OfferManager.getInstance(mContext).addToStatistics(
						mOffer);

				NetworkController.getInstance(mContext).judge(
						mOffer.tr, JudgeType.JudgeTypeSliding, null);
			}
			TalkingData.postOfferClickEvent(mContext,
					mOffer.type);

			HZDownLoadManager.getInstance().download(mContext, mOffer);

			OfferDBHelper.getDBHelper(mContext).checkInsertOrUpdateDB(
					mOffer);

		} else {
			if ((mOffer).dataType == DataType.DT_OfferWall_Data_YM_Default) {
				// A YM offer downloads only after its detail has loaded, since until then mOffer
				// is still the argument copy whose object is the TaskInfo summary, not the AppDetailInfo.
				if (!isLoadedData) {
					return;
				}
			}
			// Every offer-wall type except a YM offer still waiting for its detail goes to
			// OfferWallManager.
			OfferWallManager.download(mContext, mOffer);
		}
	}

	/**
	 * Summary object of a YM offer, set in checkYMDataType and passed to loadMetaAsync.
	 */
	private TaskInfo appSumObject;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener registration made in initVariable, keyed by the current offer id.
		if (mOffer != null) {
			HZDownLoadManager.getInstance().unRegisterDownloadListener(
					mOffer.id, this);
		}

	}

	@Override
	public void onDownloadStart(long id) {
		// Every download callback below ignores events whose id differs from the current offer's.
		if (id == mOffer.id) {
			btn_download.onStart();
		}
	}

	@Override
	public void onDownloadStop(long id) {
		if (id == mOffer.id) {
			btn_download.onStop();
		}

	}
	
	@Override
	public void onDownloadLoadingProgress(long id, long current, long total) {
		if (id == mOffer.id) {
			// Percent is current / total × 100, truncated; for example 512 of 2048 gives 25. With
			// total 0 the float division yields NaN or infinity, which the int cast turns into 0
			// or Integer.MAX_VALUE.
			pb_progress
					.setProgress((int) (((float) current / (float) total) * 100));
			btn_download.onLoading(current, total);
		}
	}

	@Override
	public void onDownloadFailure(long id) {
		if (id == mOffer.id) {
			btn_download.onFailure();
		}
	}

	@Override
	public void onDownloadSuccess(long id, File file) {
		if (id == mOffer.id) {
			btn_download.onFinish();
		}
	}

	@Override
	public void onInstallSuccess(long id, String pkg) {
		if (id == mOffer.id) {
			btn_download.onInstalled();
		}
	}

	@Override
	public void onDownloadNoStart(long id) {
		if (id == mOffer.id) {
			// A download that never started returns the button to its initial state.
			btn_download.reset();
		}
	}
	
	@Override
	public void onDownloadWaiting(long id) {
		if (id == mOffer.id) {
			btn_download.onWaiting();
		}
	}

	/**
	 * Static, so the last getDmTasks or getYMTasks call in the process decides what every Dm
	 * detail page shows as its point value.
	 */
	private static String mpoint;
}
