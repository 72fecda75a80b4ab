/*
 * Runs a two-step password recovery screen: an email form asks the server to mail a reset code,
 * and a second form sends that code with a new password. onCreateView inflates the layout and
 * wires each button. The submit handler validates the current form, disables its button and starts
 * an asynchronous request. The response callback re-enables the button, dismisses the loader and,
 * on the expected success text, either swaps the email section for the reset section or shows a
 * dialog that returns to the login screen. Both forms share one validator, which is cleared and
 * refilled on every click.
 */
package com.welverix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.ForgotPasswordModel;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The back key, both cancel links and a successful reset all lead to the same LoginFragment
 * transition.
 */
public class ForgotPasswordFragment extends BaseFragment implements BackPressable {

    public String TAG = "ForgotPasswordFragment";
    public View root_view;
    public AppCompatActivity activity;
    public SharedPreferences getStatePref;
    public String userId;

    public CustomMaterialEditText edtEmail;
    public CustomButton btnSubmit;
    public RelativeLayout rlForgotPassword;
    public RelativeLayout rlResetPassword;
    public CustomMaterialEditText edtResetCode;
    public CustomMaterialEditText edtPassword;

    public ImageView ivPassword;
    /**
     * Set to 1 while the password is masked and 0 while it is shown; the eye icon's click handler
     * flips it.
     */
    public int passwordNotVisible = 1;
    public CustomMaterialEditText edtConfirmPassword;

    public ImageView ivConfirmPassword;
    /**
     * Same 1 and 0 flag for the confirm field, toggled by its own icon.
     */
    public int confirmPasswordNotVisible = 1;
    public CustomButton btnSignup;
    public CustomTextView tvCancel;
    public CustomTextView tvCancelReset;


    /**
     * A single validator serves both forms, so its rule set at any moment belongs to whichever
     * button was clicked last.
     */
    public AwesomeValidation mAwesomeValidation;
    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    public static ForgotPasswordFragment newInstance() {
        return new ForgotPasswordFragment();
    }


    /**
     * Sends the trimmed email and handles the reply on the callback thread. The submit button was
     * disabled by the caller, and each outcome re-enables it.
     */
    private void callApiForgotPassword() {
        /**
         * API calling method
         */

        HashMap<String, Object> map = new HashMap<>();
        map.put("email", edtEmail.getText().toString().trim());

        Log.d(TAG, "callApiForgotPassword~~~~" + map.toString());
        showLoaderDialog(activity);
        // The request is only queued here. Nothing below runs until the network call finishes or
        // fails.
        Call<ForgotPasswordModel> call = ApiClient.getClient().create(ApiInterface.class).doApiForgotPassword(
                "YOUR_API_KEY", map);

        call.enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                // The button is re-enabled first, so every HTTP code and every message branch
                // below leaves the form usable again.
                btnSubmit.setEnabled(true);
                Log.d(TAG, "onResponse: resonse code--> " + response.code());

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // The branch is picked from the body's message text. The loader is dismissed
                    // in every case, including unknown messages that fall to default.
                    switch (response.body().getMessage()) {
                        case "success":

                            // Exact text match: a "success" message carrying any other success
                            // text shows no dialog and keeps the email section on screen.
                            if (response.body().getSuccess().equals("We have e-mailed your password reset code!")) {
                                showCustomDialog("", getResources().getString(R.string.forgot_password), getResources().getString(R.string.mailed_your_password_rest));
                                // This is the only place the reset-code section becomes visible,
                                // so step two is reachable only after this reply.
                                rlForgotPassword.setVisibility(View.GONE);
                                rlResetPassword.setVisibility(View.VISIBLE);
                            }
                            dismissLoaderDialog();
                            break;
                        // The server's error value is shown as a toast through String.valueOf, so
                        // a null error prints the text "null".
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        // The dialog type "email_not_register" matches neither special case in
                        // showCustomDialog, so OK just closes it.
                        case "Email Not Registered":
                            showCustomDialog("email_not_register", getResources().getString(R.string.forgot_password), String.valueOf(response.body().getError()));

                            dismissLoaderDialog();
                            break;


                        // A "failure" message closes the loader with no message to the user.
                        case "failure":
                            dismissLoaderDialog();

                            break;

                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    // A 401 reply is handled silently: the loader closes and nothing else is
                    // shown.
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                // A transport failure, such as no network or an unreadable body, ends up here
                // instead of in onResponse.
                call.cancel();
                btnSubmit.setEnabled(true);
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Sends the reset code, password and confirmation, then mirrors callApiForgotPassword's
     * handling, but re-enables btnSignup.
     */
    private void callApiResetPassword() {
        /**
         * API calling method
         */

        HashMap<String, Object> map = new HashMap<>();
        map.put("reset_code", edtResetCode.getText().toString().trim());
        map.put("password", edtPassword.getText().toString().trim());
        map.put("password_confirmation", edtConfirmPassword.getText().toString().trim());

        // Only the key names are logged, so the entered code and passwords do not reach the log.
        Log.d(TAG, "callApiForgotPassword~~~~" + map.keySet().toString());
        showLoaderDialog(activity);
        Call<ForgotPasswordModel> call = ApiClient.getClient().create(ApiInterface.class).doApiResetPassword(
                "YOUR_API_KEY", map);

        call.enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                // As in the email request, the reset button is re-enabled before any branch so the
                // user can try again.
                btnSignup.setEnabled(true);
                Log.d(TAG, "onResponse: resonse code--> " + response.code());

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    switch (response.body().getMessage()) {
                        case "success":

                            // Only this exact success text leads to the "success" dialog, whose OK
                            // button moves to the login screen.
                            if (response.body().getSuccess().equals("Password Reset Successfully!")) {

                                showCustomDialog("success", getResources().getString(R.string.forgot_password), getResources().getString(R.string.password_reset_success));
                            }
                            dismissLoaderDialog();
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        // For this endpoint a wrong code comes back as "failed", not "failure".
                        // Its dialog type only closes the dialog, so the user stays on the reset
                        // form.
                        case "failed":
                            showCustomDialog("failure", getResources().getString(R.string.forgot_password), getResources().getString(R.string.reset_code_invalid));

                            dismissLoaderDialog();
                            break;

                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                call.cancel();
                btnSignup.setEnabled(true);
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Picks one rule from the field's current text. Empty text adds only the non-blank rule with
     * the empty-email message. Otherwise it adds the address pattern with the format message, so
     * the user never sees both.
     */
    private void callValidation() {
        if (edtEmail.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_email, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.signup_err_email_empty);
        } else {
            mAwesomeValidation.addValidation(activity, R.id.edt_email, Patterns.EMAIL_ADDRESS, R.string.signup_err_email);
        }
    }

    /**
     * Adds all reset-form rules. The caller clears the validator first, so the email rule from
     * step one is not checked against this form.
     */
    private void callValidationResetPassword() {

        mAwesomeValidation.addValidation(activity, R.id.edt_reset_code, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.forgotpassword_err_reset_code);
        // A second rule on the same field restricts it to digits and whitespace. Both rules share
        // one message, so an empty code and a code with letters show the same error.
        mAwesomeValidation.addValidation(activity, R.id.edt_reset_code, "[0-9\\s]+", R.string.forgotpassword_err_reset_code);
        if (edtPassword.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_password, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_password_empty);
        } else {
            // The lookahead needs at least one letter, digit or listed symbol, and .{8,} needs
            // eight or more characters. For example, "abcdefgh" passes but "abc12" fails.
            mAwesomeValidation.addValidation(activity, R.id.edt_password, "(?=.*[a-zA-Z0-9~`!@#\\$%\\^&\\*\\(\\)\\-_\\+=\\{\\}\\[\\]\\|\\;:\"<>,./\\?]).{8,}", R.string.login_err_password_min);
        }
        if (edtConfirmPassword.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_confirm_password, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_conform_password_empty);
        } else {
            // A confirmation rule compares this field with edt_password and fails when they
            // differ.
            mAwesomeValidation.addValidation(activity, R.id.edt_confirm_password, R.id.edt_password, R.string.signup_err_confirm_password);
        }
    }

    /**
     * The null check lets this run before onCreateView has created the validator.
     */
    private void clearValidation() {
        if (mAwesomeValidation != null) {
            mAwesomeValidation.clear();
        }
    }

    /**
     * Binds the views used by both sections. It must run before the listeners are set, or they
     * would be attached to null fields.
     */
    private void initView(View view) {
        rlForgotPassword=view.findViewById(R.id.rl_forgot_password);
        edtEmail=view.findViewById(R.id.edt_email);
        btnSubmit=view.findViewById(R.id.btn_submit);
        rlResetPassword=view.findViewById(R.id.rl_reset_password);
        edtResetCode=view.findViewById(R.id.edt_reset_code);
        edtPassword=view.findViewById(R.id.edt_password);
        ivPassword=view.findViewById(R.id.iv_password);
        edtConfirmPassword=view.findViewById(R.id.edt_confirm_password);
        ivConfirmPassword=view.findViewById(R.id.iv_confirm_password);
        btnSignup=view.findViewById(R.id.btn_signup);
        tvCancel=view.findViewById(R.id.tv_cancel);
        tvCancelReset=view.findViewById(R.id.tv_cancel_reset);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        // Opens a private preferences file and reads a stored user id into userId.
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);

        userId = getStatePref.getString("userid", null);
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);


        initView(root_view);

        // Registers the email rules once at start. The submit handler clears and rebuilds them,
        // because the rule chosen depends on the text at click time.
        callValidation();
        onBackButton(root_view);

        // Disabling the button before the request stops a second tap from sending a duplicate
        // while the first is pending.
        btnSubmit.setOnClickListener(v -> {
            clearValidation();
            callValidation();
            if (mAwesomeValidation.validate()) {
                // Runs once all fields pass validation
                btnSubmit.setEnabled(false);
                callApiForgotPassword();
            } else {

                // After a failed check, the root view is set to request focus again so the
                // back-key listener still receives key events.
                onBackButton(root_view);
                btnSubmit.setEnabled(true);
            }

        });
        // Clearing first removes any email rules, so only the reset fields are checked here.
        btnSignup.setOnClickListener(v -> {
            clearValidation();
            callValidationResetPassword();
            if (mAwesomeValidation.validate()) {
                // Runs once all fields pass validation
                btnSignup.setEnabled(false);
                callApiResetPassword();
            } else {

                onBackButton(root_view);
                btnSignup.setEnabled(true);
            }

        });
        // Both cancel links behave like the back key: hide the keyboard, then switch to
        // LoginFragment.
        tvCancel.setOnClickListener(v->{
            hideKeyBoard();
            backButtonFunction();
        });

        tvCancelReset.setOnClickListener(v->{
            hideKeyBoard();
            backButtonFunction();
        });

        // Show password
        ivPassword.setOnClickListener(view -> {
            if (passwordNotVisible == 1) {
                // Reveals the password by changing the input type, while the confirm field uses a
                // transformation method. The custom font is reapplied after each change, since
                // either switch can alter the typeface.
                edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPassword.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                setExternalFonts(edtPassword, activity);
                passwordNotVisible = 0;
            } else {
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPassword.setImageResource(R.drawable.ic_visibility_off_grey_900_24dp);
                setExternalFonts(edtPassword, activity);
                passwordNotVisible = 1;
            }
            // Changing the input type can reset the cursor, so it is moved back to the end of the
            // text.
            edtPassword.setSelection(edtPassword.length());

        });

        // Show Confirm password
        ivConfirmPassword.setOnClickListener(view -> {
            if (confirmPasswordNotVisible == 1) {
                // A null transformation shows the raw text. A new PasswordTransformationMethod
                // masks it again in the else branch.
                edtConfirmPassword.setTransformationMethod(null);
                ivConfirmPassword.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                setExternalFonts(edtConfirmPassword, activity);
                confirmPasswordNotVisible = 0;
            } else {
                edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                ivConfirmPassword.setImageResource(R.drawable.ic_visibility_off_grey_900_24dp);
                setExternalFonts(edtConfirmPassword, activity);
                confirmPasswordNotVisible = 1;
            }
            edtConfirmPassword.setSelection(edtConfirmPassword.length());

        });
        return root_view;
    }

    /**
     * onAttach stores the host here, and the loader, toasts and dialogs all use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = (AppCompatActivity) context;
    }

    /**
     * Drops the reference to the host so the detached fragment does not keep the activity alive.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Back handling goes through a key listener on the root view, not through onBackPressed below.
     */
    public void onBackButton(View v) {
        // The view must be focusable in touch mode and hold focus, or key events do not reach its
        // listener.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Acts only on ACTION_UP, so one back press navigates once, not again for the key-down
        // event.
        v.setOnKeyListener((v1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                hideKeyBoard();
                backButtonFunction();
            }
            // True is returned for every key and action, so all key events reaching this view stop
            // here.
            return true;

        });
    }


    /**
     * Returns false in every case. The back key is handled by the key listener from onBackButton.
     */
    @Override
    public boolean onBackPressed() {

        return false;
    }

    public void backButtonFunction() {
        Utils.switchContent(R.id.fragment_holder, "LoginFragment", getActivity(), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT_RIGHT);

    }

    /**
     * Shows a modal message whose OK action depends on type: "failure" and unknown types only
     * close it, and "success" also clears Utils.CURRENT_TAG and slides to LoginFragment.
     */
    private void showCustomDialog(final String type, String Header, String message) {
        // custom dialog
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        // Not cancelable, so back or an outside tap cannot close it; the OK button is the only way
        // out.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0;
        dialog.getWindow().setAttributes(lp);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);

        tvHeader.setText(Header);
        tvTitle.setText(message);


        (dialog.findViewById(R.id.bt_ok)).setOnClickListener(view -> {

            if(type.equals("failure")){
                dialog.dismiss();
            }else if(type.equals("success")){
                dialog.dismiss();
                Utils.CURRENT_TAG = null;
                Utils.switchContent(R.id.fragment_holder, "LoginFragment", activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);

            }else{
                dialog.dismiss();

            }

        });
        dialog.show();
        // Reapplied after show so the wrap-content size and zero dim hold on the window once it is
        // displayed.
        dialog.getWindow().setAttributes(lp);
    }
}
