/*
 * Pressing login hides the keyboard, rebuilds the field rules and, only if both fields pass,
 * disables the button and posts the email, password and device details. A 200/201 whose message is
 * "success" and whose success text is exactly the OTP notice opens OtpVerifyActivity with the user
 * id, email and password; a non-success message shows the server's error, 401 shows the
 * invalid-credentials text. The button is enabled again on every response and failure. The sign-up
 * and forgot-password links swap the host's fragment_holder.
 */
package com.welverix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.welverix.R;
import com.welverix.activity.OtpVerifyActivity;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.GetSet;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.SigninModel;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The login screen in HomeActivity: email and password, then the emailed OTP on OtpVerifyActivity.
 * Links to sign-up and forgot password.
 */
public class LoginFragment extends BaseFragment {

    /**
     * Bound in onCreateView; callLogin and callValidation read them, so neither can run before the
     * view exists.
     */
    public CustomMaterialEditText edtEmail, edtPassword;
    public CustomButton btnLogin;
    public CustomTextView tvSignup, tvForgotPassword;
    public View root_view;
    public AwesomeValidation mAwesomeValidation;
    public String TAG = "LoginFragment";

    public LoginFragment() {
        // Required empty public constructor
    }

    //----------------CallLogin Method--------------//
    private void callLogin() {
        // The same request as OtpVerifyActivity's resend; device fields fall back to "".
        SharedPreferences firebasePrefs = activity.getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        // Each device detail falls back to "", so a missing value never puts "null" into the
        // request.
        String deviceBrand = GetSet.getUserDeviceBRAND() != null ? GetSet.getUserDeviceBRAND() : "";
        String deviceModel = GetSet.getUserDeviceModel() != null ? GetSet.getUserDeviceModel() : "";
        String deviceOS = GetSet.getUserDeviceOSVERSION() != null ? GetSet.getUserDeviceOSVERSION() : "";
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();

        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        // The push registration id saved under "regId" in "ah_firebase", or "" if none is stored
        // yet.
        map.put("device_id", firebasePrefs.getString("regId", ""));
        map.put("device_type", "Android");
        map.put("unique_device_id", GetSet.getAndroid_id() != null ? GetSet.getAndroid_id() : "");
        // Example: brand "A", model "B", OS "13" gives "Brand: A, Model: B, OS Version: 13".
        map.put("device_info", "Brand: " + deviceBrand + ", Model: " + deviceModel + ", OS Version: " + deviceOS);
        map.put("event", "login");
        map.put("location", GetSet.getUserAddress() != null ? GetSet.getUserAddress() : "");
        map.put("ip", GetSet.getUserDeviceIP() != null ? GetSet.getUserDeviceIP() : "");

        // Logs only the key names, so the email and password values stay out of the log.
        Log.i("callLogin", "~~~~" + map.keySet());
        showLoaderDialog(activity);

        Call<SigninModel> call = ApiClient.getClient().create(ApiInterface.class).doApiLogin("YOUR_API_HEADER_KEY", map);
        call.enqueue(new Callback<SigninModel>() {
            @Override
            public void onResponse(Call<SigninModel> call, Response<SigninModel> response) {
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                // Dismissed and re-enabled before branching, so every response code leaves the
                // form usable again.
                dismissLoaderDialog();
                btnLogin.setEnabled(true);

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        // Exact text match: a "success" with any other success text opens nothing
                        // and leaves the user on this form.
                        if (response.body().getSuccess().equals("OTP sent your mail kindly verify.")) {
                            Intent intent = new Intent(activity, OtpVerifyActivity.class);
                            // The numeric id travels as a string extra.
                            intent.putExtra("user_id", String.valueOf(response.body().getResult().getId()));
                            intent.putExtra("email", email);
                            // The OTP screen receives the credentials too, since its resend sends
                            // this same request.
                            intent.putExtra("password", password);
                            startActivity(intent);
                        }
                    } else {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.login_invalid_email_password));
                }
            }

            @Override
            public void onFailure(Call<SigninModel> call, Throwable t) {
                // Here too the button is enabled again, so a dropped connection does not lock the
                // form.
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
                btnLogin.setEnabled(true);
            }
        });
    }

    //----------------CallValidation Method--------------//
    private void callValidation() {
        // A fresh set each time: the rule on a field depends on whether it is empty now.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // An empty field gets a rule that needs at least one non-blank character, so it fails with
        // the "empty" message; a filled field gets the format rule instead, so each field shows
        // only one kind of error.
        if (edtEmail.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_login_email, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.signup_err_email_empty);
        } else {
            mAwesomeValidation.addValidation(activity, R.id.edt_login_email, Patterns.EMAIL_ADDRESS, R.string.signup_err_email);
        }
        if (edtPassword.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_login_password, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_password_empty);
        } else {
            // Needs at least eight characters, one of them from the listed letters, digits or
            // symbols: "1234567" fails, "12345678" passes.
            mAwesomeValidation.addValidation(activity, R.id.edt_login_password, "(?=.*[a-zA-Z0-9~`!@#\\$%\\^&\\*\\(\\)\\-_\\+=\\{\\}\\[\\]\\|\\;:\"<>,./\\?]).{8,}",
                    R.string.login_err_password_min);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_login, container, false);

        // Ids of its own: the sign-up and reset forms add their rules by id while this screen is
        // still attached, and would take these fields for theirs.

        edtEmail = root_view.findViewById(R.id.edt_login_email);
        edtPassword = root_view.findViewById(R.id.edt_login_password);
        btnLogin = root_view.findViewById(R.id.btn_login);
        tvSignup = root_view.findViewById(R.id.tv_signup);
        tvForgotPassword = root_view.findViewById(R.id.tv_forgot_password);

        // The rules are rebuilt on every tap, and the button stays disabled from a valid tap until
        // the response arrives, so a double tap sends one request.
        btnLogin.setOnClickListener(v -> {
            hideKeyBoard();
            callValidation();
            // False while any rule fails; the BASIC style then shows the message on the failing
            // field and no request is sent.
            if (mAwesomeValidation.validate()) {
                btnLogin.setEnabled(false);
                callLogin();
            }
        });

        tvSignup.setOnClickListener(v -> {
            Utils.CURRENT_TAG = null;
            // Replaces this form in the host's fragment_holder.
            Utils.switchContent(R.id.fragment_holder, "SignupFragment", activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });

        tvForgotPassword.setOnClickListener(v -> {
            Utils.CURRENT_TAG = null;
            Utils.switchContent(R.id.fragment_holder, "ForgotPasswordFragment", activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });

        return root_view;
    }
}
