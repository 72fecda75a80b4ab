/*
 * Robolectric tests of the forgot-password flow against a stub server. setUp opens the login
 * screen through Screens.loginScreen, taps the forgot-password link and keeps the new fragment's
 * root view, which requestCode and reset fill through Screens.type and Screens.tap. Both helpers
 * wait until their button is enabled again, the sign that the server has replied, and then return
 * the latest dialog. The reset code comes from the mail the stub server recorded, and the happy
 * path ends by logging in with the new password.
 */
package com.welverix.login;

import static com.welverix.login.Screens.codeFromMail;
import static com.welverix.login.Screens.loginScreen;
import static com.welverix.login.Screens.tap;
import static com.welverix.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.HomeActivity;
import com.welverix.activity.OtpVerifyActivity;
import com.welverix.fragment.ForgotPasswordFragment;
import com.welverix.fragment.LoginFragment;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    StubServer server;
    Application app;
    HomeActivity home;
    View form;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        home = loginScreen();
        tap(home.findViewById(R.id.fragment_holder), R.id.tv_forgot_password);
        // The fragment is found by its tag; searching its root view keeps the field ids scoped to
        // the forgot-password form.
        form = home.getSupportFragmentManager().findFragmentByTag("ForgotPasswordFragment").getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Asks for a reset code and waits for the answer's dialog. */
    Dialog requestCode(String email) {
        type(form, R.id.edt_email, email);
        tap(form, R.id.btn_submit);
        // The submit button is re-enabled once the request has finished, whether it succeeded or
        // failed.
        TestServer.waitFor(() -> form.findViewById(R.id.btn_submit).isEnabled());
        return ShadowDialog.getLatestDialog();
    }

    Dialog reset(String code, String password) {
        type(form, R.id.edt_reset_code, code);
        type(form, R.id.edt_password, password);
        type(form, R.id.edt_confirm_password, password);
        // In this form the reset button has the id btn_signup.
        tap(form, R.id.btn_signup);
        TestServer.waitFor(() -> form.findViewById(R.id.btn_signup).isEnabled());
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void resetCodeSetsANewPasswordThatLogsIn() {
        requestCode("demo@example.com").findViewById(R.id.bt_ok).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_reset_password).getVisibility());

        // The code is read from the mail the stub server kept for this address, so the test never
        // needs to know how codes are made.
        Dialog done = reset(codeFromMail(server.lastMail("demo@example.com")), "Fresh@5678");
        assertEquals(app.getString(R.string.password_reset_success), text(done, R.id.tv_title));
        done.findViewById(R.id.bt_ok).performClick();
        // Runs the pending fragment transaction so the login fragment is in place before it is
        // checked.
        Screens.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof LoginFragment);

        View login = home.findViewById(R.id.fragment_holder);
        type(login, R.id.edt_login_email, "demo@example.com");
        type(login, R.id.edt_login_password, "Fresh@5678");
        tap(login, R.id.btn_login);
        TestServer.waitFor(() -> login.findViewById(R.id.btn_login).isEnabled());
        // Logging in with the new password moves on to OTP verification, which shows the server
        // accepted the reset.
        assertEquals(OtpVerifyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownEmailIsReported() {
        Dialog dialog = requestCode("nobody@example.com");

        // The server's own message is shown as the dialog title, and the reset fields stay hidden.
        assertEquals("We can't find a user with that e-mail address.", text(dialog, R.id.tv_title));
        assertEquals(View.GONE, form.findViewById(R.id.rl_reset_password).getVisibility());
    }

    @Test
    public void serverErrorsCloseTheLoader() {
        ForgotPasswordFragment forgot = (ForgotPasswordFragment) home.getSupportFragmentManager().findFragmentByTag("ForgotPasswordFragment");
        // Both endpoints fail, so each helper exercises its own error path.
        server.route("password/email", req -> StubServer.envelope(500, "failure", "", "down", null));
        server.route("password/reset", req -> StubServer.envelope(500, "failure", "", "down", null));

        requestCode("demo@example.com");
        assertFalse(forgot.loaderDialog.isShowing());
        assertEquals(app.getString(R.string.somethig_wrong), Screens.toastText());

        // The code value does not matter here, since the route fails any request.
        reset("123456", "Fresh@5678");
        assertFalse(forgot.loaderDialog.isShowing());
    }

    @Test
    public void wrongResetCodeKeepsThePassword() {
        requestCode("demo@example.com").findViewById(R.id.bt_ok).performClick();
        String code = codeFromMail(server.lastMail("demo@example.com"));

        // Picks whichever fixed code is certain to differ from the mailed one.
        Dialog dialog = reset(code.equals("123456") ? "654321" : "123456", "Fresh@5678");
        assertEquals(app.getString(R.string.reset_code_invalid), text(dialog, R.id.tv_title));
        // The seeded password is unchanged after a rejected reset.
        assertEquals("Demo@1234", server.state().accountByEmail("demo@example.com").password);
    }
}
