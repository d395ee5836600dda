/*
 * TextView that counts up from 0 to a target number in fixed steps. setValue resets the count,
 * derives the step as the target divided by mOffset, and starts the Handler loop unless one is
 * already running. Each REFRESH message shows the current value through mDf, adds the step and
 * reschedules itself. Once the target is reached, the loop stops and shows the exact target.
 */
package com.dm.hz.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 能显示数字滚动的textview
 */
public class ProgressNumberTextView extends TextView {

    private static final int REFRESH = 1;

    double mCurValue;  // 当前值

    double mGalValue;

    double mRate; // 增加的比率 = 最终值 / 几份。

    /**
     * Number of steps the target is split into; setOffset only takes effect on the next setValue
     * call.
     */
    private double mOffset = 5;

    /**
     * Guards against starting a second loop; only the loop reaching its target clears it.
     */
    boolean isRefreshing = false;

    private boolean isProgress = false;

    DecimalFormat mDf = new DecimalFormat("0.00");

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    // Example: setValue(10) with 5 steps gives a step of 2.00. After 500 ms the
                    // text shows 0.00, 2.00, 4.00, 6.00 and 8.00 at 50 ms intervals, then 10.00. A
                    // target of 0 or less shows on the first tick.
                    if (mCurValue < mGalValue) {
                        setText(mDf.format(mCurValue));

                        mCurValue += mRate;

                        mHandler.sendEmptyMessageDelayed(REFRESH, 50);

                    } else {
                        isRefreshing = false;
                        setText(mDf.format(mGalValue));
                    }
                    break;

                default:
                    break;
            }
        }

    };

    public ProgressNumberTextView(Context context) {
        super(context);
    }

    public ProgressNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressNumberTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setValue(double val) {
        isProgress = true;
        mCurValue = 0;

        mGalValue = val;
        mRate = mGalValue / mOffset;
        // The rate is rounded to two decimals, at least 0.01 so that the count reaches the value.
        // Calling during a run resets the count, and the loop already running picks up the new values.
        mRate = Math.max(new BigDecimal(mRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 0.01);
        doNumberScroll();
    }

    public void setOffset(double offset) {
        mOffset = offset;
    }

    public void setDecimalFormat(String format) {
        mDf = new DecimalFormat(format);
    }

    private void doNumberScroll() {
        if (isProgress && isRefreshing == false) {
            isRefreshing = true;
            mHandler.sendEmptyMessageDelayed(REFRESH, 500);
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

}
