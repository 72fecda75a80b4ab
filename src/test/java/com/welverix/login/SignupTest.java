/*
 * Walks the sign-up form inside the home activity: its validation errors, the post to the register
 * route, and the passphrase shown after sign-up. It then covers the passphrase's copy, screenshot
 * and confirmation steps and the way back to the login form. setUp opens the sign-up fragment from
 * the login screen and keeps its view, so fill and signUp type into that form. Results are read
 * from field errors, toasts, the clipboard, files, and the accounts held by the stub server.
 */
package com.welverix.login;

import static com.welverix.login.Screens.error;
import static com.welverix.login.Screens.idle;
import static com.welverix.login.Screens.loginScreen;
import static com.welverix.login.Screens.tap;
import static com.welverix.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.HomeActivity;
import com.welverix.fragment.LoginFragment;
import com.welverix.fragment.SignupFragment;
import com.welverix.helper.GetSet;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    StubServer server;
    Application app;
    HomeActivity home;
    View form;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        GetSet.setAndroid_id("device-1"); // as SplashActivity sets it at start
        home = loginScreen();
        // Tapping the sign-up link swaps the fragment, and the form is then taken from the
        // fragment found by its tag.
        tap(home.findViewById(R.id.fragment_holder), R.id.tv_signup);
        form = home.getSupportFragmentManager().findFragmentByTag("SignupFragment").getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * First and last names are fixed, so only the email and the two passwords vary between tests.
     */
    void fill(String email, String password, String confirm) {
        type(form, R.id.edt_first_name, "Ann");
        type(form, R.id.edt_last_name, "Lee");
        type(form, R.id.edt_email, email);
        type(form, R.id.edt_password, password);
        type(form, R.id.edt_confirm_password, confirm);
    }

    void signUp() {
        // The email is typed in mixed case, and the stub account is later found under its
        // lower-case form.
        fill("Ann@Example.com", "secret123", "secret123");
        ((CheckBox) form.findViewById(R.id.cb_tos)).setChecked(true);
        tap(form, R.id.btn_signup);
        // The passphrase layout becoming visible is the sign that registration was answered and
        // the words are shown.
        TestServer.waitFor(() -> form.findViewById(R.id.lyt_passphrase).getVisibility() == View.VISIBLE);
    }

    @Test
    public void signUpShowsThePassphraseAsNumberedWords() {
        signUp();

        String shown = ((TextView) form.findViewById(R.id.txt_passphrase_msg)).getText().toString();
        String[] lines = shown.split("\n");
        // Six lines of two numbered words each make twelve words, numbered 1 to 12.
        assertEquals(6, lines.length);
        // Each line holds two entries of the form "number. word", separated by two spaces, with
        // each word in lower-case letters only.
        assertTrue(lines[0], lines[0].matches("1\\. [a-z]+  2\\. [a-z]+"));
        assertTrue(lines[5], lines[5].matches("11\\. [a-z]+  12\\. [a-z]+"));
        assertEquals("Ann", server.state().accountByEmail("ann@example.com").fname);
    }

    @Test
    public void savedPassphraseLeadsBackToLogin() {
        signUp();
        String words = ((TextView) form.findViewById(R.id.txt_passphrase_msg)).getText().toString();

        tap(form, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the text shown, numbers and line breaks included.
        assertEquals(words, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Storage permission is granted before the capture tap so the screenshot step runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(form, R.id.btn_capture);
        // kept in the app's own storage, not on shared storage other apps can read
        assertTrue(new File(app.getFilesDir(), "Sampleco/Screenshots/passphrase_Ann.jpg").length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Sampleco/Screenshots/passphrase_Ann.jpg").exists());

        tap(form, R.id.btn_next);
        // Next is refused until the agreement box is checked, and the refusal shows as an error on
        // the box.
        assertNotNull(((CheckBox) form.findViewById(R.id.accept_deal)).getError());
        ((CheckBox) form.findViewById(R.id.accept_deal)).setChecked(true);
        tap(form, R.id.btn_next);
        // Pressing OK on the confirmation dialog leads to the success layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.lyt_success).getVisibility());

        tap(form, R.id.btn_okay);
        // Okay returns the holder to the login fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof LoginFragment);
    }

    @Test
    public void invalidFormsAreNotPosted() {
        // The stub's account count is taken first, so the end of the test can show that no account
        // was created.
        int accounts = server.state().accounts.size();

        tap(form, R.id.btn_signup);
        assertEquals(app.getString(R.string.signup_err_first_name_empty), error(form, R.id.edt_first_name));
        assertEquals(app.getString(R.string.signup_err_email_empty), error(form, R.id.edt_email));
        assertEquals(app.getString(R.string.err_password_empty), error(form, R.id.edt_password));

        // A six-character password passes the emptiness check but stays below the minimum, and the
        // first-name error is cleared now that a name is filled.
        fill("ann@example.com", "short1", "short1");
        tap(form, R.id.btn_signup);
        assertNull(error(form, R.id.edt_first_name));
        assertEquals(app.getString(R.string.login_err_password_min), error(form, R.id.edt_password));

        fill("ann@example.com", "secret123", "secret124");
        tap(form, R.id.btn_signup);
        // The confirmation must match the password.
        assertEquals(app.getString(R.string.signup_err_confirm_password), error(form, R.id.edt_confirm_password));

        fill("ann@example.com", "secret123", "secret123");
        tap(form, R.id.btn_signup);
        // With every field valid, the unchecked terms box alone stops the post.
        assertEquals(app.getString(R.string.alert_tos), ((CheckBox) form.findViewById(R.id.cb_tos)).getError());

        // Idling lets any pending work run before checking that nothing was posted and that the
        // sign-up fragment is still in place.
        idle();
        assertEquals(accounts, server.state().accounts.size());
        assertTrue(form.isAttachedToWindow());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof SignupFragment);
    }

    @Test
    public void serverErrorClosesTheLoaderAndFreesTheButton() {
        // The register route answers with a 500 failure envelope for this test only.
        server.route("register", req -> StubServer.envelope(500, "failure", "", "down", null));
        fill("ann@example.com", "secret123", "secret123");
        ((CheckBox) form.findViewById(R.id.cb_tos)).setChecked(true);
        tap(form, R.id.btn_signup);
        // The sign-up button is enabled again once the failed request is handled.
        TestServer.waitFor(() -> form.findViewById(R.id.btn_signup).isEnabled());

        SignupFragment signup = (SignupFragment) home.getSupportFragmentManager().findFragmentByTag("SignupFragment");
        assertFalse(signup.loaderDialog.isShowing());
        assertEquals(app.getString(R.string.somethig_wrong), Screens.toastText());
    }

    @Test
    public void takenEmailIsRefused() {
        // The stub already holds an account for this address, so the register route refuses it.
        fill("demo@example.com", "secret123", "secret123");
        ((CheckBox) form.findViewById(R.id.cb_tos)).setChecked(true);
        tap(form, R.id.btn_signup);
        TestServer.waitFor(() -> form.findViewById(R.id.btn_signup).isEnabled());

        // The server's message is shown as it is, and the passphrase layout stays hidden.
        assertEquals("The email has already been taken.", Screens.toastText());
        assertEquals(View.GONE, form.findViewById(R.id.lyt_passphrase).getVisibility());
    }
}
