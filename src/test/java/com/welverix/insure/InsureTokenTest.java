/*
 * Covers the insure token screens: the history list of an account's insurances, and the create
 * screen that checks and then buys insurance for a picked token. Setup logs in as account 1 and
 * starts MainActivity. Insurances are created by calling the app's own Retrofit interface, screens
 * are opened the way the wallet rows open them, and results are read from views, toasts and the
 * stub server's balances. Lists are measured and laid out by hand so their view holders exist.
 * Later tests cover validation, server errors and failures that arrive after the screens are gone.
 */
package com.welverix.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.MainActivity;
import com.welverix.fragment.InsureTokenCreateFragment;
import com.welverix.fragment.InsureTokenHistoryFragment;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.walletbalance.Insurance;
import com.welverix.stubserver.ServerState;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class InsureTokenTest {

    StubServer server;
    MainActivity activity;
    /**
     * Account "1" in the server state, used to add and read balances directly.
     */
    ServerState.Account demo;

    @Before
    public void setUp() {
        server = TestServer.start();
        demo = server.state().account("1");
        // The user id goes into preferences before the activity is built, so the activity starts
        // as account 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("Montex", Context.MODE_PRIVATE)
                .edit().putString("userid", "1").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Insures tokens for an account the way the create screen posts it. */
    void insure(String userId, String token, String number) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        // The same number goes into both count fields.
        map.put("num_of_token", number);
        map.put("num_of_custom_token", number);
        map.put("custom_token_name", token);
        // Runs synchronously on the test thread and fails unless the answer's message is success.
        assertEquals("success", ApiClient.getClient().create(ApiInterface.class).doApiCreateInsureToken("YOUR_API_TOKEN", map).execute().body().getMessage());
    }

    /** Opens a screen as the wallet's insurance rows do. */
    <T> T open(String tag) {
        Utils.CURRENT_TAG = null;
        // Switches content as the app's own navigation does; the fragment appears only after the
        // looper runs the transaction.
        Utils.switchContent(R.id.framelayout_mainactivity, tag, activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Unchecked cast: a wrong T fails where the caller assigns the result.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    InsureTokenHistoryFragment openHistory() {
        InsureTokenHistoryFragment history = open("InsureTokenHistoryFragment");
        // The list has loaded once the loader closes.
        TestServer.waitFor(() -> history.loaderDialog != null && !history.loaderDialog.isShowing());
        history.rvInsureToken.measure(0, 0);
        // Robolectric does not lay out views by itself. Without a measure and layout the
        // RecyclerView binds no holders, and findViewHolderForAdapterPosition returns null.
        history.rvInsureToken.layout(0, 0, 1080, 1920);
        return history;
    }

    /** Opens the create screen once its default token has come in. */
    InsureTokenCreateFragment openCreate() {
        InsureTokenCreateFragment create = open("InsureTokenCreateFragment");
        // market stays null until the default token arrives.
        TestServer.waitFor(() -> create.market != null);
        return create;
    }

    /** Enters the number, taps Check and waits for the loader to close. */
    void check(InsureTokenCreateFragment create, String number) {
        create.edtNoOfToken.setText(number);
        create.txtSubmit.performClick();
        // The check's answer has been handled once the loader closes.
        TestServer.waitFor(() -> !create.loaderDialog.isShowing());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsTheAccountsInsurancesAndLeadsToCreate() throws Exception {
        insure("1", "MON", "1000");
        insure("1", "MON", "10.5");
        // A second account insures 20 MON; that insurance must not appear in the demo account's
        // list.
        String other = server.state().newAccount("Ann", "Lee", "ann@example.com", "Secret@123").id;
        server.state().addBalance(server.state().account(other), "MON", new BigDecimal("100"));
        insure(other, "MON", "20");

        InsureTokenHistoryFragment history = openHistory();

        assertEquals(activity.getString(R.string.insure_token_history_header, ""), text(activity.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
        RecyclerView rows = history.rvInsureToken;
        // Three items: a header at position 0 and the demo account's two insurances.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Position 1 is the newest insurance, the one for 10.5.
        View newest = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("MON", text(newest, R.id.txt_pair));
        assertEquals(Utils.nf.format(10.5), text(newest, R.id.txt_price));
        assertEquals("1", text(newest, R.id.txt_pending));
        // 10.5 shows 0.105, one hundredth of the number insured.
        assertEquals("0.105", text(newest, R.id.txt_action));
        assertEquals("50", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.txt_pending));

        history.txtCreate.performClick();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InsureTokenCreateFragment") != null);
        assertEquals(activity.getString(R.string.claim_insure_token_create), text(activity.findViewById(R.id.toolbar), R.id.tv_header_toolbar));
    }

    @Test
    public void emptyHistoryShowsItsTextAndASwipeReloads() throws Exception {
        InsureTokenHistoryFragment history = openHistory();
        assertEquals(View.VISIBLE, history.rlEmptyView.getVisibility());
        assertEquals(activity.getString(R.string._no_records_insure_token_history), history.emptyView.getText().toString());

        insure("1", "MON", "100");
        // what the swipe gesture calls
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(history.mSwipeRefreshLayout, "mListener").onRefresh();
        TestServer.waitFor(() -> history.rvInsureToken.getAdapter() != null && !history.loaderDialog.isShowing());
        assertEquals(View.GONE, history.rlEmptyView.getVisibility());
        // The header plus the one new insurance.
        assertEquals(2, history.rvInsureToken.getAdapter().getItemCount());
    }

    @Test
    public void checkShowsTheFiguresTheServerComputesForThePickedToken() throws Exception {
        server.state().addBalance(demo, "WVX", new BigDecimal("1000"));
        // 200 of the account's 1000 WVX are insured before the screen opens.
        insure("1", "WVX", "200");
        InsureTokenCreateFragment create = openCreate();
        assertEquals("MON", create.btnSelectCurrency.getText().toString());

        create.btnSelectCurrency.performClick();
        TestServer.waitFor(() -> create.coinPairDialog != null && create.coinPairDialog.isShowing());
        Dialog picker = create.coinPairDialog;
        RecyclerView tokens = picker.findViewById(R.id.recyclerview);
        tokens.measure(0, 0);
        // The picker's list also needs a layout before it binds holders.
        tokens.layout(0, 0, 1080, 1920);
        // Two tokens, MON first and WVX second.
        assertEquals(2, tokens.getAdapter().getItemCount());
        View wvx = tokens.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("WVX", text(wvx, R.id.tv_coin));
        wvx.performClick();
        assertEquals("WVX", create.btnSelectCurrency.getText().toString());

        check(create, "300");

        assertEquals(View.GONE, create.search_container.getVisibility());
        assertEquals(View.VISIBLE, create.ll_insure_detail.getVisibility());
        assertEquals("0.6", create.edt_return_eth.getText().toString());
        assertEquals("1000", create.tv_wallet_bal.getText().toString());
        assertEquals("1000", create.tv_mon_bal.getText().toString());
        // 800 can still be insured: the 1000 held minus the 200 already insured.
        assertEquals("800", create.tv_total_insure.getText().toString());
        assertEquals("200", create.tv_now_insure.getText().toString());
        // The premium is one hundredth of the 300 asked for, which is 3.
        assertEquals("3", create.tv_pay_amount.getText().toString());
        assertEquals("3", create.tv_your_insure.getText().toString());
        // 5000 MON less the 2 paid for the first 200 WVX and the 3 this would cost
        assertEquals("4995", create.tv_mon_tot.getText().toString());
        // After this insurance 200 + 300 = 500 would be insured.
        assertEquals("500", create.tv_tot_insure.getText().toString());
    }

    @Test
    public void insuringPaysTheMonPremiumAndShowsTheHistory() throws Exception {
        InsureTokenCreateFragment create = openCreate();
        check(create, "1000");
        // Insuring moves the app on to the history screen.
        create.tv_insure.performClick();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InsureTokenHistoryFragment") != null);

        assertEquals("1000 MON insured", ShadowToast.getTextOfLatestToast());
        // A 50 MON premium is taken from the demo account's 5000; the wallet row below reports the
        // same 50.
        assertEquals(new BigDecimal("4950"), server.state().balance(demo, "MON"));
        InsureTokenHistoryFragment history = openHistoryShown();
        // The header plus the one insurance.
        assertEquals(2, history.rvInsureToken.getAdapter().getItemCount());
        assertEquals("MON", text(history.rvInsureToken.findViewHolderForAdapterPosition(1).itemView, R.id.txt_pair));

        // the wallet's insurance rows
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "1");
        // The same wallet-balance call the app uses, run synchronously.
        List<Insurance> rows = ApiClient.getClient().create(ApiInterface.class).doApiGetWalletBalance("YOUR_API_TOKEN", map).execute().body().getResult().getInsurance();
        assertEquals("MON", rows.get(0).getCustomTokenName());
        assertEquals("50", rows.get(0).getInsuranceAmount());
        assertEquals("10", rows.get(0).getReturnAmountInEth());
        // The second row is for a token this test has not insured.
        assertEquals("0", rows.get(1).getInsuranceAmount());
    }

    InsureTokenHistoryFragment openHistoryShown() {
        // The app opened this fragment itself, so the test looks it up by tag instead of opening
        // it.
        InsureTokenHistoryFragment history = (InsureTokenHistoryFragment) activity.getSupportFragmentManager().findFragmentByTag("InsureTokenHistoryFragment");
        TestServer.waitFor(() -> history.rvInsureToken != null && history.rvInsureToken.getAdapter() != null);
        history.rvInsureToken.measure(0, 0);
        history.rvInsureToken.layout(0, 0, 1080, 1920);
        return history;
    }

    @Test
    public void checkNeedsANumberHeldTokensAndEnoughMon() throws Exception {
        InsureTokenCreateFragment create = openCreate();
        // With no number entered the screen refuses before any request is sent, so the loader is
        // never created.
        create.txtSubmit.performClick();
        assertEquals(activity.getString(R.string.enter_no_insure_token), ShadowToast.getTextOfLatestToast());
        assertNull(create.loaderDialog);

        // Once 4000 MON are insured the server allows only 800 more, so a check for 1000 is
        // refused and the detail stays hidden.
        insure("1", "MON", "4000");
        check(create, "1000");
        assertEquals("You can insure at most 800 MON", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, create.ll_insure_detail.getVisibility());

        server.state().addBalance(demo, "WVX", new BigDecimal("1000000"));
        // Set directly, skipping the picker, so the check goes out for WVX.
        create.market = "WVX";
        // 500000 at one hundredth costs 5000 MON, more than the account holds.
        check(create, "500000");
        assertEquals("Your MON balance is too low to pay 5000 MON", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, create.ll_insure_detail.getVisibility());
    }

    /** The text of the app's own latest toast (BaseFragment.commonToast). */
    static String commonToastText() {
        // Expects that a toast with a custom view holding R.id.text has been shown.
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    /** Waits until no request is left running, then hands the answers to the screens. */
    static void waitForRequests() {
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        // Only running calls are counted; once none is running, idling the looper delivers their
        // callbacks on the main thread.
        TestServer.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNoInsurableTokenTheCreateScreenOpensWithNoTokenPicked() {
        // With the insurable tokens cleared, market is never set, so openCreate's wait could not
        // succeed; waitForRequests is used instead.
        server.state().insure_tokens.clear();
        InsureTokenCreateFragment create = open("InsureTokenCreateFragment");
        waitForRequests();
        assertNull(create.market);
        assertEquals("", create.btnSelectCurrency.getText().toString());
    }

    @Test
    public void serverErrorsOnTheCreateScreenCloseTheLoaderAsAFailureDoes() {
        InsureTokenCreateFragment create = openCreate();
        check(create, "100");
        server.route("insureToken", req -> StubServer.envelope(500, "failure", "", "down", null));
        create.tv_insure.performClick();
        TestServer.waitFor(() -> !create.loaderDialog.isShowing());
        assertEquals(activity.getString(R.string.somethig_wrong), commonToastText());

        // Reset so the next assertion reads the toast made by the following failure, not the one
        // already shown.
        ShadowToast.reset();
        server.route("checkAvailableinsureToken", req -> StubServer.envelope(500, "failure", "", "down", null));
        check(create, "100");
        assertEquals(activity.getString(R.string.somethig_wrong), commonToastText());

        server.route("userWallet", req -> StubServer.envelope(500, "failure", "", "down", null));
        create.btnSelectCurrency.performClick();
        TestServer.waitFor(() -> !create.loaderDialog.isShowing());
        // After the wallet failure the picker button is usable again.
        assertTrue(create.btnSelectCurrency.isEnabled());
    }

    @Test
    public void aServerErrorOnTheHistoryClosesTheLoaderAsAFailureDoes() {
        server.route("insureView", req -> StubServer.envelope(500, "failure", "", "down", null));
        // openHistory already waits for the loader to close.
        openHistory();
        assertEquals(activity.getString(R.string.somethig_wrong), commonToastText());
    }

    @Test
    public void failuresArrivingAfterTheScreensAreLeftAreDropped() {
        InsureTokenCreateFragment create = openCreate();
        // With the server stopped, the check request fails.
        server.stop();
        create.edtNoOfToken.setText("100");
        create.txtSubmit.performClick();
        InsureTokenHistoryFragment history = new InsureTokenHistoryFragment();
        // The create screen is replaced by a new history fragment that sends its own request, and
        // that fragment is removed too. Both failures therefore land on fragments that are gone.
        activity.getSupportFragmentManager().beginTransaction().remove(create).add(R.id.framelayout_mainactivity, history).commitNow();
        activity.getSupportFragmentManager().beginTransaction().remove(history).commitNow();
        // The test passes if delivering both failures throws nothing.
        waitForRequests();
    }
}
