package com.welverix.helper.ripplepulsebackground;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welverix.R;

/**
 * A layout with a pulsing circle behind its children.
 */
public class RipplePulseLayout extends RelativeLayout {

    public View rippleView;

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
        AnimationSet pulse = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        AlphaAnimation fade = new AlphaAnimation(0.6f, 0f);
        fade.setRepeatCount(Animation.INFINITE);
        pulse.addAnimation(scale);
        pulse.addAnimation(fade);
        pulse.setDuration(1500);
        rippleView.setVisibility(VISIBLE);
        rippleView.startAnimation(pulse);
    }

    public void stopRippleAnimation() {
        rippleView.clearAnimation();
        rippleView.setVisibility(INVISIBLE);
    }
}
