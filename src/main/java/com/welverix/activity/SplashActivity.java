/*
 * Shows the splash logo, records device details and a location address in GetSet, checks the
 * installed version against the server's, then sends the user to the next screen. onCreate reads
 * the saved login and biometric flags from two preference files into fields. It then either starts
 * GPS updates and loadAppVersion at once, or asks for location permission and leaves
 * onRequestPermissionsResult to call loadAppVersion once the user answers. The version callback
 * either opens a non-cancelable update dialog or builds the launch Runnable, which reads those
 * fields and starts the next activity after Utils.SPLASH_DISPLAY_LENGTH. onPause and onResume
 * cancel and repost that Runnable, and onLocationChanged fills in the address from each GPS fix
 * until onDestroy removes the updates.
 */
package com.welverix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welverix.R;
import com.welverix.helper.AppVerison;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.GetSet;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity implements LocationListener
{
    public String tag = SplashActivity.class.getSimpleName();

    public ImageView logoView;
    public Handler handler;
    public String androidId;
    public String userId;
    /**
     * Read from the Montex_New preferences in onCreate. The launch Runnable reads the finger
     * values to pick the next screen, while the face values are only printed.
     */
    public String fingerUserId,fingerStatus,fingerNo,faceUserId,faceStatus,faceNo;

    /**
     * montexPrefs holds the saved "userid"; montexNewPrefs holds the finger and face keys.
     */
    public SharedPreferences montexPrefs,montexNewPrefs;
    public SharedPreferences.Editor editor;

    public SplashActivity()
    {
        // The Handler binds to the looper of the constructing thread, and the framework builds
        // activities on the main thread, so the launch Runnable runs where startActivity and
        // finish belong.
        handler = new Handler();
    }

    public LocationManager locationManager;
    // the delayed launch, once the version check has posted it
    public Runnable launch;
    /**
     * Filled from PackageInfo in onCreate. If the lookup fails it stays 0, so any server version
     * above 0 then opens the update dialog.
     */
    public int versionCode = 0;
    /**
     * minTime and minDistance are passed to requestLocationUpdates as hints: 3000 ms between GPS
     * updates and 1.0 m of movement.
     */
    public float minDistance = 1.0F;
    public long minTime = 3000L;

    @SuppressLint ({
    "HardwareIds", "CommitPrefEdits"
    })
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));

        // editor and montexNewPrefs point at the same file, so the "fingerno" written here is what
        // the read further down sees.
        editor = getSharedPreferences("Montex_New", MODE_PRIVATE).edit();

        montexNewPrefs = getSharedPreferences("Montex_New", MODE_PRIVATE);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        // "fingerno" becomes "0" when there is no manager, no hardware or no enrolled finger.
        // Otherwise any value already stored is kept. A non-null fingerNo later sends a saved login
        // (userId or fingerUserId) straight to HomeActivity.
        if (fingerprintManager == null) {
            System.out.println("inside no value of finger print scanner==>>>>");
            editor.putString("fingerno", "0");
            //status "0" is fingerprint scanner not available

        } else if (!fingerprintManager.isHardwareDetected()) {
            System.out.println("inside no value of finger print scanner==>>>>");
            editor.putString("fingerno", "0");

            //status "0" is fingerprint scanner not available

        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            System.out.println("inside no value of finger print scanner==>>>>");
            editor.putString("fingerno", "0");
        }

        // apply updates the in-memory preferences at once, so the getString for "fingerno" below
        // already returns "0" when one of the branches above ran.
        editor.apply();

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String myDeviceModel = Build.MODEL;
        String myDeviceBRAND = Build.BRAND;
        String myDeviceOSVERSION = Build.VERSION.RELEASE;

        GetSet.setAndroid_id(androidId);
        GetSet.setUserDeviceBRAND(myDeviceBRAND);
        GetSet.setUserDeviceModel(myDeviceModel);
        GetSet.setUserDeviceOSVERSION(myDeviceOSVERSION);

        Log.v(tag, "Device ID = " + androidId);
        Log.v(tag, "myDeviceModel = " + myDeviceModel);
        Log.v(tag, "myDeviceBRAND " + myDeviceBRAND);
        Log.v(tag, "myDeviceOSVERSION = " + myDeviceOSVERSION);

        // The wlan0 MAC is preferred and eth0 is the fallback. If both are empty, GetSet's device
        // IP is left as it was.
        String macAddW = Utils.getMACAddress("wlan0");
        String macAddE = Utils.getMACAddress("eth0");
        Utils.getIPAddress(false);

        if (!macAddW.isEmpty()) {
            GetSet.setUserDeviceIP(macAddW);
        } else if (!macAddE.isEmpty()) {
            GetSet.setUserDeviceIP(macAddE);
        }
        Log.v(tag, "macAddW = " + macAddW + " macAddE = " + macAddE);

        try {
            String sysAppPackageName = getPackageName();
            PackageInfo systemPackageInfo = getPackageManager().getPackageInfo(sysAppPackageName, 0);
            String vername = systemPackageInfo.versionName;
            // On NameNotFoundException this assignment is skipped and versionCode keeps its
            // initial 0.
            versionCode = systemPackageInfo.versionCode;
            Log.v(tag, "App verCode = " + versionCode + ", App version = " + vername);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        logoView = (ImageView) findViewById(R.id.iv_splash_logo);
        getSharedPreferences("Montex", MODE_PRIVATE).edit();
        montexPrefs = getSharedPreferences("Montex", MODE_PRIVATE);
        // null when no login has been saved; the launch Runnable treats that as a new user.
        userId = montexPrefs.getString("userid", null);

        fingerUserId = montexNewPrefs.getString("fingeruserid",null);
        fingerStatus = montexNewPrefs.getString("fingerstatus",null);
        fingerNo = montexNewPrefs.getString("fingerno",null);

        faceUserId = montexNewPrefs.getString("faceuserid",null);
        faceStatus = montexNewPrefs.getString("facestatus",null);
        faceNo = montexNewPrefs.getString("faceno",null);

        System.out.println("fingerUserid==>>"+fingerUserId);
        System.out.println("fingerStatus==>>"+fingerStatus);
        System.out.println("fingerNoStatus==>>"+fingerNo);
        System.out.println("faceUserId==>>"+faceUserId);
        System.out.println("faceStatus==>>"+faceStatus);
        System.out.println("faceNoValue==>>"+faceNo);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Both fine and coarse location must already be granted to start GPS updates and the
        // version check here. Otherwise request code 100 asks for both, and
        // onRequestPermissionsResult carries on from there.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, SplashActivity.this);
            loadAppVersion();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
        }

        // Runs on every create, whether or not location permission was granted.
        FirebaseMessaging.getInstance().subscribeToTopic("Montex");
    }

    /**
     * Called from onCreate when permission is already held, otherwise from
     * onRequestPermissionsResult. The request is asynchronous, and Retrofit on Android delivers
     * its callbacks on the main thread, so the view and toast work inside them is allowed there.
     */
    public final void loadAppVersion()
    {
    	/*Get App Version*/
        System.out.println("Get App Version");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AppVerison> responseCall = apiInterface.getAppVersion("YOUR_API_KEY");
        responseCall.enqueue(new Callback<AppVerison>() {
            @Override
            public void onResponse(Call<AppVerison> call, Response<AppVerison> response) {
                Log.i(tag, "onResponse: response code--> " + response.code());

                AppVerison appVerison;
                // Only 200 and 201 can lead past the splash. A 401 or any other code shows a
                // toast, leaving the splash on screen.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    appVerison = response.body();
                    if (appVerison != null) {
                        // A null body does nothing and leaves the splash on screen; any message
                        // other than "success" shows the server's error in a toast.
                        if (appVerison.getMessage().equals("success")) {

                            // Example: a server value of "12" against an installed versionCode of
                            // 11 gives 12 > 11 and opens the update dialog; "11" or lower goes on
                            // to the launch.
                            int appUpdate = Integer.parseInt(appVerison.getResult().getAndroid_version());

                            if (appUpdate > versionCode) {

                                // No launch is posted on this path, and the dialog can't be
                                // dismissed, so the only way forward is the store button.
                                openUpdateAppDialoge(SplashActivity.this);

                            } else {

                                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_logo);
                                // Routing order: fingerNo set with a saved login (userId or
                                // fingerUserId) goes to Home. Otherwise, with
                                // fingerUserId set, fingerStatus "1" goes to BiometricActivity and
                                // any other status goes to Home. If fingerStatus is null, nothing
                                // starts and the splash stays. Otherwise a saved userId
                                // goes to MainActivity and no userId goes to
                                // ChooseLanguageActivity.
                                launch = new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent GotLauch;

                                         if(fingerNo!=null && (userId!=null || fingerUserId!=null))
                                         {
                                             GotLauch = new Intent(SplashActivity.this, HomeActivity.class);
                                             startActivity(GotLauch);
                                             overridePendingTransition(0, 0);
                                             // finish takes the splash off the back stack, so Back
                                             // from the next screen doesn't return here.
                                             finish();
                                         }

                                         else if (fingerUserId!=null)
                                        {
                                            if (fingerStatus != null) {

                                                if (fingerStatus.equals("1")) {
                                                    Intent dnt = new Intent(SplashActivity.this, BiometricActivity.class);
                                                    startActivity(dnt);
                                                }
                                                else
                                                {
                                                    GotLauch = new Intent(SplashActivity.this, HomeActivity.class);
                                                    startActivity(GotLauch);
                                                }

                                                overridePendingTransition(0, 0);
                                                finish();
                                            }
                                        }

                                        else
                                         {
                                             if (userId != null) {
                                                Log.e("USERId~~Splash~~~.",userId);

                                                Log.i(tag, "run: LaunchActivity--" + userId);

                                                GotLauch = new Intent(SplashActivity.this, MainActivity.class);
                                                startActivity(GotLauch);
                                                overridePendingTransition(0, 0);
                                            } else {
                                                GotLauch = new Intent(SplashActivity.this, ChooseLanguageActivity.class);
                                                startActivity(GotLauch);
                                            }
                                            finish();
                                        }
                                    }
                                };
                                handler.postDelayed(launch, Utils.SPLASH_DISPLAY_LENGTH);
                                logoView.startAnimation(animation);
                            }

                        } else {
                            MainActivity.showToast(SplashActivity.this, Toast.LENGTH_LONG, appVerison.getError().toString());
                        }
                    }
                } else {
                    MainActivity.showToast(SplashActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(Call<AppVerison> call, Throwable t) {
                // Shows the same generic toast as a non-2xx response; nothing is posted, so the
                // splash stays.
                call.cancel();
                MainActivity.showToast(SplashActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            }
        });
    }

    /**
     * Shows a dimmed dialog that can't be cancelled, whose button opens the store page and leaves
     * the dialog up. The width and height are changed after the first setAttributes, so the second
     * setAttributes after show is what applies them.
     */
    private void openUpdateAppDialoge(final Activity context)
    {
        final Dialog dg = new Dialog(context);
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.setContentView(R.layout.dialog_custom);

        WindowManager.LayoutParams lp = Objects.requireNonNull(dg.getWindow()).getAttributes();
        lp.dimAmount = 0.50f;
        dg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dg.getWindow().setAttributes(lp);

        dg.setCancelable(false);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        CustomTextView tv_update_header = (CustomTextView) dg.findViewById(R.id.tv_header);
        CustomTextView tv_update_title = (CustomTextView) dg.findViewById(R.id.tv_title);
        CustomButton bt_update_ok = (CustomButton) dg.findViewById(R.id.bt_ok);

        tv_update_header.setText(context.getResources().getString(R.string.app_update));
        tv_update_title.setText(context.getResources().getString(R.string.app_update_msg));
        bt_update_ok.setText(context.getResources().getString(R.string.update));
        bt_update_ok.setOnClickListener(v -> openPlayStore(v));
        dg.show();
        dg.getWindow().setAttributes(lp);
    }

    public void openPlayStore(View v)
    {
        // Opens this app's store page through a market: URI, which needs an installed app that
        // handles that scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welverix"));
        startActivity(intent);
    }

    /**
     * The three provider callbacks are required by LocationListener; provider changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The pending launch is dropped while the splash is away; onResume posts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // launch stays null until the version check succeeds, so a resume before then posts
        // nothing. removeCallbacks keeps a single pending copy, and each resume restarts the full
        // SPLASH_DISPLAY_LENGTH delay.
        if (launch != null) {
            handler.removeCallbacks(launch);
            handler.postDelayed(launch, Utils.SPLASH_DISPLAY_LENGTH);
        }
    }

    @SuppressLint ("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted. Only the first entry, fine
        // location, together with request code 100, starts GPS updates.
        if ((grantResults.length != 0)) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (requestCode == 100)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, SplashActivity.this);
            }
        }
        // Runs even when permission is denied, so the splash continues without a location address.
        loadAppVersion();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops further onLocationChanged calls once the activity is gone.
        locationManager.removeUpdates(this);
    }

    /**
     * Reverse-geocodes each fix and keeps the first address line in GetSet. The Geocoder call
     * blocks until it answers, so it runs on a thread of its own, off the UI thread.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        Log.v(tag, "location = " + location.getExtras());

        double lati = location.getLatitude();
        double longi = location.getLongitude();
        // Created here on the UI thread and then used only inside the worker thread below.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        new Thread(() -> {
            List<Address> addresses;
            try {
                addresses = geocoder.getFromLocation(lati, longi, 1);
                // the geocoder may find no address for this position
                if (addresses == null || addresses.isEmpty()) {
                    return;
                }
                // Only the first line of the first address is stored.
                String addr = addresses.get(0).getAddressLine(0);
                Log.v(tag, " Address= " + addr);
                GetSet.setUserAddress(addr);
            } catch (IOException e) {
                e.printStackTrace();
                // A Toast must be shown from the UI thread, so the worker hands the IOException
                // message over with runOnUiThread.
                runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
