/*
 * Walks the app's start-up under Robolectric against the local stub server, one screen at a time.
 * The method grants the location permissions, builds SplashActivity, and then, for each screen,
 * runs the main looper until that screen starts another activity. It prints the screen's class and
 * its support fragments, then builds the started activity from that intent. The walk ends when a
 * screen starts nothing within its wait, or after ten screens.
 */
package com.welverix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welverix.activity.SplashActivity;
import com.welverix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as Android does, under Robolectric, against the replacement server: the
 * Application (Controller), then the launcher SplashActivity, then each screen it opens, printing
 * every screen reached. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        StubServer server = TestServer.start();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ten-screen cap keeps a cycle of screens from looping forever.
        for (int screen = 0; activity != null && screen < 10; screen++) {
            System.out.println("screen: " + activity.getClass().getSimpleName());
            Intent next = null;
            // Each screen gets at most 100 ticks of 100 ms device time, so 10 simulated seconds.
            // The 20 ms real sleep lets the server's threads answer between ticks.
            for (int tick = 0; next == null && tick < 100; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // getNextStartedActivity takes the intent off the queue, so each started screen is
                // seen once.
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (activity instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    System.out.println("  showing: " + f.getClass().getSimpleName());
                }
            }
            // The whole intent is passed to the builder, so its extras reach the next screen. A
            // null intent ends the loop.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }
}
