/*
 * Acts as the login entry point. It reads the stored finger and face flags and either forwards to
 * BiometricActivity or shows LoginFragment in the fragment holder. A "forgot" intent extra skips
 * the biometric checks and shows LoginFragment directly. Back presses use a two-press exit: the
 * first press shows a custom toast, and a second press within two seconds ends the app.
 */
package com.welverix.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.welverix.R;
import com.welverix.helper.Utils;

import app.core.callback.BaseActivity;

import java.util.List;

public class HomeActivity extends BaseActivity {
    public String fingerUserId, fingerStatus, fingerNo;
    public String faceStatus;

    public SharedPreferences.Editor prefsEditor;
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window exits.
     */
    public boolean backPressedFlag = false;
    public SharedPreferences prefs;
    public String forgotPage;

    @Override
    public void onBackPressed() {

        List<Fragment> fList = getSupportFragmentManager().getFragments();

        // Each back press first pops the platform FragmentManager's back stack before the exit
        // check runs.
        if (fList != null && !fList.equals("null")) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.popBackStackImmediate();
        }

        // Second press within the window: finishes every activity in the task, then kills the
        // process, so nothing after killProcess can be relied on to run.
        if (backPressedFlag) {
            super.onBackPressed();
            this.finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            finish();
            return;
        }
        this.backPressedFlag = true;
        String text = this.getString(R.string.mainactivity_backbutton);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.custom_toast_layout_id));
        TextView textView = layout.findViewById(R.id.text);
        textView.setText(text);

        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

        // Example: a press at 0 s shows the toast, a press at 1.5 s exits, but a press at 2.5 s
        // finds the flag cleared and shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedFlag = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Opens the same preferences file and keys that BiometricActivity reads, so the flags used
        // for routing here match the ones that screen uses.
        prefsEditor = getSharedPreferences("Montex_New", Context.MODE_PRIVATE).edit();

        prefs = getSharedPreferences("Montex_New", Context.MODE_PRIVATE);

        prefsEditor.apply();

        fingerUserId = prefs.getString("fingeruserid", null);
        fingerStatus = prefs.getString("fingerstatus", null);
        fingerNo = prefs.getString("fingerno", null);

        faceStatus = prefs.getString("facestatus", null);

        System.out.println("fingerUserid Home==>>" + fingerUserId);
        System.out.println("fingerStatus Home==>>" + fingerStatus);
        System.out.println("fingerNoValue Home==>>" + fingerNo);
        System.out.println("faceStatus Home==>>" + faceStatus);

        Intent intent = getIntent();

        forgotPage = intent.getStringExtra("forgot");

        System.out.println("forgotPage Home==>>" + forgotPage);

        // Only the exact value "forgot", as sent by BiometricActivity's password button, goes
        // straight to LoginFragment; any other value falls through to the same routing as having
        // no extra.
        if (forgotPage != null) {

            if (forgotPage.equals("forgot")) {
                setStatusBarColor(HomeActivity.this, R.color.colorAccent);
                Utils.CURRENT_TAG = null;
                Utils.switchContent(R.id.fragment_holder, "LoginFragment", this, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
            } else {

                // BiometricActivity opens only when "fingerno" is absent, a finger user id exists
                // and "fingerstatus" is "1". For example, an id with status "0" goes to
                // routeToLoginScreen, and an id with a null status matches no branch, so no screen
                // is switched.
                if (fingerNo == null) {

                    if (fingerUserId != null) {

                        if (fingerStatus != null) {

                            if (fingerStatus.equals("1")) {

                                startActivity(new Intent(HomeActivity.this, BiometricActivity.class));
                                overridePendingTransition(0, 0);
                                finish();

                            } else {
                                routeToLoginScreen();
                            }

                        }

                    } else {
                        routeToLoginScreen();
                    }

                } else {
                    routeToLoginScreen();
                }

            }

        } else {

            if (fingerNo == null) {

                if (fingerUserId != null) {

                    if (fingerStatus != null) {

                        if (fingerStatus.equals("1")) {
                            startActivity(new Intent(HomeActivity.this, BiometricActivity.class));
                            overridePendingTransition(0, 0);
                            finish();
                        } else {
                            routeToLoginScreen();
                        }
                    }

                } else {
                    routeToLoginScreen();
                }
            } else {
                routeToLoginScreen();
            }
        }
    }

    /**
     * Falls back to face login: a face status of "1" still opens BiometricActivity, where the face
     * button is shown. Any other value, or null, shows LoginFragment with the accent status bar
     * after clearing Utils.CURRENT_TAG.
     */
    public void routeToLoginScreen() {

        if (faceStatus != null) {

            if (faceStatus.equals("1")) {
                startActivity(new Intent(HomeActivity.this, BiometricActivity.class));
                overridePendingTransition(0, 0);
                finish();
            } else {
                setStatusBarColor(HomeActivity.this, R.color.colorAccent);
                Utils.CURRENT_TAG = null;
                Utils.switchContent(R.id.fragment_holder, "LoginFragment", this, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
            }

        } else {
            setStatusBarColor(HomeActivity.this, R.color.colorAccent);
            Utils.CURRENT_TAG = null;
            Utils.switchContent(R.id.fragment_holder, "LoginFragment", this, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
