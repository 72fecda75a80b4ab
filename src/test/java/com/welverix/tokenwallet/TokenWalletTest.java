/*
 * Robolectric tests of the token wallet screen opened from MainActivity's drawer, each run against
 * a fresh stub server with account "1" as the signed-in user. They check the token list, ETH
 * balance and address, refresh and search, and adding tokens by contract address or from a picker.
 * They also cover swipe removal with its undo window, the deposit and history dialogs, and
 * withdrawals confirmed by mailed code, fingerprint or the face screen, plus QR scanning and
 * failures that arrive late. Server state is seeded or read through TokenApi, ServerState and
 * synchronous Retrofit calls. Screen results are awaited through the loader dialog, the newest
 * dialog or the paused main looper.
 */
package com.welverix.tokenwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.squareup.picasso.PicassoProvider;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.MainActivity;
import com.welverix.activity.ScannedBarcodeActivity;
import com.welverix.fragment.OldWalletFragment;
import com.welverix.helper.GetSet;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.model.MontexWalletModel;
import com.welverix.model.walletbalance.OldWallet;
import com.welverix.stubserver.ServerState;
import com.welverix.stubserver.StubServer;
import com.welverix.stubserver.TokenApi;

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
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TokenWalletTest {

    /**
     * Contract address that the stub server knows as the Welverix token; adding it through the
     * form adds "Welverix".
     */
    static final String WVX_CONTRACT = "0x7a3c9e1f5b2d8a6c4e0f1b3d5a7c9e2f4b6d8a13";
    /**
     * An address outside the account: the sender of credited transfers and the recipient of
     * withdrawals.
     */
    static final String OUTSIDE = "0x00000000000000000000000000000000000000aa";

    StubServer server;
    MainActivity activity;
    /**
     * Account "1", the same id written as userid below, so the balances read from it are the ones
     * the screen shows.
     */
    ServerState.Account demo;

    @Before
    public void setUp() {
        server = TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Written before buildActivity so that the activity starts signed in as "1".
        RuntimeEnvironment.getApplication().getSharedPreferences("Montex", Context.MODE_PRIVATE)
                .edit().putString("userid", "1").commit();
        demo = server.state().account("1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // GetSet holds the profile picture statically, so it is cleared between tests.
        server.stop();
        GetSet.setProfile_img(null);
    }

    /** Opens the token wallet from the drawer and waits for its list. */
    OldWalletFragment open() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Same action as tapping the drawer item; idling runs the fragment transaction so the tag
        // lookup finds the fragment.
        nav.getMenu().performIdentifierAction(R.id.nav_token_wallet, 0);
        shadowOf(Looper.getMainLooper()).idle();
        OldWalletFragment wallet = (OldWalletFragment) activity.getSupportFragmentManager().findFragmentByTag("OldWalletFragment");
        // Returns once the list request has answered; layout then binds the rows for position
        // lookups.
        waitForLoader(wallet);
        layout(wallet.rvWallet);
        return wallet;
    }

    /** A fingerprint sensor with one enrolled finger, and fingerprint confirmation on for the demo account. */
    public static void fingerprintOn() {
        Context app = RuntimeEnvironment.getApplication();
        // Three parts are set up: the system feature, a detected sensor with one enrolled finger,
        // and the app's preferences naming user "1" with fingerprint confirmation on. Tests call
        // this before open().
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        app.getSharedPreferences("Montex_New", Context.MODE_PRIVATE).edit()
                .putString("fingeruserid", "1").putString("fingerstatus", "1").commit();
    }

    static void waitForLoader(OldWalletFragment wallet) {
        // loaderDialog may still be null, so it is checked before isShowing to keep the poll from
        // throwing.
        TestServer.waitFor(() -> wallet.loaderDialog != null && !wallet.loaderDialog.isShowing());
    }

    public static void layout(RecyclerView list) {
        // EXACTLY specs make the list fill the full 1080x1920 box, unlike a zero unspecified
        // measure, so rows are bound for the position lookups.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    public static View row(RecyclerView list, int position) {
        // Lays out again on every call, so rows added or filtered since the last layout have view
        // holders.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The newest toast's text: the app's custom toast, or a plain one. */
    public static String lastToast() {
        View view = ShadowToast.getLatestToast().getView();
        // A toast without a custom view is a plain one, and its text comes from the shadow
        // instead.
        return view == null ? ShadowToast.getTextOfLatestToast() : text(view, R.id.text);
    }

    /** Whether one of the app's toasts showed the text. */
    static boolean toastShown(String message) {
        // Scans every toast shown so far, not just the newest, for flows where other toasts follow
        // the expected one; only toasts carrying the app's custom view are compared.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && message.equals(text(toast.getView(), R.id.text))) return true;
        }
        return false;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the newest dialog holds the view. */
    static Dialog dialogWith(int id) {
        // Polls until the newest dialog is showing and contains the view. This tells apart the
        // dialogs of a multi-step flow, each of which becomes the newest in turn.
        TestServer.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog();
    }

    /** The account's token wallet as the server answers it. */
    List<String> serverTokens() throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "1");
        // A synchronous call, so the names reflect the server at the moment of the assertion, in
        // the order the server lists them.
        MontexWalletModel body = ApiClient.getClient().create(ApiInterface.class).doApiGetMontexWallet("YOUR_API_HEADER", map).execute().body();
        List<String> names = new ArrayList<>();
        for (OldWallet w : body.getResult().getWallet()) names.add(w.getToken_name());
        return names;
    }

    void addToken(int tokenId) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "1");
        // The token id is sent as a string, like the user id.
        map.put("token_id", String.valueOf(tokenId));
        // The response is not read; tests check the result through the list the screen shows.
        ApiClient.getClient().create(ApiInterface.class).addCustomsToken("YOUR_API_HEADER", map).execute();
    }

    /** Drags the row left across the list, as a finger does. */
    static void swipeLeft(RecyclerView list, View row) {
        // All events share the down time t.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 90 px, 10 ms apart, take x from 900 down to 0 (for i = 10, 900 - 900):
            // a drag across the width toward the left.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 900 - i * 90, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // Runs half a second of posted main-thread work so that the swipe's handling has finished
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void drawerOpensTokensAndEthWalletWithRefreshAndSearch() {
        OldWalletFragment wallet = open();

        assertEquals(activity.getString(R.string.bottom_nav_wallet), text(activity.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
        // A new account starts with one token, Montex, holding 5000, and with 10 ETH.
        assertEquals(1, wallet.rvWallet.getAdapter().getItemCount());
        View mon = row(wallet.rvWallet, 0);
        assertEquals("Montex", text(mon, R.id.txt_name));
        assertEquals("5000", text(mon, R.id.txt_balance));
        assertEquals("10.0", wallet.tv_eth_balance.getText().toString());
        assertEquals(TokenApi.ethAddress(demo), wallet.tv_eth_address.getText().toString());

        TokenApi.credit(server, "1", "MON", new BigDecimal("25"), OUTSIDE);
        // onRefresh is called directly; the flag is raised first so that the wait below ends only
        // when the reload clears it.
        wallet.swipeToRefresh.setRefreshing(true);
        wallet.onRefresh();
        TestServer.waitFor(() -> !wallet.swipeToRefresh.isRefreshing());
        // 5000 plus the 25 credited gives 5025.
        assertEquals("5025", text(row(wallet.rvWallet, 0), R.id.txt_balance));

        // Searching filters on each text change; with no match, the empty view replaces the list.
        wallet.searchView.setText("zz");
        assertEquals(View.VISIBLE, wallet.rlEmptyView.getVisibility());
        assertEquals(View.GONE, wallet.rvWallet.getVisibility());
        // "mon" matches "Montex" although the case differs.
        wallet.searchView.setText("mon");
        assertEquals(View.VISIBLE, wallet.rvWallet.getVisibility());
        assertEquals(1, wallet.rvWallet.getAdapter().getItemCount());
    }

    @Test
    public void contractAddressAddsTheTokenAndIsRequired() throws Exception {
        OldWalletFragment wallet = open();
        wallet.tv_add_token.performClick();
        // The add-token form replaces the wallet view until a token is added.
        assertEquals(View.VISIBLE, wallet.ll_add_token_view.getVisibility());
        assertEquals(View.GONE, wallet.ll_wallet_view.getVisibility());

        wallet.btn_add_token.performClick();
        // An empty contract address is refused with a field error.
        assertEquals(activity.getString(R.string.contract_address_alrt), wallet.edt_contact_address.getError().toString());

        wallet.edt_contact_address.setText(WVX_CONTRACT);
        wallet.btn_add_token.performClick();
        waitForLoader(wallet);
        assertEquals("Welverix added to your wallet", lastToast());
        assertEquals(View.GONE, wallet.ll_add_token_view.getVisibility());
        assertEquals(View.VISIBLE, wallet.ll_wallet_view.getVisibility());
        // The server's wallet now lists the added token after Montex.
        assertEquals(List.of("Montex", "Welverix"), serverTokens());
    }

    @Test
    public void tokenFromTheListIsAddedAndTheListReloaded() {
        OldWalletFragment wallet = open();
        // The picker's offers load apart from the wallet list; three tokens are offered.
        TestServer.waitFor(() -> wallet.dataListItems.size() == 3);
        // a search left without a pick keeps the whole list for the next picker
        wallet.tv_select_token.performClick();
        ((EditText) dialogWith(R.id.recyclerview).findViewById(R.id.search_view)).setText("alp");
        // Cancelled with "alp" still typed; the next picker must again show all three.
        dialog().cancel();
        wallet.tv_select_token.performClick();
        Dialog picker = dialogWith(R.id.recyclerview);
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        RecyclerView tokens = picker.findViewById(R.id.recyclerview);
        ((EditText) picker.findViewById(R.id.search_view)).setText("alp");
        // Filtering narrows the three offers to Alpha Token.
        assertEquals(1, tokens.getAdapter().getItemCount());
        View alpha = row(tokens, 0);
        assertEquals("Alpha Token (ALP)", text(alpha, R.id.tv_token));

        alpha.findViewById(R.id.cl_wallet_token_parent).performClick();
        // Picking adds the token, closes the picker and reloads the wallet, which then has two
        // rows.
        TestServer.waitFor(() -> wallet.rvWallet.getAdapter().getItemCount() == 2);
        assertFalse(picker.isShowing());
        assertEquals("Alpha Token added to your wallet", lastToast());
        assertEquals("Alpha Token", text(row(wallet.rvWallet, 1), R.id.txt_name));
    }

    @Test
    public void swipeRemovesTheTokenShownAfterTheUndoTime() throws Exception {
        addToken(2);
        addToken(3);
        OldWalletFragment wallet = open();
        // Montex plus the two added tokens, which appear as Welverix and Alpha Token.
        assertEquals(3, wallet.rvWallet.getAdapter().getItemCount());
        // the list is filtered: the swiped row is the only one shown
        wallet.searchView.setText("alpha");
        swipeLeft(wallet.rvWallet, row(wallet.rvWallet, 0));

        // The row leaves the list at once, but the server keeps the token during the undo time.
        assertEquals(0, wallet.rvWallet.getAdapter().getItemCount());
        TextView snack = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Alpha Token removed from list!", snack.getText().toString());
        assertEquals(List.of("Montex", "Welverix", "Alpha Token"), serverTokens());
        // After 3000 ms of main-looper time the removal reaches the server; waitForLoader waits
        // for its answer before the server is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitForLoader(wallet);
        assertEquals(List.of("Montex", "Welverix"), serverTokens());
    }

    @Test
    public void undoKeepsTheToken() throws Exception {
        OldWalletFragment wallet = open();
        swipeLeft(wallet.rvWallet, row(wallet.rvWallet, 0));
        assertEquals(0, wallet.rvWallet.getAdapter().getItemCount());

        // The snackbar's action restores the row.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(1, wallet.rvWallet.getAdapter().getItemCount());
        // Past the 3000 ms after which a swipe without undo removed the token in the test above,
        // yet the server still lists Montex.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(List.of("Montex"), serverTokens());
        assertEquals("Montex", text(row(wallet.rvWallet, 0), R.id.txt_name));
    }

    @Test
    public void depositShowsTheTokenAddressWithItsQrCode() {
        OldWalletFragment wallet = open();
        row(wallet.rvWallet, 0).findViewById(R.id.txt_deposit).performClick();
        Dialog deposit = dialogWith(R.id.iv_qrcode);

        String address = TokenApi.ethAddress(demo);
        // The label is a string resource formatted with the token's name.
        assertEquals(activity.getString(R.string.wallet_deposit_address, "Montex"), text(deposit.getWindow().getDecorView(), R.id.tv_address_label));
        assertEquals(address, text(deposit.getWindow().getDecorView(), R.id.tv_address));
        deposit.findViewById(R.id.btn_copy_address).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the address on the system clipboard as the first item of the
        // primary clip.
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.wallet_deposit_your_address_is_copied), lastToast());
    }

    @Test
    public void historiesListTransfersAndOpenTheExplorer() {
        OldWalletFragment wallet = open();
        row(wallet.rvWallet, 0).findViewById(R.id.txt_history).performClick();
        waitForLoader(wallet);
        // With no transfers yet, the history request ends in the no-record toast.
        assertEquals(activity.getString(R.string.no_record_found), lastToast());

        TokenApi.credit(server, "1", "MON", new BigDecimal("12.5"), OUTSIDE);
        // Credits in MON and ETH from OUTSIDE give each history one deposit.
        TokenApi.credit(server, "1", "ETH", new BigDecimal("0.25"), OUTSIDE);
        row(wallet.rvWallet, 0).findViewById(R.id.txt_history).performClick();
        Dialog history = dialogWith(R.id.rv_deposit);
        assertEquals("Montex " + activity.getString(R.string.bottom_nav_history), text(history.getWindow().getDecorView(), R.id.txt_header));
        View transfer = row(history.findViewById(R.id.rv_deposit), 0);
        TokenApi.Transfer sent = TokenApi.history(server, "1", "MON").get(0);
        // Only the date part of created_at, before its first space, is shown.
        assertEquals(sent.created_at.split(" ")[0], text(transfer, R.id.txt_date));
        assertEquals(OUTSIDE, text(transfer, R.id.txt_from));
        assertEquals(TokenApi.ethAddress(demo), text(transfer, R.id.txt_to));
        assertEquals("12.5", text(transfer, R.id.txt_amount));
        assertEquals("deposit", text(transfer, R.id.txt_type));
        // Tapping the transaction id starts a VIEW intent on the transfer's url followed by its
        // txid.
        transfer.findViewById(R.id.txt_tx_id).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(sent.url + sent.txid, browser.getDataString());
        history.findViewById(R.id.btn_cancel).performClick();

        // The ETH history opens from the ETH section as a separate dialog, showing only the ETH
        // credit.
        wallet.tv_eth_history.performClick();
        Dialog eth = dialogWith(R.id.rv_deposit);
        assertTrue(eth != history);
        assertEquals("ETH " + activity.getString(R.string.bottom_nav_history), text(eth.getWindow().getDecorView(), R.id.txt_header));
        assertEquals("0.25", text(row(eth.findViewById(R.id.rv_deposit), 0), R.id.txt_amount));
    }

    @Test
    public void ethAddressIsCopied() {
        OldWalletFragment wallet = open();
        // Tapping the ETH address copies it, with the same toast as the deposit dialog.
        wallet.tv_eth_address.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TokenApi.ethAddress(demo), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.wallet_deposit_your_address_is_copied), lastToast());
    }

    /** Opens the withdraw dialog of the first token and fills it; returns the fee dialog. */
    Dialog tokenWithdrawDetail(OldWalletFragment wallet, String address, String amount) {
        row(wallet.rvWallet, 0).findViewById(R.id.txt_withdraw).performClick();
        // The address and amount must pass validation for the fee dialog to appear.
        Dialog form = dialogWith(R.id.edt_withdraw_amount);
        ((EditText) form.findViewById(R.id.edt_withdraw_address)).setText(address);
        ((EditText) form.findViewById(R.id.edt_withdraw_amount)).setText(amount);
        form.findViewById(R.id.btn_withdraw).performClick();
        return dialogWith(R.id.txt_fee);
    }

    /** The code mailed to the demo user for a withdraw. */
    String mailedCode() {
        // The last mail the stub server holds for the demo user's address.
        String mail = server.lastMail(demo.email);
        // (?s) lets .* cross line breaks; the six digits after " is " and before a period are
        // kept, so "your code is 482913. Thanks" gives "482913". A mail without that shape comes
        // back whole.
        return mail.replaceAll("(?s).* is (\\d{6})\\..*", "$1");
    }

    @Test
    public void tokenWithdrawIsConfirmedByTheMailedCode() {
        OldWalletFragment wallet = open();
        row(wallet.rvWallet, 0).findViewById(R.id.txt_withdraw).performClick();
        Dialog form = dialogWith(R.id.edt_withdraw_amount);
        assertEquals("Montex", text(form.getWindow().getDecorView(), R.id.tv_wallet_balance_currency));
        assertEquals("5000", text(form.getWindow().getDecorView(), R.id.tv_wallet_balance));
        EditText address = form.findViewById(R.id.edt_withdraw_address);
        EditText amount = form.findViewById(R.id.edt_withdraw_amount);
        // Fields are checked in order: the address first, then the amount, each with its own field
        // error.
        form.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(activity.getString(R.string.wallet_withdraw_enter_to_wallet_address), address.getError().toString());
        address.setText(OUTSIDE);
        form.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(activity.getString(R.string.wallet_withdraw_enter_amount_field), amount.getError().toString());
        amount.setText("120");
        form.findViewById(R.id.btn_withdraw).performClick();

        Dialog detail = dialogWith(R.id.txt_fee);
        // The form closes when the fee detail opens.
        assertFalse(form.isShowing());
        View d = detail.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.token_withdraw_detail), text(d, R.id.txt_header));
        assertEquals(OUTSIDE, text(d, R.id.txt_address));
        assertEquals("120", text(d, R.id.txt_amount));
        // The fee for a token withdraw is shown in ETH, not in the token.
        assertEquals("0.0013 ETH", text(d, R.id.txt_fee));
        detail.findViewById(R.id.btn_withdraw).performClick();

        Dialog confirm = dialogWith(R.id.btn_buy);
        assertEquals(OUTSIDE, text(confirm.getWindow().getDecorView(), R.id.tv_buy_address));
        // Confirming makes the server mail a code and opens the code dialog.
        confirm.findViewById(R.id.btn_buy).performClick();
        Dialog otp = dialogWith(R.id.edt_verify_code);
        assertEquals("OTP sent your mail kindly verify.", lastToast());
        otp.findViewById(R.id.bt_verify).performClick();
        // An empty code gets an error toast.
        assertEquals(activity.getString(R.string.settings_err_verification_Code), lastToast());

        ((EditText) otp.findViewById(R.id.edt_verify_code)).setText(mailedCode());
        otp.findViewById(R.id.bt_verify).performClick();
        TestServer.waitFor(() -> !otp.isShowing());
        assertEquals("Your withdraw of 120 MON has been sent", lastToast());
        // 5000 - 120 = 4880 MON, and the fee comes out of ETH: 10 - 0.0013 = 9.9987.
        assertEquals("4880", server.state().balance(demo, "MON").toPlainString());
        assertEquals("9.9987", server.state().balance(demo, "ETH").toPlainString());
        TokenApi.Transfer sent = TokenApi.history(server, "1", "MON").get(0);
        assertEquals("withdraw", sent.txtype);
        assertEquals(OUTSIDE, sent.to_addr);
    }

    @Test
    public void wrongCodeSendsNothingAndKeepsTheCodeDialog() {
        OldWalletFragment wallet = open();
        tokenWithdrawDetail(wallet, OUTSIDE, "5").findViewById(R.id.btn_withdraw).performClick();
        dialogWith(R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        Dialog otp = dialogWith(R.id.edt_verify_code);
        // Picks a six-digit code that differs from the mailed one, whatever that code is.
        String wrong = mailedCode().equals("123456") ? "654321" : "123456";
        ((EditText) otp.findViewById(R.id.edt_verify_code)).setText(wrong);
        otp.findViewById(R.id.bt_verify).performClick();
        waitForLoader(wallet);

        assertEquals("Invalid verification code", lastToast());
        // A wrong code keeps the dialog open for another try, moves no funds and records no
        // transfer.
        assertTrue(otp.isShowing());
        assertEquals("5000", server.state().balance(demo, "MON").toPlainString());
        assertTrue(TokenApi.history(server, "1", "MON").isEmpty());
    }

    @Test
    public void tokenWithdrawNeedsEthForTheFee() {
        // Takes the 10 ETH down to 0 before the wallet opens.
        server.state().addBalance(demo, "ETH", new BigDecimal("-10"));
        OldWalletFragment wallet = open();
        assertEquals("0.0", wallet.tv_eth_balance.getText().toString());
        row(wallet.rvWallet, 0).findViewById(R.id.txt_withdraw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.eth_balance_low), lastToast());
        // The newest dialog holds no amount field, so no withdraw form opened.
        assertNull(dialog().findViewById(R.id.edt_withdraw_amount));
    }

    @Test
    public void ethWithdrawIsConfirmedByFingerprint() {
        fingerprintOn();
        OldWalletFragment wallet = open();
        wallet.tv_eth_withdraw.performClick();
        Dialog form = dialogWith(R.id.edt_withdraw_amount);
        assertEquals("ETH", text(form.getWindow().getDecorView(), R.id.tv_wallet_balance_currency));
        assertEquals("10.0", text(form.getWindow().getDecorView(), R.id.tv_wallet_balance));
        ((EditText) form.findViewById(R.id.edt_withdraw_address)).setText(OUTSIDE);
        ((EditText) form.findViewById(R.id.edt_withdraw_amount)).setText("2.5");
        form.findViewById(R.id.btn_withdraw).performClick();
        Dialog detail = dialogWith(R.id.txt_fee);
        assertEquals(activity.getString(R.string.eth_withdraw_detail), text(detail.getWindow().getDecorView(), R.id.txt_header));
        // 0.00042 ETH for an ETH withdraw, against 0.0013 ETH for a token withdraw.
        assertEquals("0.00042 ETH", text(detail.getWindow().getDecorView(), R.id.txt_fee));
        // the dialog's pulse never ends: frames only as the clock moves, so the looper can idle
        ShadowChoreographer.setPaused(true);
        detail.findViewById(R.id.btn_withdraw).performClick();

        // ripple marks the fingerprint dialog.
        Dialog finger = dialogWith(R.id.ripple);
        // Face confirmation is not on for this account, so its button is hidden.
        assertEquals(View.GONE, finger.findViewById(R.id.btn_face_recognization).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // the answer can wait behind a frame's barrier: frames come as the clock moves
        TestServer.waitAsTheClockMoves(() -> !finger.isShowing());
        assertEquals("Authentication succeeded!", lastToast());
        dialogWith(R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        // toastShown looks through all toasts, since others may follow the success toast by the
        // time the wait ends.
        TestServer.waitAsTheClockMoves(() -> toastShown("Your withdraw of 2.5 ETH has been sent"));
        // 10 - 2.5 - 0.00042 = 7.49958: both the amount and the fee come out of ETH.
        assertEquals("7.49958", server.state().balance(demo, "ETH").toPlainString());
        assertEquals("withdraw", TokenApi.history(server, "1", "ETH").get(0).txtype);
    }

    @Test
    public void faceConfirmationOpensTheFaceScreenForTheToken() {
        // facestatus "1", without the fingerprint setup, sends confirmation to the face screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("Montex_New", Context.MODE_PRIVATE).edit()
                .putString("facestatus", "1").commit();
        OldWalletFragment wallet = open();
        tokenWithdrawDetail(wallet, OUTSIDE, "5").findViewById(R.id.btn_withdraw).performClick();
        // The face screen is started as an activity, with "token" as its page extra.
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welverix.activity.FaceRecognistaionActivity", face.getComponent().getClassName());
        assertEquals("token", face.getStringExtra("page"));
    }

    /** Shows the text as a QR code to the scanner's camera: one preview frame (NV21). */
    public static void showQrCode(ScannedBarcodeActivity scanner, String text) throws Exception {
        // CameraSource keeps its Camera in a private field, which reflection finds by type; if
        // several fields have that type, the last one wins.
        Camera camera = null;
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                camera = (Camera) field.get(scanner.cameraSource);
            }
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The first buffer the source added for preview callbacks, so its size matches what the
        // source reads.
        byte[] frame = shadowOf(camera).getAddedCallbackBuffers().get(0);
        // NV21 stores a full-size luminance plane followed by interleaved chroma; 128 in the
        // chroma bytes means no colour.
        java.util.Arrays.fill(frame, (byte) 128);
        // The code is a square of the shorter side: for a 640x480 preview it is 480x480 at the
        // left, and columns 480 to 639 stay white.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane, the first width*height bytes, is written: 0 (black)
                // where the code has a module, 255 (white) elsewhere.
                frame[y * size.width + x] = (byte) (x < side && code.get(x, y) ? 0 : 255);
            }
        }
        // Hands the frame to the registered preview callback, as a camera would.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedAddressFillsTheWithdrawDialog() throws Exception {
        OldWalletFragment wallet = open();
        row(wallet.rvWallet, 0).findViewById(R.id.txt_withdraw).performClick();
        Dialog form = dialogWith(R.id.iv_withdraw_qr);
        form.findViewById(R.id.iv_withdraw_qr).performClick();
        // Without camera permission the tap only requests it, with request code 100.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera at index 0 with the shadow camera.
        ShadowCamera.addCameraInfo(0, back);
        form.findViewById(R.id.iv_withdraw_qr).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannedBarcodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen learns through the "from" extra that the balance form opened it.
        assertEquals("balance", scan.getStringExtra("from"));
        // Robolectric does not launch a started activity, so it is built from the captured intent.
        ScannedBarcodeActivity scanner = Robolectric.buildActivity(ScannedBarcodeActivity.class, scan).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scanner.cameraView).getFakeSurfaceHolder();
        // The fake surface does not signal creation by itself, so each registered callback is
        // told. A copy is iterated so that callbacks registering or unregistering during the call
        // do not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);

        // With the "ethereum:" prefix, the scanner finishes and the form's address field receives
        // only the part after it.
        showQrCode(scanner, "ethereum:" + OUTSIDE);
        TestServer.waitFor(scanner::isFinishing);
        TestServer.waitFor(() -> OUTSIDE.equals(((EditText) form.findViewById(R.id.edt_withdraw_address)).getText().toString()));
    }

    @Test
    public void serverErrorsCloseTheLoaderWithAMessage() {
        // Both the add-token request and the withdraw check answer with a 500 envelope.
        server.route("addCustomToken", req -> StubServer.envelope(500, "failure", "", "down", null));
        server.route("checkCustomWithdraw", req -> StubServer.envelope(500, "failure", "", "down", null));
        OldWalletFragment wallet = open();
        wallet.tv_add_token.performClick();
        wallet.edt_contact_address.setText(WVX_CONTRACT);
        wallet.btn_add_token.performClick();
        waitForLoader(wallet);
        assertEquals(activity.getString(R.string.somethig_wrong), lastToast());

        tokenWithdrawDetail(wallet, OUTSIDE, "5").findViewById(R.id.btn_withdraw).performClick();
        // The withdraw check runs when the confirmation is tapped.
        dialogWith(R.id.btn_buy).findViewById(R.id.btn_buy).performClick();
        waitForLoader(wallet);
        assertEquals(activity.getString(R.string.somethig_wrong), lastToast());
    }

    @Test
    public void aFailureAfterTheTokenWalletIsLeftIsDropped() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        server.route("addCustomToken", req -> {
            // The handler blocks on the latch, holding back the answer until the fragment has been
            // removed.
            answer.await();
            return StubServer.envelope(500, "failure", "", "down", null);
        });
        OldWalletFragment wallet = open();
        wallet.tv_add_token.performClick();
        wallet.edt_contact_address.setText(WVX_CONTRACT);
        wallet.btn_add_token.performClick();
        // commitNow removes the wallet synchronously, before the answer is released.
        activity.getSupportFragmentManager().beginTransaction().remove(wallet).commitNow();
        answer.countDown();
        // The failure has no visible result to wait for, so it gets one second of wall-clock time
        // to arrive and be handled. Passing needs only that nothing throws and that the fragment
        // stays detached.
        long end = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(wallet.isAdded());
    }

    @Test
    public void closingTheFingerprintPromptClosesItsDialog() {
        fingerprintOn();
        OldWalletFragment wallet = open();
        Dialog detail = tokenWithdrawDetail(wallet, OUTSIDE, "5");
        // Paused as in ethWithdrawIsConfirmedByFingerprint, so the looper can idle while the
        // dialog animates.
        ShadowChoreographer.setPaused(true);
        detail.findViewById(R.id.btn_withdraw).performClick();

        Dialog finger = dialogWith(R.id.ripple);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The negative button's error closes the fingerprint dialog without a withdraw, leaving
        // MON at 5000.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(androidx.biometric.BiometricPrompt.ERROR_NEGATIVE_BUTTON, "Close");
        TestServer.waitAsTheClockMoves(() -> !finger.isShowing());
        assertEquals("5000", server.state().balance(demo, "MON").toPlainString());
    }

    @Test
    public void scannedCodeEndingInAColonLeavesTheAddressEmpty() throws Exception {
        OldWalletFragment wallet = open();
        row(wallet.rvWallet, 0).findViewById(R.id.txt_withdraw).performClick();
        Dialog form = dialogWith(R.id.iv_withdraw_qr);
        EditText address = form.findViewById(R.id.edt_withdraw_address);
        // An address typed beforehand shows that the scan overwrites the field.
        address.setText(OUTSIDE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        form.findViewById(R.id.iv_withdraw_qr).performClick();
        ScannedBarcodeActivity scanner = Robolectric.buildActivity(ScannedBarcodeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(scanner.cameraView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);

        // A code of only the prefix ends in a colon with nothing after it, and the field is then
        // emptied.
        showQrCode(scanner, "ethereum:");
        TestServer.waitFor(scanner::isFinishing);
        TestServer.waitFor(() -> address.getText().toString().isEmpty());
    }
}
