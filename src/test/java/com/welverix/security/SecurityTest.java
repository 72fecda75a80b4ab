/*
 * Covers the settings screen's security switches and the biometric logins they enable, run against
 * the stub server. Email two-factor is turned on through a dialog fed the code from the stub's
 * mailbox. The fingerprint and face switches store their choice in a second preferences file,
 * which the splash and home screens then read to open the biometric screen. Fingerprint hardware
 * and enrolment are set through Robolectric's fingerprint shadow, the face screen gets a generated
 * JPEG through onPictureTaken, and each checkValidLogin post is recorded as "id:type" in
 * loginTypes. Helpers open the settings as user 1, wait for the code dialog, and build each
 * started activity from its own intent so its extras carry over.
 */
package com.welverix.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.BiometricActivity;
import com.welverix.activity.FaceRecognistaionActivity;
import com.welverix.activity.HomeActivity;
import com.welverix.activity.MainActivity;
import com.welverix.activity.SplashActivity;
import com.welverix.fragment.SettingFragment;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Address of the stubbed account; mailed codes are read under it.
     */
    static final String EMAIL = "demo@example.com";

    StubServer server;
    Application app;
    // checkValidLogin types the app posted (the login area serves that path; watched here)
    final List<String> loginTypes = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.start();
        server.route("checkValidLogin", req -> {
            // Records each post as, for example, "1:FINGER", then answers with an ok envelope, so
            // biometric logins succeed unless a test replaces the route.
            loginTypes.add(req.field("id") + ":" + req.field("type"));
            return StubServer.ok("", null);
        });
        app = RuntimeEnvironment.getApplication();
        // Location permissions are granted in every test before any activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    void fingerprintSensor(boolean hardware, int enrolled) {
        // The fingerprint feature is always declared; only hardware detection and the number of
        // enrolled fingerprints vary. (false, 0) gives no sensor, (true, 0) a sensor with no
        // finger, and (true, 1) a usable one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(hardware);
        sensor.setDefaultFingerprints(enrolled);
    }

    /** Logged in as the demo user, opens the settings from the drawer and waits for the profile. */
    SettingFragment openSettings() {
        // apply updates the in-memory preferences at once, so the MainActivity built next already
        // sees user 1.
        prefs("Montex").edit().putString("userid", "1").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Runs the drawer's settings item as if it were tapped; idling then commits the fragment
        // change so the fragment can be found in the main frame.
        drawer.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment fragment = (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.framelayout_mainactivity);
        // The loader closing marks the profile request as answered, so the switch states reflect
        // the server before tests read them.
        TestServer.waitFor(() -> !fragment.loaderDialog.isShowing());
        return fragment;
    }

    /** Waits for the dialog that asks for the mailed code. */
    static Dialog otpDialog() {
        // The latest dialog may be the loader, so the wait also requires the code field to be
        // present.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_verify_code) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static byte[] jpegPicture() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 64×64 RGB image left at its default black pixels and encoded as JPEG serves as the
        // camera picture handed to onPictureTaken.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the started intent itself, so extras such as the face
        // screen's page arrive as they were sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void emailTwoFactorIsEnabledWithTheMailedCode() {
        SettingFragment settings = openSettings();
        // While email two-factor is off the overlay view is shown; the test expects it gone once
        // the code is accepted.
        assertEquals(View.VISIBLE, settings.viewClick.getVisibility());

        settings.sbOnOffEmail.toggle(false);
        Dialog otp = otpDialog();
        Matcher code = Pattern.compile("\\d{6}").matcher(server.lastMail(EMAIL));
        assertTrue(code.find());

        ((TextView) otp.findViewById(R.id.edt_verify_code)).setText(code.group());
        otp.findViewById(R.id.bt_verify).performClick();
        // The dialog closing marks the code as accepted.
        TestServer.waitFor(() -> !otp.isShowing());

        // The verification sets the stub account's flag to 1.
        assertEquals(1, server.state().account("1").email2fa_app_otp);
        assertEquals(View.GONE, settings.viewClick.getVisibility());
        assertTrue(settings.sbOnOffEmail.isChecked());
        // Once two-factor is on, the email switch is locked and the fingerprint and face switches
        // become usable.
        assertFalse(settings.sbOnOffEmail.isEnabled());
        assertTrue(settings.sbOnOffFingerprint.isEnabled());
        assertTrue(settings.sbOnOffFace.isEnabled());
    }

    @Test
    public void wrongTwoFactorCodeShowsTheErrorAndCancelTurnsTheSwitchOff() {
        SettingFragment settings = openSettings();
        settings.sbOnOffEmail.toggle(false);
        Dialog otp = otpDialog();
        Matcher code = Pattern.compile("\\d{6}").matcher(server.lastMail(EMAIL));
        assertTrue(code.find());
        // The wrong code always differs from the mailed one: 654321 when 123456 was mailed,
        // otherwise 123456.
        String wrong = code.group().equals("123456") ? "654321" : "123456";

        ((TextView) otp.findViewById(R.id.edt_verify_code)).setText(wrong);
        otp.findViewById(R.id.bt_verify).performClick();
        TestServer.waitFor(() -> !settings.loaderDialog.isShowing());
        assertEquals("Invalid verification code", toastText());
        // A wrong code keeps the dialog open for another try and leaves the account flag at 0.
        assertTrue(otp.isShowing());
        assertEquals(0, server.state().account("1").email2fa_app_otp);

        otp.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(otp.isShowing());
        // Cancel turns the switch back off, shows the off status, disables the face switch and
        // brings back the overlay.
        assertFalse(settings.sbOnOffEmail.isChecked());
        assertEquals(app.getString(R.string.settings_status_off), settings.tvEmailStatus.getText().toString());
        assertFalse(settings.sbOnOffFace.isEnabled());
        assertEquals(View.VISIBLE, settings.viewClick.getVisibility());
    }

    @Test
    public void fingerprintSwitchStoresTheLoginChoice() {
        fingerprintSensor(true, 1);
        // Setting the flag before the settings open makes the profile report two-factor as already
        // on.
        server.state().account("1").email2fa_app_otp = 1;
        SettingFragment settings = openSettings();
        assertEquals(View.GONE, settings.viewClick.getVisibility());
        assertFalse(settings.sbOnOffEmail.isEnabled());

        settings.sbOnOffFingerprint.toggle(false);
        // Turning the switch on stores the user id and status "1" in the second preferences file.
        assertEquals("1", prefs("Montex_New").getString("fingeruserid", null));
        assertEquals("1", prefs("Montex_New").getString("fingerstatus", null));
        assertEquals(app.getString(R.string.settings_status_on), settings.tvFingerPrintStatus.getText().toString());

        settings.sbOnOffFingerprint.toggle(false);
        // Turning it off keeps the entry and stores "0" in it.
        assertEquals("0", prefs("Montex_New").getString("fingerstatus", null));
    }

    @Test
    public void fingerprintWithoutSensorOrFingerIsOffered() {
        fingerprintSensor(false, 0);
        // Without hardware, the status says so and the switch is not shown.
        SettingFragment settings = openSettings();
        assertEquals(app.getString(R.string.settings_fingerprint_no), settings.tvFingerPrintStatus.getText().toString());
        assertNotEquals(View.VISIBLE, settings.sbOnOffFingerprint.getVisibility());

        fingerprintSensor(true, 0);
        // A new main activity and settings screen are built, so the second sensor state is read
        // afresh.
        settings = openSettings();
        assertEquals(app.getString(R.string.settings_fingerprint_not_configured), settings.tvFingerPrintStatus.getText().toString());
        assertFalse(settings.sbOnOffFingerprint.isEnabled());

        BiometricActivity biometric = Robolectric.buildActivity(BiometricActivity.class).setup().get();
        // The biometric screen reports that no fingerprint is enrolled.
        assertEquals(app.getString(R.string.not_enrolled_biometric), biometric.fingerprintText.getText().toString());
    }

    @Test
    public void fingerprintLoginAtTheNextStart() {
        fingerprintSensor(true, 1);
        // With these two entries stored, the splash is expected to open the biometric screen.
        prefs("Montex_New").edit().putString("fingeruserid", "1").putString("fingerstatus", "1").apply();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The logo animation starting shows that the splash has run; 3 s of looper time then lets
        // it move on.
        TestServer.waitFor(() -> splash.logoView.getAnimation() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        BiometricActivity biometric = next(splash, BiometricActivity.class);

        // The shadow reports a successful fingerprint for the prompt the activity opened.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        TestServer.waitFor(biometric::isFinishing);

        assertEquals("1", prefs("Montex").getString("userid", null));
        assertEquals(MainActivity.class.getName(), shadowOf(biometric).getNextStartedActivity().getComponent().getClassName());
        assertTrue(biometric.isFinishing());
        // The server is told of the fingerprint login with user id 1 and type FINGER.
        TestServer.waitFor(() -> loginTypes.contains("1:FINGER"));

        biometric.passwordButton.performClick();
        Intent password = shadowOf(biometric).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), password.getComponent().getClassName());
        // The password button opens the home activity with the "forgot" extra.
        assertEquals("forgot", password.getStringExtra("forgot"));
    }

    @Test
    public void fingerprintLoginRefusedByTheServerOpensNothing() {
        fingerprintSensor(true, 1);
        // This route now fails with a message, replacing the recording route set up in setUp.
        server.route("checkValidLogin", req -> StubServer.fail("User not found."));
        prefs("Montex_New").edit().putString("fingeruserid", "1").putString("fingerstatus", "1").apply();
        BiometricActivity biometric = Robolectric.buildActivity(BiometricActivity.class).setup().get();

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // the app's own toast (with a view), after the prompt's plain one
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);

        assertEquals(app.getString(R.string.somethig_wrong), toastText());
        // A refused login saves no user id, starts nothing and keeps the screen open.
        assertNull(prefs("Montex").getString("userid", null));
        assertNull(shadowOf(biometric).getNextStartedActivity());
        assertFalse(biometric.isFinishing());
    }

    @Test
    public void serverErrorsOnTheSettingsScreenCloseTheLoader() {
        // Only the email two-factor route fails here, so the profile still loads.
        server.route("EmailTwoFactor", req -> StubServer.envelope(500, "failure", "", "down", null));
        SettingFragment settings = openSettings();
        settings.sbOnOffEmail.toggle(false);
        TestServer.waitFor(() -> !settings.loaderDialog.isShowing());
        assertEquals(app.getString(R.string.somethig_wrong), toastText());
        // The switch is turned back off and the overlay stays.
        assertFalse(settings.sbOnOffEmail.isChecked());
        assertEquals(View.VISIBLE, settings.viewClick.getVisibility());

        server.route("personalDetails", req -> StubServer.envelope(500, "failure", "", "down", null));
        openSettings(); // returns only once the profile's loader is closed
    }

    @Test
    public void leavingTheSettingsWhileTheProfileLoadsDoesNotCrash() {
        CountDownLatch leave = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        server.route("personalDetails", req -> {
            // Each reply is held on the latch until the fragment has been removed, so it arrives
            // for a screen that is no longer attached.
            leave.await();
            answered.incrementAndGet();
            return StubServer.invalidParams("User not found.");
        });
        prefs("Montex").edit().putString("userid", "1").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.framelayout_mainactivity);

        // commitNow removes the fragment synchronously, before the replies are released.
        main.getSupportFragmentManager().beginTransaction().remove(settings).commitNow();
        leave.countDown();
        // the drawer's and the settings' profile requests are answered, then delivered
        TestServer.waitFor(() -> answered.get() == 2);
        // A further second of wall time keeps the looper running so the replies are delivered; the
        // test passes if nothing throws.
        long delivered = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > delivered);
    }

    @Test
    public void faceSwitchTurnsOnAfterARecognisedFace() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        server.state().account("1").email2fa_app_otp = 1;
        SettingFragment settings = openSettings();

        settings.sbOnOffFace.toggle(false);
        FaceRecognistaionActivity face = next(settings.getActivity(), FaceRecognistaionActivity.class);
        // The "page" extra tells the face screen it was opened from the settings.
        assertEquals("setting", face.page);
        // The generated JPEG is passed as the taken picture, together with the activity's own
        // camera field.
        face.onPictureTaken(jpegPicture(), face.camera);
        TestServer.waitFor(face::isFinishing);

        // A recognised face stores status and user id "1" in the second preferences file and turns
        // the switch on.
        assertEquals("1", prefs("Montex_New").getString("facestatus", null));
        assertEquals("1", prefs("Montex_New").getString("faceuserid", null));
        assertTrue(settings.sbOnOffFace.isChecked());

        settings.sbOnOffFace.toggle(false);
        // Turning face off removes the status entry, unlike the fingerprint switch, which stores
        // "0"; the status label is read from a static field.
        assertNull(prefs("Montex_New").getString("facestatus", null));
        assertEquals(app.getString(R.string.settings_status_off), SettingFragment.tvFaceStatus.getText().toString());
    }

    @Test
    public void faceLoginFromTheLoginScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        prefs("Montex_New").edit().putString("faceuserid", "1").putString("facestatus", "1").apply();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With face login stored, the home screen starts the biometric screen at once.
        BiometricActivity biometric = next(home, BiometricActivity.class);
        assertEquals(View.VISIBLE, biometric.faceLoginButton.getVisibility());

        biometric.faceLoginButton.performClick();
        FaceRecognistaionActivity face = next(biometric, FaceRecognistaionActivity.class);
        face.onPictureTaken(jpegPicture(), face.camera);
        TestServer.waitFor(face::isFinishing);

        // The face login stores the user id and starts MainActivity.
        assertEquals("1", prefs("Montex").getString("userid", null));
        Intent main = shadowOf(face).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // in a task of its own: the biometric login screen is not left under it
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The server is told of the face login as "1:FACE".
        TestServer.waitFor(() -> loginTypes.contains("1:FACE"));
    }

    @Test
    public void faceScreenWithNoFaceStaysAndSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The "login" page extra opens the face screen for a login, not for the settings.
        Intent intent = new Intent(app, FaceRecognistaionActivity.class).putExtra("page", "login");
        FaceRecognistaionActivity face = Robolectric.buildActivity(FaceRecognistaionActivity.class, intent).setup().get();

        // Robolectric's camera takes an empty picture
        face.scanButton.performClick();
        // The scan button is enabled again once the picture is handled.
        TestServer.waitFor(() -> face.scanButton.isEnabled());

        assertEquals(app.getString(R.string.face_not_found), face.faceMessage.getText().toString());
        // When no face is found, the message is shown and the screen stays open, starting nothing.
        assertFalse(face.isFinishing());
        assertNull(shadowOf(face).getNextStartedActivity());
    }
}
