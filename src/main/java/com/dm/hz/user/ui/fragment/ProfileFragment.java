/*
 * Collects a birthday and a sex and posts them with NetworkController.userInfoUpdate. The date
 * picker listener writes a readable date into the text field and a yyyyMMdd value into
 * strBirthday. The radio listener keeps sex at 1 or 2. save refuses to post until a date has been
 * picked. After a successful save, or when the user taps ignore, jumpSettingGuidance opens the
 * setting guide while the has_show_guidance preference is unset and the main screen once it is
 * set, then finishes the host activity. isLoading blocks a second save while one is running.
 */
package com.dm.hz.user.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dm.hz.R;
import com.dm.hz.db.sp.PreferenceUitl;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.splash.SettingGuidanceActivity;
import com.dm.hz.user.ui.ProfileActivity;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.LoadingDialog;
import com.nb.library.fragment.BaseFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.DateUtil;
import com.nb.library.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * (完善个人信息)
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    EditText etBirthday;
    LoadingDialog mLoadingDialog;
    /**
     * 性别
     */
    int sex = 1;
    private RadioGroup rg;
    /**
     * Null until a date is picked; save treats null or empty as no birthday.
     */
    String strBirthday;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TalkingData.postDataEvent(mContext, 60);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_fragment_profile, null);
        initLayout();
        return mView;
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        rg = (RadioGroup) mView.findViewById(R.id.layout_profile_rg_sex);
        rg.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mLoadingDialog = new LoadingDialog(mContext);
        etBirthday = (EditText) mView.findViewById(R.id.layout_profile_et_calender);
        etBirthday.setOnClickListener(this);
        mView.findViewById(R.id.layout_profile_ll_calender).setOnClickListener(this);
        mView.findViewById(R.id.layout_profile_btn_save).setOnClickListener(this);
        mView.findViewById(R.id.layout_profile_tv_ignore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isFastClick reports as too quick are ignored.
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                // The row and the text field both open the same picker.
                case R.id.layout_profile_ll_calender:
                case R.id.layout_profile_et_calender:
                    showTimeDialog();
                    break;
                case R.id.layout_profile_btn_save:
                    save();
                    break;
                case R.id.layout_profile_tv_ignore:
                    TalkingData.postDataEvent(mContext, 61);
                    jumpSettingGuidance();
                    break;

            }
        }
    }

    /**
     * 跳转到设置指南
     */
    private void jumpSettingGuidance() {
        //是否已显示过设置指南
        boolean isUserVisited = PreferenceUitl.getInstance(mContext).getBoolean("has_show_guidance", false);
        // The flag is saved right after the guide starts, so from then on the main screen opens
        // instead.
        if (!isUserVisited) {
            SettingGuidanceActivity.startGuide(mContext);
            PreferenceUitl.getInstance(mContext).saveBoolean("has_show_guidance", true);
        } else {
            MainActivity.start(mContext);
        }
        // Runs in both branches, so the profile screen is always removed.
        mContext.finish();
    }

    /**
     * 监听选中事件
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup
            .OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id leaves sex unchanged.
            switch (checkedId) {
                case R.id.layout_profile_rb_sex_man:
                    sex = 1;
                    break;
                case R.id.layout_profile_rb_sex_women:
                    sex = 2;
                    break;
            }
        }
    };

    /**
     * 时间对话框监听
     */
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
            // Example: picking 5 March 1990 arrives as monthOfYear 2, so the field shows
            // "1990年3月5日" and strBirthday becomes "19900305"; the zero padding keeps it at eight
            // digits, matching yyyyMMdd.
            String event_date = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
            etBirthday.setText(event_date);
            String strMonth;
            String strDay;
            int month = monthOfYear + 1;
            if (month < 10) {
                strMonth = "0" + month;
            } else {
                strMonth = month + "";
            }
            if (dayOfMonth < 10) {
                strDay = "0" + dayOfMonth;
            } else {
                strDay = dayOfMonth + "";
            }
            strBirthday = year + strMonth + strDay;
        }
    };

    /**
     * 显示时间选择对话框
     */
    private void showTimeDialog() {
        long now = System.currentTimeMillis();
        DateUtil.showDatePicker(mContext, onDateSetListener, now,
                DateUtil.parseToMillis("1970-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss"));
    }

    private void save() {
        // A tap while a save is running does nothing.
        if (!isLoading) {
            if (TextUtils.isEmpty(strBirthday)) {
                ToastHelper.getInstance(mContext).showToast(R.string.input_error_birthday_null);
            } else {
                isLoading = true;
                mLoadingDialog.show();
                Map<String, String> map = new HashMap<String, String>();
                map.put("birthday", strBirthday);
                map.put("sex", sex + "");
                NetworkController.getInstance(mContext).userInfoUpdate(map, new
                        NetworkCallBack() {
                            @Override
                            public void response(String json) {
                                // The flag and dialog are reset before parsing in both callbacks,
                                // so a failed save can be retried.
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
    }

    /**
     * 解析json
     */
    final void parserJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String message;
            int status = jsonObject.optInt("status", -1);
            if (status == 0) {
                message = "信息修改成功";
                TalkingData.postDataEvent(mContext, 62);
                jumpSettingGuidance();
            } else {
                message = jsonObject.optString("message");
            }
            ToastHelper.getInstance(mContext).showToast(message);
        } catch (Exception e) {
            toast(R.string.net_default_error);
        }
    }

    /**
     * Sends no type extra, which ProfileActivity reads as 0, so the profile form is shown.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }
}
