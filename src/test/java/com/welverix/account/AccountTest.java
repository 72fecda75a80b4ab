/*
 * Robolectric tests of the account screens in MainActivity: the profile and bank tabs, change
 * password, and the drawer's user name, all run against the stub server. Each test stores user id
 * "1" in the "Montex" preferences, builds MainActivity, and drives it by typing and clicking. It
 * idles the main looper, or waits with TestServer.waitFor when a server answer must arrive first.
 * It then checks widgets, dialogs and toasts, and reads the server's saved account through
 * server.state() to confirm what was or wasn't stored.
 */
package com.welverix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.MainActivity;
import com.welverix.fragment.MyAccountBankInfoFragment;
import com.welverix.fragment.MyAccountMyInfoFragment;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Utils;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * All three fields are made fresh in setUp for each test, and the server is stopped in
     * tearDown.
     */
    StubServer server;
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the user id is stored before MainActivity is built on
        // the next line.
        app.getSharedPreferences("Montex", Context.MODE_PRIVATE).edit().putString("userid", "1").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void idle() {
        // idle() runs only tasks already due and does not move the clock. Delayed work needs
        // idleFor or TestServer.waitAsTheClockMoves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void openAccount() {
        // Selecting the bottom-navigation item opens the account screen. The idle lets its
        // fragment transaction and views settle before fields are looked up.
        main.bottomNavigation.setSelectedItemId(R.id.bottom_nav_account);
        idle();
    }

    /**
     * Throws ClassCastException if the view is not an EditText.
     */
    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Waits for a dialog with this header text (dialog_custom). */
    static Dialog dialogWithHeader(String header) {
        // Polls for up to 10 seconds. Dialogs without a tv_header view, or with another header,
        // don't end the wait, so an earlier loader or picker dialog is passed over.
        TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_header) != null
                    && header.equals(text(d.findViewById(R.id.tv_header)));
        });
        // Returns the latest dialog again, which is the one just matched unless another opened in
        // between.
        return ShadowDialog.getLatestDialog();
    }

    static String latestToast() {
        // Returns null when no toast has been shown. Otherwise it reads the text view with id
        // R.id.text inside the toast's own view.
        return ShadowToast.getLatestToast() == null ? null
                : text(ShadowToast.getLatestToast().getView().findViewById(R.id.text));
    }

    @Test
    public void accountTabsOpenOnTheRequestedPage() {
        openAccount();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The profile tab comes first and the bank tab second; the pager starts on the profile
        // tab.
        assertEquals(main.getString(R.string.myaccount_header_myinfo), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.myaccount_header_bank_info), tabs.getTabAt(1).getText().toString());
        assertEquals(0, pager.getCurrentItem());

        Bundle args = new Bundle();
        // The "page" argument "bank" should open the account screen on tab 1, as checked below.
        args.putString("page", "bank");
        Utils.CURRENT_TAG = null;
        Utils.switchContent(R.id.framelayout_mainactivity, "MyAccountFragment", main, args, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        idle();
        // The pager is found again because switchContent put a new account fragment in place.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void profileEditPicksCountryAndSaves() {
        openAccount();
        type(main.findViewById(R.id.edt_first_name), "Ann");
        type(main.findViewById(R.id.edt_last_name), "Lee");
        type(main.findViewById(R.id.edt_phone), "+81 (3) 1234-5678");
        type(main.findViewById(R.id.edt_address), "1 Main Street");

        main.findViewById(R.id.edt_country).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView countries = picker.findViewById(com.hbb20.R.id.recycler_countryDialog);
        // A RecyclerView makes no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition(0) returns null.
        countries.measure(0, 0);
        countries.layout(0, 0, 400, 200);
        // Picking the first country is enough; the test only needs some country to be filled in
        // and kept.
        countries.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        String country = text(main.findViewById(R.id.edt_country));
        assertFalse(country.isEmpty());

        main.findViewById(R.id.btn_update).performClick();
        // Waits for the success dialog, whose header is the profile tab's title.
        dialogWithHeader(main.getString(R.string.myaccount_header_myinfo));
        assertEquals(main.getString(R.string.myaccount_your_profile_updates),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
        // The drawer shows first and last name joined by one space.
        assertEquals("Ann Lee", text(MainActivity.navUsernameView));

        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Going home and reopening the account screen reloads the fields from the server. The wait
        // on the address covers that asynchronous load before the other fields are compared.
        main.onDrawerItem(R.id.nav_home);
        idle();
        openAccount();
        TestServer.waitFor(() -> text(main.findViewById(R.id.edt_address)).equals("1 Main Street"));
        assertEquals("Ann", text(main.findViewById(R.id.edt_first_name)));
        assertEquals("Lee", text(main.findViewById(R.id.edt_last_name)));
        assertEquals("+81 (3) 1234-5678", text(main.findViewById(R.id.edt_phone)));
        assertEquals(country, text(main.findViewById(R.id.edt_country)));
    }

    @Test
    public void profileValidationBlocksTheUpdate() {
        openAccount();
        type(main.findViewById(R.id.edt_first_name), "Ann");
        type(main.findViewById(R.id.edt_last_name), "Lee");
        // "call me" fails the phone check. The address is left empty to trigger its own error.
        type(main.findViewById(R.id.edt_phone), "call me");
        type(main.findViewById(R.id.edt_country), "Japan");
        main.findViewById(R.id.btn_update).performClick();
        idle();

        assertEquals(main.getString(R.string.myinfo_err_phone), ((EditText) main.findViewById(R.id.edt_phone)).getError().toString());
        assertEquals(main.getString(R.string.myinfo_err_chat_address), ((EditText) main.findViewById(R.id.edt_address)).getError().toString());
        assertNull(((EditText) main.findViewById(R.id.edt_first_name)).getError());
        // The button stays enabled and the server's first name is still "Demo", so no update
        // request went out.
        assertTrue(main.findViewById(R.id.btn_update).isEnabled());
        assertEquals("Demo", server.state().account("1").fname);
    }

    /** The bank tab's own Update button (the profile tab has one with the same id). */
    View bankUpdate() {
        // The profile and bank tabs both hold an R.id.btn_update, so main.findViewById could
        // return either one. Searching the account fragment's child fragments picks the bank tab's
        // button.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("MyAccountFragment").getChildFragmentManager().getFragments()) {
            if (f instanceof MyAccountBankInfoFragment) return f.getView().findViewById(R.id.btn_update);
        }
        throw new AssertionError("no bank tab");
    }

    /**
     * Every bank field gets a value, and only the account number varies between tests.
     */
    void fillBank(String accountNo) {
        type(main.findViewById(R.id.edt_account_name), "Ann Lee");
        type(main.findViewById(R.id.edt_account_no), accountNo);
        type(main.findViewById(R.id.edt_bank_name), "Sample Bank");
        type(main.findViewById(R.id.edt_bank_code), "SMPL0001");
        type(main.findViewById(R.id.edt_bank_branch), "Central");
        type(main.findViewById(R.id.edt_bank_branch_code), "042");
        type(main.findViewById(R.id.edt_bank_address), "2 Bank Road");
        type(main.findViewById(R.id.edt_bank_remarks), "salary");
    }

    @Test
    public void bankDetailsSavedShowOnTheNextLoad() {
        openAccount();
        // The stub account starts with no bank account name.
        assertEquals("", text(main.findViewById(R.id.edt_account_name)));
        fillBank("1234 5678");
        bankUpdate().performClick();
        idle();
        dialogWithHeader(main.getString(R.string.bankinfo_success_title));
        assertEquals(main.getString(R.string.bankinfo_success_desc), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));

        main.onDrawerItem(R.id.nav_home);
        idle();
        openAccount();
        TestServer.waitFor(() -> text(main.findViewById(R.id.edt_bank_code)).equals("SMPL0001"));
        assertEquals("1234 5678", text(main.findViewById(R.id.edt_account_no)));
        assertEquals("Central", text(main.findViewById(R.id.edt_bank_branch)));
        assertEquals("042", text(main.findViewById(R.id.edt_bank_branch_code)));
        assertEquals("2 Bank Road", text(main.findViewById(R.id.edt_bank_address)));
        assertEquals("salary", text(main.findViewById(R.id.edt_bank_remarks)));
    }

    @Test
    public void bankValidationBlocksTheUpdate() {
        openAccount();
        fillBank("12-AB");
        // A remarks value of one space fails validation, and the error shown is
        // bankinfo_err_bank_address, checked below. Together with "12-AB" in the account number,
        // two errors are tested at once.
        type(main.findViewById(R.id.edt_bank_remarks), " ");
        bankUpdate().performClick();
        idle();

        assertEquals(main.getString(R.string.bankinfo_err_ac_holder_no), ((EditText) main.findViewById(R.id.edt_account_no)).getError().toString());
        assertEquals(main.getString(R.string.bankinfo_err_bank_address), ((EditText) main.findViewById(R.id.edt_bank_remarks)).getError().toString());
        assertTrue(bankUpdate().isEnabled());
    }

    void openChangePassword() {
        main.onDrawerItem(R.id.nav_change_password);
        idle();
    }

    void submitPasswords(String current, String next, String confirm) {
        type(main.findViewById(R.id.edt_current_password), current);
        type(main.findViewById(R.id.edt_current_new_password), next);
        type(main.findViewById(R.id.edt_confirm_password), confirm);
        main.findViewById(R.id.btn_submit).performClick();
        idle();
    }

    @Test
    public void changePasswordSetsTheNewPassword() {
        openChangePassword();
        // The change-password screen is shown in MainActivity.fragmentContainer with its own
        // toolbar title.
        assertEquals(View.VISIBLE, MainActivity.fragmentContainer.getVisibility());
        assertEquals(main.getString(R.string.nav_change_password), text(main.findViewById(R.id.tv_header_toolbar)));

        // "Demo@1234" is the stub account's current password, as the failure test below confirms.
        submitPasswords("Demo@1234", "NewPass@99", "NewPass@99");
        dialogWithHeader(main.getString(R.string.change_password_header));
        assertEquals(main.getString(R.string.changepassword_successdailog_body), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
        // After a successful change the current-password field is cleared, and the server keeps
        // the new password.
        assertEquals("", text(main.findViewById(R.id.edt_current_password)));
        assertEquals("NewPass@99", server.state().account("1").password);
    }

    @Test
    public void changePasswordRejectsWrongCurrentAndInvalidInput() {
        openChangePassword();
        // An empty current password, a new password under the minimum length and a confirm that
        // doesn't match each raise their own field error in a single submit.
        submitPasswords("", "short", "other");
        assertEquals(main.getString(R.string.err_current_password_empty), ((EditText) main.findViewById(R.id.edt_current_password)).getError().toString());
        assertEquals(main.getString(R.string.login_err_password_min), ((EditText) main.findViewById(R.id.edt_current_new_password)).getError().toString());
        assertEquals(main.getString(R.string.signup_err_confirm_password), ((EditText) main.findViewById(R.id.edt_confirm_password)).getError().toString());
        assertTrue(main.findViewById(R.id.btn_submit).isEnabled());

        submitPasswords("Wrong@1234", "NewPass@99", "NewPass@99");
        // The toast text is the message the stub server returns for a wrong current password.
        TestServer.waitFor(() -> "Your current password is incorrect.".equals(latestToast()));
        assertTrue(main.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("Demo@1234", server.state().account("1").password);
        // On failure the fields are not cleared, so the user can correct them.
        assertNotEquals("", text(main.findViewById(R.id.edt_current_password)));
    }

    @Test
    public void drawerNameLeavesOutAMissingLastName() {
        // The first MainActivity's load must finish before the stub account is changed, or the
        // next load could race it.
        TestServer.waitFor(() -> text(MainActivity.navUsernameView).equals("Demo User"));
        server.state().account("1").lname = null;
        // A second MainActivity loads the changed account. The static MainActivity.navUsernameView
        // is read afterwards, and with no last name the drawer shows only "Demo", with no trailing
        // space.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.waitFor(() -> !text(MainActivity.navUsernameView).isEmpty());
        assertEquals("Demo", text(MainActivity.navUsernameView));
    }

    /** The account screen's tab of this class. */
    <T extends Fragment> T tab(Class<T> type) {
        // Throws AssertionError when the account screen holds no tab of that class.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("MyAccountFragment").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * All five values pass the profile checks, so each update in the test below reaches the
     * server.
     */
    void fillProfile() {
        type(main.findViewById(R.id.edt_first_name), "Ann");
        type(main.findViewById(R.id.edt_last_name), "Lee");
        type(main.findViewById(R.id.edt_phone), "+81 3 1234 5678");
        type(main.findViewById(R.id.edt_country), "Japan");
        type(main.findViewById(R.id.edt_address), "1 Main Street");
    }

    @Test
    public void serverErrorsCloseTheLoadersAndFreeTheUpdateButtons() {
        // Both initial tab loads fail with a 500 reply. The test expects both loader dialogs to
        // close and one "something wrong" toast.
        server.route("personalDetails", req -> StubServer.envelope(500, "failure", "", "down", null));
        server.route("BankDetails", req -> StubServer.envelope(500, "failure", "", "down", null));
        openAccount();
        MyAccountMyInfoFragment info = tab(MyAccountMyInfoFragment.class);
        MyAccountBankInfoFragment bank = tab(MyAccountBankInfoFragment.class);
        TestServer.waitFor(() -> !info.loaderDialog.isShowing() && !bank.loaderDialog.isShowing());
        assertEquals(main.getString(R.string.somethig_wrong), latestToast());

        // profile update: a server error, an unknown message, "Invalid Params"
        fillProfile();
        // Each of the three failure replies, whether a server error, an unknown message or an
        // "Invalid Params" answer, must close the loader and re-enable Update before the next one
        // is tried. The lambda captures this iteration's reply.
        for (StubServer.Reply reply : new StubServer.Reply[]{StubServer.envelope(500, "failure", "", "down", null),
                StubServer.fail("Not saved"), StubServer.invalidParams("The phone is invalid.")}) {
            server.route("profileupdate", req -> reply);
            info.btnUpdate.performClick();
            TestServer.waitFor(() -> !info.loaderDialog.isShowing() && info.btnUpdate.isEnabled());
        }

        server.route("updateBank", req -> StubServer.envelope(500, "failure", "", "down", null));
        fillBank("1234 5678");
        bank.btnUpdate.performClick();
        TestServer.waitFor(() -> !bank.loaderDialog.isShowing() && bank.btnUpdate.isEnabled());

        // the profile update fails on the network
        server.stop();
        info.btnUpdate.performClick();
        TestServer.waitFor(() -> !info.loaderDialog.isShowing() && info.btnUpdate.isEnabled());
    }

    @Test
    public void accountClosedWhileUpdatesArePendingIgnoresTheirFailures() {
        openAccount();
        MyAccountMyInfoFragment info = tab(MyAccountMyInfoFragment.class);
        MyAccountBankInfoFragment bank = tab(MyAccountBankInfoFragment.class);
        TestServer.waitFor(() -> !info.loaderDialog.isShowing() && !bank.loaderDialog.isShowing());
        fillProfile();
        fillBank("1234 5678");
        server.stop();
        info.btnUpdate.performClick();
        bank.btnUpdate.performClick();
        // commitNow removes the account screen synchronously, while both update requests are still
        // pending.
        main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag("MyAccountFragment")).commitNow();

        // the failure arrives once the request has ended
        okhttp3.Dispatcher requests = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // The dispatcher of ApiClient's OkHttpClient counts calls in flight. Zero means both
        // failures have been raised on OkHttp's threads.
        TestServer.waitFor(() -> requests.runningCallsCount() == 0);
        // This idle delivers those failure callbacks to the removed fragments. The test passes if
        // none of them throws.
        idle();
    }
}
