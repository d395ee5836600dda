/*
 * Shows a download's state by switching the button's text, background colour and clickability,
 * with one method per state that a caller invokes as the download changes. The label in place at
 * construction, from XML attributes when inflated, is kept so reset can bring it back. onStart,
 * onLoading and onWaiting disable clicks; every other state method enables them.
 */
package com.dm.hz.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.dm.hz.R;

public class DownloadButton extends Button {

    private CharSequence mBtnText;

    public DownloadButton(Context context) {
        super(context);
        init();
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        // Captures the text set by the superclass constructor before any state method replaces it;
        // reset relies on this copy.
        mBtnText = getText();

        setBackgroundColor(getResources().getColor(R.color.download_btn_bg_default));
    }

    public void onStart() {
        setClickable(false);
        setText(R.string.download_btn_text_loading);

        setBackgroundColor(getResources().getColor(R.color.download_btn_bg_loading));
    }

    public void onLoading(long max, long progress) {

        setClickable(false);
        setText(R.string.download_btn_text_loading);

        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    public void onFinish() {
        setClickable(true);
        setText(R.string.download_btn_text_finish);

        setBackgroundColor(getResources().getColor(R.color.download_btn_bg_finish));
    }

    public void onStop() {
        setClickable(true);
        setText(R.string.download_btn_text_stop);

        setBackgroundColor(getResources().getColor(R.color.download_btn_bg_stop));
    }

    public void reset() {
        setClickable(true);
        setText(mBtnText);

        setBackgroundColor(getResources().getColor(R.color.download_btn_bg_default));
    }

    public void onFailure() {
        setClickable(true);
        // Failure shows the same text and colour as onStop, so the two states look identical to
        // the user.
        setText(R.string.download_btn_text_stop);

        setBackgroundColor(getResources().getColor(R.color.download_btn_bg_stop));
    }

    public void onInstalled() {
        setClickable(true);
        setText(R.string.download_btn_text_installed);

        // Installed reuses the stop background colour but has its own label.
        setBackgroundColor(getResources().getColor(R.color.download_btn_bg_stop));
    }

    public void onWaiting() {
        setClickable(false);
        setText(R.string.download_btn_text_waiting);

        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

}
