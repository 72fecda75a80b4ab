/*
 * Runs the login screen for users who turned on biometric sign-in: it checks fingerprint hardware
 * and enrolment to choose the hint text, then opens a BiometricPrompt at once. On success the
 * stored finger user id is sent to the server as a "FINGER" login, and BiometricLoginCallback
 * handles the reply. A face-login button appears only when the stored face flag is "1", and it
 * opens FaceRecognistaionActivity once camera permission is granted. The password button sends the
 * user back to HomeActivity with the "forgot" extra.
 */
package com.welverix.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.ripplepulsebackground.RipplePulseLayout;

import app.callback.BiometricLoginCallback;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class BiometricActivity extends AppCompatActivity {
    public CustomButton faceLoginButton, passwordButton;
    public View divider;
    public RipplePulseLayout rippleLayout;
    public SharedPreferences newPrefs;
    public SharedPreferences.Editor newPrefsEditor, prefsEditor;
    public CustomTextView fingerprintText;
    public String fingerStatus, fingerUserId, fingerNo;
    public String faceStatus, faceUserId, faceNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_biometric);

        fingerprintText = findViewById(R.id.tv_place_your_fingerprint);
        rippleLayout = findViewById(R.id.ripple);
        faceLoginButton = findViewById(R.id.btn_login_face_recognization);
        divider = findViewById(R.id.v_divide);
        passwordButton = findViewById(R.id.btn_login_with_password);

        // Opens the same preferences file and keys that HomeActivity reads to decide whether to
        // route here, so both screens agree on the stored finger and face flags.
        newPrefsEditor = getSharedPreferences("Montex_New", Context.MODE_PRIVATE).edit();
        newPrefs = getSharedPreferences("Montex_New", Context.MODE_PRIVATE);
        newPrefsEditor.apply();

        prefsEditor = getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
        getSharedPreferences("Montex", Context.MODE_PRIVATE);
        prefsEditor.apply();

        // The fingerprint service result only picks the hint text and whether the ripple stops;
        // the BiometricPrompt below is still shown in every case.
        FingerprintManager fingerPrintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        if (fingerPrintManager != null) {

            // Three outcomes: no hardware or no enrolled fingerprints turn the hint into an error
            // message in the primary colour; otherwise the normal "place your finger" hint is
            // shown in white.
            if (!fingerPrintManager.isHardwareDetected()) {

                if (rippleLayout != null) {
                    rippleLayout.stopRippleAnimation();
                }
                fingerprintText.setText(getResources().getString(R.string.not_support_biometric));
                fingerprintText.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (!fingerPrintManager.hasEnrolledFingerprints()) {

                if (rippleLayout != null) {
                    rippleLayout.stopRippleAnimation();
                }
                fingerprintText.setText(getResources().getString(R.string.not_enrolled_biometric));
                fingerprintText.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                fingerprintText.setText(getResources().getString(R.string.twofactor_place_your_finger_on_fingerprint_scanner_to_login));
                fingerprintText.setTextColor(getResources().getColor(R.color.white));
            }

        } else {

            // A null service means the device offers no fingerprint service, so only the animation
            // is stopped and the layout's default text stays.
            if (rippleLayout != null) {
                rippleLayout.stopRippleAnimation();
            }
        }

        /**
         * Check Fingerprint and Face recognition available or not
         * */

        fingerUserId = newPrefs.getString("fingeruserid", null);
        // These stored values are only read here; "facestatus" controls the face button below,
        // while the finger values are printed and the finger id is read again on success.
        fingerStatus = newPrefs.getString("fingerstatus", null);
        fingerNo = newPrefs.getString("fingerno", null);

        faceUserId = newPrefs.getString("faceuserid", null);
        faceStatus = newPrefs.getString("facestatus", null);
        faceNo = newPrefs.getString("faceno", null);

        System.out.println("fingerUserId==>>" + fingerUserId);
        System.out.println("fingerStatus==>>" + fingerStatus);
        System.out.println("fingerNoStatus==>>" + fingerNo);

        System.out.println("faceUserId==>>" + faceUserId);
        System.out.println("faceStatus==>>" + faceStatus);
        System.out.println("faceNoValue==>>" + faceNo);

        rippleLayout.startRippleAnimation();

        // The "forgot" extra makes HomeActivity show LoginFragment directly instead of running its
        // biometric routing, which could send the user straight back to this screen.
        passwordButton.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            i.putExtra("forgot", "forgot");
            startActivity(i);
        });

        // Writing the constant first keeps a null face status from throwing; any value other than
        // "1", null included, hides both the button and its divider.
        if ("1".equals(faceStatus)) {

            faceLoginButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            faceLoginButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        faceLoginButton.setOnClickListener(this::openFaceRecognition);

        // The main-thread executor makes the prompt callbacks run on the UI thread, so they can
        // show toasts and start the login request directly.
        Executor executor = ContextCompat.getMainExecutor(this);

        // Errors include the user pressing the negative "Use account password" button or
        // cancelling; they only show a toast, and the user can still tap the password button.
        BiometricPrompt biometricPrompt = new BiometricPrompt(BiometricActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Toast.makeText(getApplicationContext(), "Authentication error: " + errString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Toast.makeText(getApplicationContext(), "Authentication succeeded!", Toast.LENGTH_SHORT).show();
                // The id is read again from preferences at success time rather than from the
                // field; if it is missing, null is sent as the id.
                String fingerUserId = newPrefs.getString("fingeruserid", null);
                // BiometricLoginCallback saves the user and opens the main screen once the server accepts the login
                callUserLogin(fingerUserId);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT).show();
            }
        });

        // The prompt needs a negative button text because device-credential fallback is not
        // enabled in this builder.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric login for my app")
                .setSubtitle("Log in using your biometric credential")
                .setNegativeButtonText("Use account password")
                .build();

        // Authentication starts as soon as the screen is created, without waiting for any user
        // action.
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Builds the body {"id": fingerUserId, "type": "FINGER"} and posts it with the security token;
     * the callback also receives the id for use once the server replies.
     */
    private void callUserLogin(String fingerUserId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", fingerUserId);
        params.put("type", "FINGER");
        Log.v("callUserLogin", "~~~~ " + params);
        String SecToken = "YOUR_SECURITY_TOKEN";
        ApiClient.getClient().create(ApiInterface.class).doApiCheckValidLogin(SecToken, params)
                .enqueue(new BiometricLoginCallback(this, fingerUserId));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens face login in "login" mode straight away when the camera permission is already held;
     * otherwise it asks for the permission with request code 2, and onRequestPermissionsResult
     * finishes the flow.
     */
    public void openFaceRecognition(View view) {

        int permission = ContextCompat.checkSelfPermission(BiometricActivity.this, Manifest.permission.CAMERA);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent(getApplicationContext(), FaceRecognistaionActivity.class);
            i.putExtra("page", "login");
            startActivity(i);
        } else {
            Log.w("TAG", "Camera permission is not granted. Requesting permission");

            final String[] permissions = new String[]{Manifest.permission.CAMERA};

            ActivityCompat.requestPermissions(BiometricActivity.this, permissions, 2);
        }
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link ActivityCompat#requestPermissions(Activity, String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in ActivityCompat.requestPermissions(android.app.Activity, String[], int)
     * @param permissions The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Proceeds only when the first result is granted and the code matches the camera request
        // (2); an empty result array means the dialog was interrupted and is treated as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 2) {
            Intent i = new Intent(getApplicationContext(), FaceRecognistaionActivity.class);
            i.putExtra("page", "login");
            startActivity(i);
            return;
        }
        // Shows "(empty)" instead of indexing when the result array has no entries.
        Log.e("TAG", "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
    }
}
