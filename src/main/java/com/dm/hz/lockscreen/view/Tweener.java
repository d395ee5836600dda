/*
 * Builds and starts a float ObjectAnimator from a flat list of key/value pairs. The keys "delay",
 * "onUpdate" and "onComplete" are settings, and every other key names a property of the target.
 * Each call returns a new Tweener whose mObjectAnimator gives the caller the animation that is
 * already running.
 */
package com.dm.hz.lockscreen.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Animates float properties of a target (e.g. a TargetDrawable's setX/getX) to given values.
 * Keys: "delay" (ms), "onUpdate" (ValueAnimator.AnimatorUpdateListener), "onComplete"
 * (Animator.AnimatorListener); any other key is a float property, e.g. "alpha", "x", "y".
 */
public class Tweener {

    /**
     * Public so callers can cancel or end the animation that `to` has already started.
     */
    public ObjectAnimator mObjectAnimator;

    private Tweener(ObjectAnimator animator) {
        mObjectAnimator = animator;
    }

    /**
     * Starts the animation at once and returns it.
     */
    public static Tweener to(Object target, long duration, Object... keyValues) {
        long delay = 0;
        ValueAnimator.AnimatorUpdateListener updateListener = null;
        Animator.AnimatorListener listener = null;
        ArrayList<PropertyValuesHolder> props = new ArrayList<PropertyValuesHolder>();
        // Steps through the pairs, skipping a trailing key with no value. For example, ("x", 10f,
        // "delay", 100) animates x to 10 after 100 ms.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if ("delay".equals(key)) {
                delay = ((Number) value).longValue();
            } else if ("onUpdate".equals(key)) {
                updateListener = (ValueAnimator.AnimatorUpdateListener) value;
            } else if ("onComplete".equals(key)) {
                listener = (Animator.AnimatorListener) value;
            } else {
                // Only an end value is given, so ObjectAnimator takes the start value from the
                // target's current getter, e.g. getX, and animates from there.
                props.add(PropertyValuesHolder.ofFloat(key, ((Number) value).floatValue()));
            }
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                props.toArray(new PropertyValuesHolder[props.size()]));
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        if (listener != null) {
            animator.addListener(listener);
        }
        // Starts before returning; this class offers no way to build an animation without starting
        // it.
        animator.start();
        return new Tweener(animator);
    }

}
