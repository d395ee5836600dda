/*
 * Hosts one of two profile fragments, chosen by the "type" int extra that the static start methods
 * put on the launch intent: 0 for the full profile form, 1 for the gender editor. The fragment is
 * added by class name into the container only when the activity is first created; on recreation
 * the fragment manager restores it.
 */
package com.dm.hz.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dm.hz.R;
import com.dm.hz.other.ui.BaseActivity;
import com.dm.hz.user.ui.fragment.ProfileFragment;
import com.dm.hz.user.ui.fragment.UpdateGenderFragment;

public class ProfileActivity extends BaseActivity {
    /**
     * Set only when this instance adds the fragment, so it stays null after the activity is
     * recreated.
     */
    private Fragment mFragment;

    private final String profileFragmentClass = ProfileFragment.class
            .getName();
    private final String updateGenderFragmentClass = UpdateGenderFragment.class
            .getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_reward_detail);

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            initVariable();
        }
    }

    private void initVariable() {
        // A missing extra reads as 0 and shows the profile form; any value other than 0 or 1 adds
        // no fragment, so the container stays empty.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                initView(profileFragmentClass, null);
                break;
            case 1:
                initView(updateGenderFragmentClass, null);
                break;
        }
    }

    private void initView(String fragmentClass, Bundle args) {
        FragmentTransaction trs = getSupportFragmentManager().beginTransaction();
        mFragment = Fragment.instantiate(mContext, fragmentClass, args);
        // The class name also serves as the fragment's tag.
        trs.add(R.id.layout_reward_detail_fragment_container, mFragment,
                fragmentClass);
        trs.commit();
    }

    /**
     * 跳转到完善个人信息界面
     */
    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * 修改性别
     */
    public static void updateGender(Context context) {
        start(context, 1);
    }

    /**
     * Shared by both public launchers, which differ only in the type they pass.
     */
    private static void start(Context context, int type) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
