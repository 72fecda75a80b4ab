/*
 * Static helpers with no state, acting on the views, windows and request maps the screens pass in.
 * For a dialog, prepareDialogWindow returns default layout params and copyLayoutParams then fills
 * them from the dialog's window.
 */
package shared.common.helper.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.welverix.helper.Retrofit.ApiClient;

import java.util.HashMap;

/**
 * Small steps that the screens share: request logging, field and spinner checks, list rows and
 * dialog windows.
 */
public class ApiHelper {

    /**
     * Exact, case-sensitive match with no trimming: a field holding " 5" does not equal "5".
     */
    public static boolean textEquals(EditText editText, String text) {
        return editText.getText().toString().equals(text);
    }

    /**
     * Needs a selected item: with none, getSelectedItem returns null and toString throws
     * NullPointerException.
     */
    public static boolean isSelected(Spinner spinner, String item) {
        return spinner.getSelectedItem().toString().equals(item);
    }

    public static void logRequest(String label, HashMap<String, Object> map, String tag) {
        // String concatenation calls the map's toString, so label "req " with {id=7} logs "req
        // {id=7}" at info level.
        Log.i(tag, label + map);
    }

    /** Logs the request and returns the API of the app's client. */
    public static <T> T initApiRequest(String label, HashMap<String, Object> map, String tag, Class<T> api) {
        logRequest(label, map, tag);
        return ApiClient.getClient().create(api);
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // Only the inflater's context comes from parent; with attachToRoot true the view is added
        // to root and root itself is returned.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static void setBackground(Context context, int drawable, View view) {
        view.setBackground(ContextCompat.getDrawable(context, drawable));
    }

    public static void setWindowBackground(int color, Window window) {
        // color is an ARGB value, not a colour resource id.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    /** Colours the dialog's window, sets whether it cancels, and returns new layout params. */
    public static WindowManager.LayoutParams prepareDialogWindow(int color, Window window, Dialog dialog, boolean cancelable) {
        setWindowBackground(color, window);
        dialog.setCancelable(cancelable);
        return new WindowManager.LayoutParams();
    }

    public static void copyLayoutParams(Dialog dialog, WindowManager.LayoutParams layoutParams) {
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
    }
}
