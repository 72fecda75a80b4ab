/*
 * Robolectric tests of the start-up path: where the splash screen sends the user, its version
 * check and location updates, the language choice, and the welcome slides. The splash tests build
 * SplashActivity against the stub server. They wait for its logo animation or a dialog, then
 * advance the clock past the splash delay and read which activity was started. The other tests
 * drive ChooseLanguageActivity and WelcomeActivity by clicks and check the stored preferences and
 * the next activity.
 */
package com.welverix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.helper.LocaleHelper;
import com.welverix.helper.PrefManager;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    StubServer server;
    Application app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the splash until its version check has answered and the delay has passed. */
    Intent splashNext() {
        // Returns null when the splash starts nothing, for example when the update dialog blocks
        // it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // An animation on the logo means the version check passed. A dialog means it stopped the
        // launch.
        TestServer.waitFor(() -> splash.logoView.getAnimation() != null || ShadowDialog.getLatestDialog() != null);
        // Three seconds of device time are enough for the splash delay to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallWithFingerprintGoesToLanguageChoice() {
        // The device reports fingerprint hardware with one enrolled fingerprint; a fresh install
        // still goes to the language choice.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fingerprints = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager sensor = Shadow.extract(fingerprints);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        assertEquals(ChooseLanguageActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void noFingerprintSensorSendsAFreshInstallToLanguageChoiceAndASavedLoginToLogin() {
        assertEquals(ChooseLanguageActivity.class.getName(), splashNext().getComponent().getClassName());
        // Without a sensor the splash stores "0" under "fingerno" in the "Montex_New" preferences.
        assertEquals("0", app.getSharedPreferences("Montex_New", Context.MODE_PRIVATE).getString("fingerno", null));

        // With a saved user id the splash goes to HomeActivity, not the language choice.
        app.getSharedPreferences("Montex", Context.MODE_PRIVATE).edit().putString("userid", "1").apply();
        assertEquals(HomeActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void launchPendingWhenTheSplashPausesRunsAfterItResumes() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        TestServer.waitFor(() -> splash.logoView.getAnimation() != null);
        // Pausing before the delay runs out holds the launch, so nothing starts during the 3000 ms
        // below.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After resuming, another 3000 ms lets the held launch run.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(ChooseLanguageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationUpdatesEndWithTheSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The splash registers itself for location updates on setup and is no longer registered
        // after pause, stop and destroy.
        assertTrue(gps.getLocationUpdateListeners().contains(controller.get()));

        controller.pause().stop().destroy();
        assertFalse(gps.getLocationUpdateListeners().contains(controller.get()));
    }

    @Test
    public void newerServerVersionForcesUpdate() {
        // A server version of "2" is newer than the app's, so the splash shows an update dialog
        // that can't be cancelled and starts no activity.
        server.state().setAndroidVersion("2");
        assertNull(splashNext());
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.tv_header);
        assertEquals(app.getString(R.string.app_update), header.getText().toString());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void serverErrorAtTheVersionCheckIsReported() {
        // A 500 reply at the version check shows the "something wrong" toast.
        server.route("getOSVersion", req -> StubServer.envelope(500, "failure", "", "down", null));
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.getString(R.string.somethig_wrong), toast.getText().toString());
    }

    @Test
    public void choosingJapaneseStoresItAndOpensWelcome() {
        ChooseLanguageActivity activity = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        activity.findViewById(R.id.iv_japanese).performClick();

        assertEquals("ja", app.getSharedPreferences("Montex", Context.MODE_PRIVATE).getString("lang", null));
        // Even with "en" passed in, the context LocaleHelper returns shows the Japanese text, so
        // the stored "ja" takes priority.
        assertEquals("次へ", LocaleHelper.onAttach(app, "en").getString(R.string.welcome_next));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the first launch is marked done, choosing a language goes straight to HomeActivity,
        // not the welcome slides.
        new PrefManager(app).setFirstTimeLaunch(false);
        ChooseLanguageActivity again = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        again.findViewById(R.id.iv_english).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeSlidesEndInLogin() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TextView next = activity.findViewById(R.id.btn_next);
        // Three clicks move the pager from page 0 to pages 1, 2 and 3. On the last page the button
        // reads welcome_start, and one more click ends the slides.
        for (int page = 1; page < 4; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(activity.getString(R.string.welcome_start), next.getText().toString());
        next.performClick();

        // Finishing the slides marks the first launch done, opens HomeActivity and finishes the
        // welcome screen.
        assertFalse(new PrefManager(app).isFirstTimeLaunch());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
