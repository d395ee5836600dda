/*
 * Loading indicator that inflates its layout, finds a rotating icon and a title, and prepares one
 * endless rotation. show makes the view visible and starts the rotation on the icon. hide cancels
 * the rotation and sets the view to GONE, and the same animation object is reused on the next
 * show.
 */
package com.dm.hz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.hz.R;

/**
 * A view that displays a loading view
 */
public class LoadingView extends LinearLayout {

    private RotateAnimation mAnim;
    private ImageView iv_route;
    private TextView tv;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        View.inflate(getContext(), R.layout.layout_custom_loding_view, this);
        iv_route = (ImageView) findViewById(R.id.layout_custom_loding_view_iv_route);
        tv = (TextView) findViewById(R.id.layout_custom_loding_view_tv);
        initAnim();
    }

    private void initAnim() {
        // Turns from 360 to 0 degrees about the icon's center, so it spins counterclockwise; one
        // turn takes 2000 ms, and RESTART loops it without reversing.
        mAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(2000);
        mAnim.setRepeatCount(RotateAnimation.INFINITE);
        mAnim.setRepeatMode(RotateAnimation.RESTART);
        mAnim.setStartTime(RotateAnimation.START_ON_FIRST_FRAME);
    }

    public void show() {
        setVisibility(VISIBLE);
        iv_route.startAnimation(mAnim);
    }

    public void hide() {
        mAnim.cancel();
        setVisibility(GONE);
    }

    public void setTitle(CharSequence title) {
        tv.setText(title);
    }

    public void setTitle(int resId) {
        // Resolves the resource to text first, so both overloads set the title the same way.
        setTitle(getContext().getString(resId));

    }

}
