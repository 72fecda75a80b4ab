package com.welverix.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welverix.R;
import com.welverix.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small steps shared by the login-area tests: the login screen, typing, taps, toasts and mail. */
final class Screens {

    static HomeActivity loginScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Runs the main looper, letting a second pass so screen changes finish their animations. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static CharSequence error(View root, int id) {
        return ((TextView) root.findViewById(id)).getError();
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The first run of digits in the newest mail to the address, as a user reads the code. */
    static String codeFromMail(String mail) {
        Matcher m = Pattern.compile("\\d{6}").matcher(mail);
        if (!m.find()) throw new AssertionError("no code in: " + mail);
        return m.group();
    }
}
