/*
 * Draws three dots spaced across the view whose radii pulse one after another. A looping
 * ValueAnimator writes a 0..1 phase every frame and invalidates, and onDraw turns that phase into
 * each dot's radius. startMoving replaces any running animator; stopMoving or detaching from the
 * window cancels it and drops the reference.
 */
package com.quavorix.fz.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading animation: three dots that grow and shrink one after another.
 */
public class Kawaii_LoadingView extends View {

    private static final int DOTS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public Kawaii_LoadingView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#37C067"));
    }

    public Kawaii_LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#37C067"));
    }

    /**
     * Starts the animation; it runs until stopMoving or until the view leaves the window.
     */
    public void startMoving() {
        // Cancelling first means a second startMoving leaves only one animator writing phase, not
        // two competing ones.
        stopMoving();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopMoving() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMoving();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into DOTS + 1 gaps so the dots sit at step, 2*step and 3*step; a
        // width of 400 gives step 100 and centres at 100, 200 and 300.
        float step = getWidth() / (DOTS + 1f);
        // A third of the smaller of step and height keeps the fullest dot clear of its neighbours
        // and the edges; step 100 and height 60 give a maxRadius of 20.
        float maxRadius = Math.min(step, getHeight()) / 3f;
        for (int i = 0; i < DOTS; i++) {
            // Each dot is a third of a cycle behind the one before it.
            float t = (phase + 1f - i / (float) DOTS) % 1f;
            // sin(PI * t) is 0 at t = 0 and 1 and peaks at t = 0.5, so scale runs from 0.4 to 1.0.
            // At phase 0.25, dot 0 has t = 0.25 and scale about 0.82, while dot 1 has t about 0.92
            // and scale about 0.56. The added 1f keeps t non-negative before the modulo.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * t));
            canvas.drawCircle(step * (i + 1), getHeight() / 2f, maxRadius * scale, paint);
        }
    }
}
