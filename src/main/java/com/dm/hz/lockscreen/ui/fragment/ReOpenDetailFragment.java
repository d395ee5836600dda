/*
 * Shows the details of one reward offer that the user can open again, together with the user's
 * current point balance. The offer is read from the fragment arguments and drawn into the views
 * found in initLayout. The balance is fetched from the network on every resume. Taps are
 * dispatched in onClick, and the main button goes through reOpen. reOpen first asks for access
 * permission, then either launches or downloads a list offer, or hands any other offer type to
 * OfferWallManager. Every member works on the inflated view held in the field view, so nothing can
 * run before createView.
 */
package com.dm.hz.lockscreen.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.hz.R;
import com.dm.hz.adapter.binder.DataType;
import com.dm.hz.download.HZDownLoadManager;
import com.dm.hz.net.ImageLoaderController;
import com.dm.hz.net.NetworkCallBack;
import com.dm.hz.net.NetworkController;
import com.dm.hz.net.ReportController;
import com.dm.hz.net.enums.JudgeType;
import com.dm.hz.net.enums.ReportType;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.offer.offerwall.OfferWallManager;
import com.dm.hz.offer.ui.TaskActivity;
import com.dm.hz.other.ui.MainActivity;
import com.dm.hz.utils.ApkUtils;
import com.dm.hz.utils.GuideUtils;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.ProgressNumberTextView;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

import org.json.JSONObject;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ReOpenDetailFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Deserialized from the "data" argument in initVariable; when it is null, loadData leaves the
     * views as they were inflated.
     */
    private Offer mOffer;
    private TextView tv_day_count;
    private TextView tv_point;
    private ImageView iv_screenshot;
    private ImageView iv_screenshot_bg;
    private TextView tv_name, tv_desc;
    private ImageView iv_icon;
    private Button btn;
    private View view;
    private GuideUtils mGuideUtils;
    private RelativeLayout layout_reward_detail_fragment_iv_re;

    /**
     * Shows the spendable balance, computed as total minus consumed, and is updated on every
     * resume rather than once.
     */
    ProgressNumberTextView tv_value;

    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_reward_detail_fragment_reopen, null);
        // Has to come after the inflate, because setTitle looks the title up in view, which would
        // still be null before it.
        setTitle();
        mGuideUtils = new GuideUtils(mContext);
        return view;
    }

    @Override
    protected void initLayout() {
        tv_value = (ProgressNumberTextView) view.findViewById(R.id.layout_main_tv_total_point);
        tv_name = (TextView) view.findViewById(R.id.layout_reward_detail_fragment_tv_name);
        tv_day_count = (TextView) view.findViewById(R.id.layout_reward_detail_fragment_tv_temp_day_count);
        tv_point = (TextView) view.findViewById(R.id.layout_reward_detail_fragment_tv_point);
        tv_desc = (TextView) view.findViewById(R.id.layout_reward_detail_fragment_head_tv_short_desc);
        iv_icon = (ImageView) view.findViewById(R.id.layout_reward_detail_fragment_iv_icon);
        iv_screenshot = (ImageView) view.findViewById(R.id.layout_reward_detail_fragment_iv_screenshot);
        iv_screenshot_bg = (ImageView) view.findViewById(R.id.layout_reward_detail_fragment_iv_screenshot_bg);
        btn = (Button) view.findViewById(R.id.layout_reward_detail_fragment_btn_point);
        btn.setOnClickListener(this);
        view.findViewById(R.id.include_head_papel_back).setOnClickListener(this);
        view.findViewById(R.id.include_head_papel_tv_more_task).setVisibility(View.VISIBLE);
        view.findViewById(R.id.include_head_papel_tv_more_task).setOnClickListener(this);
        view.findViewById(R.id.layout_reward_detail_fragment_ll_open).setOnClickListener(this);
        layout_reward_detail_fragment_iv_re = (RelativeLayout) view.findViewById(R.id.layout_reward_detail_fragment_iv_re);
    }

    private void setTitle() {
        TextView tv_title = (TextView) view.findViewById(R.id.include_head_papel_title);
        tv_title.setText(R.string.title_text_reopen_detail);
    }

    @Override
    protected void initVariable() {
        mOffer = (Offer) getArguments().getSerializable("data");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching again on every resume keeps the balance current after the user returns from a
        // launched app or another screen.
        setValue();
    }

    private void setValue() {
        NetworkController.getInstance(mContext).getPoints(new NetworkCallBack() {

            @Override
            public void response(String jsonString) {
                try {
                    // If parsing fails, the exception is swallowed and the previous balance stays
                    // on screen; if a key is missing, optDouble yields NaN, so the difference is
                    // NaN as well.
                    JSONObject js = new JSONObject(jsonString);
                    double total_point = js.optDouble("total");
                    double consumed = js.optDouble("consumed");
                    // Example: total 12.5 and consumed 2.0 give a balance of 10.5.
                    double point = total_point - consumed;
                    tv_value.setValue(point);
                } catch (Exception e) {

                }
            }

            @Override
            public void error(int code, String msg) {
                // A failure with an empty message shows nothing, so the user gets no toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.getInstance(mContext).showToast(msg);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (mOffer == null) {
            return;
        }

        // With time_interval 3 and name X, the title reads “X” followed by two spaces and 3; with
        // 0 the suffix stays empty and the day-count view is hidden.
        String temp = "";
        if (mOffer.time_interval != 0) {
            temp = "  " + mOffer.time_interval;
        } else {
            tv_day_count.setVisibility(View.GONE);
        }

        tv_name.setText("“" + mOffer.name + "”" + temp);

        // These two ShenDu types show point divided by 100 with no extra formatting, while every
        // other type uses the two-decimal format below.
        if (mOffer.dataType == DataType.DT_OfferWall_Data_Dl_ShenDu || mOffer.dataType == DataType.DT_OfferWall_Data_YM_ShenDu) {
            tv_point.setText("经验值: " + mOffer.point / 100 + " 元");
        } else {
            // Exactly two decimals, rounded down: 1.239 becomes "1.23" and 5 becomes "5.00".
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            // A grouping size of 0 stops DecimalFormat from inserting separators, so 12345.6
            // prints as "12345.60" and not "12,345.60".
            df.setGroupingSize(0);
            df.setRoundingMode(RoundingMode.FLOOR);

            tv_point.setText("经验值: " + df.format(mOffer.point) + " 元");
        }

        tv_desc.setText(mOffer.brief_desc);
        // This set of types (Dm and YM ShenDu) differs from the set used for the point text above,
        // so the fixed button label is not tied to that formatting.
        if (mOffer.dataType == DataType.DT_OfferWall_Data_Dm_ShenDu || mOffer.dataType == DataType.DT_OfferWall_Data_YM_ShenDu) {
            btn.setText("签到试用3分钟");
        } else {
            btn.setText(mOffer.button_text);
        }
        // With no screenshot, both image views are hidden and the container gets a top padding of
        // 185 pixels to fill the empty space.
        if (TextUtils.isEmpty(mOffer.screenshot)) {
            iv_screenshot.setVisibility(View.GONE);
            iv_screenshot_bg.setVisibility(View.GONE);
            layout_reward_detail_fragment_iv_re.setPadding(0, 185, 0, 0);
        } else {
            ImageLoaderController.getInstance(mContext).displayIcon(mOffer.screenshot, iv_screenshot, null);
        }


        ImageLoaderController.getInstance(mContext).displayBigImage(mOffer.logo, iv_icon, null);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are dropped, so a double tap cannot
        // launch or download twice.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.include_head_papel_back:
                mContext.finish();
                break;
            case R.id.layout_reward_detail_fragment_btn_point:
                reOpen();
                break;
            case R.id.layout_reward_detail_fragment_ll_open:
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
            case R.id.include_head_papel_tv_more_task:
                TaskActivity.startTaskCanter(mContext);
                break;
            default:
                break;
        }
    }

    private void reOpen() {
        // Nothing else happens until access permission is granted; the guide is shown instead and
        // the user has to tap again.
        if (!mGuideUtils.isAllowAccessPermission()) {
            mGuideUtils.showPermissionGuide();
            return;
        }

        // Only list offers are launched directly. Each tap posts a click event and a judge
        // request, even when the app is already installed.
        if (mOffer.dataType == DataType.DT_List_Offer || mOffer.dataType == DataType.DT_List_Offer_More || mOffer.dataType == DataType.DT_List_Offer_ShenDu) {
            TalkingData.postOfferClickEvent(mContext, mOffer.type);
            NetworkController.getInstance(mContext).judge(mOffer.tr, JudgeType.JudgeTypeSliding, null);
            boolean isInstalled = AppUtils.isPackageInstalled(mContext, mOffer.pkg);
            // A missing package triggers a download, and nothing is reported as launched until the
            // app is actually opened on a later tap.
            if (!isInstalled) {
                HZDownLoadManager.getInstance().download(mContext, mOffer);
            } else {
                if (!TextUtils.isEmpty(mOffer.task_desc)) {
                    ToastHelper.getInstance(mContext).showToast(mOffer.task_desc, Toast.LENGTH_LONG);
                }
                // For an installed app the order is: show the task hint, open the package, record
                // the offer for statistics, then report the launch by the offer's tr.
                ApkUtils.excuteOpen(mContext, mOffer.pkg);
                OfferManager.getInstance(mContext).addToStatistics(mOffer);
                ReportController.getInstance().report(ReportType.RT_Task_Launch, mOffer.tr);
            }
            return;
        }
        // Offer types other than list offers all go through the offer wall's download path.
        OfferWallManager.download(mContext, mOffer);
    }

}
