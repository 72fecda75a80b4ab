/*
 * Drives the login flow on a Robolectric main looper against a stub server. It types into the
 * login form, posts it, reads the six-digit code from the stub's mailbox and enters it on the
 * verification screen. The shared fields are rebuilt before every test, and the helpers build on
 * each other: logIn fills and posts the form, otpScreen feeds the intent it started into a new
 * verification activity, and typeCode sends key presses to that activity's code view. Outcomes are
 * read from started intents, toasts, field errors, the stub's recorded mail and state, and the
 * app's preferences.
 */
package com.welverix.login;

import static com.welverix.login.Screens.codeFromMail;
import static com.welverix.login.Screens.error;
import static com.welverix.login.Screens.idle;
import static com.welverix.login.Screens.loginScreen;
import static com.welverix.login.Screens.tap;
import static com.welverix.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.HomeActivity;
import com.welverix.activity.KycActivity;
import com.welverix.activity.MainActivity;
import com.welverix.activity.OtpVerifyActivity;
import com.welverix.helper.OtpVerify.VerifyCodeView;
import com.welverix.stubserver.ServerState;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    StubServer server;
    Application app;
    HomeActivity home;
    /**
     * The fragment holder's view, where the login form's fields are looked up by id.
     */
    View form;

    @Before
    public void setUp() {
        // A stub server is started for each test and stopped in tearDown; tests that replace a
        // route or seed state do so on this instance.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // loginScreen builds the home activity and runs the main looper for a second, so the form
        // is in place before any field is typed.
        home = loginScreen();
        form = home.findViewById(R.id.fragment_holder);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in on the login screen and returns the activity it starts, or null. */
    Intent logIn(String email, String password) {
        type(form, R.id.edt_login_email, email);
        type(form, R.id.edt_login_password, password);
        tap(form, R.id.btn_login);
        // The login button becoming enabled again is taken as the sign that the posted request was
        // answered; only then is the started activity, if any, read.
        TestServer.waitFor(() -> form.findViewById(R.id.btn_login).isEnabled());
        // Returns null when nothing was started, which is how the refused and invalid-form tests
        // see that the login did not go through.
        return shadowOf(home).getNextStartedActivity();
    }

    OtpVerifyActivity otpScreen() {
        Intent next = logIn("demo@example.com", "Demo@1234");
        // The login intent is handed to the verification activity unchanged, so its user id, email
        // and password extras reach that screen as in a real start.
        return Robolectric.buildActivity(OtpVerifyActivity.class, next).setup().get();
    }

    static void typeCode(OtpVerifyActivity otp, String code) {
        VerifyCodeView view = otp.findViewById(R.id.et_otp);
        for (char c : code.toCharArray()) {
            // Each digit becomes its key code by offset from KEYCODE_0, so '7' gives KEYCODE_0 +
            // 7, which is KEYCODE_7; only key-down events are sent, and only digits map to valid
            // keys.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }

    @Test
    public void loginMailsACodeAndOpensVerification() {
        // The address is typed with a capital first letter: the email extra keeps it as typed,
        // while the mail is looked up under the lower-case address below.
        Intent next = logIn("Demo@example.com", "Demo@1234");

        assertEquals(OtpVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("user_id"));
        assertEquals("Demo@example.com", next.getStringExtra("email"));
        assertEquals("Demo@1234", next.getStringExtra("password"));
        // codeFromMail takes the first run of six digits in the mail, so this checks that a code
        // was mailed, not its value.
        assertEquals(6, codeFromMail(server.lastMail("demo@example.com")).length());
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertNull(logIn("demo@example.com", "Wrong@1234"));
        assertEquals(app.getString(R.string.login_invalid_email_password), Screens.toastText());
        assertNull(server.lastMail("demo@example.com"));
    }

    @Test
    public void invalidLoginFormIsNotPosted() {
        // Both fields fail validation, so each gets an error and nothing is posted, which the null
        // mail below confirms.
        assertNull(logIn("demo@", "short"));
        assertEquals(app.getString(R.string.signup_err_email), error(form, R.id.edt_login_email));
        assertEquals(app.getString(R.string.login_err_password_min), error(form, R.id.edt_login_password));
        assertNull(server.lastMail("demo@example.com"));
    }

    @Test
    public void emailedCodeLogsIn() {
        OtpVerifyActivity otp = otpScreen();
        typeCode(otp, codeFromMail(server.lastMail("demo@example.com")));
        // The verification screen finishing marks the code as accepted and the next screens as
        // started.
        TestServer.waitFor(() -> otp.isFinishing());

        // no approved KYC yet: the KYC screen opens over the main screen
        Intent kyc = shadowOf(otp).getNextStartedActivity();
        assertEquals(KycActivity.class.getName(), kyc.getComponent().getClassName());
        assertEquals("1", kyc.getStringExtra("user_id"));
        // Each getNextStartedActivity call takes one started intent, so this second call checks
        // the other screen the verification screen started.
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // An accepted code stores the user id and first name in the app's preferences; the
        // wrong-code test checks that the id stays unset.
        assertEquals("1", app.getSharedPreferences("Montex", Context.MODE_PRIVATE).getString("userid", null));
        assertEquals("Demo", app.getSharedPreferences("Montex", Context.MODE_PRIVATE).getString("fname", null));
    }

    @Test
    public void approvedKycGoesStraightToTheMainScreen() {
        ServerState.Kyc approved = new ServerState.Kyc();
        approved.status = "1";
        // The approved KYC record is put into the stub state before logging in, so the
        // verification reply sees it.
        server.state().kyc.put("1", approved);
        OtpVerifyActivity otp = otpScreen();
        typeCode(otp, codeFromMail(server.lastMail("demo@example.com")));
        TestServer.waitFor(() -> otp.isFinishing());

        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // No further intent means the KYC screen was not opened.
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsTheServersError() {
        OtpVerifyActivity otp = otpScreen();
        String code = codeFromMail(server.lastMail("demo@example.com"));
        // The typed code always differs from the mailed one in its first digit: a mailed code
        // starting with 9 gets 000000, any other gets 999999.
        typeCode(otp, code.charAt(0) == '9' ? "000000" : "999999");
        TestServer.waitFor(() -> !otp.progressDialog.isShowing());

        assertEquals("Invalid OTP.", Screens.toastText());
        assertTrue(!otp.isFinishing());
        assertNull(app.getSharedPreferences("Montex", Context.MODE_PRIVATE).getString("userid", null));
    }

    @Test
    public void serverErrorsOnTheCodeScreenCloseTheProgress() {
        OtpVerifyActivity otp = otpScreen();
        // In this test resending goes through the login route, so both routes answer with a 500
        // envelope to cover the two error paths.
        server.route("otpverify", req -> StubServer.envelope(500, "failure", "", "down", null));
        server.route("login", req -> StubServer.envelope(500, "failure", "", "down", null));

        typeCode(otp, "123456");
        TestServer.waitFor(() -> !otp.progressDialog.isShowing());
        assertEquals(app.getString(R.string.somethig_wrong), Screens.toastText());

        otp.findViewById(R.id.tv_resend).performClick();
        TestServer.waitFor(() -> otp.findViewById(R.id.tv_resend).isEnabled());
        assertFalse(otp.progressDialog.isShowing());
    }

    @Test
    public void resendMailsANewCodeAndClearsTheEntry() {
        OtpVerifyActivity otp = otpScreen();
        String first = server.lastMail("demo@example.com");
        VerifyCodeView view = otp.findViewById(R.id.et_otp);
        // Two digits are entered first so the test can see the entry cleared after the resend is
        // confirmed.
        typeCode(otp, "12");

        otp.findViewById(R.id.tv_resend).performClick();
        TestServer.waitFor(() -> otp.findViewById(R.id.tv_resend).isEnabled());
        // A resend mails a new code, so the newest mail differs from the first.
        assertNotEquals(first, server.lastMail("demo@example.com"));
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.tv_header);
        assertEquals(app.getString(R.string.otp_verify_title), header.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Idling runs the dialog's OK handling before the code view is checked.
        idle();
        assertEquals("", view.getText());
    }
}
