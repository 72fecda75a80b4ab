/*
 * Lets the user pick Japanese, English or Korean, saves the choice under "lang", applies that
 * locale to the app's resources, and then leaves for the next screen. The next screen depends on a
 * saved user id: a logged-in user goes to MainActivity, otherwise PrefManager's first-launch flag
 * chooses between WelcomeActivity and HomeActivity. Each button disables itself before switching,
 * so a second tap cannot start the flow twice.
 */
package com.welverix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.welverix.R;
import com.welverix.helper.LocaleHelper;
import com.welverix.helper.PrefManager;

import app.core.callback.BaseActivity;

import java.util.Locale;

public class ChooseLanguageActivity extends BaseActivity {
    public String logTag = "ChooseLanguage";
    public Handler handler = new Handler();
    public ImageView japaneseButton, englishButton, koreanButton;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String userId;
    public Locale locale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooselanguage);
        setStatusBarColor(this, R.color.colorAccent);
        ImageView splashLogo = findViewById(R.id.iv_splash_logo);
        prefsEditor = getSharedPreferences("Montex", MODE_PRIVATE).edit();
        prefs = getSharedPreferences("Montex", MODE_PRIVATE);
        // Read once when the screen is created, so the routing in setLanguage uses the login state
        // as it was on entry.
        userId = prefs.getString("userid", null);
        japaneseButton = findViewById(R.id.iv_japanese);
        englishButton = findViewById(R.id.iv_english);
        koreanButton = findViewById(R.id.iv_korean);

        // The button is disabled before setLanguage starts another activity, so a quick second tap
        // cannot launch two screens.
        japaneseButton.setOnClickListener(v -> {
            japaneseButton.setEnabled(false);
            setLanguage("ja");
            onViewClicked(v);
        });

        englishButton.setOnClickListener(v -> {
            englishButton.setEnabled(false);
            setLanguage("en");
            onViewClicked(v);
        });

        koreanButton.setOnClickListener(v -> {
            koreanButton.setEnabled(false);
            setLanguage("ko");
            onViewClicked(v);
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * commit writes the choice to disk synchronously, so "lang" is already stored when this
     * activity finishes below and the next screen starts.
     */
    public void setLanguage(String language){
        prefsEditor.putString("lang", language);
        prefsEditor.commit();
        // The locale is also pushed into the resource configuration, so strings for the next
        // activity load in the chosen language, for example "ko" giving Korean.
        Context context = LocaleHelper.setLocale(this, language);
        locale = new Locale(language);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        // Route order: a saved user id wins; otherwise a first launch goes to WelcomeActivity and
        // a later launch goes to HomeActivity.
        if (userId != null) {
            Log.e("USERId~~Splash~~~.", userId);
            Log.i(logTag, "run: LaunchActivity--" + userId);
            startActivity(new Intent(ChooseLanguageActivity.this, MainActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            boolean isFirstLaunch = new PrefManager(this).isFirstTimeLaunch();
            if (!isFirstLaunch) {
                startActivity(new Intent(ChooseLanguageActivity.this, HomeActivity.class));
                overridePendingTransition(0, 0);
                finish();
            } else {
                startActivity(new Intent(this, WelcomeActivity.class));
                finish();
            }
        }
    }
}
