/*
 * Shared support for the history tests. It owns the stub server for one test, starts MainActivity
 * as account 1 and opens History. Its helpers poll the main looper, find the newest dialog, read
 * views, toasts and string resources, and change or read balances in the server's state. waitFor
 * carries most of the weight: the app's answers come from network threads, so each check loops,
 * idling the paused main looper, until its condition holds.
 */
package com.welverix.history;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.MainActivity;
import com.welverix.fragment.MyHistoryFragment;
import com.welverix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support for the history screens: the logged-in main screen, waits, dialogs, toasts, orders. */
final class HistoryScreens {

    /**
     * Started in the constructor; each test stops it in its teardown.
     */
    final StubServer server;
    /**
     * Set by openHistory and null until then.
     */
    MainActivity main;

    HistoryScreens() {
        server = TestServer.start();
    }

    /** Starts the main screen for the demo user, taps History and returns its tab pager. */
    ViewPager openHistory() {
        // The user id must be in preferences before the activity is built, so the activity starts
        // as that account.
        RuntimeEnvironment.getApplication().getSharedPreferences("Montex", Context.MODE_PRIVATE)
                .edit().putString("userid", "1").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_nav_history).performClick();
        // The History fragment and its pager appear only after the looper has run the tap's
        // transaction.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MyHistoryFragment") != null
                && ((MyHistoryFragment) main.getSupportFragmentManager().findFragmentByTag("MyHistoryFragment")).view_pager != null);
        return ((MyHistoryFragment) main.getSupportFragmentManager().findFragmentByTag("MyHistoryFragment")).view_pager;
    }

    @SuppressWarnings("unchecked")
    static <T> T page(ViewPager pager, int position) {
        // Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
        // result.
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Runs the main looper until the app has handled the server's answers. */
    static void waitFor(BooleanSupplier condition) {
        // The limit is ten seconds from now; past it the wait fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each turn idles the main looper, then sleeps 20 ms so network threads can answer.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after success runs whatever the satisfying step posted.
        idle();
    }

    static void idle() {
        // The looper is paused, so its clock advances by 20 ms and the tasks that fall due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits until the newest shown dialog holds the view. */
    static Dialog dialogWith(int viewId) {
        // Only the newest dialog is checked; an older dialog holding the view does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String toast() {
        // Null when no toast was shown or when the toast has no custom view.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view == null ? null : ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    void give(String id, String coin, String amount) {
        // Changes the account's balance in the server's state directly, without going through the
        // app.
        server.state().addBalance(server.state().account(id), coin, new BigDecimal(amount));
    }

    BigDecimal balance(String id, String coin) {
        return server.state().balance(server.state().account(id), coin);
    }

    /** Posts a form to the replacement server, as another trader's app would. */
    String post(String path, String... fields) throws Exception {
        return TestServer.post(server, path, fields);
    }
}
