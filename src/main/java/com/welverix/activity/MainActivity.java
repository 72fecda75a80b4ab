package com.welverix.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welverix.R;

import app.core.callback.BaseActivity;

/**
 * The main screen after login.
 */
public class MainActivity extends BaseActivity {

    /** A custom toast with the message, shown for the given Toast duration. */
    public static void showToast(Activity activity, int duration, String message) {
        View root = activity.getLayoutInflater().inflate(R.layout.toast_custom, (ViewGroup) activity.findViewById(R.id.custom_toast_layout_id));
        ((TextView) root.findViewById(R.id.text)).setText(message);
        Toast toast = new Toast(activity);
        toast.setDuration(duration);
        toast.setView(root);
        toast.show();
    }
}
