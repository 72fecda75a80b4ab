/*
 * Lets the user pick Japanese, English or Korean by tapping one of three images, and saves the
 * code as "lang" in the "Montex" preferences. onCreateView opens the preferences editor and
 * reader, reads the stored user id and wires each tap to setLocale. setLocale shows a toast if the
 * code matches the stored one, which defaults to "en". Otherwise it saves the code, applies the
 * locale to the resources of the context LocaleHelper returns, and starts MainActivity only when a
 * user id was stored.
 */
package com.welverix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.LocaleHelper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChangeLanguageFragment extends BaseFragment {
    public String TAG = "ChangeLanguage";
    public ImageView ivJapanese, ivEnglish, iv_korean;
    /**
     * Hides BaseFragment's activity field; both are set because super.onAttach runs first.
     */
    public AppCompatActivity activity;
    public CustomTextView tvToolbar;
    public Locale myLocale;
    public ImageView ivSplashLogo;
    public SharedPreferences getStatePref;
    public SharedPreferences.Editor putState;
    public String userId;
    public void initToolbar() {
        View toolbar = activity.findViewById(R.id.toolbar);

        tvToolbar = (CustomTextView) toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.nav_change_language));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_change_language, container, false);
        ivSplashLogo = rootView.findViewById(R.id.iv_splash_logo);

        // The editor is kept in a field so setLocale can write through it later.
        putState = activity.getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
        putState.apply();
        putState.commit();
        getStatePref = activity.getSharedPreferences("Montex", Context.MODE_PRIVATE);
        // Read once when the view is created; setLocale uses this value to decide whether to start
        // MainActivity.
        userId = getStatePref.getString("userid", null);
        ivJapanese = rootView.findViewById(R.id.iv_japanese);
        ivEnglish = rootView.findViewById(R.id.iv_english);
        iv_korean = rootView.findViewById(R.id.iv_korean);
        ivJapanese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocale("ja");
            }
        });
        ivEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocale("en");
            }
        });
        iv_korean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocale("ko");
            }
        });

        initToolbar();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    public void setLocale(String lang) {
        // Because the default is "en", picking English before any language was saved counts as no
        // change and only shows the toast.
        if (lang.equals(getStatePref.getString("lang", "en"))) {
            commonToast(activity, Toast.LENGTH_LONG,getResources().getString(R.string.same_language));
        } else {
            putState.putString("lang", lang);
            putState.apply();
            putState.commit();
            // The locale change below is applied to the resources of the context LocaleHelper
            // returns, not to this fragment's own resources.
            Context ctx = LocaleHelper.setLocale(activity, lang);
            myLocale = new Locale(lang);
            Resources res = ctx.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            // Without a stored user id, the language is still saved and applied, but no activity
            // is started.
            if (userId!=null) {
                Log.e("USERId~~Splash~~~.", userId);
                Log.i(TAG, "run: LaunchActivity--" + userId);
                Intent startIntent = new Intent(getActivity(), MainActivity.class);
                // MainActivity is started on top of the current one; the current activity is not
                // finished here.
                startActivity(startIntent);
            }


        }

    }



}
