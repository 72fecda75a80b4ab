package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.welverix.activity.MainActivity;
import com.welverix.helper.LoaderDailog;

/**
 * Base of the OTP and KYC screens: messages, the progress dialog, status bar colour and keyboard.
 */
public class BaseActivity extends AppCompatActivity {

    public Dialog progressDialog;

    /** The app's custom toast; duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void showMessage(Context context, int duration, String message) {
        MainActivity.showToast((Activity) context, duration, message);
    }

    public void showProgressDialog(Activity activity) {
        progressDialog = LoaderDailog.getLoaderDiloag(activity);
        progressDialog.show();
    }

    public void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** First letter in upper case. */
    public String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // Called once a screen's data is loaded and shown; nothing more is needed here.
    public void finishLoading() {
    }
}
