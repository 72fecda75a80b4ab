/*
 * Sets up process-wide state when the app starts: it wraps the base context through LocaleHelper
 * with "en", starts ACRA crash reporting by mail, and stores the application context, itself and a
 * Face API REST client in static fields read through static getters. These statics are set only in
 * onCreate, so the getters return null before it runs.
 */
package com.welverix.helper;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.microsoft.projectoxford.face.FaceServiceClient;
import com.microsoft.projectoxford.face.FaceServiceRestClient;
import com.welverix.BuildConfig;
import com.welverix.R;

import java.io.File;

import okhttp3.Cache;

import org.acra.ACRA;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraMailSender;

import retrofit2.Retrofit;

@AcraCore(buildConfigClass = BuildConfig.class)
@AcraMailSender(mailTo = "crash-reports@mail.example", reportAsFile = false)
public class Controller extends Application {


    public static final String TAG = Controller.class.getSimpleName();
    public static Retrofit instance;
    public static Controller mInstance;

    public static Context mContextApplication;
    public static FaceServiceClient sFaceServiceClient;

    public static Context getAppContext() {
        return mContextApplication;
    }

    public static FaceServiceClient getFaceServiceClient() {
        return sFaceServiceClient;
    }

    public static synchronized Controller getInstance() {
        return mInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Passes "en" to LocaleHelper.onAttach and hands the returned context to the superclass,
        // so the application resolves resources through that context.
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The following line triggers the initialization of ACRA
        ACRA.init(this);
        mContextApplication = getApplicationContext();
        // The endpoint and subscription key are read from string resources.
        sFaceServiceClient = new FaceServiceRestClient(getString(R.string.endpoint), getString(R.string.subscription_key));
        MultiDex.install(this);
        mInstance = this;

        File httpCacheDirectory = this.getCacheDir();
        // Creates a 10 MiB OkHttp cache (10 × 1024 × 1024 = 10,485,760 bytes) in the app cache
        // directory; the instance is not stored in a field.
        new Cache(httpCacheDirectory, 10 * 1024 * 1024);
    }

}
