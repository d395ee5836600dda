/*
 * Draws a lock-screen slider: an outer ring, two targets placed on a circle around the centre, and
 * a slider that the user drags from near the centre onto a target. Touch-down starts a drag if it
 * lands near the centre and hides the ring. Each move clamps the point to the ring radius,
 * hit-tests the targets and highlights any hit. Release either reports the hit target's index to
 * OnTriggerListener or tweens the slider back. The drawables are built lazily on first layout, and
 * mDragging and mActiveTarget carry the drag state between touch events.
 */
package com.dm.hz.lockscreen.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dm.hz.R;

import java.util.ArrayList;

/**
 * 锁屏自定义滑动View
 */
@TargetApi(11)
public class SlidingUnLockView extends View {


    /**
     * Order matters: index 0 is the unlock target, placed right of centre, and index 1 is the
     * left-icon target, placed left; these indices reach OnTriggerListener, and the background
     * helpers address 0 and 1 directly.
     */
    private ArrayList<TargetDrawable> mTargetDrawables = new ArrayList<TargetDrawable>();
    private OnTriggerListener mOnTriggerListener;

    private float mCenterX;
    private float mCenterY;
    /**
     * Placeholder until onLayout replaces it with roughly three eighths of the view width.
     */
    private float mOuterRadius = 250;
    private TargetDrawable mOuterRing;
    private TargetDrawable mTargetSlider;
    private Tweener mSliderAnimation;
    private boolean mDragging = false;
    /**
     * -1 means no target is under the slider; otherwise an index into mTargetDrawables.
     */
    private int mActiveTarget = -1;
    /**
     * Replaced in onLayout by a tenth of the width; mSnapMargin keeps 50, so a drag must start
     * within 100 px of the centre.
     */
    private float mHitRadius = 50;
    private float mSnapMargin = 50;

    private final static int HIDE_ANIMATION_DELAY = 1000;
    private final static int RETURN_TO_HOME_DURATION = 300;
    private float mHorizontalOffset;
    private float mVerticalOffset;

    private int mLeftIconId = -1;
    private int mRightIconId = -1;
    private String mLeftText = null;
    private String mRightText = null;
    /**
     * Guards the lazy init in onLayout so the drawables are created only once.
     */
    private boolean hasInit = false;

    // bg drewable
    private Drawable targetDefaultBg;
    private Drawable targetSliderMoveBg;
    private Drawable targetSelectBg;


    /**
     * Listener used to reset the view.
     */
    private Animator.AnimatorListener mResetListenerWithPing = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animator) {
            // Once the slider is back at the centre, the ring hidden on touch-down reappears.
            showOuterRing();
        }
    };


    public SlidingUnLockView(Context context) {
        super(context);
    }

    public SlidingUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUnLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        mOnTriggerListener = listener;
    }

    /**
     * Takes effect only if called before the first layout, since init reads mLeftIconId, mLeftText
     * and mRightText once; -1 falls back to the default gift icon.
     */
    public void setLeftIcon(int resId) {
        mLeftIconId = resId;
    }

    public void setLeftText(String text) {
        mLeftText = text;
    }

    public void setRightText(String text) {
        mRightText = text;
    }



    /**
     * Builds the ring, slider and two targets; only the targets get a label and background, and
     * the add order fixes their indices.
     */
    private void init() {
        Resources res = getContext().getResources();
        mOuterRing = new TargetDrawable(res, res.getDrawable(R.drawable.icon_outer_ring));
        mTargetSlider = new TargetDrawable(res, res.getDrawable(R.drawable.icon_slider));
        TargetDrawable targetUnLock = new TargetDrawable(res, res.getDrawable(R.drawable.icon_unlock));
        TargetDrawable targetGift = new TargetDrawable(res, res.getDrawable(
                (mLeftIconId == -1 ? R.drawable.icon_gift : mLeftIconId)));

        targetGift.setText(mLeftText);
        targetUnLock.setText(mRightText);

        // target drawable bg
        targetDefaultBg = res.getDrawable(R.drawable.bg_target_default);
        targetSelectBg = res.getDrawable(R.drawable.bg_target_select);
        targetSliderMoveBg = res.getDrawable(R.drawable.bg_target_move);

        // set target drawable bg
        targetGift.setBackground(targetDefaultBg);
        targetUnLock.setBackground(targetDefaultBg);

        mTargetDrawables.add(targetUnLock);
        mTargetDrawables.add(targetGift);

    }

    /**
     * 触发事件的一些回调
     */
    public static interface OnTriggerListener {
        /**
         * target is the index in mTargetDrawables: 0 for the right (unlock) target, 1 for the left
         * one.
         */
        public void onTrigger(View v, int target);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Deferred to the first layout so the icon and text setters, called after construction,
        // are seen by init.
        if (!hasInit) {
            init();
            hasInit = true;
        }

        final int width = right - left;
        final int height = bottom - top;

        // Integer steps: a 400 px width gives 400 / 2 = 200, times 3 = 600, divided by 4 = 150 px
        // radius, and a 40 px hit radius.
        mOuterRadius = width / 2 * 3 / 4;
        mHitRadius = width / 10;
        // The centre is half the larger of view size and ring size, plus any offset; a 400 px view
        // with a 300 px ring gives x = 200.
        final float newX = mHorizontalOffset + Math.max(width, mOuterRing.getWidth()) / 2;
        final float newY = mVerticalOffset + Math.max(height, mOuterRing.getHeight()) / 2;

        if (newX != mCenterX || newY != mCenterY) {
            // The centre starts at 0,0, so this runs on the first layout that yields a non-zero
            // centre and places the slider there.
            if (mCenterX == 0 && mCenterY == 0) {
                // First initialization we need to place target drawables and initialize
                // slider
                performInitialLayout(newX, newY);
            }
            mCenterX = newX;
            mCenterY = newY;

            mOuterRing.setX(mCenterX);
            mOuterRing.setY(Math.max(mCenterY, mCenterY ));

            // Targets follow the centre, so they are repositioned whenever it moves.
            updateTargetPositions();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order puts the slider above the targets and the targets above the ring.
        mOuterRing.draw(canvas);
        for (TargetDrawable drawable : mTargetDrawables) {
            drawable.draw(canvas);
        }
        mTargetSlider.draw(canvas);
    }

    private void updateTargetPositions() {
        for (int i = 0; i < mTargetDrawables.size(); i++) {
            // With two targets, i = 0 gives angle 0, so x = centre + radius; i = 1 gives -π, so x
            // = centre - radius, and y stays at the centre for both. With radius 150 and centre
            // 200, the targets land at x 350 and 50.
            double angle = -2 * Math.PI * i / mTargetDrawables.size();
            float x = mOuterRadius * (float) Math.cos(angle) + mCenterX;
            float y = (float) Math.sin(angle) * mOuterRadius + mCenterY;
            mTargetDrawables.get(i).setX(x);
            mTargetDrawables.get(i).setY(y);
        }
    }

    private void performInitialLayout(float newX, float newY) {
        moveSliderTo(newX, newY, false);
        showOuterRing();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int actionMasked = event.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:

                handleTouchDown(event);
                handled = true;
                break;

            case MotionEvent.ACTION_UP:
                // The release position goes through the move logic first so a target reached by
                // the final sample still counts.
                handleTouchMove(event);
                handleTouchUp(event);
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                handled = true;
                break;

            // Cancel fires no trigger; the slider returns to the centre as on a release over no
            // target.
            case MotionEvent.ACTION_CANCEL:
                handleTouchMove(event);
                mActiveTarget = -1;
                handleTouchUp(event);
                handled = true;
                break;
        }

        invalidate();
        // invalidate runs for every event so the hand-drawn slider and targets repaint.
        return handled ? true : super.onTouchEvent(event);
    }

    private void moveSliderTo(float x, float y, boolean aniamte) {
        // -1 is a sentinel for keeping the current Y, which is how every drag keeps the slider on
        // its horizontal line.
        if (-1 == y)
            y = mTargetSlider.getY();
        mTargetSlider.setX(x);
        mTargetSlider.setY(y);
    }

    private boolean trySwitchToFirstTouchState(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final float dx = x - mCenterX;
        final float dy = y - mCenterY;
        // Compares squared distances to avoid a square root: a touch at dx 60, dy 80 gives 3600 +
        // 6400 = 10000, equal to 100², so it still starts a drag.
        if (dist2(dx, dy) <= square(mSnapMargin * 2)) {
            moveSliderTo(x, -1, false);
            mDragging = true;
            return true;
        }
        return false;
    }

    private void handleTouchDown(MotionEvent event) {
        // A new touch stops a running return animation, which would move the slider under it.
        if (mSliderAnimation != null) {
            mSliderAnimation.mObjectAnimator.cancel();
        }
        if (!trySwitchToFirstTouchState(event)) {
            mDragging = false;
        }
        // The ring hides and both targets switch to the move background on every touch-down, even
        // one too far from the centre to start a drag.
        hideOuterRing();
        highLightShowTargetBg();
    }

    private void highLightShowTargetBg() {
        mTargetDrawables.get(0).setBackground(targetSliderMoveBg);
        mTargetDrawables.get(1).setBackground(targetSliderMoveBg);
    }

    private void setTargetSelectBg(int index) {
        mTargetDrawables.get(index).setBackground(targetSelectBg);
    }


    private void handleTouchUp(MotionEvent event) {
        // After a trigger the slider stays where it is, still hidden, with no return animation;
        // only a release over no target sends it back and restores the default backgrounds.
        if (mActiveTarget != -1) {
            dispatchTriggerEvent(mActiveTarget);
            mActiveTarget = -1;
        } else {
            doSliderGoBackCenterAnimation();
            resetTargetBgDrewable();
        }

    }

    private void handleTouchMove(MotionEvent event) {
        if (!mDragging) {
            // A touch that began outside the snap zone can still start dragging once it moves
            // within 100 px of the centre.
            trySwitchToFirstTouchState(event);
        } else { // mDragging == true
            final int historySize = event.getHistorySize();

            // convert and threshold
            int newActive = -1;
            // Batched historical samples are handled oldest first, with the current position last.
            for (int i = 0; i < (historySize + 1); ++i) {

                final float x = i < historySize ? event.getHistoricalX(i) : event.getX();
                final float y = i < historySize ? event.getHistoricalY(i) : event.getY();

                final float dx = x - mCenterX;
                final float dy = y - mCenterY;

                final float dist = (float) Math.sqrt(dist2(dx, dy));

                // Clamps the point onto the ring: with radius 150 and a touch 300 px right of
                // centre, scale is 0.5 and sx lands 150 px right of centre.
                float scale = dist > mOuterRadius ? (mOuterRadius / dist) : 1.0f;

                float sx = dx * scale + mCenterX;
                final float sy = mCenterY + scale * dy;

                // Single-target mode counts any point within mSnapMargin of the ring edge as a
                // hit, and otherwise lets the slider follow the raw x.
                if (mTargetDrawables.size() == 1) {
                    if (dist > mOuterRadius - mSnapMargin) { // 光圈区域
                        newActive = 0;
                    } else {
                        sx = x;
                    }
                } else {
                    float maxHitDist2 = mHitRadius * mHitRadius;
                    float minHitDist2 = Float.MAX_VALUE;
                    for (int j = 0; j < mTargetDrawables.size(); ++j) {
                        TargetDrawable target = mTargetDrawables.get(j);
                        float dx2 = sx - target.getX();
                        float dy2 = sy - target.getY();
                        float hitDist2 = dx2 * dx2 + dy2 * dy2;
                        // Picks the nearest valid target whose centre lies strictly within
                        // mHitRadius of the clamped point; with a 40 px hit radius the limit is
                        // 1600 squared px.
                        if (target.isValid() && hitDist2 < maxHitDist2 && hitDist2 < minHitDist2) {
                            minHitDist2 = hitDist2;
                            newActive = j;
                        }
                    }
                }
                // newActive is not cleared between samples, so once a sample in this batch hits,
                // later samples may switch targets but not return to none. A hit hides the slider
                // so the highlighted target stands in for it.
                if (newActive != -1) {
                    setTargetSelectBg(newActive);
                    // hide original slider
                    mTargetSlider.setAlpha(0);
                } else {
                    resetTargetBg2SliderMove();
                    moveSliderTo(sx, -1, false);
                    // show original slider
                    mTargetSlider.setAlpha(1f);
                }
            }
            // Only the result after the last sample is kept; handleTouchUp reads it to choose
            // between trigger and return.
            mActiveTarget = newActive;
        }
    }


    /* Drawing Helpers */
    private float square(float d) {
        return d * d;
    }

    private float dist2(float dx, float dy) {
        return dx * dx + dy * dy;
    }

    /* Animation Helpers */
    private void doSliderGoBackCenterAnimation() {
        // Tweens alpha back to 1 and x, y to the centre over RETURN_TO_HOME_DURATION ms;
        // mUpdateListener repaints each frame and mResetListenerWithPing shows the ring at the
        // end. The handle is kept so a new touch-down or onDestroy can cancel it.
        mSliderAnimation = Tweener.to(
                mTargetSlider, RETURN_TO_HOME_DURATION,
                "delay", 0,  // delay
                "alpha", 1.0f, "x", mCenterX, "y", mCenterY,
                "onUpdate", mUpdateListener,
                "onComplete", mResetListenerWithPing
        );
    }

    /**
     * Hides the outer ring.
     */
    private void hideOuterRing() {
        mOuterRing.setAlpha(0f);
    }

    private void resetTargetBgDrewable() {
        mTargetDrawables.get(0).setBackground(targetDefaultBg);
        mTargetDrawables.get(1).setBackground(targetDefaultBg);
    }

    private void resetTargetBg2SliderMove() {
        mTargetDrawables.get(0).setBackground(targetSliderMoveBg);
        mTargetDrawables.get(1).setBackground(targetSliderMoveBg);
    }

    final void showOuterRing() {
        mOuterRing.setAlpha(1f);
    }

    /**
     * TargetDrawable is not a View, so nothing repaints during the tween unless this listener
     * invalidates each frame.
     */
    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };

    /* Listener Helpers */
    private void dispatchTriggerEvent(int whichTarget) {
        // With no listener set, a trigger is dropped silently.
        if (mOnTriggerListener != null) {
            mOnTriggerListener.onTrigger(this, whichTarget);
        }

    }

    @SuppressWarnings("UnusedDeclaration")
    public void setTargetResources(int resourceId) {

    }

    public void onDestroy() {
        try {
            // Before any return animation has run, mSliderAnimation is null; the resulting
            // exception is caught, so the call just returns.
            mSliderAnimation.mObjectAnimator.cancel();
            mSliderAnimation.mObjectAnimator = null;
            mSliderAnimation = null;
        } catch (Exception e) {

        }

    }

}
