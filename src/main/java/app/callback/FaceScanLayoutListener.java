/*
 * Starts the face scan line's animation after the first layout, once the face frame's position and
 * height are known. The line's translationY sweeps from the frame's top to its bottom and back
 * forever, three seconds each way, and the animator is stored in scanAnimator on the activity.
 */
package app.callback;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.welverix.activity.FaceRecognistaionActivity;

public class FaceScanLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FaceRecognistaionActivity activity;

    public FaceScanLayoutListener(FaceRecognistaionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself makes this run only once.
        activity.faceFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.faceFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Bottom edge: a frame at y 200 with height 400 gives a sweep from 200 to 600.
        float finalHeight = activity.faceFrame.getY() + activity.faceFrame.getHeight();

        activity.scanAnimator = ObjectAnimator.ofFloat(
                activity.scanLine, "translationY", activity.faceFrame.getY(), finalHeight);
        activity.scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
        activity.scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        activity.scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        activity.scanAnimator.setDuration(3000L);
        activity.scanAnimator.start();
    }
}
