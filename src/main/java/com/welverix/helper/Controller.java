package com.welverix.helper;

import android.app.Application;
import android.content.Context;

import com.welverix.R;

import i.p0.e.e_2;

import java.io.File;

import k.a.b;
import k.a.d.a;

import l.o;

import org.acra.ACRA;

/**
 * The annotations on this class configure ACRA crash reporting for the whole app.
 */
@a(buildConfigClass = b.class)
@k.a.d.b(mailTo = "crash-reports@mail.example", reportAsFile = false)
public class Controller extends Application {


    public static final String TAG = Controller.class.getSimpleName();
    public static o instance;
    public static Controller mInstance;

    public static Context mContextApplication;
    public static e.c.a.a.a sFaceServiceClient;

    public static Context getAppContext() {
        return mContextApplication;
    }

    public static e.c.a.a.a getFaceServiceClient() {
        return sFaceServiceClient;
    }

    public static synchronized Controller getInstance() {
        return mInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Every context is wrapped with the "en" locale before the app starts.
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The following line triggers the initialization of ACRA
        ACRA.init(this);
        // These static fields stay null until onCreate has run, so callers must not read them
        // earlier.
        mContextApplication = getApplicationContext();
        sFaceServiceClient = new e.c.a.a.b(getString(R.string.endpoint), getString(R.string.subscription_key));
        d.t.a.f(this);
        // getInstance returns null before this assignment.
        mInstance = this;

        File httpCacheDirectory = this.getCacheDir();
        new e_2(i.p0.k.b.a, httpCacheDirectory, 201105, 2, 10 * 1024 * 1024, i.p0.f.d_2.h_3);
    }

}
