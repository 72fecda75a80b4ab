/*
 * Binds the toolbar, drawer and bottom navigation once in onCreate, storing the containers, header
 * views and navigation bar in static fields that other screens read (WalletBalanceFragment calls
 * resetBottomItems), then shows HomeFragment with no bottom item checked and requests the profile
 * for the stored user id. Drawer and bottom taps both end in showScreen, except change password,
 * which opens in the overlay container, and logout, which calls the server before leaving. Back
 * presses go first to the drawer, then to the fragment in whichever container is visible, then
 * close the overlay, and only then reach the default handling.
 */
package com.welverix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.welverix.R;
import com.welverix.fragment.BackPressable;
import com.welverix.fragment.BaseFragment;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.CheckValidLoginModel;

import java.util.HashMap;

import app.callback.ProfileCallback;
import app.core.callback.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen after login: toolbar, bottom navigation and drawer around the main container
 * (framelayout_mainactivity) and the overlay container (framelayout) that the screens switch.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate, so it refers to the most recently created main screen.
     */
    public static MainActivity instance;
    // drawer header name and avatar, filled by ProfileCallback
    public static TextView navUsernameView;
    /**
     * Static, like the views around it: each onCreate replaces them with the new screen's views.
     */
    public static ImageView navProfileImage;
    // overlay container R.id.framelayout and main container R.id.framelayout_mainactivity
    public static View fragmentContainer;
    public static View mainContainer;
    public static BottomNavigationView bottomNavigation;

    public String tag = MainActivity.class.getSimpleName();
    public DrawerLayout drawer;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // Same preferences file that the face login writes "userid" into; every request here sends
        // that value as "id".
        prefs = getSharedPreferences("Montex", MODE_PRIVATE);
        setStatusBarColor(this, R.color.colorAccent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
        fragmentContainer = findViewById(R.id.framelayout);
        mainContainer = findViewById(R.id.framelayout_mainactivity);

        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        navUsernameView = header.findViewById(R.id.tv_nav_username);
        navProfileImage = header.findViewById(R.id.iv_nav_profile);
        navigationView.setNavigationItemSelectedListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            return onDrawerItem(item.getItemId());
        });

        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Returning true keeps the tapped item shown as selected while its screen loads in the
        // main container.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            showScreen(bottomScreen(item.getItemId()));
            return true;
        });
        Utils.CURRENT_TAG = null;
        // Home is not a bottom item, so the bar starts with nothing checked.
        resetBottomItems();
        showScreen("HomeFragment");

        // Sends a null id when no user id is stored; ProfileCallback fills the drawer header from
        // the answer.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", prefs.getString("userid", null));
        ApiClient.getClient().create(ApiInterface.class).doApiGetProfileDetails("YOUR_API_KEY", params)
                .enqueue(new ProfileCallback(this));
    }

    /**
     * Maps a bottom item to a fragment tag for Utils.switchContent; any id not listed, including a
     * home item if the menu has one, falls back to "HomeFragment".
     */
    public static String bottomScreen(int itemId) {
        if (itemId == R.id.bottom_nav_crypto) return "CryptoFragment";
        if (itemId == R.id.bottom_nav_stock) return "StockFragment";
        if (itemId == R.id.bottom_nav_wallet) return "WalletFragment";
        if (itemId == R.id.bottom_nav_history) return "MyHistoryFragment";
        if (itemId == R.id.bottom_nav_account) return "MyAccountFragment";
        return "HomeFragment";
    }

    /**
     * Returns true for every item so the drawer marks it selected. An id matched by none of the
     * branches still clears the bottom bar but switches no screen.
     */
    public boolean onDrawerItem(int itemId) {
        if (itemId == R.id.nav_change_password) {
            // The overlay is made visible before the switch so the password form shows above the
            // main container; onBackPressed hides it again.
            fragmentContainer.setVisibility(View.VISIBLE);
            Utils.CURRENT_TAG = null;
            Utils.switchContent(R.id.framelayout, "ChangePasswordFragment", this, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        } else if (itemId == R.id.nav_logout) {
            logout();
        } else {
            resetBottomItems();
            if (itemId == R.id.nav_home) showScreen("HomeFragment");
            if (itemId == R.id.nav_promotion) showScreen("AnnouncementFragment");
            if (itemId == R.id.nav_change_language) showScreen("ChangeLanguageFragment");
            if (itemId == R.id.nav_setting) showScreen("SettingFragment");
            if (itemId == R.id.support_header) showScreen("SupportFragment");
            if (itemId == R.id.nav_token_wallet) showScreen("OldWalletFragment");
        }
        return true;
    }

    /** Shows a screen in the main container, closing the overlay. */
    public void showScreen(String fragmentTag) {
        // Hides the overlay so the new main-container screen is not covered by whatever the
        // overlay still holds.
        fragmentContainer.setVisibility(View.GONE);
        Utils.switchContent(R.id.framelayout_mainactivity, fragmentTag, this, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }

    /** Leaves no bottom item selected, for screens that are not one of them. */
    public static void resetBottomItems() {
        // Needs onCreate to have run, since bottomNavigation is null before that.
        Menu menu = bottomNavigation.getMenu();
        // In an exclusive group, setChecked on one item checks it and clears the rest even when
        // passed false, so the group is made non-exclusive first to let every item end unchecked.
        menu.setGroupCheckable(Menu.NONE, true, false);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setChecked(false);
        }
        // Exclusive again, so a later tap checks exactly one item.
        menu.setGroupCheckable(Menu.NONE, true, true);
    }

    /**
     * The user stays logged in unless the server answers 200 or 201; any other code or a network
     * failure only shows a toast.
     */
    public void logout() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", prefs.getString("userid", null));
        ApiClient.getClient().create(ApiInterface.class).doApiUserLogout("YOUR_API_KEY", params).enqueue(new Callback<CheckValidLoginModel>() {
            @Override
            public void onResponse(Call<CheckValidLoginModel> call, Response<CheckValidLoginModel> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // Only these four keys are removed; anything else in the "Montex" file
                    // survives logout.
                    prefs.edit().remove("userid").remove("email").remove("fname").remove("lname").apply();
                    Utils.CURRENT_TAG = null;
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    // Finishing here leaves HomeActivity with no main screen beneath it.
                    finish();
                } else {
                    showToast(MainActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(Call<CheckValidLoginModel> call, Throwable t) {
                showToast(MainActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press with the drawer open only closes the drawer.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // The overlay is asked first whenever it is visible, because it covers the main container.
        int container = fragmentContainer.getVisibility() == View.VISIBLE ? R.id.framelayout : R.id.framelayout_mainactivity;
        Fragment shown = getSupportFragmentManager().findFragmentById(container);
        // A BackPressable fragment that returns true has handled the press itself;
        // WalletBalanceFragment returns false, so the press carries on.
        if (shown instanceof BackPressable && ((BackPressable) shown).onBackPressed()) {
            return;
        }
        // Back on the overlay hides it rather than leaving the screen.
        if (container == R.id.framelayout) {
            fragmentContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /** First letter in upper case. */
    public String capitalize(String text) {
        // Null and "" come back unchanged; "wallet" becomes "Wallet". toUpperCase uses the default
        // locale.
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** A custom toast with the message, shown for the given Toast duration. */
    public static void showToast(Activity activity, int duration, String message) {
        // app.callback.BaseActivity.showMessage routes through here as well.
        BaseFragment.commonToast(activity, duration, message);
    }
}
