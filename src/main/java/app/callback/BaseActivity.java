package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welverix.activity.MainActivity;
import com.welverix.helper.LoaderDailog;

/**
 * Base of the OTP and KYC screens: messages, the progress dialog and the keyboard.
 */
public class BaseActivity extends app.core.callback.BaseActivity {

    public Dialog progressDialog;

    /** The app's custom toast; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void showMessage(Activity activity, int duration, String message) {
        MainActivity.showToast(activity, duration, message);
    }

    public void showProgress(Activity activity) {
        progressDialog = LoaderDailog.getLoaderDiloag(activity);
        progressDialog.show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            hideKeyboard(view);
        }
    }

    /** First letter in upper case. */
    public String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // Called once a loaded form is shown; the dialog is already dismissed, nothing more is needed.
    public void finishLoading() {
    }
}
