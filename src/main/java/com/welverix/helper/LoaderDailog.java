/*
 * Builds a non-cancelable progress dialog from layout_progressbar with a transparent window
 * background, either as an instance wrapping one Dialog with show and dismiss helpers or through a
 * static factory that also themes it and colours the status bar. With a null context the instance
 * leaves dialog null, so its show and dismiss calls do nothing.
 */
package com.welverix.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.welverix.R;

import androidx.core.content.ContextCompat;

public class LoaderDailog {

    public Dialog dialog;

    public LoaderDailog(Context context) {
        if (context != null) {
            dialog = new Dialog(context);
            // Failures while setting the content or window are only printed, which can leave a
            // partly configured Dialog.
            try {
                dialog.setContentView(R.layout.layout_progressbar);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void displayDiloag() {

        if (dialog != null)
            dialog.show();
    }

    public void dismissDiloag() {
        // The isShowing check keeps dismiss from running on a dialog that is not on screen.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Unlike the constructor, this path has no null check or exception guard, so a null context
     * throws.
     */
    public static Dialog getLoaderDiloag(Context context){
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_progressbar);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing translucent status and enabling system bar background drawing lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorAccent));
        return dialog;
    }
}
