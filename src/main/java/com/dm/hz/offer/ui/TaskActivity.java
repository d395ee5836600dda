/*
 * Single host activity that shows one of six fragments, chosen by an integer "type" extra. The
 * static start helpers build the Intent with that type and optional extras. On a fresh start only,
 * onCreate instantiates the matching fragment class by name, passing those extras as arguments,
 * and adds it to the container tagged with its class name. onNewIntent only stores the new intent,
 * so an existing activity keeps its fragment. onResume and onPause report the activity to the push
 * SDK.
 */
package com.dm.hz.offer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.BaseResource;
import com.dm.hz.offer.model.CommonActivite;
import com.dm.hz.offer.offerwall.FragmentOfferWall;
import com.dm.hz.other.ui.BaseActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

public class TaskActivity extends BaseActivity {
	private Fragment mFragment;
	private final String taskManagerFragmentClass = TaskManagerFragment.class.getName();
	private final String taskCanterFragmentClass = FragmentTaskCanter.class.getName();
	private final String offerWallFragmentClass = FragmentOfferWall.class.getName();
	private final String crazyRowFragmentClass = FragmentCrazyRowClass.class.getName();
	private final String crazyRowCountDownFragmentClass = FragmentCrazyRowCountDownClass.class.getName();
	private final String moreActivityFragmentClass = FragmentMoreActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reward_detail);
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			initVariable();
		}
	}

	private void initVariable() {
		// A missing type defaults to 0, the task hall, and unknown values fall back to it through
		// default.
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 0:
			initView(taskCanterFragmentClass,null);
			break;
		case 1:
			initView(taskManagerFragmentClass,null);
			break;
		case 2://offer wall list
			initView(offerWallFragmentClass,null);
			break;
			case 3://CrazyRow list
			// Types 3, 4 and 5 pass the whole intent extras, type included, as the fragment's
			// arguments.
			initView(crazyRowFragmentClass,getIntent().getExtras());
			break;
			case 4://CrazyRow doing
			initView(crazyRowCountDownFragmentClass,getIntent().getExtras());
			break;
		case 5:
			initView(moreActivityFragmentClass,getIntent().getExtras());
			break;
		default:
			initView(taskCanterFragmentClass,null);
			break;
		}
	}
	private void initView(String str,Bundle b) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Fragment.instantiate creates the class by name through reflection, so each name must be
		// a public Fragment subclass with a no-argument constructor.
		mFragment =  Fragment.instantiate(mContext, str, b);
		transaction.add(R.id.layout_reward_detail_fragment_container, mFragment, str);
		transaction.commit();
	}
	/** 任务列表 */
	public static void startmoreActivityList(Activity activity,ArrayList<BaseResource> mData) {
		Bundle b = new Bundle();
		// The list goes in under the key "list", so the type 5 fragment receives it among its
		// arguments.
		b.putSerializable("list", mData);
		start(activity, 5, b);
	};
	/** 任务详情 */
	public static void startCrazyRowCountDownList(Activity activity,CommonActivite dataCommon) {
		Bundle b = new Bundle();
		b.putSerializable("dataCommon", dataCommon);
		start(activity, 4, b);
	};
	/** 任务详情 */
	public static void startCrazyRowList(Activity activity,CommonActivite dataCommon) {
		Bundle b = new Bundle();
		b.putSerializable("dataCommon", dataCommon);
		start(activity, 3, b);
	};
	/** offerwall列表 */
	public static void startOfferWallList(Activity activity) {
		start(activity, 2, null);
	};
	/** 任务管理器 */
	public static void startTaskManager(Activity activity) {
		start(activity, 1, null);
	}

	/** 任务大厅 */
	public static void startTaskCanter(Context activity) {
		start(activity, 0, null);
	}

	/**
	 * @param type
	 *            //0任务大厅,1任务管理器
	 */
	private static void start(Context context, int type, Bundle b) {
		Intent intent = new Intent(context, TaskActivity.class);
		intent.putExtra("type", type);
		// Extras are merged after type, so a bundle carrying its own "type" key would override it.
		if (b!=null) {
			intent.putExtras(b);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes getIntent return the latest one, but no new fragment is added
		// here.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {}
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}
}
