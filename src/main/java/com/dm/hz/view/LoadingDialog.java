/*
 * A dialog with a fixed layout whose image spins while it is showing. The constructor builds the
 * rotation once, show starts it on the image, and dismiss cancels it before closing. setTitle goes
 * to the text view in the layout, not to the window title.
 */
package com.dm.hz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.hz.R;

/**
 * A dialog that shows a spinning image and a line of text while something loads.
 */
public class LoadingDialog extends Dialog {

    private RotateAnimation mAnim;
    private ImageView iv_route;
    private TextView tv;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.layout_custom_loding_dialog);
        // Only outside touches are blocked; the back key still cancels, and cancel goes through
        // the overridden dismiss, so the animation stops then too.
        setCanceledOnTouchOutside(false);
        iv_route = (ImageView) findViewById(R.id.layout_custom_loding_dialog_iv_route);
        tv = (TextView) findViewById(R.id.layout_custom_loding_dialog_tv);
        // Same spin as LoadingView: one counterclockwise turn every 2000 ms until cancelled.
        mAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(2000);
        mAnim.setRepeatCount(RotateAnimation.INFINITE);
        mAnim.setRepeatMode(RotateAnimation.RESTART);
        // START_ON_FIRST_FRAME makes each start begin from the first drawn frame, so showing the
        // dialog again restarts the turn from 360 degrees.
        mAnim.setStartTime(RotateAnimation.START_ON_FIRST_FRAME);
    }

    @Override
    public void show() {
        super.show();
        // Started on every show, so a dialog that is shown, dismissed and shown again spins each
        // time.
        iv_route.startAnimation(mAnim);
    }

    /**
     * Safe to call when the dialog is not showing; callers dismiss from network callbacks.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            mAnim.cancel();
            super.dismiss();
        }
    }

    /**
     * Sets the text under the spinning image.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv.setText(title);
    }

}
