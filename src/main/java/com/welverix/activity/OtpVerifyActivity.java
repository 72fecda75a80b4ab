/*
 * Verifies an emailed one-time code and finishes an email login. onCreate reads the launch intent
 * and two preference files into fields, wires the code view and buttons, and must run before
 * anything else because callOtpVerify, resendOtp and saveUser read those fields. A six-character
 * code is posted with the user id and push registration id. On a "logged in" reply the user
 * details are stored, MainActivity opens, a follow-up login check is sent, and KycActivity may
 * open. resendOtp repeats the login request so the server mails a new code, and onDialogButton
 * maps string event codes to dialog actions.
 */
package com.welverix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.GetSet;
import com.welverix.helper.OtpVerify.VerifyCodeView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.EmailOtpVerifyModel;
import com.welverix.model.SigninModel;

import app.callback.BaseActivity;
import app.callback.OtpVerifyCallback;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerifyActivity extends BaseActivity {

    /**
     * userId, email and password come from the launching intent and are null when an extra is
     * missing; the finger values are read once from the second preference file, and regId comes
     * from a third one.
     */
    public String tag = OtpVerifyActivity.class.getSimpleName(), userId, regId, fingerUserId, fingerStatus, fingerNo;
    public String password, email;
    public VerifyCodeView etOTP;
    public CustomTextView tvResend, tvSkip;
    public CustomButton btOTP;
    /**
     * prefsEditor writes to the first preference file, which saveUser fills; newPrefs and
     * newPrefsEditor both point at the second file, which holds the finger keys.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences newPrefs;
    public SharedPreferences.Editor newPrefsEditor;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_email_otp);

        SharedPreferences prefs = getSharedPreferences("Montex", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        newPrefsEditor = getSharedPreferences("Montex_New", MODE_PRIVATE).edit();
        newPrefs = getSharedPreferences("Montex_New", Context.MODE_PRIVATE);
        setStatusBarColor(this, R.color.colorAccent);

        // A null here means nothing is stored, and callOtpVerify then takes its branch that leaves
        // the second file untouched.
        fingerUserId = newPrefs.getString("fingeruserid", null);
        fingerStatus = newPrefs.getString("fingerstatus", null);
        fingerNo = newPrefs.getString("fingerno", null);
        System.out.println("fingerUserid main==>>" + fingerUserId);
        System.out.println("fingerStatus main==>>" + fingerStatus);
        System.out.println("fingerNoValue main==>>" + fingerNo);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        // The empty default means device_id is sent as an empty string, never as null, in both
        // requests.
        regId = sharedPreferences.getString("regId", "");

        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("password");
        ImageView ivLogo = (ImageView) findViewById(R.id.iv_splash_logo);
        CustomTextView tvBeforeEmailOtp = (CustomTextView) findViewById(R.id.tv_otp);
        tvResend = (CustomTextView) findViewById(R.id.tv_resend);
        tvSkip = (CustomTextView) findViewById(R.id.tv_back);
        CustomTextView tvEmailOtp = (CustomTextView) findViewById(R.id.tv_verification);
        findViewById(R.id.v_divide);
        LinearLayout llKycData = (LinearLayout) findViewById(R.id.ll_kyc_data_view);
        ImageView ivCenter = (ImageView) findViewById(R.id.centerImage);
        CustomTextView tvEmailOtpLabel = (CustomTextView) findViewById(R.id.tv_otp_label);
        etOTP = (VerifyCodeView) findViewById(R.id.et_otp);
        RelativeLayout rlOTPDone = (RelativeLayout) findViewById(R.id.rl_otp_done);
        btOTP = (CustomButton) findViewById(R.id.btn_otp_done);

        // A tap submits only at exactly six characters and shows a toast otherwise; the keyboard
        // is hidden in both cases.
        btOTP.setOnClickListener(v -> {
            if (etOTP.getText().length() == 6) {
                callOtpVerify();
            } else {
                BaseActivity.showMessage(this, Toast.LENGTH_LONG, getString(R.string.otpverify_valid_otp_code));
            }
            hideKeyboard(v);
        });

        // Entering the sixth character submits without a tap, and shorter codes are ignored here
        // without a message.
        etOTP.setListener(code -> {
            if (code.length() == 6) {
                callOtpVerify();
            }
        });

        tvResend.setOnClickListener(v -> {
            resendOtp();
        });

        // Going back only closes this screen and stores nothing.
        tvSkip.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The request carries userId, the current text of the code view, regId and a fixed device
     * type. The progress dialog shown here stays up until a callback branch dismisses it. Only a
     * 200 or 201 reply whose message is "success" and whose success field is "logged in" leads to
     * the login steps.
     */
    @SuppressLint("NewApi")
    public final void callOtpVerify() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("otp", etOTP.getText());
        params.put("device_id", regId);
        params.put("device_type", "Android");

        Log.i("callApiOtpVerify", "~~~~" + params);

        showProgress(OtpVerifyActivity.this);
        ApiClient.getClient().create(ApiInterface.class).doApiEmailOtpVerify("YOUR_API_HEADER_KEY", params).enqueue(new Callback<EmailOtpVerifyModel>() {
            @Override
            public void onResponse(Call<EmailOtpVerifyModel> call, Response<EmailOtpVerifyModel> response) {
                Log.e(tag, "onResponse: resonse code--> " + response.code());
                // A 401 closes the progress dialog without any message, and every other status
                // gets the generic error toast.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // requireNonNull throws a NullPointerException if a 2xx reply has no body.
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        if (Objects.requireNonNull(response.body()).getSuccess().equals("logged in")) {

                            progressDialog.dismiss();
                            // String.valueOf turns a missing field into the text "null" rather
                            // than failing, so an id of 42 becomes "42". These locals shadow the
                            // userId and email fields for the rest of this branch.
                            String userId = String.valueOf(Objects.requireNonNull(response.body()).getResult().getId());
                            String fname = String.valueOf(Objects.requireNonNull(response.body()).getResult().getFname());
                            String lname = String.valueOf(Objects.requireNonNull(response.body()).getResult().getLname());
                            String email = String.valueOf(Objects.requireNonNull(response.body()).getResult().getEmail());
                            Intent intentHome;
                            // All three branches save the user and open MainActivity. A stored
                            // finger user that matches the response id clears both finger keys and
                            // shows a success toast. A different stored user clears them silently,
                            // and no stored user leaves the second file unchanged.
                            if (fingerUserId != null) {
                                if (fingerUserId.equals(userId)) {
                                    // In SharedPreferences, putting null removes the key, so later
                                    // reads return the null default.
                                    newPrefsEditor.putString("fingerstatus", null);
                                    newPrefsEditor.putString("fingeruserid", null);

                                    newPrefsEditor.apply();
                                    BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_SHORT, getString(R.string.login_successful));
                                    saveUser(OtpVerifyActivity.this, userId, email, fname, lname);
                                    intentHome = new Intent(OtpVerifyActivity.this, MainActivity.class);

                                    startActivity(intentHome);
                                    // finish() does not end this callback, so the login check and
                                    // the KYC check below still run.
                                    finish();
                                } else {
                                    saveUser(OtpVerifyActivity.this, userId, email, fname, lname);
                                    newPrefsEditor.putString("fingerstatus", null);
                                    newPrefsEditor.putString("fingeruserid", null);

                                    newPrefsEditor.apply();
                                    intentHome = new Intent(OtpVerifyActivity.this, MainActivity.class);

                                    startActivity(intentHome);
                                    finish();
                                }
                            } else {
                                saveUser(OtpVerifyActivity.this, userId, email, fname, lname);
                                intentHome = new Intent(OtpVerifyActivity.this, MainActivity.class);
                                startActivity(intentHome);
                                finish();
                            }

                            // This second request reports the login as EMAIL for the response id;
                            // its reply is handled by OtpVerifyCallback, which holds this
                            // activity.
                            HashMap<String, Object> loginParams = new HashMap<>();
                            loginParams.put("id", userId);
                            loginParams.put("type", "EMAIL");
                            Log.i("callUserLogin", "~~~~ " + loginParams);
                            ApiClient.getClient().create(ApiInterface.class).doApiCheckValidLogin("YOUR_API_HEADER_KEY", loginParams)
                                    .enqueue(new OtpVerifyCallback(OtpVerifyActivity.this));

                            // KYC not approved yet: the KYC screen opens over the main screen,
                            // "3" when none was sent and "4" when it was rejected.
                            Integer kycVerify = response.body().getResult().getKycVerify();
                            // For example, a value of 2 gives "4", null or 0 gives "3", and 1
                            // opens nothing. The new Dialog exists only so onDialogButton has
                            // something to dismiss, and KycActivity receives the intent's user id,
                            // not the response id.
                            if (kycVerify == null || kycVerify != 1) {
                                onDialogButton(kycVerify != null && kycVerify == 2 ? "4" : "3", new Dialog(OtpVerifyActivity.this), null);
                            }
                        } else {
                            BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_LONG, response.body().getMessage());
                            progressDialog.dismiss();
                        }

                    } else if (message.equals("failure")) {
                        BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        progressDialog.dismiss();
                    } else {
                        BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_LONG, String.valueOf(response.body().getMessage()));
                        progressDialog.dismiss();
                    }
                    btOTP.setEnabled(true);
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    btOTP.setEnabled(true);
                    progressDialog.dismiss();
                } else {
                    BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    progressDialog.dismiss();
                    btOTP.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<EmailOtpVerifyModel> call, Throwable t) {
                // Cancelling the failed call comes before the generic error, and the button is
                // enabled again so another attempt can be made.
                call.cancel();
                BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                progressDialog.dismiss();
                btOTP.setEnabled(true);
            }
        });
    }

    /**
     * Although static, it needs an instance whose prefsEditor onCreate has set. apply() updates
     * the in-memory values at once and writes them to disk in the background.
     */
    public static void saveUser(OtpVerifyActivity context, String id, String email, String fname, String lname) {
        context.prefsEditor.putString("userid", id);
        context.prefsEditor.putString("email", email);
        context.prefsEditor.putString("fname", fname);
        context.prefsEditor.putString("lname", lname);
        context.prefsEditor.apply();

    }

    /**
     * The login request is sent again with the intent's email and password plus device details,
     * and the server answers by mailing a fresh code. Resend stays disabled from here until one of
     * the callback branches enables it again.
     */
    @SuppressLint("NewApi")
    public final void resendOtp() {
        // Each missing GetSet value becomes an empty string, so device_info reads "Brand: B,
        // Model: , OS Version: 13" when only the model is absent.
        String deviceId = GetSet.getAndroid_id() != null ? GetSet.getAndroid_id() : "";
        String deviceBrand = GetSet.getUserDeviceBRAND() != null ? GetSet.getUserDeviceBRAND() : "";
        String deviceModel = GetSet.getUserDeviceModel() != null ? GetSet.getUserDeviceModel() : "";
        String deviceOS = GetSet.getUserDeviceOSVERSION() != null ? GetSet.getUserDeviceOSVERSION() : "";
        String deviceLoc = GetSet.getUserAddress() != null ? GetSet.getUserAddress() : "";
        String deviceIP = GetSet.getUserDeviceIP() != null ? GetSet.getUserDeviceIP() : "";

        tvResend.setEnabled(false);

        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        params.put("device_id", regId);
        params.put("device_type", "Android");
        params.put("unique_device_id", deviceId);
        params.put("device_info", "Brand: " + deviceBrand + ", Model: " + deviceModel + ", OS Version: " + deviceOS);
        params.put("event", "login");
        params.put("location", deviceLoc);
        params.put("ip", deviceIP);

        // Keep the password out of the log
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.put("password", "***");
        Log.i("callResend", "~~~~" + logParams);

        showProgress(OtpVerifyActivity.this);
        ApiClient.getClient().create(ApiInterface.class).doApiLogin("YOUR_API_HEADER_KEY", params).enqueue(new Callback<SigninModel>() {
            @Override
            public void onResponse(Call<SigninModel> call, Response<SigninModel> response) {
                Log.e(tag, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        // The dialog appears only for this exact success text; any other 2xx
                        // outcome just closes the progress dialog with no message.
                        if (Objects.requireNonNull(response.body()).getSuccess().equals("OTP sent your mail kindly verify.")) {
                            OtpVerifyActivity activity = OtpVerifyActivity.this;
                            String title = activity.getString(R.string.otp_verify_title);
                            String desc = OtpVerifyActivity.this.getString(R.string.otp_verify_desc);
                            Dialog dialog = new Dialog(activity);
                            // The dialog has no title bar and a transparent window background so
                            // the custom layout shows alone, and it can't be cancelled, so only
                            // its OK button closes it.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_custom);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            // The sizes are copied from the dialog window and set to wrap content,
                            // then applied after show().
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(dialog.getWindow().getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            TextView tvHeader = (CustomTextView) dialog.findViewById(R.id.tv_header);
                            dialog.findViewById(R.id.view_headertop);
                            TextView tvTitle = (CustomTextView) dialog.findViewById(R.id.tv_title);
                            CustomButton btOk = (CustomButton) dialog.findViewById(R.id.bt_ok);
                            tvHeader.setText(title);
                            tvTitle.setText(desc);
                            // OK sends event "5", which clears the code view ready for the new
                            // code.
                            dialog.findViewById(R.id.bt_ok).setOnClickListener(view -> activity.onDialogButton("5", dialog, view));
                            dialog.show();
                            dialog.getWindow().setAttributes(layoutParams);
                        }
                    }
                    // This runs for every 200 or 201 reply, whether or not the dialog was shown.
                    progressDialog.dismiss();
                    tvResend.setEnabled(true);
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // On this endpoint a 401 means the stored email and password were rejected.
                    BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_LONG, getString(R.string.login_invalid_email_password));
                    tvResend.setEnabled(true);
                    progressDialog.dismiss();
                } else {
                    BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    progressDialog.dismiss();
                    tvResend.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<SigninModel> call, Throwable t) {
                call.cancel();
                BaseActivity.showMessage(OtpVerifyActivity.this, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                progressDialog.dismiss();
                tvResend.setEnabled(true);
            }
        });
    }

    /**
     * Event "2" only dismisses; "3" and "4" dismiss and open KycActivity with the intent's user
     * id; "5" clears the code and dismisses. Any other code does nothing and leaves the dialog
     * open, and eventName must not be null.
     */
    public void onDialogButton(String eventName, Dialog dialog, View view) {
        if (eventName.equals("2")) {
            dialog.dismiss();
        } else if (eventName.equals("3") || eventName.equals("4")) {
            dialog.dismiss();
            Intent intent = new Intent(OtpVerifyActivity.this, KycActivity.class);
            intent.putExtra("user_id", userId);
            startActivity(intent);
        } else if (eventName.equals("5")) {
            etOTP.setText("");
            dialog.dismiss();
        }
    }
}
