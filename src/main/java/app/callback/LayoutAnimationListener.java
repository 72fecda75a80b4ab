/*
 * Starts the scanner's indicator animation after the first layout of its anchor view: the
 * indicator's translationY sweeps from the anchor's top to its bottom and back forever, three
 * seconds each way. The animator is local, so this class keeps no handle to stop it.
 */
package app.callback;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.welverix.activity.ScannedBarcodeActivity;

public class LayoutAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View anchorView;
    private final View indicatorView;

    public LayoutAnimationListener(ScannedBarcodeActivity activity, View anchorView, View indicatorView) {
        this.anchorView = anchorView;
        this.indicatorView = indicatorView;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself makes this run only once.
        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // An anchor at y 100 with height 500 gives a sweep from 100 to 600.
        float finalHeight = anchorView.getY() + anchorView.getHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                indicatorView, "translationY", anchorView.getY(), finalHeight);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(3000L);
        animator.start();
    }
}
