/*
 * Image view whose constructors all funnel into init and whose onMeasure and setImageResource
 * overrides only call ImageView's versions, so sizing and image loading behave as in a plain
 * ImageView; stop is a public method callers may invoke.
 */
package com.dm.hz.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SliddingImageView extends ImageView {

    public SliddingImageView(Context context) {
        super(context);
        this.init();
    }

    public SliddingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public SliddingImageView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.init();
    }

    private void init() {
    }

    public void stop() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

}
