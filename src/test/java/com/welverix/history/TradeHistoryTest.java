/*
 * Drives the Buy and Sell tabs of the history screen. It covers order lists by pair, status and
 * order type, the detail and cancel dialogs, and what happens when the pair list fails or answers
 * after the tabs are gone. Orders are placed by posting the app's trade forms to the stub server
 * before the screen opens, so the tabs load them when first shown. Each tab is awaited on its
 * market and progress bar. Status radio buttons and the trade type and order type spinners then
 * filter the lists, and cancels are checked against the server's balances.
 */
package com.welverix.history;

import static com.welverix.history.HistoryScreens.dialogWith;
import static com.welverix.history.HistoryScreens.page;
import static com.welverix.history.HistoryScreens.string;
import static com.welverix.history.HistoryScreens.text;
import static com.welverix.history.HistoryScreens.toast;
import static com.welverix.history.HistoryScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welverix.R;
import com.welverix.fragment.DepositHistoryFragment;
import com.welverix.fragment.OrderHistoryBuyFragment;
import com.welverix.fragment.OrderHistorySellFragment;
import com.welverix.fragment.WithdrawHistoryFragment;
import com.welverix.helper.GetSet;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class TradeHistoryTest {

    HistoryScreens screens;

    @Before
    public void setUp() {
        screens = new HistoryScreens();
    }

    @After
    public void tearDown() {
        screens.server.stop();
        GetSet.setProfile_img(null);
    }

    /** The Buy tab once its first pair's history has been answered. */
    OrderHistoryBuyFragment buyTab(ViewPager pager) {
        OrderHistoryBuyFragment buy = page(pager, 0);
        // market is set once the pair list has been answered, and the progress bar hides when that
        // pair's history has loaded; together they mean the first list is ready.
        waitFor(() -> buy.market != null && buy.rv_progressBar.getVisibility() == View.GONE);
        return buy;
    }

    OrderHistorySellFragment sellTab(ViewPager pager) {
        OrderHistorySellFragment sell = page(pager, 1);
        waitFor(() -> sell.market != null && sell.rv_progressBar.getVisibility() == View.GONE);
        return sell;
    }

    static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "10" matches 10.0000; the failure message holds both values.
        assertEquals(expected + " != " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    /** The data row (after the header) at index i of a history list. */
    static View row(RecyclerView list, int i) {
        // The same header offset as the funds tests: row i is child i + 1.
        waitFor(() -> list.getChildCount() > i + 1);
        return list.getChildAt(i + 1);
    }

    @Test
    public void historyShowsBuySellDepositAndWithdrawTabs() {
        ViewPager pager = screens.openHistory();

        // Four tabs, in the order Buy, Sell, Deposit, Withdraw.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(string(R.string.trade_header_buy), pager.getAdapter().getPageTitle(0));
        assertEquals(string(R.string.trade_header_sell), pager.getAdapter().getPageTitle(1));
        assertEquals(string(R.string.deposit_history), pager.getAdapter().getPageTitle(2));
        assertEquals(string(R.string.withdraw_history), pager.getAdapter().getPageTitle(3));
        assertTrue(page(pager, 2) instanceof DepositHistoryFragment);
        assertTrue(page(pager, 3) instanceof WithdrawHistoryFragment);
        assertEquals(string(R.string.bottom_nav_history), text(screens.main.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
    }

    @Test
    public void pendingBuyOrderShowsItsDetailAndItsCancelReturnsTheHeldFunds() throws Exception {
        // Half a unit at 14 holds 7 of the account's 10 ETH, plus the fee.
        screens.post("buyCryptoLimit", "id", "1", "pair_id", "1", "buyprice", "14", "buyvolume", "0.5", "fee_type", "ETH");
        assertAmount("2.9825", screens.balance("1", "ETH")); // 10 - 7 held - 0.0175 fee
        OrderHistoryBuyFragment buy = buyTab(screens.openHistory());
        assertEquals("BTC/ETH", buy.btnSelectCurrency.getText().toString());
        assertEquals(View.VISIBLE, buy.rlEmptyView.getVisibility()); // nothing completed yet

        // Picking Pending brings the open order into the list.
        buy.rb_pending.performClick();
        View row = row(buy.rvBuyTrade, 0);
        assertEquals("14", text(row, R.id.txt_price));
        assertEquals("0.5", text(row, R.id.txt_amount));
        assertEquals(string(R.string.myorderhistory_pending), text(row, R.id.txt_status));

        row.findViewById(R.id.txt_view).performClick();
        Dialog detail = dialogWith(R.id.txt_remain);
        assertEquals("Crypto - Limit Order", text(detail, R.id.title));
        assertEquals("0.5", text(detail, R.id.txt_remain));
        assertEquals("0.0175 ETH", text(detail, R.id.txt_fee));
        // The euro price row is hidden for a crypto pair.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_eur_price).getVisibility());
        detail.findViewById(R.id.close).performClick();

        row.findViewById(R.id.txt_action).performClick();
        Dialog cancel = dialogWith(R.id.bt_ok);
        // The refund is price times volume, 14 × 0.5 = 7 ETH, with the held fee shown apart.
        assertEquals("Refund Total: 7 ETH", text(cancel, R.id.tv_refund_value));
        assertEquals("Refund Fee: 0.0175 ETH", text(cancel, R.id.tv_refund_fee));
        cancel.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> "Buy Trade Cancelled Successfully".equals(toast()));
        // 2.9825 + 7 + 0.0175 = 10, the balance before the order.
        assertAmount("10", screens.balance("1", "ETH"));

        // The cancel moves the order from the pending list into the cancelled list.
        waitFor(() -> buy.pendingTrade.isEmpty() && buy.cancelTrade.size() == 1);
        buy.rb_canceled.performClick();
        View cancelled = row(buy.rvBuyTrade, 0);
        assertEquals(string(R.string.withdraw_history_status_2), text(cancelled, R.id.txt_status));
        // A cancelled order offers no action.
        assertEquals(View.GONE, cancelled.findViewById(R.id.txt_action).getVisibility());
    }

    @Test
    public void pendingStockSellOrderShowsEuroPriceAndCancelGivesTheStockBack() throws Exception {
        screens.give("1", "STOCK1", "5");
        // Selling 2 of the 5 STOCK1 given holds them, which leaves 3.
        screens.post("sellStockTradeLimit", "id", "1", "pair", "1", "eur_price", "125", "sellvolume", "2", "fee_type", "ETH",
                "received_currency_type", "ETH");
        assertAmount("3", screens.balance("1", "STOCK1"));
        OrderHistorySellFragment sell = sellTab(screens.openHistory());
        // Trade type 1 switches the tab to stock pairs; the wait covers both the market change and
        // the new load.
        sell.spTradeType.setSelection(1);
        waitFor(() -> "STOCK1/EUR".equals(sell.market) && sell.rv_progressBar.getVisibility() == View.GONE);

        sell.rb_pending.performClick();
        View row = row(sell.rvSellTrade, 0);
        assertEquals("0.05", text(row, R.id.txt_price)); // 125 EUR at 2500 EUR per ETH
        row.findViewById(R.id.txt_view).performClick();
        Dialog detail = dialogWith(R.id.txt_price_eur);
        assertEquals("125", text(detail, R.id.txt_price_eur));
        assertEquals(string(R.string.received_amount), text(detail, R.id.txt_paid_title));
        // Nothing has been filled yet, so the received amount is 0.
        assertEquals("0 ETH", text(detail, R.id.txt_paid));
        detail.findViewById(R.id.close).performClick();

        row.findViewById(R.id.txt_action).performClick();
        dialogWith(R.id.bt_ok).findViewById(R.id.bt_ok).performClick();
        waitFor(() -> "Sell Trade Cancelled Successfully".equals(toast()));
        // The cancel returns the 2 held, bringing the balance back to 5.
        assertAmount("5", screens.balance("1", "STOCK1"));
        waitFor(() -> sell.pendingTrade.isEmpty() && sell.cancelTrade.size() == 1);
    }

    @Test
    public void emptyHistoryShowsTheNoRecordsText() {
        OrderHistorySellFragment sell = sellTab(screens.openHistory());

        // With no orders the tab still picks BTC/ETH as its first pair.
        assertEquals("BTC/ETH", sell.market);
        assertEquals(View.VISIBLE, sell.rlEmptyView.getVisibility());
        assertEquals(View.GONE, sell.rvSellTrade.getVisibility());
        // The empty view's first child holds the message.
        assertEquals(string(R.string.history_no_records),
                ((TextView) ((android.view.ViewGroup) sell.rlEmptyView).getChildAt(0)).getText().toString());
    }

    @Test
    public void marketOrdersAndOtherPairsAreListedApartAndThePairDialogKeepsEveryPair() throws Exception {
        // A second account, id "2", sells 50 WVX on pair 2, so the demo account's market buy on
        // that pair is filled against that order.
        screens.server.state().newAccount("Other", "Trader", "other@example.com", "Other@1234");
        screens.give("2", "WVX", "100");
        screens.give("2", "ETH", "1");
        screens.post("sellCryptoLimit", "id", "2", "pair_id", "2", "sellprice", "0.002", "sellvolume", "50", "fee_type", "ETH");
        screens.post("buyCryptoMarket", "id", "1", "buypair", "2", "buymarketvolume", "50", "fee_type", "ETH");
        OrderHistoryBuyFragment buy = buyTab(screens.openHistory());

        buy.btnSelectCurrency.performClick();
        Dialog pairs = dialogWith(R.id.search_view);
        RecyclerView list = pairs.findViewById(R.id.recyclerview);
        ((TextView) pairs.findViewById(R.id.search_view)).setText("wvx");
        // The search box filters the pair list, and one child means only WVX/ETH matches.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        waitFor(() -> "WVX/ETH".equals(buy.market) && buy.rv_progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, buy.rlEmptyView.getVisibility()); // no limit orders on WVX/ETH

        buy.rb_pending.performClick(); // a status picked for limit orders
        // Order type 1 is market orders. Their list hides the status row and shows the filled buy
        // as completed even though Pending was picked.
        buy.spOrderType.setSelection(1);
        waitFor(() -> buy.completeTrade.size() == 1);
        assertEquals(View.GONE, buy.ll_status.getVisibility());
        View row = row(buy.rvBuyTrade, 0);
        assertEquals("50", text(row, R.id.txt_amount));
        assertEquals(string(R.string.myorderhistory_completed), text(row, R.id.txt_status));

        buy.btnSelectCurrency.performClick();
        RecyclerView again = dialogWith(R.id.search_view).findViewById(R.id.recyclerview);
        // When reopened, the dialog lists all three rows again rather than the single filtered
        // one.
        waitFor(() -> again.getChildCount() == 3);
    }

    @Test
    public void sellHistoryListsTheSellOrdersOnly() throws Exception {
        screens.give("1", "BTC", "1");
        // The BTC given lets the account sell on pair 1 while its buy on the same pair is still
        // open.
        screens.post("buyCryptoLimit", "id", "1", "pair_id", "1", "buyprice", "14", "buyvolume", "0.5", "fee_type", "ETH");
        screens.post("sellCryptoLimit", "id", "1", "pair_id", "1", "sellprice", "20", "sellvolume", "0.5", "fee_type", "ETH");
        OrderHistorySellFragment sell = sellTab(screens.openHistory());

        // Only the sell order shows in the Sell tab's pending list.
        assertEquals(1, sell.pendingTrade.size());
        assertEquals("20", sell.pendingTrade.get(0).getPrice());
    }

    @Test
    public void theChosenOrderTypeStaysWhenTheTradeTypeChanges() throws Exception {
        screens.give("1", "STOCK1", "5");
        // One stock buy and one stock sell, both limit orders on pair 1.
        screens.post("buyStockTradeLimit", "id", "1", "pair", "1", "eur_price", "100", "buyvolume", "1", "fee_type", "ETH",
                "paid_currency_type", "ETH");
        screens.post("sellStockTradeLimit", "id", "1", "pair", "1", "eur_price", "150", "sellvolume", "1", "fee_type", "ETH",
                "received_currency_type", "ETH");
        ViewPager pager = screens.openHistory();
        OrderHistoryBuyFragment buy = buyTab(pager);
        OrderHistorySellFragment sell = sellTab(pager);
        buy.spOrderType.setSelection(1);
        sell.spOrderType.setSelection(1);
        // Both tabs must have finished loading market orders before the trade type changes.
        waitFor(() -> buy.ll_status.getVisibility() == View.GONE && buy.rv_progressBar.getVisibility() == View.GONE
                && sell.ll_status.getVisibility() == View.GONE && sell.rv_progressBar.getVisibility() == View.GONE);

        buy.spTradeType.setSelection(1);
        sell.spTradeType.setSelection(1);
        waitFor(() -> "STOCK1/EUR".equals(buy.market) && buy.rv_progressBar.getVisibility() == View.GONE
                && "STOCK1/EUR".equals(sell.market) && sell.rv_progressBar.getVisibility() == View.GONE);
        // The order type stays "2", the value for the market spinner entry, after the switch to
        // stock pairs.
        assertEquals("2", buy.orderType);
        assertTrue(buy.pendingTrade.isEmpty()); // the pending limit orders are no market orders
        assertTrue(sell.pendingTrade.isEmpty());
    }

    @Test
    public void aServerErrorOnThePairListClosesTheLoaderAndSaysSo() {
        // Every pair-list request fails with a 500 envelope.
        screens.server.route("getTradePair", req -> StubServer.envelope(500, "failure", "", "down", null));
        ViewPager pager = screens.openHistory();
        OrderHistoryBuyFragment buy = page(pager, 0);
        OrderHistorySellFragment sell = page(pager, 1);

        // Each tab asks for pairs on its own, so both loaders must close.
        waitFor(() -> buy.loaderDialog != null && !buy.loaderDialog.isShowing()
                && sell.loaderDialog != null && !sell.loaderDialog.isShowing());
        assertEquals(string(R.string.somethig_wrong), toast());
    }

    @Test
    public void leavingTheTabsWhileTheirPairRequestsArePendingDoesNotCrash() {
        CountDownLatch answer = new CountDownLatch(1);
        // Pair requests block on the latch, so the tabs can be removed while both requests are
        // still open.
        screens.server.route("getTradePair", req -> {
            answer.await();
            return StubServer.envelope(500, "failure", "", "gone", null);
        });
        ViewPager pager = screens.openHistory();
        OrderHistoryBuyFragment buy = page(pager, 0);
        OrderHistorySellFragment sell = page(pager, 1);
        // Both loaders exist once both requests have been sent.
        waitFor(() -> buy.loaderDialog != null && sell.loaderDialog != null); // both requests are sent

        buy.getParentFragmentManager().beginTransaction().remove(buy).remove(sell).commitNow();
        // The Retrofit client's call factory is the OkHttp client whose dispatcher holds the
        // calls.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        for (okhttp3.Call call : pairCalls(client)) call.cancel(); // the requests fail, as when the network drops
        // Releases the blocked server threads so they can finish.
        answer.countDown();
        // Passes once every pair call has ended and each failure has reached the removed fragments
        // without a crash.
        waitFor(() -> pairCalls(client).isEmpty());
    }

    static List<okhttp3.Call> pairCalls(OkHttpClient client) {
        // Running and queued calls are copied into one new list, so the filter below does not
        // touch the dispatcher's own collections.
        List<okhttp3.Call> calls = new ArrayList<>(client.dispatcher().runningCalls());
        calls.addAll(client.dispatcher().queuedCalls());
        // Keeps only the calls whose path ends with getTradePair.
        calls.removeIf(call -> !call.request().url().encodedPath().endsWith("getTradePair"));
        return calls;
    }
}
