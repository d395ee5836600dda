/*
 * Lets the user change only their sex. The radio group is pre-checked from the application's
 * cached UserInfo, the listener tracks the choice in sex, and save posts that value with
 * userInfoUpdate. On status 0 the application's copy is updated, either from the reply's "info" or
 * by patching sex, and the host activity finishes. Any other outcome shows a message and keeps the
 * screen open.
 */
package com.dm.hz.user.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * (修改性别)
 */
public class UpdateGenderFragment extends BaseFragment implements View
        .OnClickListener {

    private View mView;
    LoadingDialog mLoadingDialog;
    /**
     * 性别
     */
    int sex = 1;
    private RadioGroup rg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TalkingData.postDataEvent(mContext, 60);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_fragment_profile_update_gender, null);
        initLayout();
        // Must run after initLayout, because the listener has to be registered before rg.check for
        // sex to follow the pre-checked button.
        setData2View();
        return mView;
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        ((TextView) mView.findViewById(R.id.include_head_papel_title)).setText(R.string.title_update_gender);
        rg = (RadioGroup) mView.findViewById(R.id.layout_fragment_profile_update_gender_rg_sex);
        rg.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mLoadingDialog = new LoadingDialog(mContext);
        mView.findViewById(R.id.layout_fragment_profile_update_gender_btn_save).setOnClickListener(this);
        mView.findViewById(R.id.include_head_papel_back).setOnClickListener(this);
    }

    /**
     * 填充数据
     */
    private void setData2View() {
        UserInfo userInfo = HZApplication.get().getUserInfo();
        if (userInfo != null) {
            // Any value other than 1, including 0, checks the women button; with no cached user
            // nothing is checked and sex stays 1.
            if (1 == userInfo.sex) {
                rg.check(R.id.layout_fragment_profile_update_gender_rb_sex_man);
            } else {
                rg.check(R.id.layout_fragment_profile_update_gender_rb_sex_women);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.layout_fragment_profile_update_gender_btn_save:
                    save();
                    break;
                case R.id.include_head_papel_back:
                    // Leaves without saving.
                    mContext.finish();
                    break;
            }
        }
    }

    /**
     * 监听选中事件
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup
            .OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.layout_fragment_profile_update_gender_rb_sex_man:
                    sex = 1;
                    break;
                case R.id.layout_fragment_profile_update_gender_rb_sex_women:
                    sex = 2;
                    break;
            }
        }
    };

    private void save() {
        if (!isLoading) {
            isLoading = true;
            mLoadingDialog.show();
            Map<String, String> map = new HashMap<String, String>();
            // Only sex is sent; the birthday is not part of this update.
            map.put("sex", sex + "");
            NetworkController.getInstance(mContext).userInfoUpdate(map, new
                    NetworkCallBack() {
                        @Override
                        public void response(String json) {
                            isLoading = false;
                            mLoadingDialog.dismiss();
                            parserJson(json);
                        }

                        @Override
                        public void error(int errorCode, String errorMsg) {
                            isLoading = false;
                            mLoadingDialog.dismiss();
                            ToastHelper.getInstance(mContext).showToast(errorMsg);
                        }
                    });
        }
    }

    /**
     * 解析json
     */
    final void parserJson(String json) {
        try {
            String message;
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // A reply without "status" reads as 0 here and so takes the success path.
                int status = jsonObject.optInt("status");
                message = jsonObject.optString("message");
                // The same response is parsed for the user. If it has no "info" field this is
                // null, and on success the application's copy is kept with the saved sex.
                UserInfo userInfo = UserInfo.parser(json);
                if (status == 0) {
                    message = "信息修改成功";
                    // A parsed user replaces the cache; otherwise only the sex of any existing
                    // cached user is changed.
                    if (userInfo != null) {
                        HZApplication.get().setUserInfo(userInfo);
                    } else if (HZApplication.get().getUserInfo() != null) {
                        HZApplication.get().getUserInfo().sex = sex;
                    }
                    TalkingData.postDataEvent(mContext, 62);
                    // Finishes only after the cache is updated; a non-zero status keeps the screen
                    // open and shows the server's message.
                    mContext.finish();
                }
            } else {
                // A null or empty reply shows this text and keeps the screen open.
                message = "服务器未响应";
            }
            ToastHelper.getInstance(mContext).showToast(message);
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that is not valid JSON shows the generic network error.
            toast(R.string.net_default_error);
        }
    }
}
