/*
 * Checks the main screen for a user already stored in the preferences: the name in the drawer
 * header, the bottom bar's state at start, and logout from the drawer.
 */
package com.welverix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.welverix.R;
import com.welverix.TestServer;
import com.welverix.activity.HomeActivity;
import com.welverix.activity.MainActivity;
import com.welverix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    StubServer server;
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes the user id and first name synchronously, so they are in place before
        // MainActivity is built.
        app.getSharedPreferences("Montex", Context.MODE_PRIVATE).edit().putString("userid", "1").putString("fname", "Demo").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawerHeaderShowsTheUsersName() {
        // The header is filled only after the server answers, and then shows two words, not only
        // the stored first name.
        TestServer.waitFor(() -> MainActivity.navUsernameView.getText().length() > 0);
        assertEquals("Demo User", MainActivity.navUsernameView.getText().toString());
    }

    @Test
    public void homeScreenAtStartHighlightsNoBottomItem() {
        Menu bottom = MainActivity.bottomNavigation.getMenu();
        // No bottom item may be checked while the home screen is shown at start.
        for (int i = 0; i < bottom.size(); i++) assertFalse(bottom.getItem(i).isChecked());
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLogin() {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Runs the drawer's logout item as if it were tapped; the activity finishing marks the
        // logout as done before the preferences are checked.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        TestServer.waitFor(() -> main.isFinishing());

        assertNull(app.getSharedPreferences("Montex", Context.MODE_PRIVATE).getString("userid", null));
        assertNull(app.getSharedPreferences("Montex", Context.MODE_PRIVATE).getString("fname", null));
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
