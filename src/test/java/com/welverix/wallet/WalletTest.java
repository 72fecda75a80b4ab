/*
 * Exercises the wallet screen's balance, deposit and withdraw tabs under Robolectric against a
 * stub server. The tests cover the lists and search, address copying, and withdraws confirmed by a
 * mailed code, the face screen or a fingerprint. setUp starts the server and builds the main
 * activity already logged in as the demo account. openTab then opens the wallet, waits for the
 * balance tab to load and moves the pager to the tab a test needs. pick drives each tab's coin
 * picker and waits for the server's answer, and submitBtc builds on it to fill and send a BTC
 * withdraw. Tests seed balances through ServerState or WalletApi and afterwards check the server's
 * records, mails and balances.
 */
package com.welverix.wallet;

import static com.welverix.tokenwallet.TokenWalletTest.lastToast;
import static com.welverix.tokenwallet.TokenWalletTest.layout;
import static com.welverix.tokenwallet.TokenWalletTest.row;
import static com.welverix.tokenwallet.TokenWalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.FaceRecognistaionActivity;
import com.welverix.activity.MainActivity;
import com.welverix.activity.ScannedBarcodeActivity;
import com.welverix.fragment.WalletBalanceFragment;
import com.welverix.fragment.WalletDepositFragment;
import com.welverix.fragment.WalletFragment;
import com.welverix.fragment.WalletWithdrawFragment;
import com.welverix.helper.GetSet;
import com.welverix.stubserver.ServerState;
import com.welverix.stubserver.StubServer;
import com.welverix.stubserver.TokenApi;
import com.welverix.stubserver.WalletApi;
import com.welverix.tokenwallet.TokenWalletTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * A well-formed BTC address, used as the source of seeded deposits and as a valid withdraw
     * destination.
     */
    static final String BTC_ADDRESS = "bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq";

    StubServer server;
    MainActivity activity;
    ServerState.Account demo;
    WalletFragment wallet;

    @Before
    public void setUp() {
        // Starts the stub server before the activity is built, so the activity's first requests
        // are answered.
        server = TestServer.start();
        // Registers Picasso's content provider by hand so Picasso has its context when the screens
        // load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The user id is stored before the activity starts, so it opens as the logged-in demo
        // account 1.
        prefs("Montex").edit().putString("userid", "1").commit();
        demo = server.state().account("1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The profile image holder is static, so it is cleared for the next test.
        GetSet.setProfile_img(null);
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Opens the wallet from the bottom bar on the given tab; returns that tab's fragment once loaded. */
    <T> T openTab(int tab, Class<T> type) {
        activity.bottomNavigation.setSelectedItemId(R.id.bottom_nav_wallet);
        // Runs the transaction the selection posts, so the wallet fragment can then be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        wallet = (WalletFragment) activity.getSupportFragmentManager().findFragmentByTag("WalletFragment");
        WalletBalanceFragment balance = (WalletBalanceFragment) page(0);
        // The balance tab always loads first; once its loader closes, its answer has been handled,
        // including the coin list kept for the pickers, before another tab is shown.
        TestServer.waitFor(() -> balance.loaderDialog != null && !balance.loaderDialog.isShowing());
        // false skips the smooth scroll, so the page is in place after a single idle.
        wallet.view_pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        // type.cast throws ClassCastException if the tab's fragment is not of the class asked for.
        return type.cast(page(tab));
    }

    Object page(int position) {
        return ((WalletFragment.SectionsPagerAdapter) wallet.view_pager.getAdapter()).getItem(position);
    }

    static Dialog dialog() {
        // The newest dialog Robolectric has seen, which may already be dismissed; callers check
        // isShowing.
        return ShadowDialog.getLatestDialog();
    }

    static Dialog dialogWith(int id) {
        // Waits until that newest dialog is showing and contains the view, which skips past
        // loaders shown while a request runs.
        TestServer.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog();
    }

    /** Picks the coin or currency in the tab's picker and waits for the server's answer. */
    static void pick(View tab, String name) {
        // Opens the picker from the tab's search box.
        tab.findViewById(R.id.search_container).performClick();
        Dialog picker = dialogWith(R.id.recyclerview);
        ((EditText) picker.findViewById(R.id.search_view)).setText(name);
        RecyclerView coins = picker.findViewById(R.id.recyclerview);
        // Typing the name filters the list, but every remaining row is still checked for an exact
        // match of its coin label, so "MON" is not taken for a longer name that contains it.
        for (int i = 0; i < coins.getAdapter().getItemCount(); i++) {
            View row = row(coins, i);
            if (name.equals(text(row, R.id.tv_coin))) row.findViewById(R.id.ll_wallet_parent).performClick();
        }
        // The wait ends once a dialog other than the picker is closed or has an OK button, which
        // covers both the plain answer and the coming-up-soon alert. A loader still showing keeps
        // the wait going, and if no row matched, the picker stays newest and the wait times out.
        TestServer.waitFor(() -> dialog() != picker && (dialog() == null || !dialog().isShowing()
                || dialog().findViewById(R.id.bt_ok) != null));
    }

    static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        // Collects the text of the given view in each row, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), id));
        return names;
    }

    @Test
    public void walletShowsBalanceDepositAndWithdrawTabs() {
        openTab(0, WalletBalanceFragment.class);
        // The toolbar title is the wallet's bottom navigation label.
        assertEquals(activity.getString(R.string.bottom_nav_wallet), text(activity.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
        TabLayout tabs = wallet.tab_layout;
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.wallet_header_balance), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.wallet_header_deposit), tabs.getTabAt(1).getText().toString());
        assertEquals(activity.getString(R.string.wallet_header_withdraw), tabs.getTabAt(2).getText().toString());
        // Selecting the third tab moves the pager to page 2, and the withdraw page has its view
        // built.
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, wallet.view_pager.getCurrentItem());
        assertNotNull(((WalletWithdrawFragment) page(2)).getView());
    }

    @Test
    public void balanceTabListsCoinsStocksAndInsurancesWithTheSearch() {
        // Three STOCK1 are seeded so the stock list shows a nonzero amount.
        server.state().addBalance(demo, "STOCK1", new BigDecimal("3"));
        WalletBalanceFragment balance = openTab(0, WalletBalanceFragment.class);

        // Coins come in the server's order; ETH shows 10 in both the price and total columns, and
        // the empty EUR balance shows as "0.00".
        assertEquals(List.of("ETH", "MON", "BTC", "WVX", "EUR"), names(balance.rvBalance, R.id.txt_coin));
        View eth = row(balance.rvBalance, 0);
        assertEquals("10", text(eth, R.id.txt_price));
        assertEquals("10", text(eth, R.id.txt_total_price));
        assertEquals("0.00", text(row(balance.rvBalance, 4), R.id.txt_price));
        assertEquals(List.of("STOCK1", "STOCK2"), names(balance.rvStock, R.id.txt_coin));
        assertEquals("3", text(row(balance.rvStock, 0), R.id.txt_price));
        // Insurance rows show their amount with the coin, here 0 MON.
        assertEquals(List.of("MON", "WVX"), names(balance.rvInsurance, R.id.txt_coin));
        assertEquals("0 MON", text(row(balance.rvInsurance, 0), R.id.txt_price));
        // the list is kept for the deposit and withdraw pickers
        assertTrue(prefs("Montex").getString("token", "").contains("\"name\":\"BTC\""));

        // The search filters all three lists: "mo" keeps MON in coins and insurances and leaves no
        // stock.
        balance.searchView.setText("mo");
        assertEquals(List.of("MON"), names(balance.rvBalance, R.id.txt_coin));
        assertEquals(0, balance.rvStock.getAdapter().getItemCount());
        assertEquals(List.of("MON"), names(balance.rvInsurance, R.id.txt_coin));

        // The insurance row's history button opens the history screen, found here by its tag.
        row(balance.rvInsurance, 0).findViewById(R.id.btn_insure_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("InsureTokenHistoryFragment"));
    }

    @Test
    public void depositShowsTheAddressTagAndQrCodeAndCopiesThem() {
        server.state().addBalance(demo, "XRP", new BigDecimal("40"));
        WalletDepositFragment deposit = openTab(1, WalletDepositFragment.class);
        View tab = deposit.getView();
        // Copying before any coin is picked gives the empty-address toast.
        tab.findViewById(R.id.btn_copy_address).performClick();
        assertEquals(activity.getString(R.string.wallet_deposit_address_is_empty), lastToast());

        // XRP answers with an address and a destination tag, so the tag row shows and its copy
        // button puts "100001" on the clipboard.
        pick(tab, "XRP");
        assertEquals(View.VISIBLE, deposit.llDepositMainLayout.getVisibility());
        assertEquals("XRP", deposit.searchView.getText().toString());
        assertEquals(activity.getString(R.string.wallet_deposit_address, "XRP"), deposit.tvAddressLabel.getText().toString());
        assertEquals("rNdW3verixExchangeDepositAddrX", deposit.tvAddress.getText().toString());
        assertEquals(View.VISIBLE, deposit.llDestinationTag.getVisibility());
        assertEquals("100001", deposit.tvDestTag.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        deposit.btnCopyDestinationTag.performClick();
        assertEquals("100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.wallet_deposit_your_dest_tag_is_copied), lastToast());

        // ETH answers with the demo account's own address and no tag, so the tag row is hidden
        // again.
        pick(tab, "ETH");
        assertEquals(TokenApi.ethAddress(demo), deposit.tvAddress.getText().toString());
        assertEquals(View.GONE, deposit.llDestinationTag.getVisibility());
        deposit.btnCopyAddress.performClick();
        assertEquals(TokenApi.ethAddress(demo), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.wallet_deposit_your_address_is_copied), lastToast());
    }

    @Test
    public void closedCoinsAnswerComingUpSoon() {
        WalletDepositFragment deposit = openTab(1, WalletDepositFragment.class);
        // EUR deposits answer with a coming-up-soon alert, and the deposit layout stays hidden.
        pick(deposit.getView(), "EUR");
        Dialog soon = dialogWith(R.id.bt_ok);
        assertEquals(activity.getString(R.string.security_alrt), text(soon.getWindow().getDecorView(), R.id.tv_header));
        assertEquals("Coming up soon", text(soon.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, deposit.llDepositMainLayout.getVisibility());
        soon.findViewById(R.id.bt_ok).performClick();

        // The pager moves to the withdraw page without a smooth scroll; WVX withdraws are closed
        // too, and the withdraw form stays hidden after OK.
        wallet.view_pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        WalletWithdrawFragment withdraw = (WalletWithdrawFragment) page(2);
        pick(withdraw.getView(), "WVX");
        Dialog closed = dialogWith(R.id.bt_ok);
        assertEquals("coming up soon", text(closed.getWindow().getDecorView(), R.id.tv_title));
        closed.findViewById(R.id.bt_ok).performClick();
        assertEquals(View.GONE, withdraw.rlWalletWithdrawParent.getVisibility());
    }

    /** Types the text into the field one key at a time, as the keyboard does. */
    static void type(EditText field, String text) {
        // Each appended character runs the field's watchers on its own, so a digit past the
        // allowed decimals is cut as it arrives rather than after the whole text is set.
        for (char c : text.toCharArray()) field.getText().append(c);
    }

    @Test
    public void withdrawFormShowsBalanceFeeLiveTotalAndDecimalLimits() {
        // A deposit of 1.2 BTC gives the form a balance to show.
        WalletApi.deposit(server, "1", "BTC", new BigDecimal("1.2"), BTC_ADDRESS);
        WalletWithdrawFragment withdraw = openTab(2, WalletWithdrawFragment.class);
        pick(withdraw.getView(), "BTC");

        assertEquals(View.VISIBLE, withdraw.rlWalletWithdrawParent.getVisibility());
        assertEquals("BTC", withdraw.tvWalletBalanceCurrency.getText().toString());
        assertEquals("1.2", withdraw.tvWalletBalance.getText().toString());
        assertEquals(activity.getString(R.string.wallet_withdraw_withdraw_fee, "0.0005", "BTC"), withdraw.tvWithdrawFee.getText().toString());
        assertEquals(View.VISIBLE, WalletWithdrawFragment.edtWithdrawAddress.getVisibility());
        // BTC keeps eight decimals, so the ninth digit is dropped; the total adds the 0.0005 fee:
        // 0.12345678 + 0.0005 = 0.12395678.
        type(withdraw.edtWithdrawAmount, "0.123456789");
        assertEquals("0.12345678", withdraw.edtWithdrawAmount.getText().toString());
        assertEquals(activity.getString(R.string.wallet_withdraw_total_amount, "0.12395678", "BTC"), withdraw.tvTotalAmount.getText().toString());

        // a currency: two decimals, no address
        pick(withdraw.getView(), "EUR");
        assertEquals(View.GONE, WalletWithdrawFragment.edtWithdrawAddress.getVisibility());
        assertEquals(activity.getString(R.string.wallet_withdraw_withdraw_fee, "2.5", "EUR"), withdraw.tvWithdrawFee.getText().toString());
        // The amount field is empty again after the pick, so "10.129" becomes "10.12" at two
        // decimals, and the 2.5 EUR fee makes the total 12.62.
        type(withdraw.edtWithdrawAmount, "10.129");
        assertEquals("10.12", withdraw.edtWithdrawAmount.getText().toString());
        assertEquals(activity.getString(R.string.wallet_withdraw_total_amount, "12.62", "EUR"), withdraw.tvTotalAmount.getText().toString());

        // a token's commission is paid in ETH: the total is the amount, grouped from 1,000 up
        pick(withdraw.getView(), "MON");
        // For MON the 0.002 fee is in ETH, so the MON total is the 1500 alone, shown with a
        // grouping comma.
        assertEquals(activity.getString(R.string.wallet_withdraw_withdraw_fee, "0.002", "ETH"), withdraw.tvWithdrawFee.getText().toString());
        type(withdraw.edtWithdrawAmount, "1500");
        assertEquals(activity.getString(R.string.wallet_withdraw_total_amount, "1,500", "MON"), withdraw.tvTotalAmount.getText().toString());
    }

    /** Fills the BTC withdraw form and submits it. */
    WalletWithdrawFragment submitBtc(String address, String amount) {
        // Opens the withdraw tab, picks BTC, fills in the address and amount and presses withdraw,
        // leaving whatever dialog or toast the checks produce to the caller.
        WalletWithdrawFragment withdraw = openTab(2, WalletWithdrawFragment.class);
        pick(withdraw.getView(), "BTC");
        WalletWithdrawFragment.edtWithdrawAddress.setText(address);
        withdraw.edtWithdrawAmount.setText(amount);
        withdraw.btnWithdraw.performClick();
        return withdraw;
    }

    String mailedCode() {
        // (?s) lets .* cross line breaks, so the six digits after " is " and before a full stop
        // are taken from anywhere in the mail; if nothing matches, the whole mail comes back
        // unchanged.
        return server.lastMail(demo.email).replaceAll("(?s).* is (\\d{6})\\..*", "$1");
    }

    @Test
    public void withdrawConfirmedByTheMailedCodeIsDebitedAndRecorded() {
        WalletApi.deposit(server, "1", "BTC", new BigDecimal("1"), BTC_ADDRESS);
        // Withdrawing 0.5 of 1 BTC shows a confirm dialog with the address row visible.
        WalletWithdrawFragment withdraw = submitBtc("bc1qxy2kgdygjrsqtzq2n0yrf2493p83kkfjhx0wlh", "0.5");
        Dialog confirm = dialogWith(R.id.btn_buy);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tr_address).getVisibility());
        assertEquals("0.5", text(confirm.getWindow().getDecorView(), R.id.tv_buy_amount));
        confirm.findViewById(R.id.btn_buy).performClick();

        // Confirming mails a code; entering it in this dialog and verifying closes the dialog.
        Dialog otp = dialogWith(R.id.edt_verify_code);
        ((EditText) otp.findViewById(R.id.edt_verify_code)).setText(mailedCode());
        otp.findViewById(R.id.bt_verify).performClick();
        assertFalse(otp.isShowing());
        Dialog done = dialogWith(R.id.bt_ok);
        assertEquals("Your withdraw request of 0.5 BTC has been received and is waiting for approval.",
                text(done.getWindow().getDecorView(), R.id.tv_title));
        done.findViewById(R.id.bt_ok).performClick();
        // The form refreshes to 1 − 0.5 − 0.0005 = 0.4995 BTC and clears the amount.
        TestServer.waitFor(() -> "0.4995".equals(withdraw.tvWalletBalance.getText().toString()));
        assertEquals("", withdraw.edtWithdrawAmount.getText().toString());

        Map<String, Object> sent = WalletApi.withdrawals(server, "1", "BTC").get(0);
        assertEquals("bc1qxy2kgdygjrsqtzq2n0yrf2493p83kkfjhx0wlh", sent.get("address"));
        assertEquals("0.5", sent.get("amount"));
        // The server records the 0.5 sent, 0.5005 deducted with the fee, and a status of 0.
        assertEquals("0.5005", sent.get("total_deducted_amount"));
        assertEquals(0, sent.get("status"));
    }

    @Test
    public void submitNeedsAnAddressAndAnAmountAboveZero() {
        WalletApi.deposit(server, "1", "BTC", new BigDecimal("1"), BTC_ADDRESS);
        // The checks run in order: an empty address is reported first, then an empty amount, then
        // an amount of zero, and none of them opens the confirm dialog.
        WalletWithdrawFragment withdraw = submitBtc("", "0.5");
        assertEquals(activity.getString(R.string.wallet_withdraw_enter_to_wallet_address), lastToast());
        WalletWithdrawFragment.edtWithdrawAddress.setText(BTC_ADDRESS);
        withdraw.edtWithdrawAmount.setText("");
        withdraw.btnWithdraw.performClick();
        assertEquals(activity.getString(R.string.wallet_withdraw_enter_amount_field), lastToast());
        withdraw.edtWithdrawAmount.setText("0.0");
        withdraw.btnWithdraw.performClick();
        assertEquals(activity.getString(R.string.wallet_withdraw_enter_greater_than_amount_field), lastToast());
        assertFalse(dialog().findViewById(R.id.btn_buy) != null && dialog().isShowing());
    }

    @Test
    public void amountWithTheCommissionOverTheBalanceIsRefused() {
        // 0.1 BTC plus the 0.0005 fee is 0.1005, above the 0.1 held, so the server refuses after
        // confirm, mails no code and leaves the balance as it was.
        WalletApi.deposit(server, "1", "BTC", new BigDecimal("0.1"), BTC_ADDRESS);
        WalletWithdrawFragment withdraw = submitBtc(BTC_ADDRESS, "0.1");
        dialogWith(R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        Dialog refused = dialogWith(R.id.bt_ok);
        assertEquals("Insufficient BTC balance", text(refused.getWindow().getDecorView(), R.id.tv_title));
        assertNull(server.lastMail(demo.email));
        assertEquals("0.1", server.state().balance(demo, "BTC").toPlainString());
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsDebited() {
        WalletApi.deposit(server, "1", "BTC", new BigDecimal("1"), BTC_ADDRESS);
        submitBtc(BTC_ADDRESS, "0.5");
        dialogWith(R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        Dialog otp = dialogWith(R.id.edt_verify_code);
        // Picks a six-digit code that differs from the mailed one.
        String wrong = mailedCode().equals("123456") ? "654321" : "123456";
        ((EditText) otp.findViewById(R.id.edt_verify_code)).setText(wrong);
        otp.findViewById(R.id.bt_verify).performClick();
        Dialog refused = dialogWith(R.id.bt_ok);
        assertEquals("Invalid verification code", text(refused.getWindow().getDecorView(), R.id.tv_title));
        // Nothing is debited and no withdrawal is recorded.
        assertEquals("1", server.state().balance(demo, "BTC").toPlainString());
        assertTrue(WalletApi.withdrawals(server, "1", "BTC").isEmpty());
    }

    @Test
    public void faceConfirmationOpensTheFaceScreenForTheWithdraw() {
        // A facestatus of "1" in the second preference file turns on face confirmation, so
        // withdraw starts the face screen with page "withdraw".
        prefs("Montex_New").edit().putString("facestatus", "1").commit();
        WalletApi.deposit(server, "1", "BTC", new BigDecimal("1"), BTC_ADDRESS);
        WalletWithdrawFragment withdraw = submitBtc(BTC_ADDRESS, "0.5");
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welverix.activity.FaceRecognistaionActivity", face.getComponent().getClassName());
        assertEquals("withdraw", face.getStringExtra("page"));
        // The face screen is run and reports a match; its OK result is then handed back to the
        // main activity, which opens the confirm dialog.
        FaceRecognistaionActivity scanner = Robolectric.buildActivity(FaceRecognistaionActivity.class, face).setup().get();
        scanner.onFaceResult(true);
        shadowOf(activity).receiveResult(face, Activity.RESULT_OK, null);
        dialogWith(R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        dialogWith(R.id.bt_ok).findViewById(R.id.bt_ok).performClick();
        assertEquals(1, WalletApi.withdrawals(server, "1", "BTC").size());

        // a second withdraw whose face screen is left with Back is not confirmed
        WalletWithdrawFragment.edtWithdrawAddress.setText(BTC_ADDRESS);
        withdraw.edtWithdrawAmount.setText("0.3");
        withdraw.btnWithdraw.performClick();
        face = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(FaceRecognistaionActivity.class, face).setup().get().onBackPressed();
        // A cancelled face result opens no confirm dialog and leaves the single earlier withdrawal
        // as the only one recorded.
        shadowOf(activity).receiveResult(face, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog().isShowing());
        assertEquals(1, WalletApi.withdrawals(server, "1", "BTC").size());
    }

    @Test
    public void scannedAddressFillsTheWithdrawForm() throws Exception {
        WalletApi.deposit(server, "1", "BTC", new BigDecimal("1"), BTC_ADDRESS);
        WalletWithdrawFragment withdraw = openTab(2, WalletWithdrawFragment.class);
        pick(withdraw.getView(), "BTC");
        // Camera permission and a back camera let the QR button start the scanner with from set to
        // "withdraw".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        withdraw.iv_withdraw_qr.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("withdraw", scan.getStringExtra("from"));

        ScannedBarcodeActivity scanner = Robolectric.buildActivity(ScannedBarcodeActivity.class, scan).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scanner.cameraView).getFakeSurfaceHolder();
        // The fake holder's surface callbacks are called by hand so the scanner starts as it would
        // on a created surface; the list is copied before the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        // The scanned text carries a bitcoin: prefix, yet the field ends with the bare address
        // once the scanner finishes.
        TokenWalletTest.showQrCode(scanner, "bitcoin:" + BTC_ADDRESS);
        TestServer.waitFor(scanner::isFinishing);
        TestServer.waitFor(() -> BTC_ADDRESS.equals(WalletWithdrawFragment.edtWithdrawAddress.getText().toString()));
    }

    /** With fingerprint confirmation on, withdraws 0.25 of a deposited BTC and returns the fingerprint dialog once its prompt is up. */
    Dialog fingerprintDialogForAWithdraw() {
        TokenWalletTest.fingerprintOn();
        WalletApi.deposit(server, "1", "BTC", new BigDecimal("1"), BTC_ADDRESS);
        WalletWithdrawFragment withdraw = openTab(2, WalletWithdrawFragment.class);
        pick(withdraw.getView(), "BTC");
        WalletWithdrawFragment.edtWithdrawAddress.setText(BTC_ADDRESS);
        withdraw.edtWithdrawAmount.setText("0.25");
        // the fingerprint dialog's pulse never ends: frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        withdraw.btnWithdraw.performClick();

        Dialog finger = dialogWith(R.id.ripple);
        // A second on the paused clock lets the delayed work run that brings the biometric prompt
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return finger;
    }

    @Test
    public void withdrawConfirmedByFingerprintIsSentAtOnce() {
        Dialog finger = fingerprintDialogForAWithdraw();
        // A successful scan closes the fingerprint dialog and opens the confirm dialog directly.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // the answer can wait behind a frame's barrier: frames come as the clock moves
        TestServer.waitAsTheClockMoves(() -> !finger.isShowing());
        dialog().findViewById(R.id.btn_buy).performClick();
        TestServer.waitAsTheClockMoves(() -> dialog().isShowing() && dialog().findViewById(R.id.bt_ok) != null);
        assertEquals("Your withdraw request of 0.25 BTC has been received and is waiting for approval.",
                text(dialog().getWindow().getDecorView(), R.id.tv_title));
        // No code is mailed, and 1 − 0.25 − 0.0005 leaves 0.7495 BTC.
        assertNull(server.lastMail(demo.email));
        assertEquals("0.7495", server.state().balance(demo, "BTC").toPlainString());
    }

    @Test
    public void depositServerErrorsCloseTheLoader() {
        // Every deposit request answers 500, so picking BTC must close the loader and show the
        // error toast.
        server.route("userDeposit", req -> StubServer.envelope(500, "failure", "", "down", null));
        WalletDepositFragment deposit = openTab(1, WalletDepositFragment.class);
        pick(deposit.getView(), "BTC");
        assertFalse(deposit.loaderDialog.isShowing());
        assertEquals(activity.getString(R.string.somethig_wrong), lastToast());

        // the picker's balances, fetched when none are kept
        prefs("Montex").edit().remove("token").commit();
        // With the kept coin list removed, opening the picker fetches balances, and when that
        // request fails the loader must close as well.
        server.route("userWallet", req -> StubServer.envelope(500, "failure", "", "down", null));
        deposit.getView().findViewById(R.id.search_container).performClick();
        TestServer.waitFor(() -> !deposit.loaderDialog.isShowing());
    }

    @Test
    public void withdrawServerErrorsCloseTheLoader() {
        // Picking a coin on the withdraw tab calls the withdraw route, so its failure closes the
        // loader and shows the error toast.
        server.route("withdraw", req -> StubServer.envelope(500, "failure", "", "down", null));
        WalletWithdrawFragment withdraw = openTab(2, WalletWithdrawFragment.class);
        pick(withdraw.getView(), "BTC");
        assertFalse(withdraw.loaderDialog.isShowing());
        assertEquals(activity.getString(R.string.somethig_wrong), lastToast());
    }

    @Test
    public void anAnswerAfterTheWalletIsLeftIsDropped() throws Exception {
        // The deposit answer is held on this latch until the wallet has been removed.
        CountDownLatch answer = new CountDownLatch(1);
        server.route("userDeposit", req -> {
            answer.await();
            return StubServer.envelope(200, "Coming up soon", "", "Deposits of EUR are coming up soon", null);
        });
        WalletDepositFragment deposit = openTab(1, WalletDepositFragment.class);
        deposit.getView().findViewById(R.id.search_container).performClick();
        RecyclerView coins = dialogWith(R.id.recyclerview).findViewById(R.id.recyclerview);
        // The first coin row is tapped without a search, which starts the held request.
        row(coins, 0).findViewById(R.id.ll_wallet_parent).performClick();
        // Removing the wallet detaches its deposit page before the answer arrives.
        activity.getSupportFragmentManager().beginTransaction().remove(wallet).commitNow();
        answer.countDown();
        // A second of real time passes with the looper running, so the late answer is handled; the
        // page stays detached and nothing throws.
        long end = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(deposit.isAdded());
    }

    @Test
    public void closingTheFingerprintPromptClosesItsDialog() {
        Dialog finger = fingerprintDialogForAWithdraw();
        // The negative button's error closes the fingerprint dialog, and no withdrawal is
        // recorded.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(androidx.biometric.BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Close");
        TestServer.waitAsTheClockMoves(() -> !finger.isShowing());
        assertTrue(WalletApi.withdrawals(server, "1", "BTC").isEmpty());
    }
}
