/*
 * Loads an offer's web page in a CustomWebView that exposes Call4JavaScript to page scripts under
 * the name "Redbag". loadData builds the page URL by adding invite, gift-code and channel query
 * parameters. When a user is logged in, it loads that URL and schedules OfferManager to mark the
 * offer finished after the offer's time_fragment seconds, and destroy cancels the scheduled call.
 * The WebViewClient takes every navigation itself and refreshes the back and forward buttons when
 * a page finishes loading. The remaining methods handle the header and toolbar taps: back,
 * forward, refresh, opening in the system browser, and sharing.
 */
package com.dm.hz.lockscreen.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.nb.library.util.NetworkUtils;

import com.dm.hz.HZApplication;
import com.dm.hz.R;
import com.dm.hz.lockscreen.interaction.Call4JavaScript;
import com.dm.hz.net.NetworkController;
import com.dm.hz.net.enums.JudgeType;
import com.dm.hz.offer.OfferManager;
import com.dm.hz.offer.model.Offer;
import com.dm.hz.user.UserManager;
import com.dm.hz.user.model.UserInfo;
import com.dm.hz.utils.ShareUtils;
import com.dm.hz.utils.TalkingData;
import com.dm.hz.view.CustomListEmptyView;
import com.dm.hz.view.CustomWebView;
import com.nb.library.fragment.LazyFragment;
import com.nb.library.util.AppUtils;
import com.nb.library.util.ToastHelper;

public class WebFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Package-visible, and it carries the Redbag bridge added in initLayout.
     */
    CustomWebView mWebView;

    private CustomListEmptyView mEmptyView;
    private View iv_goback, iv_next, iv_share;
    private View view;
    /**
     * Stays null until loadData runs while connected; openSysBrowse checks it for that reason.
     */
    private String mUrl;
    Offer mOffer;

    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_reward_detail_fragment_web, null);
        setTitle();
        return view;
    }

    @Override
    protected void initLayout() {
        mWebView = (CustomWebView) view.findViewById(R.id.layout_reward_detail_fragment_web_web);
        // The bridge is added before any loadUrl, so every page loaded later can reach it.
        mWebView.addJavascriptInterface(new Call4JavaScript(this), "Redbag");
        mWebView.setWebViewClient(mWebViewClient);

        iv_share = view.findViewById(R.id.include_head_papel_iv_share);
        iv_share.setOnClickListener(this);
        iv_share.setVisibility(View.VISIBLE);

        mEmptyView = (CustomListEmptyView) view.findViewById(R.id.layout_reward_detail_fragment_web_empty);
        mEmptyView.setEmptyText(R.string.remind_not_network);

        iv_goback = view.findViewById(R.id.layout_reward_detail_fragment_web_iv_goback);
        iv_next = view.findViewById(R.id.layout_reward_detail_fragment_web_iv_next);
        iv_goback.setOnClickListener(this);
        view.findViewById(R.id.include_head_papel_back).setOnClickListener(this);
        view.findViewById(R.id.layout_reward_detail_fragment_web_iv_browser).setOnClickListener(this);
        view.findViewById(R.id.layout_reward_detail_fragment_web_iv_refresh).setOnClickListener(this);
        iv_next.setOnClickListener(this);
    }

    private void setTitle() {
        TextView tv_title = (TextView) view.findViewById(R.id.include_head_papel_title);
        tv_title.setText(R.string.app_name);
    }

    /**
     * shouldOverrideUrlLoading always returns true, so the WebView never follows a link by itself;
     * every load happens explicitly below.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                String scheme = Uri.parse(url).getScheme();

                // A URL with no scheme is swallowed, and so is any scheme other than http or
                // https, which falls past the branch below and does nothing.
                if (TextUtils.isEmpty(scheme)) return true;

                if (scheme.equals("http") || scheme.equals("https")) {
                    // Only the offer's own site opens here, where its pages may call the Redbag
                    // bridge; a link to any other site opens in the browser.
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mOffer.url).getHost())) {
                        mWebView.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load, including back and forward moves, so the arrow states
            // follow the history.
            setButtonStatus();
        }
    };

    @Override
    protected void initVariable() {
        mOffer = (Offer) getArguments().getSerializable("data");
    }

    @Override
    protected void loadData() {
        // When offline, only the empty view is shown: no URL is built, no timer is posted, and
        // isAdsLoaded stays false, so the refresh button calls loadData again.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            mEmptyView.hide();

            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            mUrl = mOffer.url;
            if (mUrl.contains("?")) {
                mUrl += "&";
            } else {
                mUrl += "?";
            }
            // Without user info the URL keeps a trailing "?" or "&" and carries no parameters.
            if (userInfo != null) {
                mUrl += "invite=" + userInfo.presenter + "&gift_code=" + UserManager.getInstance().getUserInfo().gift_code + "&channel=" + AppUtils.getMetaData(mContext, "DM_CHANNEL_ID");
            }

            mWebView.loadUrl(mUrl);

            if (!TextUtils.isEmpty(mOffer.task_desc)) {
                ToastHelper.getInstance(mContext).showToast(mOffer.task_desc, Toast.LENGTH_LONG);
            }

            if (!TextUtils.isEmpty(mOffer.tr)) {
                NetworkController.getInstance(mContext).judge(mOffer.tr, JudgeType.JudgeTypeSliding, null);
            }
            // Posted with this fragment as its token, so that destroy() removes it when the user
            // leaves first.
            HZApplication.get().getHandler().postAtTime(new Runnable() {
                @Override
                public void run() {
                    OfferManager.getInstance(mContext).receiverOfferFinish(mOffer);
                }
            }, this, SystemClock.uptimeMillis() + mOffer.time_fragment * 1000);
            // After this point, refresh reloads the current page in place instead of running
            // loadData again, so no second finish timer is scheduled.
            isAdsLoaded = true;
        } else {
            mEmptyView.show();
        }
    }

    @Override
    protected void destroy() {
        // Removes everything posted with this fragment as token, which includes the pending finish
        // call.
        HZApplication.get().getHandler().removeCallbacksAndMessages(this);
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.include_head_papel_back:
                mContext.finish();
                break;
            case R.id.layout_reward_detail_fragment_web_iv_goback:
                goBack();
                break;
            case R.id.layout_reward_detail_fragment_web_iv_next:
                goForward();
                break;
            case R.id.layout_reward_detail_fragment_web_iv_refresh:
                reload();
                break;
            case R.id.layout_reward_detail_fragment_web_iv_browser:
                openSysBrowse();
                break;
            case R.id.include_head_papel_iv_share:
                share();
                break;
            default:
                break;
        }
    }

    private void openSysBrowse() {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        // Before a successful loadData, mUrl is null, so the browser button does nothing;
        // afterwards it opens the built URL, not the page currently shown.
        if (mUrl != null) {
            mIntent.setData(Uri.parse(mUrl));
            startActivity(mIntent);
        }
    }

    private void reload() {
        if (isAdsLoaded) {
            mWebView.reload();
        } else {
            loadData();
        }
    }

    private void goForward() {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * The selected state marks each arrow as usable, and is re-evaluated from the WebView history
     * on every page finish.
     */
    final void setButtonStatus() {
        if (mWebView.canGoBack()) {
            iv_goback.setSelected(true);
        } else {
            iv_goback.setSelected(false);
        }
        if (mWebView.canGoForward()) {
            iv_next.setSelected(true);
        } else {
            iv_next.setSelected(false);
        }
    }

    private void share() {
        if (mOffer != null) {
            // Shares the offer logo and built URL with the current page title; nothing is shared
            // when mOffer is null.
            TalkingData.postDataEvent(mContext, 79);
            openSharePanel(mOffer.logo, mUrl, mWebView.getTitle(), mOffer.brief_desc);
        }
    }

    public void openSharePanel(String iconPath, String url, String title, String desc) {
        // Posts a different event id depending on login state, then opens the share wall in either
        // case.
        if (!HZApplication.get().isLogin()) {
            TalkingData.postDataEvent(mContext, 73);
        } else {
            TalkingData.postDataEvent(mContext, 74);
        }
        ShareUtils shareUtils = new ShareUtils(mContext, iconPath, url, title, desc);
        shareUtils.openShareWall();
    }

    public void executeJSFunction(String function) {
        // Null or empty function names are ignored; anything else is passed to the CustomWebView
        // unchanged.
        if (!TextUtils.isEmpty(function)) {
            mWebView.executeJSFunction(function);
        }
    }
}
