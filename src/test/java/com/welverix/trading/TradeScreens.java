package com.welverix.trading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.MainActivity;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.stubserver.ServerState;
import com.welverix.stubserver.StubServer;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support for the trading screens: the logged-in main screen, waits, dialogs, toasts, other traders. */
final class TradeScreens {

    final StubServer server;

    TradeScreens() {
        server = TestServer.start();
    }

    /** Starts the main screen for the demo user and taps a bottom navigation item. */
    MainActivity open(int navItem) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Montex", Context.MODE_PRIVATE)
                .edit().putString("userid", "1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(navItem).performClick();
        idle();
        return activity;
    }

    /** Runs the main looper (and its frames) until the app has handled the server's answers. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Takes the screen shown under the tag off the main screen, as leaving it for another does. */
    static void leave(MainActivity activity, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag(tag)).commitNow();
    }

    /** Waits until the app's client has no request running, its answers handled. */
    static void waitForNoCalls() {
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    static Fragment page(androidx.viewpager.widget.ViewPager pager, int position) {
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** Waits until the newest dialog shows the view (the loader shows first while a request runs). */
    static Dialog dialogWith(int viewId) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a pair in the searchable pair dialog opened by the button. */
    static void pickPair(View selectButton, String search) {
        selectButton.performClick();
        Dialog dialog = dialogWith(R.id.search_view);
        ((TextView) dialog.findViewById(R.id.search_view)).setText(search);
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String toast() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view == null ? null : ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A second account holding the given coins and amounts. */
    ServerState.Account trader(String... coinAmounts) {
        ServerState.Account a = server.state().newAccount("Other", "Trader", "other@example.com", "Other@1234");
        for (int i = 0; i < coinAmounts.length; i += 2) {
            server.state().addBalance(a, coinAmounts[i], new BigDecimal(coinAmounts[i + 1]));
        }
        return a;
    }

    void give(String id, String coin, String amount) {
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
