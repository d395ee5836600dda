/*
 * Holds the image for one slider element and paints it itself, since it is not a View: an image,
 * optional background and label, plus position, scale and alpha. The owning view sets these and
 * calls draw from its onDraw, so it must invalidate to show changes. Position is the image's
 * centre. A null image makes the target invalid: it is neither drawn nor hit-tested.
 */
package com.dm.hz.lockscreen.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.dm.hz.HZApplication;
import com.nb.library.util.AppUtils;

/**
 * 一个滑动view方块，与SlidingUnLockView中的targets ArrayList进行装载
 */
public class TargetDrawable {


    private Drawable mDrawable;
    private Drawable mRestoreDrawable;

    private float mTranslationX = 0.0f;
    private float mTranslationY = 0.0f;
    private float mScaleX = 1.0f;
    private float mScaleY = 1.0f;
    private float mAlpha = 1.0f;
    private int chargePercent = 0;
    private String mTargetString = null;
    private Drawable mDrawableBackGround;

    /**
     * Behaves like the two-argument constructor; the drawable becomes the target's main image, not
     * its background.
     */
    public TargetDrawable(Resources res, Drawable drawableBackGrond, boolean haveBackGroundDrawable) {
        mDrawable = drawableBackGrond == null ? null : drawableBackGrond.mutate();
        mRestoreDrawable = mDrawable;
    }

    public TargetDrawable(Resources res, Drawable drawable) {
        // mutate gives this drawable its own state, so the alpha and bounds set here do not leak
        // to other users of the same resource.
        mDrawable = (drawable == null) ? null : drawable.mutate();
        mRestoreDrawable = mDrawable;
    }

    public TargetDrawable(Resources res, int resId) {
        // A resource id of 0 yields an invalid target rather than a lookup.
        this (res, (resId == 0) ? null : res.getDrawable(resId));
    }

    public Drawable getDrawable() {
        return mDrawable;
    }


    public void setDrawable(Drawable drawable) {
        mDrawable = (drawable == null) ? null : drawable.mutate();
    }

    public void setText(String text) {
        this.mTargetString= text;
    }

    public void setBackground(Drawable drawable) {
        this.mDrawableBackGround = drawable == null ? null : drawable.mutate();
    }

    public void restoreDrawable() {
        // Returns to the drawable given at construction, undoing setDrawable.
        mDrawable = (mRestoreDrawable == null) ? null : mRestoreDrawable.mutate();
    }

    public void setChargePercent(int chargePercent) {
        this.chargePercent = chargePercent;
    }

    public boolean isActive() {
        boolean result = false;
        // Only a StateListDrawable can report active; any other drawable type, or null, gives
        // false.
        if (mDrawable instanceof StateListDrawable) {
            StateListDrawable sld = (StateListDrawable) mDrawable;
            int[] states = sld.getState();
            // non-empty states imply that we have different resources for on and off states.
            for (int i = 0; i < states.length; i++) {
                if (states[i] == android.R.attr.state_focused) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isValid() {
        return mDrawable != null;
    }

    public void setX(float x) {
        mTranslationX = x;
    }

    public void setY(float y) {
        mTranslationY = y;
    }

    public void setScaleX(float x) {
        mScaleX = x;
    }

    public void setScaleY(float y) {
        mScaleY = y;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public float getX() {
        return mTranslationX;
    }

    public float getY() {
        return mTranslationY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public int getWidth() {
        return mDrawable != null ? mDrawable.getIntrinsicWidth() : 0;
    }

    public int getHeight() {
        return mDrawable != null ? mDrawable.getIntrinsicHeight() : 0;
    }

    public int getBackGroundWidth() {
        return mDrawableBackGround != null ? mDrawableBackGround.getIntrinsicWidth() : 0;
    }



    public int getBackGroundHeight() {
        return mDrawableBackGround != null ? mDrawableBackGround.getIntrinsicHeight() : 0;
    }

    public void draw(Canvas canvas) {
        // Invalid targets draw nothing, which also keeps drawTargets and drawText from touching a
        // null image.
        if (!isValid()) return;

        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(mTranslationX , mTranslationY );
        canvas.scale(mScaleX, mScaleY);

        // Shifts back by half the image size so (x, y) is the centre: an 80 px image at x 350
        // starts at 310.
        float tx = -0.5f * this.getWidth() ;
        float ty = -0.5f * this.getHeight() ;
        canvas.translate( tx, ty);
        //draw target
        drawTargets(canvas);
        //draw label
        drawText(canvas);
        canvas.restore();
    }

    private void drawTargets(Canvas canvas) {

        // draw target bg
        if(mDrawableBackGround != null) {
            // The background is sized to the image's intrinsic size, not its own, and both layers
            // get bounds and alpha just before drawing, so state left over from another draw does
            // not carry over.
            mDrawableBackGround.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            // mAlpha maps to 0–255: 1.0 gives 255 and 0 gives 0, which is how the view hides the
            // ring and slider.
            mDrawableBackGround.setAlpha(Math.round(mAlpha * 255f));
            mDrawableBackGround.draw(canvas);
        }

        // draw target image
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        mDrawable.setAlpha(Math.round(mAlpha * 255f));
        mDrawable.draw(canvas);
    }

    private void drawText(Canvas canvas) {
        if(!TextUtils.isEmpty(mTargetString)) {
            int x0 = mDrawable.getIntrinsicWidth();
            int y0 = mDrawable.getIntrinsicHeight();

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#b8b8b8"));
            int textSize = AppUtils.dp2px(HZApplication.get(), 12);
            paint.setTextSize(textSize);

            int boundsXY[] = getStrigBounds(paint, mTargetString);
            // Integer division centres the label under the image: an 80 px image and 50 px of text
            // give x 15.
            float x = (x0 - boundsXY[0]) / 2; // text center
            // The baseline sits the text's height plus 17 px below the image's bottom edge.
            float y = (y0 + boundsXY[1] + 17); // below the target image
            canvas.drawText(mTargetString, x, y, paint);
        }
    }

    private int[] getStrigBounds(Paint paint, String text) {
        int[] XY = new int[2];
        Rect rect = new Rect();
        // Width and height come from the tight bounding box of the glyphs, not from the advance
        // width.
        paint.getTextBounds(text, 0, text.length(), rect);
        XY[0] = rect.width();
        XY[1] = rect.height();
        return XY;
    }
}
