/*
 * Exercises the market and announcement parts of the main screen for a user id stored before each
 * test. It covers the live price list and its chart view, the switch to stock prices, the
 * announcements list and detail screens, and the language change. Rows are reached through row,
 * which scrolls and idles the main looper until the view holder exists, and text reads one field
 * from that holder. Answers come from the stub server, with routes replaced per test to give empty
 * lists, 401s or 500s, or with the server stopped so requests fail.
 */
package com.welverix.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.AnnouncementViewActivity;
import com.welverix.activity.MainActivity;
import com.welverix.helper.Utils;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    StubServer server;
    Application app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // commit stores the user id synchronously, so every MainActivity built by main starts with
        // a logged-in user.
        app.getSharedPreferences("Montex", Context.MODE_PRIVATE).edit().putString("userid", "1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits until the list shows rows, laid out. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Polls until the holder for the position exists; the list fills only once prices arrive,
        // so a single idle may not be enough.
        TestServer.waitFor(() -> {
            // Scrolling is asked for only once the adapter holds the position, since before that
            // there is no row to scroll to.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > position) {
                list.scrollToPosition(position);
            }
            // Each pass advances the looper by 50 ms so scrolling and layout run before the holder
            // is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The holder is looked up again after the wait, because the condition passed to waitFor
        // returns only a boolean.
        return list.findViewHolderForAdapterPosition(position);
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsCryptoPricesAndChartsTheTappedPair() {
        // a trade after the start moves the price: BTC/ETH 15 -> 12
        server.state().movePrice("BTC/ETH", new BigDecimal("12"));
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.rv_home);
        RecyclerView.ViewHolder first = row(list, 0);

        assertEquals("BTC/ETH", text(first, R.id.txt_coinpair));
        assertEquals("12", text(first, R.id.txt_price));
        // The change matches a percentage of the start price: (12 − 15) / 15 × 100 = −20.
        assertEquals("-20", text(first, R.id.txt_change));
        // A negative change is drawn in the exchange red, an unchanged one in white, and a
        // positive one in green in the stock test.
        assertEquals(main.getColor(R.color.exchange_red), ((TextView) first.itemView.findViewById(R.id.txt_change)).getCurrentTextColor());
        // Row 2 holds a pair whose price was not moved, so its change keeps the plain white
        // colour.
        RecyclerView.ViewHolder unchanged = row(list, 2);
        assertEquals("ETH/EUR", text(unchanged, R.id.txt_coinpair));
        assertEquals(main.getColor(R.color.white), ((TextView) unchanged.itemView.findViewById(R.id.txt_change)).getCurrentTextColor());
        assertTrue(main.findViewById(R.id.ll_header_exchange_parent).getVisibility() == View.VISIBLE);

        WebView chart = main.findViewById(R.id.webview_product_details);
        // Before any tap the chart shows the first row's pair, with the URL made of the chart base
        // and the pair appended.
        assertEquals(Utils.CHART_URL + "BTC/ETH", shadowOf(chart).getLastLoadedUrl());
        // Tapping a row reloads the chart with that row's pair.
        row(list, 1).itemView.performClick();
        assertEquals(Utils.CHART_URL + "WVX/ETH", shadowOf(chart).getLastLoadedUrl());
    }

    @Test
    public void spinnerSwitchesToStockPrices() {
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.rv_home);
        row(list, 0);
        Spinner type = main.findViewById(R.id.sp_trade_type);
        // Selecting the spinner's second entry switches the list from crypto pairs to stock
        // prices.
        type.setSelection(1);
        // row is called inside the wait so each pass fetches the first holder again, until it
        // shows the stock pair.
        TestServer.waitFor(() -> {
            RecyclerView.ViewHolder first = row(list, 0);
            return text(first, R.id.txt_coinpair).equals("STOCK1/EUR");
        });
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("150", text(first, R.id.txt_price));
        // A positive change of 1.35 is drawn in green.
        assertEquals("1.35", text(first, R.id.txt_change));
        assertEquals(main.getColor(R.color.exchange_green), ((TextView) first.itemView.findViewById(R.id.txt_change)).getCurrentTextColor());
        assertEquals(Utils.CHART_URL + "STOCK1/EUR", shadowOf((WebView) main.findViewById(R.id.webview_product_details)).getLastLoadedUrl());
    }

    @Test
    public void homeWithNoPricesShowsAnEmptyList() {
        server.route("getLivePrice", req -> StubServer.ok("live price", new ArrayList<>()));
        MainActivity main = main();
        // The progress layout going away marks the request as handled; the list then has an
        // adapter with no items.
        TestServer.waitFor(() -> main.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_home)).getAdapter().getItemCount());
    }

    @Test
    public void announcementsListOpensTheTappedOne() {
        MainActivity main = main();
        main.onDrawerItem(R.id.nav_promotion);
        // Idling runs the fragment change started by the drawer item before its views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_announce);
        // Position 1 is the second announcement, whose record id is "2", as the started intent
        // shows.
        RecyclerView.ViewHolder second = row(list, 1);

        assertEquals(main.getString(R.string.nav_promotion), ((TextView) main.findViewById(R.id.tv_header_toolbar)).getText().toString());
        assertEquals("Lower MON fees", text(second, R.id.txt_title));
        assertEquals("Paying trade fees in MON now costs less than paying in ETH.", text(second, R.id.txt_des));
        assertEquals("2024-05-09 08:30:00", text(second, R.id.txt_time));
        // While records are present, the empty view stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_emptyview).getVisibility());

        second.itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AnnouncementViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void announcementsListShowsEmptyViewOn401AndFailure() {
        // The first round answers 401; the second stops the server so the request cannot connect
        // at all.
        server.route("getAnnouncementList", req -> StubServer.unauthorized());
        MainActivity main = main();
        main.onDrawerItem(R.id.nav_promotion);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitFor(() -> main.findViewById(R.id.rl_emptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rl_progress).getVisibility());

        server.stop();
        // Going to home and back opens the announcements again, which makes a new request to the
        // stopped server.
        main.onDrawerItem(R.id.nav_home);
        main.onDrawerItem(R.id.nav_promotion);
        shadowOf(Looper.getMainLooper()).idle();
        // On failure the list must be hidden as well as the empty view shown.
        TestServer.waitFor(() -> main.findViewById(R.id.rl_emptyview).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.rv_announce).getVisibility() == View.GONE);
    }

    @Test
    public void announcementsListShowsEmptyViewOnServerError() {
        server.route("getAnnouncementList", req -> StubServer.envelope(500, "failure", "", "down", null));
        MainActivity main = main();
        main.onDrawerItem(R.id.nav_promotion);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.waitFor(() -> main.findViewById(R.id.rl_emptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rl_progress).getVisibility());
    }

    AnnouncementViewActivity detail(String id) {
        // The record id is sent as the "id" extra, as the list screen sends it.
        return Robolectric.buildActivity(AnnouncementViewActivity.class,
                new Intent(app, AnnouncementViewActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void announcementDetailShowsTheRecordAndItsImage() {
        AnnouncementViewActivity view = detail("1");
        // The scroll view is shown only after the record arrives.
        TestServer.waitFor(() -> view.scrollView.getVisibility() == View.VISIBLE);

        assertEquals("Stock trading is open", view.titleText.getText().toString());
        assertEquals("2024-05-02 10:00:00", view.timeText.getText().toString());
        assertEquals("You can now buy and sell stocks in euro, paid in ETH or MON.", view.descriptionText.getText().toString().trim());
        assertEquals(View.GONE, view.progressLayout.getVisibility());
        // The image loads after the text, so it is waited on separately.
        TestServer.waitFor(() -> view.announcementImage.getDrawable() != null);

        view.backButton.performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void announcementDetailKeepsProgressOn401AndFailure() {
        server.route("announcementView", req -> StubServer.unauthorized());
        AnnouncementViewActivity unauthorized = detail("1");
        // A fixed 500 ms of looper time is used because the expected state is that nothing
        // changes: the progress stays up and the content stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, unauthorized.progressLayout.getVisibility());
        assertEquals(View.GONE, unauthorized.scrollView.getVisibility());

        server.stop();
        AnnouncementViewActivity failed = detail("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, failed.progressLayout.getVisibility());
        assertEquals(View.GONE, failed.scrollView.getVisibility());
    }

    @Test
    public void changingLanguageRestartsMainInIt() {
        MainActivity main = main();
        main.onDrawerItem(R.id.nav_change_language);
        shadowOf(Looper.getMainLooper()).idle();

        // English is the current language, so tapping it only shows the same-language toast and
        // starts nothing.
        main.findViewById(R.id.iv_english).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(main.getString(R.string.same_language), toast.getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.iv_korean).performClick();
        // The chosen language is saved under "lang" as "ko", and MainActivity is started again.
        assertEquals("ko", app.getSharedPreferences("Montex", Context.MODE_PRIVATE).getString("lang", null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building the restarted activity from its intent makes resources resolve in Korean, which
        // the empty-announcement string shows.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("공지사항이 없습니다", again.getString(R.string.announcement_empty));
    }
}
