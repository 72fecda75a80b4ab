package app.callback;

import android.app.Activity;

/**
 * The app's custom toast for the callbacks in this package.
 */
public class ToastHelper {

    public static void showToast(Activity activity, int duration, String message) {
        BaseActivity.showMessage(activity, duration, message);
    }
}
