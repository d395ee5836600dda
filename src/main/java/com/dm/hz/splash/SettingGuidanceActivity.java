/*
 * Hosts one of two guide fragments, picked by the int "type" extra that startGuide (1) and
 * startRegisterOrLogin (2) put on the intent. onCreate reads the type and adds the matching
 * fragment by class name, using that name as its tag so a restored screen does not get a second
 * copy. The back key works normally only for type 2.
 */
package com.dm.hz.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dm.hz.R;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.splash.ui.fragment.RegisterOrLoginGuideMainFragment;
import com.dm.hz.splash.ui.fragment.SettingGuideMainFragment;

public class SettingGuidanceActivity extends BaseActivity {
	private Fragment mFragment;
	private final String settingGuideMainClass = SettingGuideMainFragment.class.getName();
	private final String loginGuideMainClass = RegisterOrLoginGuideMainFragment.class.getName();
	/**
	 * Stays -1 when the extra is missing; any value other than 1 or 2 adds no fragment.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_guide);
		initVariable();
	}

	private void initVariable() {
		type = getIntent().getIntExtra("type", -1);
		switch (type) {
		case 1:
			initView(settingGuideMainClass, null);
			break;
		case 2:
			initView(loginGuideMainClass, null);
			break;
		}
	}

	private void initView(String tag, Bundle bundle) {
		// A screen restored after a rotation or process death already holds its fragment.
		if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
			return;
		}
		FragmentTransaction bft = getSupportFragmentManager().beginTransaction();
		// The tag is also the class name, which is what lets Fragment.instantiate build the
		// fragment from it.
		mFragment = Fragment.instantiate(mContext, tag, bundle);
		bft.add(R.id.layout_setting_guide_fragment_container, mFragment, tag);
		bft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For any type but 2 the back key returns false without reaching super.onKeyDown, so the
		// default back handling is skipped and the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && 2 != type) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void startGuide(Context mContext) {
		start(mContext, 1);
	}

	public static void startRegisterOrLogin(Context mContext) {
		start(mContext, 2);
	}

	private static void start(Context mContext, int type) {
		Intent intent = new Intent(mContext, SettingGuidanceActivity.class);
		intent.putExtra("type", type);
		mContext.startActivity(intent);
	}

}
