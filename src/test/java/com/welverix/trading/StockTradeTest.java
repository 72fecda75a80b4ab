/*
 * Drives the stock buy and sell tabs of the main screen under Robolectric against a stub server,
 * checking quotes, fees, dialogs and the balances the server ends with. Each test builds a
 * TradeScreens, which starts the server. The test then seeds the server's state or another
 * trader's orders before opening the screen. It reaches the buy tab through buyTab and, where
 * needed, the sell tab through sellTab, which reads the pager that buyTab has already waited for.
 * Orders pass through the same chain of dialogs: the pay-or-receive choice, then a confirm dialog,
 * then a result dialog whose title result reads.
 */
package com.welverix.trading;

import static com.welverix.trading.TradeScreens.dialogWith;
import static com.welverix.trading.TradeScreens.string;
import static com.welverix.trading.TradeScreens.text;
import static com.welverix.trading.TradeScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.fragment.StockBuyFragment;
import com.welverix.fragment.StockFragment;
import com.welverix.fragment.StockSellFragment;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;

/** Stock pairs are in EUR at 2500 EUR per ETH: STOCK1 at 150 EUR is 0.06 ETH. */
@RunWith(RobolectricTestRunner.class)
public class StockTradeTest {

    TradeScreens screens;

    @Before
    public void setUp() {
        // Starts a new stub server for this test; every helper that seeds or reads balances goes
        // through it.
        screens = new TradeScreens();
        // These pair ids are static, so without clearing them a pair picked in an earlier test
        // would carry over into this one.
        StockFragment.buyStockPairId = "";
        StockFragment.sellStockPairId = "";
    }

    @After
    public void tearDown() {
        // Shuts the stub server down so the next test's setUp starts its own.
        screens.server.stop();
    }

    /**
     * Returns the buy page once three things hold: the pager has an adapter, the ETH balance label
     * reads the demo account's 10, and the pair button has text, so callers can read prices and
     * type right away.
     */
    StockBuyFragment buyTab() {
        screens.open(R.id.bottom_nav_stock);
        waitFor(() -> StockFragment.stockViewPager != null && StockFragment.stockViewPager.getAdapter() != null);
        StockBuyFragment buy = (StockBuyFragment) TradeScreens.page(StockFragment.stockViewPager, 0);
        waitFor(() -> buy.tvWalletBalance1 != null && buy.tvWalletBalance1.getText().toString().equals("10")
                && buy.btnSelectCurrency.getText().length() > 0);
        return buy;
    }

    /**
     * Reads the sell page from the pager that buyTab waited for, so it must be called after
     * buyTab; balance is the label text expected once loaded, such as "5" after give seeds five
     * STOCK1.
     */
    StockSellFragment sellTab(String balance) {
        StockSellFragment sell = (StockSellFragment) TradeScreens.page(StockFragment.stockViewPager, 1);
        // the balance label reads "0" until the tab has its pair, so the pair is waited for too
        waitFor(() -> sell.tvWalletBalance1 != null && sell.tvWalletBalance1.getText().toString().equals(balance)
                && sell.btnSelectCurrency.getText().length() > 0);
        return sell;
    }

    /** Picks ETH or MON in the pay/receive dialog and confirms it. */
    static void choose(int radio) {
        // The dialog holding the ETH radio button is the pay-or-receive choice; its confirm button
        // is btn_buy for buy and sell orders alike.
        Dialog order = dialogWith(R.id.rb_eth);
        ((RadioButton) order.findViewById(radio)).setChecked(true);
        order.findViewById(R.id.btn_buy).performClick();
    }

    static String result() {
        // Reads the title of the newest dialog that has a header, which is where order outcomes
        // and server errors appear.
        return text(dialogWith(R.id.tv_header), R.id.tv_title);
    }

    static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "9.88" matches a balance held as 9.8800; the message shows
        // both values when they differ.
        assertEquals(expected + " != " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void stockScreenShowsThePairAndTheBalances() {
        // Without seeding, the first pair is STOCK1/EUR at 150, paid from 10 ETH with 5000 MON as
        // the second balance, and the sell side starts at 0 STOCK1.
        StockBuyFragment buy = buyTab();
        StockSellFragment sell = sellTab("0");

        assertEquals("STOCK1/EUR", buy.btnSelectCurrency.getText().toString());
        assertEquals("150", buy.edtPrice.getText().toString());
        assertEquals("ETH", buy.tvWalletBalanceCurrency1.getText().toString());
        assertEquals("MON", buy.tvWalletBalanceCurrency2.getText().toString());
        assertEquals("5000", buy.tvWalletBalance2.getText().toString());
        assertEquals("STOCK1", sell.tvWalletBalanceCurrency1.getText().toString());
    }

    @Test
    public void stockTradingSwitchedOffShowsTheMaintenanceDialog() {
        // A stock status of "0" set before the screen loads makes a market buy answer with the
        // maintenance message instead of trading.
        screens.server.state().version.stock_status = "0";
        StockBuyFragment buy = buyTab();

        buy.btnBuyMarket.performClick();
        assertEquals(string(R.string.under_maintenance), result());
    }

    @Test
    public void pairDialogAndOrderRowAskForAQuote() throws Exception {
        // Account 2 is created and posts a resting limit sell of 4 STOCK1 at 125 EUR, so the book
        // shows one open order row.
        screens.trader("STOCK1", "10", "ETH", "1");
        screens.post("sellStockTradeLimit", "id", "2", "pair", "1", "eur_price", "125", "sellvolume", "4", "fee_type", "ETH",
                "received_currency_type", "ETH");
        StockBuyFragment buy = buyTab();
        TradeScreens.pickPair(buy.btnSelectCurrency, "stock2");
        // STOCK2 loads its own price of 40 before the test switches back to STOCK1.
        assertEquals("40", buy.edtPrice.getText().toString());
        TradeScreens.pickPair(buy.btnSelectCurrency, "stock1");

        waitFor(() -> buy.rv_open_order.getChildCount() == 1);
        // Tapping the order row copies its price and volume: at 125 EUR, 0.05 ETH a share, 4
        // shares quote a total of 0.2 ETH.
        buy.rv_open_order.getChildAt(0).performClick();
        assertEquals("125", buy.edtPrice.getText().toString());
        waitFor(() -> buy.edtTotal.getText().toString().equals("0.2"));
        assertEquals("4", buy.edtAmount.getText().toString());
    }

    @Test
    public void quoteFillsTotalAndFeesAndTheFeeSpinnerSwapsThem() {
        StockBuyFragment buy = buyTab();
        buy.edtAmount.setText("2");

        // Tapping the total field asks for a quote: 2 shares at 0.06 ETH give 0.12.
        buy.v_total.performClick();
        waitFor(() -> buy.edtTotal.getText().toString().equals("0.12"));
        // 0.25% of 0.12 ETH is 0.0003 ETH; in MON, 50% of it at 100 MON per ETH
        assertEquals("0.015", buy.edtFee.getText().toString());
        assertEquals(" ( 0.00015 ETH ) ", buy.tvFee.getText().toString());
        // Position 1 of the fee spinner switches the fee to ETH, which shows the full 0.0003
        // without the MON half.
        buy.spFeeCurrency.setSelection(1);
        waitFor(() -> buy.edtFee.getText().toString().equals("0.0003"));

        buy.edtAmount.setText("3");
        // Pressing Enter in the amount field requotes too: 3 shares make 0.18 ETH.
        buy.edtAmount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> buy.edtTotal.getText().toString().equals("0.18"));
    }

    @Test
    public void percentButtonQuotesAShareOfTheEthBalance() {
        StockBuyFragment buy = buyTab();

        // The 50% button takes half of the 10 ETH balance.
        buy.root_view.findViewById(R.id.rb_50).performClick();
        // 5 ETH at 0.06 ETH a share
        waitFor(() -> buy.edtAmount.getText().toString().equals("83.33333333"));
        // The total stays the exact 5 ETH chosen, not 83.33333333 × 0.06 = 4.9999999998.
        assertEquals("5", buy.edtTotal.getText().toString());
    }

    @Test
    public void limitBuyWithoutAQuoteIsBlocked() {
        StockBuyFragment buy = buyTab();
        // An amount typed without tapping the total leaves no quote, so buy is refused with the
        // tap-on-total toast.
        buy.edtAmount.setText("2");

        buy.btnBuy.performClick();
        assertEquals(string(R.string.tab_on_total_field), TradeScreens.toast());
    }

    @Test
    public void limitBuyPaidInEthIsCheckedConfirmedAndPlaced() {
        StockBuyFragment buy = buyTab();
        buy.edtAmount.setText("2");
        buy.v_total.performClick();
        waitFor(() -> buy.edtTotal.getText().toString().equals("0.12"));

        // The choice dialog shows the total both ways: 0.12 ETH and, at 100 MON per ETH, 12 MON.
        buy.btnBuy.performClick();
        Dialog order = dialogWith(R.id.rb_eth);
        assertEquals("0.12 ETH", text(order, R.id.tv_eth));
        assertEquals("12 MON", text(order, R.id.tv_mon));
        // Confirming before a radio is checked only raises the order-type toast, and choose then
        // picks ETH in the dialog that still holds the radio buttons.
        order.findViewById(R.id.btn_buy).performClick();
        assertEquals(string(R.string.check_order_type), TradeScreens.toast());
        choose(R.id.rb_eth);
        Dialog confirm = dialogWith(R.id.tv_eur_price);
        // The confirm dialog shows the per-share price 0.06 ETH, its 150 EUR and the 0.015 MON
        // fee.
        assertEquals("0.06 ETH", text(confirm, R.id.tv_buy_price));
        assertEquals("150 EUR", text(confirm, R.id.tv_eur_price));
        assertEquals("0.015 MON", text(confirm, R.id.tv_fee_price));
        confirm.findViewById(R.id.btn_buy).performClick();

        assertEquals("Buy Trade Placed Successfully.", result());
        // The 0.12 ETH total takes 10 ETH down to 9.88, and the 0.015 MON fee takes 5000 MON down
        // to 4999.985.
        assertAmount("9.88", screens.balance("1", "ETH"));
        assertAmount("4999.985", screens.balance("1", "MON"));
    }

    @Test
    public void tooLittleBalanceShowsTheServersError() {
        StockBuyFragment buy = buyTab();
        // 1000 shares at 0.06 ETH quote 60 ETH, above the 10 ETH held, so the server refuses the
        // limit buy with its own message.
        buy.edtAmount.setText("1000");
        buy.v_total.performClick();
        waitFor(() -> buy.edtTotal.getText().toString().equals("60"));

        buy.btnBuy.performClick();
        Dialog error = dialogWith(R.id.tv_header);
        assertEquals("Buy Limit", text(error, R.id.tv_header));
        assertEquals("Insufficient ETH balance", text(error, R.id.tv_title));
    }

    @Test
    public void marketBuyPaidInMonFillsFromTheBook() throws Exception {
        screens.trader("STOCK1", "10", "ETH", "1");
        screens.post("sellStockTradeLimit", "id", "2", "pair", "1", "eur_price", "125", "sellvolume", "4", "fee_type", "ETH",
                "received_currency_type", "ETH");
        StockBuyFragment buy = buyTab();
        // Position 1 of the order type spinner is the market form, which has its own amount field.
        buy.spOrderType.setSelection(1);
        buy.edtAmountMarket.setText("2");

        buy.btnBuyMarket.performClick();
        choose(R.id.rb_mon);
        assertEquals("Trade Completed Successfully.", result());
        assertAmount("2", screens.balance("1", "STOCK1"));
        // 0.1 ETH as 10 MON, and 0.25% of it as a MON fee of 0.0125
        assertAmount("4989.9875", screens.balance("1", "MON"));
        // The seller's 1 ETH grows to 1.0995 from the 0.1 ETH paid for its two shares.
        assertAmount("1.0995", screens.balance("2", "ETH"));
    }

    @Test
    public void limitSellReceivingMonIsCheckedConfirmedAndPlaced() {
        // Gives the demo account 5 STOCK1, so the sell tab's balance label reads "5".
        screens.give("1", "STOCK1", "5");
        buyTab();
        StockSellFragment sell = sellTab("5");
        sell.edtAmount.setText("2");
        sell.v_total.performClick();
        waitFor(() -> sell.edtTotal.getText().toString().equals("0.12"));

        sell.btnSell.performClick();
        choose(R.id.rb_mon);
        Dialog confirm = dialogWith(R.id.tv_eur_price);
        // Receiving MON, the 0.12 ETH total is shown as 12 MON.
        assertEquals("12 MON", text(confirm, R.id.tv_buy_total_price));
        confirm.findViewById(R.id.btn_buy).performClick();

        assertEquals("Sell Trade Placed Successfully.", result());
        // Placing the sell holds 2 of the 5 shares and takes the 0.015 MON fee from 5000.
        assertAmount("3", screens.balance("1", "STOCK1"));
        assertAmount("4999.985", screens.balance("1", "MON"));
    }

    @Test
    public void marketSellAgainstARestingBuyMovesBothBalances() throws Exception {
        screens.give("1", "STOCK1", "5");
        // The other account holds only ETH and posts a resting buy of 3 shares at 150 EUR, 0.06
        // ETH each.
        screens.trader("ETH", "10");
        screens.post("buyStockTradeLimit", "id", "2", "pair", "1", "eur_price", "150", "buyvolume", "3", "fee_type", "ETH",
                "paid_currency_type", "ETH");
        buyTab();
        StockSellFragment sell = sellTab("5");
        sell.spOrderType.setSelection(1);
        sell.edtAmountMarket.setText("2");

        sell.btnSellMarket.performClick();
        choose(R.id.rb_eth);
        assertEquals("Trade Completed Successfully", result());
        assertAmount("3", screens.balance("1", "STOCK1"));
        // Selling 2 shares into it pays the demo account 2 × 0.06 = 0.12 ETH on top of its 10.
        assertAmount("10.12", screens.balance("1", "ETH"));
        assertAmount("2", screens.balance("2", "STOCK1"));
        // the buy still holds 0.06 ETH for its last share; its 0.00045 ETH fee is paid
        assertAmount("9.81955", screens.balance("2", "ETH"));
    }

    @Test
    public void serverErrorOnThePairListClosesTheLoaderOfBothTabs() {
        // Every pair list request answers 500, so neither tab gets a pair, and both must still
        // close their loaders and show the error toast.
        screens.server.route("getStockPair", req -> StubServer.envelope(500, "failure", "", "down", null));
        screens.open(R.id.bottom_nav_stock);
        waitFor(() -> StockFragment.stockViewPager != null && StockFragment.stockViewPager.getAdapter() != null);
        StockBuyFragment buy = (StockBuyFragment) TradeScreens.page(StockFragment.stockViewPager, 0);
        StockSellFragment sell = (StockSellFragment) TradeScreens.page(StockFragment.stockViewPager, 1);

        waitFor(() -> buy.loaderDialog != null && !buy.loaderDialog.isShowing() && sell.loaderDialog != null && !sell.loaderDialog.isShowing());
        assertEquals(string(R.string.somethig_wrong), TradeScreens.toast());
    }

    @Test
    public void leavingTheScreenWhileThePairsLoadThenFailingDoesNotCrash() {
        // the pairs never come; stopping the server then fails the requests of both tabs
        screens.server.route("getStockPair", req -> {
            // The latch is never counted down, so this handler blocks until the server stops.
            new CountDownLatch(1).await();
            return null;
        });
        MainActivity main = screens.open(R.id.bottom_nav_stock);
        waitFor(() -> StockFragment.stockViewPager != null && StockFragment.stockViewPager.getAdapter() != null);
        StockBuyFragment buy = (StockBuyFragment) TradeScreens.page(StockFragment.stockViewPager, 0);
        StockSellFragment sell = (StockSellFragment) TradeScreens.page(StockFragment.stockViewPager, 1);
        // Both tabs have made their loaders, so both requests are in flight when the screen is
        // removed.
        waitFor(() -> buy.loaderDialog != null && sell.loaderDialog != null);

        // Removes the stock screen by its tag while both requests are still waiting.
        TradeScreens.leave(main, "StockFragment");
        screens.server.stop();
        // the failures reach the removed tabs, which must not throw
        TradeScreens.waitForNoCalls();
    }

    @Test
    public void anotherPairDropsTheQuoteSoTheFeeSpinnerRefillsNothing() {
        StockBuyFragment buy = buyTab();
        buy.edtAmount.setText("2");
        buy.v_total.performClick();
        waitFor(() -> buy.edtTotal.getText().toString().equals("0.12"));

        // Picking STOCK2 after a quote clears the amount and the total.
        TradeScreens.pickPair(buy.btnSelectCurrency, "stock2");
        buy.spFeeCurrency.setSelection(1);
        // The fee currency label switches to ETH, but no fee is recomputed because the quote was
        // dropped.
        waitFor(() -> buy.edtFeeCurrency.getText().toString().equals("ETH"));
        assertEquals("", buy.edtAmount.getText().toString());
        assertEquals("", buy.edtTotal.getText().toString());
    }

    @Test
    public void sellQuoteNeedsAnAmountAndHoldsOnlyForItsPriceAndAmount() {
        screens.give("1", "STOCK1", "5");
        buyTab();
        StockSellFragment sell = sellTab("5");
        // A lone dot is not a number, so asking for a quote gives the empty-amount toast.
        sell.edtAmount.setText(".");
        sell.v_total.performClick();
        assertEquals(string(R.string.trade_err_limit_Amount_empty), TradeScreens.toast());

        sell.edtAmount.setText("2");
        sell.v_total.performClick();
        waitFor(() -> sell.edtTotal.getText().toString().equals("0.12"));
        // Changing the price after quoting makes the quote stale, so selling asks for a new tap on
        // the total.
        sell.edtPrice.setText("160");
        sell.btnSell.performClick();
        assertEquals(string(R.string.tab_on_total_field), TradeScreens.toast());

        sell.v_total.performClick();
        // The new quote uses 160 EUR: 160 / 2500 = 0.064 ETH a share, 0.128 for two.
        waitFor(() -> sell.edtTotal.getText().toString().equals("0.128"));
        // Changing the amount clears both the total and the fee.
        sell.edtAmount.setText("3");
        assertEquals("", sell.edtTotal.getText().toString());
        assertEquals("", sell.edtFee.getText().toString());
    }

    @Test
    public void monTotalsUseTheServersMonRate() {
        // Doubling the MON rate to 200 per ETH turns the 0.12 ETH total into 24 MON on both tabs,
        // in the choice dialog and in the confirm dialog.
        screens.server.state().stock_pairs.eth_price.put("MON", "200");
        screens.give("1", "STOCK1", "5");
        StockBuyFragment buy = buyTab();
        buy.edtAmount.setText("2");
        buy.v_total.performClick();
        waitFor(() -> buy.edtTotal.getText().toString().equals("0.12"));
        buy.btnBuy.performClick();
        assertEquals("24 MON", text(dialogWith(R.id.rb_eth), R.id.tv_mon));
        choose(R.id.rb_mon);
        Dialog confirm = dialogWith(R.id.tv_eur_price);
        assertEquals("24 MON", text(confirm, R.id.tv_buy_total_price));
        // Cancelling places no order, which leaves the sell tab free to be tried next.
        confirm.findViewById(R.id.btn_cancel).performClick();

        StockSellFragment sell = sellTab("5");
        sell.edtAmount.setText("2");
        sell.v_total.performClick();
        waitFor(() -> sell.edtTotal.getText().toString().equals("0.12"));
        sell.btnSell.performClick();
        assertEquals("24 MON", text(dialogWith(R.id.rb_eth), R.id.tv_mon));
        choose(R.id.rb_mon);
        assertEquals("24 MON", text(dialogWith(R.id.tv_eur_price), R.id.tv_buy_total_price));
    }
}
