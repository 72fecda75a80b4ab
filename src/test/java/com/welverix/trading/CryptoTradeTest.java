/*
 * Robolectric tests that drive the crypto Buy and Sell tabs of MainActivity against a stub server,
 * through the TradeScreens helpers. setUp builds a fresh TradeScreens and clears the static pair
 * ids on CryptoFragment, and tearDown stops that TradeScreens' server. Most tests first seed
 * balances or resting orders through screens.trader, give and post, then open the screen with
 * buyTab. They then click the real widgets, read the resulting dialogs with dialogWith, and check
 * the server's ledger with screens.balance. sellTab reads CryptoFragment.cryptoViewPager without
 * waiting for it, so it needs buyTab to have run first.
 */
package com.welverix.trading;

import static com.welverix.trading.TradeScreens.dialogWith;
import static com.welverix.trading.TradeScreens.string;
import static com.welverix.trading.TradeScreens.text;
import static com.welverix.trading.TradeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.fragment.CryptoBuyFragment;
import com.welverix.fragment.CryptoFragment;
import com.welverix.fragment.CryptoSellFragment;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CryptoTradeTest {

    /**
     * Rebuilt in every setUp, so each test gets its own server state.
     */
    TradeScreens screens;
    /**
     * Set by buyTab or by a test that opens the screen itself, and read for the toolbar, tab and
     * leave checks.
     */
    MainActivity main;

    @Before
    public void setUp() {
        screens = new TradeScreens();
        // These are static, so a pair picked in one test would otherwise still be set when the
        // next test opens the screen.
        CryptoFragment.buyPairId = "";
        CryptoFragment.sellPairId = "";
    }

    @After
    public void tearDown() {
        screens.server.stop();
    }

    /** Opens the crypto screen and waits until the Buy tab shows its first pair and balance. */
    CryptoBuyFragment buyTab() {
        main = screens.open(R.id.bottom_nav_crypto);
        // The pager and its adapter appear asynchronously after the crypto tab opens, so both must
        // exist before page 0 can be fetched.
        waitFor(() -> CryptoFragment.cryptoViewPager != null && CryptoFragment.cryptoViewPager.getAdapter() != null);
        CryptoBuyFragment buy = (CryptoBuyFragment) TradeScreens.page(CryptoFragment.cryptoViewPager, 0);
        // The balance starts out as "0" and the pair button starts empty, so these two conditions
        // together mean the first pair and the wallet have both loaded.
        waitFor(() -> buy.tvWalletBalance != null && !buy.tvWalletBalance.getText().toString().equals("0")
                && buy.btnSelectCurrency.getText().length() > 0);
        return buy;
    }

    CryptoSellFragment sellTab() {
        // Has no wait for the pager itself, so it relies on buyTab (or an equivalent wait) having
        // created it.
        CryptoSellFragment sell = (CryptoSellFragment) TradeScreens.page(CryptoFragment.cryptoViewPager, 1);
        // primaryCoin is checked as well as the button text, because the Sell tab can show a pair
        // before that field is filled.
        waitFor(() -> sell.btnSelectCurrency != null && sell.btnSelectCurrency.getText().length() > 0 && sell.primaryCoin != null);
        return sell;
    }

    /** Confirms the order in the confirm dialog and returns the result dialog's text. */
    static String confirm() {
        // The confirm dialog is recognised by its tv_buy_volume view, and the result dialog by
        // tv_header. The Sell tab's confirm dialog uses the same ids, so this helper serves both
        // sides.
        Dialog confirm = dialogWith(R.id.tv_buy_volume);
        confirm.findViewById(R.id.btn_buy).performClick();
        return text(dialogWith(R.id.tv_header), R.id.tv_title);
    }

    static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "9.8" matches 9.80000, which equals would reject. The
        // message shows both values when they differ.
        assertEquals(expected + " != " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void cryptoScreenShowsBuyAndSellTabsWithTheFirstPair() {
        CryptoBuyFragment buy = buyTab();
        CryptoSellFragment sell = sellTab();

        assertEquals(string(R.string.bottom_nav_crypto), ((TextView) main.findViewById(R.id.tv_header_toolbar)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(string(R.string.trade_header_buy), tabs.getTabAt(0).getText().toString());
        assertEquals(string(R.string.trade_header_sell), tabs.getTabAt(1).getText().toString());
        // With no pair chosen, the first pair BTC/ETH is selected. Its price 15 fills the price
        // field, and the wallet shows user 1's 10 ETH quote balance.
        assertEquals("BTC/ETH", buy.btnSelectCurrency.getText().toString());
        assertEquals("15", buy.edtPrice.getText().toString());
        assertEquals("ETH", buy.tvWalletBalanceCurrency.getText().toString());
        assertEquals("10", buy.tvWalletBalance.getText().toString());
        assertEquals(View.VISIBLE, buy.txt_empty_order.getVisibility());
        // The Sell tab shows the base coin of the same pair.
        assertEquals("BTC", sell.tvWalletBalanceCurrency.getText().toString());
    }

    @Test
    public void tradingSwitchedOffShowsTheMaintenanceDialog() {
        // Set before the screen opens, so the flag is already off when the tabs load their state.
        screens.server.state().version.trade_status = "0";
        CryptoBuyFragment buy = buyTab();
        buy.edtAmount.setText("1");

        buy.btnBuy.performClick();
        assertEquals(string(R.string.under_maintenance), text(dialogWith(R.id.tv_header), R.id.tv_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        sellTab().btnSellMarket.performClick();
        // The Sell market path shows its refusal as an alert header, not as the maintenance title.
        assertEquals(string(R.string.alert), text(dialogWith(R.id.tv_header), R.id.tv_header));
    }

    @Test
    public void pairDialogSwitchesPairAndOrderRowsFillTheForm() throws Exception {
        screens.trader("WVX", "100", "ETH", "1");
        // User 2 rests a sell of 40 at 0.0025 on pair 2, which is the row the Buy tab lists after
        // switching to WVX/ETH.
        screens.post("sellCryptoLimit", "id", "2", "pair_id", "2", "sellprice", "0.0025", "sellvolume", "40", "fee_type", "ETH");
        CryptoBuyFragment buy = buyTab();

        buy.btnSelectCurrency.performClick();
        Dialog pairs = dialogWith(R.id.search_view);
        ((TextView) pairs.findViewById(R.id.search_view)).setText("zzz");
        // "zzz" matches no pair, so the list's empty view is shown.
        assertEquals(View.VISIBLE, pairs.findViewById(R.id.rl_emptyview).getVisibility());
        pairs.dismiss();
        TradeScreens.pickPair(buy.btnSelectCurrency, "wvx");
        assertEquals("WVX/ETH", buy.btnSelectCurrency.getText().toString());
        // The price comes from the pair (0.002), not from the resting order at 0.0025.
        assertEquals("0.002", buy.edtPrice.getText().toString());

        waitFor(() -> buy.rv_open_order.getChildCount() == 1);
        buy.rv_open_order.getChildAt(0).performClick();
        assertEquals("0.0025", buy.edtPrice.getText().toString());
        assertEquals("40", buy.edtAmount.getText().toString());
        // Clicking the row copies its price and volume, and the total is recomputed: 0.0025 × 40 =
        // 0.1.
        assertEquals("0.1", buy.edtTotal.getText().toString());

        // Selection 1 is the market order type, which swaps the limit form for the market form.
        buy.spOrderType.setSelection(1);
        waitFor(() -> buy.llMarketOrder.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, buy.llLimitOrder.getVisibility());
        buy.rv_open_order.getChildAt(0).performClick();
        // In market mode a row click fills only the market amount, since that form has no price
        // field.
        assertEquals("40", buy.edtAmountMarket.getText().toString());
    }

    @Test
    public void limitBuyIsCheckedConfirmedPlacedAndOpensTheSellTab() {
        CryptoBuyFragment buy = buyTab();
        TradeScreens.pickPair(buy.btnSelectCurrency, "wvx");
        buy.edtAmount.setText("100");
        // WVX/ETH is priced at 0.002, so 100 × 0.002 = 0.2 ETH.
        assertEquals("0.2", buy.edtTotal.getText().toString());

        buy.btnBuy.performClick();
        Dialog confirm = dialogWith(R.id.tv_buy_volume);
        assertEquals("100 WVX", text(confirm, R.id.tv_buy_volume));
        assertEquals("0.2 ETH", text(confirm, R.id.tv_buy_total_price));
        confirm.findViewById(R.id.btn_buy).performClick();
        Dialog done = dialogWith(R.id.tv_header);
        assertEquals("Buy Trade Placed Successfully.", text(done, R.id.tv_title));
        assertEquals("", buy.edtAmount.getText().toString());
        // the 0.2 ETH stays held by the open order; the fee (0.0005 ETH) is paid in MON: 0.025
        assertAmount("9.8", screens.balance("1", "ETH"));
        // MON starts at 5000, and 5000 − 0.025 = 4999.975.
        assertAmount("4999.975", screens.balance("1", "MON"));

        done.findViewById(R.id.bt_ok).performClick();
        // OK on the result dialog moves the pager to the Sell tab, which must pick up the same
        // pair and show the new order.
        waitFor(() -> CryptoFragment.cryptoViewPager.getCurrentItem() == 1);
        CryptoSellFragment sell = (CryptoSellFragment) TradeScreens.page(CryptoFragment.cryptoViewPager, 1);
        waitFor(() -> "WVX/ETH".equals(sell.btnSelectCurrency.getText().toString()));
        waitFor(() -> sell.rv_open_order.getChildCount() == 1);
    }

    @Test
    public void emptyOrZeroAmountIsBlockedBeforeAnyRequest() {
        CryptoBuyFragment buy = buyTab();
        buy.edtAmount.setText("");
        buy.btnBuy.performClick();
        assertEquals(string(R.string.trade_err_limit_Amount_empty), TradeScreens.toast());
        // "0." parses to zero, so this click and the market "0" click must both be stopped before
        // any confirm dialog opens.
        buy.edtAmount.setText("0.");
        buy.btnBuy.performClick();
        buy.spOrderType.setSelection(1);
        buy.edtAmountMarket.setText("0");
        buy.btnBuyMarket.performClick();
        TradeScreens.idle();

        assertEquals(string(R.string.trade_err_limit_Amount_empty), TradeScreens.toast());
        // Either no dialog was ever shown, or the latest one is not a confirm dialog.
        assertNull(ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy_volume));
    }

    @Test
    public void tooLittleBalanceShowsTheServersError() {
        CryptoBuyFragment buy = buyTab();
        // 1000 × 15 = 15000 ETH, far above the 10 ETH balance, so the server refuses the order.
        buy.edtAmount.setText("1000");

        buy.btnBuy.performClick();
        Dialog error = dialogWith(R.id.tv_header);
        assertEquals("Buy Limit", text(error, R.id.tv_header));
        assertEquals("Insufficient ETH balance", text(error, R.id.tv_title));
        // The rejected order leaves the balance unchanged.
        assertAmount("10", screens.balance("1", "ETH"));
    }

    @Test
    public void marketBuyFillsFromTheBook() throws Exception {
        screens.trader("BTC", "1", "ETH", "1");
        // User 2 offers 0.5 BTC at 14, enough to fill a 0.2 BTC market buy.
        screens.post("sellCryptoLimit", "id", "2", "pair_id", "1", "sellprice", "14", "sellvolume", "0.5", "fee_type", "ETH");
        CryptoBuyFragment buy = buyTab();
        buy.spOrderType.setSelection(1);
        buy.edtAmountMarket.setText("0.2");

        buy.btnBuyMarket.performClick();
        assertEquals("Trade Completed Successfully.", confirm());
        assertAmount("0.2", screens.balance("1", "BTC"));
        // 0.2 × 14 = 2.8 ETH paid, so 10 − 2.8 = 7.2. The fee goes to MON, not ETH.
        assertAmount("7.2", screens.balance("1", "ETH"));
        // 0.25% of 2.8 ETH is 0.007 ETH, paid as 50% of it in MON at 100 MON per ETH
        assertAmount("4999.65", screens.balance("1", "MON"));
        // The seller gets 1 + 2.8 = 3.8 ETH, and 3.78125 leaves 0.01875 ETH charged to it.
        assertAmount("3.78125", screens.balance("2", "ETH"));
    }

    @Test
    public void marketBuyOnAThinBookFails() throws Exception {
        CryptoBuyFragment buy = buyTab();
        buy.spOrderType.setSelection(1);
        buy.edtAmountMarket.setText("0.2");

        buy.btnBuyMarket.performClick();
        // No resting sells exist, so the market buy cannot be filled.
        assertEquals("Not enough open orders to fill 0.2 BTC", text(dialogWith(R.id.tv_header), R.id.tv_title));
    }

    @Test
    public void limitSellAndMarketSell() throws Exception {
        screens.give("1", "BTC", "1");
        screens.trader("ETH", "10");
        // User 2 bids 0.5 BTC at 14, which the later market sell fills against.
        screens.post("buyCryptoLimit", "id", "2", "pair_id", "1", "buyprice", "14", "buyvolume", "0.5", "fee_type", "ETH");
        buyTab();
        CryptoSellFragment sell = sellTab();
        // The BTC given to user 1 must show in the Sell tab before the form is used.
        waitFor(() -> sell.tvWalletBalance.getText().toString().equals("1"));
        sell.edtPrice.setText("16");
        // 16 is above the only bid at 14, so this limit sell rests without filling and holds 0.3
        // of the 1 BTC.
        sell.edtAmount.setText("0.3");

        sell.btnSell.performClick();
        assertEquals("Sell Trade Placed Successfully", confirm());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // OK rebuilds the pages; the Sell tab reloads its pair and balance
        waitFor(() -> sell.tvWalletBalance.getText().toString().equals("0.7"));

        sell.spOrderType.setSelection(1);
        sell.edtAmountMarket.setText("0.2");
        sell.btnSellMarket.performClick();
        assertEquals("Trade Completed Successfully.", confirm());
        assertAmount("0.5", screens.balance("1", "BTC"));
        // The market sell of 0.2 BTC fills at the bid price 14, giving 2.8 ETH: 10 + 2.8 = 12.8.
        // BTC drops from 0.7 to 0.5.
        assertAmount("12.8", screens.balance("1", "ETH"));
        assertAmount("0.2", screens.balance("2", "BTC"));
    }

    @Test
    public void limitBuyCrossingARestingSellFillsAtItsPrice() throws Exception {
        screens.trader("BTC", "1", "ETH", "1");
        screens.post("sellCryptoLimit", "id", "2", "pair_id", "1", "sellprice", "14", "sellvolume", "0.5", "fee_type", "ETH");
        CryptoBuyFragment buy = buyTab();
        // Selection 1 pays the fee in ETH, as the fee test below shows.
        buy.spFeeCurrency.setSelection(1);
        // At the default price 15, this buy crosses the resting sell at 14.
        buy.edtAmount.setText("0.5");

        buy.btnBuy.performClick();
        assertEquals("Buy Trade Placed Successfully.", confirm());
        assertAmount("0.5", screens.balance("1", "BTC"));
        // pays 7 ETH at the seller's price and 0.25% of its own 7.5 ETH order as fee
        assertAmount("2.98125", screens.balance("1", "ETH"));
        assertAmount("0.5", screens.balance("2", "BTC"));
        // The seller likewise ends with 1 + 7 − 0.01875 = 7.98125 ETH.
        assertAmount("7.98125", screens.balance("2", "ETH"));
        // The pair's last price in the list now reads as the fill price 14.
        assertTrue(screens.post("getTradePair").contains("\"pair\":\"BTC/ETH\",\"price\":\"14\""));
    }

    @Test
    public void feeIsAPercentOfTheEthValueAtLeast00001PaidInEthOrAsMonShare() {
        CryptoBuyFragment buy = buyTab();
        buy.edtPrice.setText("0.0001");
        buy.edtAmount.setText("1");
        // 0.0001 × 1 = 0.0001 ETH, whose percentage fee falls below the 0.0001 ETH minimum. Half
        // of that minimum, 0.00005 ETH, is paid in MON at 100 per ETH, which is 0.005 MON.
        assertEquals("0.005", buy.edtFee.getText().toString());
        assertEquals(" ( 0.00005 ETH ) ", buy.tvFee.getText().toString());
        buy.spFeeCurrency.setSelection(1);
        waitFor(() -> "ETH".equals(buy.edtFeeCurrency.getText().toString()));
        // In ETH the whole minimum 0.0001 is charged.
        assertEquals("0.0001", buy.edtFee.getText().toString());
        buy.edtPrice.setText("15");
        buy.edtAmount.setText("2");
        // 15 × 2 = 30 ETH, and 0.25% of it is 0.075, above the minimum.
        assertEquals("0.075", buy.edtFee.getText().toString());

        buy.edtPrice.setText("0.0001");
        buy.edtAmount.setText("1");
        buy.spFeeCurrency.setSelection(0);
        waitFor(() -> "MON".equals(buy.edtFeeCurrency.getText().toString()));
        buy.btnBuy.performClick();
        assertEquals("Buy Trade Placed Successfully.", confirm());
        // The minimum-fee order, paid in MON, costs 0.005 MON: 5000 − 0.005.
        assertAmount("4999.995", screens.balance("1", "MON"));
    }

    @Test
    public void serverErrorOnThePairListClosesTheLoaderOfBothTabs() {
        // Every pair-list request fails, so neither tab ever gets a pair. Both must still hide
        // their loaders and show the generic error toast.
        screens.server.route("getTradePair", req -> StubServer.envelope(500, "failure", "", "down", null));
        main = screens.open(R.id.bottom_nav_crypto);
        waitFor(() -> CryptoFragment.cryptoViewPager != null && CryptoFragment.cryptoViewPager.getAdapter() != null);
        CryptoBuyFragment buy = (CryptoBuyFragment) TradeScreens.page(CryptoFragment.cryptoViewPager, 0);
        CryptoSellFragment sell = (CryptoSellFragment) TradeScreens.page(CryptoFragment.cryptoViewPager, 1);

        waitFor(() -> buy.loaderDialog != null && !buy.loaderDialog.isShowing() && sell.loaderDialog != null && !sell.loaderDialog.isShowing());
        assertEquals(string(R.string.somethig_wrong), TradeScreens.toast());
    }

    @Test
    public void serverErrorOnAMarketBuyCheckOrOrderClosesTheLoader() {
        CryptoBuyFragment buy = buyTab();
        buy.spOrderType.setSelection(1);
        buy.edtAmountMarket.setText("0.2");
        // Routed after buyTab, so the initial load is unaffected and only the market balance check
        // fails.
        screens.server.route("checkCryptoBuyerMarketBalance", req -> StubServer.envelope(500, "failure", "", "down", null));

        buy.btnBuyMarket.performClick();
        waitFor(() -> !buy.loaderDialog.isShowing());
        assertEquals(string(R.string.somethig_wrong), TradeScreens.toast());

        screens.server.route("checkCryptoBuyerMarketBalance", req -> StubServer.ok("Balance available", null));
        // Now the check passes and the order request itself fails after confirmation.
        screens.server.route("buyCryptoMarket", req -> StubServer.envelope(500, "failure", "", "down", null));
        buy.btnBuyMarket.performClick();
        dialogWith(R.id.tv_buy_volume).findViewById(R.id.btn_buy).performClick();
        waitFor(() -> !buy.loaderDialog.isShowing());
        assertEquals(string(R.string.somethig_wrong), TradeScreens.toast());
    }

    @Test
    public void leavingTheScreenWhileThePairsLoadThenFailingDoesNotCrash() {
        // the pairs never come; stopping the server then fails the requests of both tabs
        screens.server.route("getTradePair", req -> {
            // Nothing ever counts this latch down, so the request stays unanswered until the
            // server is stopped.
            new CountDownLatch(1).await();
            return null;
        });
        main = screens.open(R.id.bottom_nav_crypto);
        waitFor(() -> CryptoFragment.cryptoViewPager != null && CryptoFragment.cryptoViewPager.getAdapter() != null);
        CryptoBuyFragment buy = (CryptoBuyFragment) TradeScreens.page(CryptoFragment.cryptoViewPager, 0);
        CryptoSellFragment sell = (CryptoSellFragment) TradeScreens.page(CryptoFragment.cryptoViewPager, 1);
        waitFor(() -> buy.loaderDialog != null && sell.loaderDialog != null);

        // The crypto fragment is removed while both tabs still wait on their pair requests.
        TradeScreens.leave(main, "CryptoFragment");
        screens.server.stop();
        // the failures reach the removed tabs, which must not throw
        TradeScreens.waitForNoCalls();
    }

    @Test
    public void percentButtonWithoutAPriceAsksForOne() {
        CryptoBuyFragment buy = buyTab();
        buy.edtPrice.setText("");

        // The 25% button needs a price to turn a balance share into an amount, so with no price it
        // only shows a toast.
        buy.getView().findViewById(R.id.rb_25).performClick();
        assertEquals(string(R.string.price_required), TradeScreens.toast());
        assertEquals("", buy.edtAmount.getText().toString());
    }
}
