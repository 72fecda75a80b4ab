/*
 * Drives the Deposit and Withdraw tabs of the history screen against the stub server, and the link
 * from withdraw history into order history. Each test seeds the server first, either directly
 * through WalletApi or by posting the app's own withdraw forms. It then opens History through
 * HistoryScreens and takes the tab fragment from the pager. Coins are chosen through the picker
 * dialog, and each read of a list first waits on the main looper until the rows from the server's
 * answer are bound. The server is stopped after each test.
 */
package com.welverix.history;

import static com.welverix.history.HistoryScreens.page;
import static com.welverix.history.HistoryScreens.string;
import static com.welverix.history.HistoryScreens.text;
import static com.welverix.history.HistoryScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welverix.R;
import com.welverix.fragment.DepositHistoryFragment;
import com.welverix.fragment.MyOrderHistoryFragment;
import com.welverix.fragment.OrderHistoryBuyFragment;
import com.welverix.fragment.OrderHistorySellFragment;
import com.welverix.fragment.WithdrawHistoryFragment;
import com.welverix.helper.GetSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.welverix.stubserver.StubServer;
import com.welverix.stubserver.TokenApi;
import com.welverix.stubserver.WalletApi;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FundsHistoryTest {

    /**
     * Created anew for each test, so each test gets a freshly started stub server.
     */
    HistoryScreens screens;

    @Before
    public void setUp() {
        screens = new HistoryScreens();
    }

    @After
    public void tearDown() {
        screens.server.stop();
        // The profile image is static state; clearing it keeps a value set in one test from
        // reaching the next.
        GetSet.setProfile_img(null);
    }

    static final String TO = "0x00000000000000000000000000000000000000aa";

    /** Withdraws through the wallet's check and send endpoints, confirmed by fingerprint. */
    void withdraw(String coin, String amount, String address) throws Exception {
        // Flat name/value pairs, and the same form goes to both endpoints; the verification code
        // stays empty because the confirmation type is FINGER.
        String[] fields = {"id", "1", "coin", coin, "amount", amount, "address", address, "type", "FINGER", "verification_code", ""};
        // The check call's answer is ignored; only the send's reply is asserted, and it must
        // report the request as waiting for approval.
        screens.post("checkWithdrawRequest", fields);
        assertTrue(screens.post("sendWithdrawRequest", fields).contains("waiting for approval"));
    }

    /** Taps the coin picker, searches and picks the only match. */
    static void pick(View searchContainer, String search) {
        searchContainer.performClick();
        // The picker is the newest dialog holding a list, and typing in its search box filters
        // that list.
        android.app.Dialog dialog = HistoryScreens.dialogWith(R.id.recyclerview);
        ((TextView) dialog.findViewById(R.id.search_view)).setText(search);
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        // Waiting for exactly one child means the filter has run and the search matched a single
        // coin; clicking earlier could hit a row from the unfiltered list.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
    }

    /** The data row (after the header) at index i. */
    static View row(RecyclerView list, int i) {
        // Child 0 is the header, so data row i is child i + 1. Waiting for more than i + 1
        // children means row i is bound; row 0, for example, needs at least two children.
        waitFor(() -> list.getChildCount() > i + 1);
        return list.getChildAt(i + 1);
    }

    @Test
    public void depositHistoryListsTheDepositsCreditedToTheCoin() {
        String sender = "0x00000000000000000000000000000000000000bb";
        // An ETH deposit with a sender address and a EUR deposit with none; each coin's history
        // should list only its own deposit.
        WalletApi.deposit(screens.server, "1", "ETH", new BigDecimal("2.5"), sender);
        WalletApi.deposit(screens.server, "1", "EUR", new BigDecimal("40"), "");
        // Page 2 is the Deposit tab.
        DepositHistoryFragment deposit = page(screens.openHistory(), 2);

        pick(deposit.searchContainer, "eth");
        View row = row(deposit.rvDeposit, 0);
        assertEquals("ETH", deposit.searchView.getText().toString());
        // The recipient is the account's ETH address as the server's token state knows it.
        assertEquals(TokenApi.ethAddress(screens.server.state().account("1")), text(row, R.id.txt_recipient));
        assertEquals(sender, text(row, R.id.txt_sender));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_sender).getVisibility());
        assertEquals("2.5", text(row, R.id.txt_amount));
        assertEquals(string(R.string.myorderhistory_completed), text(row, R.id.txt_status));

        pick(deposit.searchContainer, "eur");
        // After switching to EUR the old ETH row may still be on screen. Waiting until the single
        // data row has no recipient field makes sure the currency row layout has replaced it
        // before the amount is read.
        waitFor(() -> deposit.rvDeposit.getChildCount() == 2 && deposit.rvDeposit.getChildAt(1).findViewById(R.id.txt_recipient) == null);
        assertEquals("40", text(row(deposit.rvDeposit, 0), R.id.txt_amount));
    }

    @Test
    public void withdrawHistoryListsTheWithdrawalsOfTheCoinAndRefreshes() throws Exception {
        // One ETH withdrawal exists before the screen opens; the second is added later, so only a
        // refresh can show it.
        withdraw("ETH", "1", TO);
        WithdrawHistoryFragment withdraw = page(screens.openHistory(), 3);

        pick(withdraw.searchContainer, "eth");
        View row = row(withdraw.rvDeposit, 0);
        assertEquals(TO, text(row, R.id.txt_address));
        assertEquals("1", text(row, R.id.txt_request_amount));
        assertEquals("0.005", text(row, R.id.txt_withdraw_fee));
        // The total is the request plus the fee: 1 + 0.005 = 1.005.
        assertEquals("1.005", text(row, R.id.txt_total_fee));
        assertEquals(string(R.string.withdraw_history_status_0), text(row, R.id.txt_status));

        withdraw("ETH", "2", TO);
        // The swipe gesture is not performed here, so the layout's private refresh listener is
        // read by reflection and called as the gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(withdraw.mSwipeRefreshLayout)).onRefresh();
        // Three items: the header plus the two withdrawals.
        waitFor(() -> withdraw.rvDeposit.getAdapter().getItemCount() == 3);
        // The newest withdrawal, for 2, comes first.
        assertEquals("2", text(row(withdraw.rvDeposit, 0), R.id.txt_request_amount));
    }

    @Test
    public void currencyWithdrawalsUseTheCurrencyRowsAndACoinWithoutAnyShowsTheNoRecordsText() throws Exception {
        // The account needs 100 EUR before it can withdraw 50, and a EUR withdrawal carries no
        // address.
        screens.give("1", "EUR", "100");
        withdraw("EUR", "50", "");
        WithdrawHistoryFragment withdraw = page(screens.openHistory(), 3);

        pick(withdraw.searchContainer, "btc");
        // No BTC withdrawal exists, so the empty view appears with the coin's name formatted into
        // its text.
        waitFor(() -> withdraw.rlEmptyView.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.withdraw_history_no_records, "BTC"), withdraw.emptyView.getText().toString());

        pick(withdraw.searchContainer, "eur");
        View row = row(withdraw.rvDeposit, 0);
        assertEquals(View.GONE, withdraw.rlEmptyView.getVisibility());
        // Currency rows use their own ids, and the total of 52.5 is the 50 amount plus the 2.5
        // fee.
        assertEquals("52.5", text(row, R.id.txt_total_amount));
        assertEquals("2.5", text(row, R.id.txt_fee));
        assertEquals("50", text(row, R.id.txt_amount));
        assertEquals(string(R.string.myorderhistory_pending), text(row, R.id.txt_status));
    }

    @Test
    public void withdrawHistoryLinkOpensTheOrderHistoryTabs() {
        WithdrawHistoryFragment withdraw = page(screens.openHistory(), 3);

        // The fragment's success callback is called directly with an empty map, and the test
        // expects it to replace the screen with order history.
        withdraw.onSuccess(new HashMap<>());
        waitFor(() -> screens.main.getSupportFragmentManager().findFragmentByTag("MyOrderHistoryFragment") != null);
        MyOrderHistoryFragment orders = (MyOrderHistoryFragment) screens.main.getSupportFragmentManager().findFragmentByTag("MyOrderHistoryFragment");
        waitFor(() -> orders.viewpager != null && orders.viewpager.getAdapter() != null);
        assertEquals(string(R.string.my_order_trading_history), text(screens.main.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
        assertEquals(2, orders.viewpager.getAdapter().getCount());
        assertEquals(string(R.string.trade_header_buy), orders.viewpager.getAdapter().getPageTitle(0));
        assertEquals(string(R.string.trade_header_sell), orders.viewpager.getAdapter().getPageTitle(1));
        // The callback is expected to leave "1" under currencyName in the app's shared
        // preferences.
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("Montex", Context.MODE_PRIVATE)
                .getString("currencyName", null));
        waitFor(() -> orders.viewpager.getChildCount() == 2);
        OrderHistoryBuyFragment buy = (OrderHistoryBuyFragment) orders.getChildFragmentManager().getFragments().get(0);
        // The Buy tab's market becomes BTC/ETH once its pair list has been answered.
        waitFor(() -> "BTC/ETH".equals(buy.market));
        assertEquals(OrderHistorySellFragment.class, orders.getChildFragmentManager().getFragments().get(1).getClass());
    }

    @Test
    public void serverErrorsCloseTheLoaderWithAMessage() {
        // Every withdraw-history request now gets a 500 failure envelope.
        screens.server.route("withdrawHistory", req -> StubServer.envelope(500, "failure", "", "down", null));
        WithdrawHistoryFragment withdraw = page(screens.openHistory(), 3);
        pick(withdraw.searchContainer, "eth");
        waitFor(() -> !withdraw.loaderDialog.isShowing());
        assertEquals(string(R.string.somethig_wrong), HistoryScreens.toast());

        // With the wallet route failing as well, tapping the picker must still end with the loader
        // closed.
        screens.server.route("userWallet", req -> StubServer.envelope(500, "failure", "", "down", null));
        withdraw.searchContainer.performClick();
        waitFor(() -> !withdraw.loaderDialog.isShowing());
    }

    @Test
    public void anAnswerAfterTheHistoryIsLeftIsDropped() {
        CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks on the latch and holds the answer back until the history has been
        // removed.
        screens.server.route("withdrawHistory", req -> {
            answer.await();
            return StubServer.unauthorized();
        });
        WithdrawHistoryFragment withdraw = page(screens.openHistory(), 3);
        pick(withdraw.searchContainer, "eth");
        // commitNow removes the history at once, so the answer is released only after its
        // fragments are gone.
        screens.main.getSupportFragmentManager().beginTransaction()
                .remove(screens.main.getSupportFragmentManager().findFragmentByTag("MyHistoryFragment")).commitNow();
        answer.countDown();
        // waitFor keeps idling the looper, so a one-second condition gives the late unauthorized
        // answer time to be delivered. The test passes when that delivery throws nothing and the
        // fragment stays detached.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(withdraw.isAdded());
    }
}
