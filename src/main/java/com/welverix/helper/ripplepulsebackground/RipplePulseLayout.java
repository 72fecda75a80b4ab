/*
 * Adds an oval view in the accent colour at index 0, filling the layout, so it is drawn beneath
 * the children from XML. It stays hidden until startRippleAnimation shows it and runs
 * grow-and-fade animators on it; stopRippleAnimation cancels them and hides it again. The animator
 * set is kept in a field so that stop can reach it.
 */
package com.welverix.helper.ripplepulsebackground;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welverix.R;

/**
 * A layout with a pulsing circle behind its children.
 */
public class RipplePulseLayout extends RelativeLayout {

    public View rippleView;
    public AnimatorSet pulse;

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        rippleView = new View(context);
        rippleView.setBackground(circle);
        rippleView.setVisibility(INVISIBLE);
        addView(rippleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startRippleAnimation() {
        // Scale from 0.3 to 1 and alpha from 0.6 to 0 run together over 1500 ms, each repeating
        // forever, so the circle grows from 30% of its size while fading out, then starts again.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rippleView, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rippleView, "scaleY", 0.3f, 1f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(rippleView, "alpha", 0.6f, 0f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        fade.setRepeatCount(ValueAnimator.INFINITE);
        pulse = new AnimatorSet();
        pulse.playTogether(scaleX, scaleY, fade);
        pulse.setDuration(1500);
        rippleView.setVisibility(VISIBLE);
        pulse.start();
    }

    public void stopRippleAnimation() {
        // A stop before any start finds no set and only hides the view.
        if (pulse != null) {
            pulse.cancel();
        }
        rippleView.setVisibility(INVISIBLE);
    }
}
