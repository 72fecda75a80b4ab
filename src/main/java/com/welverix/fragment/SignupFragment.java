/*
 * Runs the sign-up screen: it validates the form, posts it to the register API and, on success,
 * shows the returned passphrase as a numbered list. The user must copy it or save a screenshot of
 * it before the next row appears. After ticking the acknowledgement box and confirming a dialog,
 * the passphrase panel gives way to the success panel, whose button leads to login. Field state
 * such as the two visibility flags lives in the fragment. Validation rules are rebuilt on every
 * submit because they depend on what the fields hold at that moment.
 */
package com.welverix.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.GetSet;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.SignupModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class SignupFragment extends BaseFragment {

    public CustomMaterialEditText edtFirstName, edtLastName, edtEmail, edtPassword, edtConfirmPassword;
    public CustomButton btnSignup, btnOkay, btn_capture, btn_copy, btn_next;
    public CheckBox cb_tos, accept_deal;
    public CustomTextView txt_passphrase_msg;
    public LinearLayout ll_next;
    public CustomTextView tvLogin, tv_tos;
    public View lytSuccess, lyt_passphrase, root_view;
    public AwesomeValidation mAwesomeValidation;
    public String TAG = "SignupFragment";
    /**
     * 1 means the password field is masked and 0 means it shows plain text; the eye icon listener
     * flips it between these two values only.
     */
    public int passwordNotVisible = 1;
    public int confirmPasswordNotVisible = 1;
    public RelativeLayout rl_tos;
    public ImageView iv_close;
    public ImageView ivPassword, ivConfirmPassword;
    /**
     * Holds the raw space-separated words from the server, while the copy button reads the
     * formatted text view instead.
     */
    public String passphrase = "";

    public SignupFragment() {
        // Required empty public constructor
    }


    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment SignupFragment.
     */
    public static SignupFragment newInstance() {
        SignupFragment fragment = new SignupFragment();
        return fragment;
    }

    //----------------CallSignup Method--------------//
    private void callSignup() {

        // Disabled so a second tap cannot send a duplicate request while this one is in flight;
        // every callback branch below turns it back on.
        btnSignup.setEnabled(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("first_name", edtFirstName.getText().toString());
        map.put("last_name", edtLastName.getText().toString());
        // Only the email is normalised (lowercased); the other fields are sent exactly as typed,
        // with no trimming.
        map.put("email", edtEmail.getText().toString().toLowerCase());
        map.put("password", edtPassword.getText().toString());
        map.put("password_confirmation", edtConfirmPassword.getText().toString());
        map.put("unique_device_id", GetSet.getAndroid_id());


        Log.i("callSignup", "~~~~" + map.keySet());
        showLoaderDialog(activity);

        // The call runs asynchronously, and Retrofit on Android delivers onResponse and onFailure
        // on the main thread, so the callbacks can touch views and show toasts directly.
        Call<SignupModel> call = ApiClient.getClient().create(ApiInterface.class).doApiRegister(map);
        call.enqueue(new Callback<SignupModel>() {
            @Override
            public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
                Log.i(TAG, "onResponse: resonse code--> " + response.code());

                int responseCode = response.code();
                // Both 200 and 201 count as a transport-level success; the body's message field
                // then decides what the user sees.
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {

                    // If a 2xx response arrives with no body, this throws rather than continuing
                    // with a null message.
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    // Check for "success" message
                    if (message.equals("success")) {
                        dismissLoaderDialog();

                        // The passphrase is revealed only when the success text matches exactly;
                        // any other text on a "success" message just dismisses the loader and
                        // shows nothing.
                        if (response.body().getSuccess().equals("Registration success")) {
                            passphrase = response.body().getResult().getPassphrase();
                            String[] passphrase_array = passphrase.split(" ");
                            Log.i(TAG, "passphrase_array--> " + passphrase_array.length + " words");
                            StringBuilder stringBuilder = new StringBuilder();
                            // Even indexes end with two spaces and odd ones with a newline, giving
                            // two words per line; for "alpha beta gamma" the text becomes "1.
                            // alpha  2. beta\n3. gamma  ".
                            for (int i = 0; i < passphrase_array.length; i++) {
                                if (i % 2 == 0) {
                                    stringBuilder.append(i + 1 + ". " + passphrase_array[i] + "  ");
                                } else {
                                    stringBuilder.append(i + 1 + ". " + passphrase_array[i] + "\n");
                                }
                            }
                            String output = String.valueOf(stringBuilder);
                            txt_passphrase_msg.setText(output);
                            lyt_passphrase.setVisibility(View.VISIBLE);
                        }

                    }
                    // Check for "Invalid Params" message
                    else if (message.equals("Invalid Params")) {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                        btnSignup.setEnabled(true);
                    } else {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    }
                    // Runs for every 2xx outcome, so the button is enabled again even after the
                    // passphrase panel has been shown.
                    btnSignup.setEnabled(true);

                } else if (responseCode == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.login_invalid_email_password));
                    btnSignup.setEnabled(true);
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                    btnSignup.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<SignupModel> call, Throwable t) {
                // Cancelled before the error toast so the failed call object is not left active.
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
                btnSignup.setEnabled(true);
            }
        });
    }


    //--------------------InitView Method----------------//
    private void initView(View v) {
        edtFirstName = (CustomMaterialEditText) v.findViewById(R.id.edt_first_name);
        edtLastName = (CustomMaterialEditText) v.findViewById(R.id.edt_last_name);
        edtEmail = (CustomMaterialEditText) v.findViewById(R.id.edt_email);
        edtPassword = (CustomMaterialEditText) v.findViewById(R.id.edt_password);
        edtConfirmPassword = (CustomMaterialEditText) v.findViewById(R.id.edt_confirm_password);

        btnSignup = (CustomButton) v.findViewById(R.id.btn_signup);
        tvLogin = (CustomTextView) v.findViewById(R.id.tv_login);
        lytSuccess = v.findViewById(R.id.lyt_success);
        lyt_passphrase = v.findViewById(R.id.lyt_passphrase);
        btnOkay = (CustomButton) v.findViewById(R.id.btn_okay);
        btn_capture = (CustomButton) v.findViewById(R.id.btn_capture);
        btn_copy = (CustomButton) v.findViewById(R.id.btn_copy);
        btn_next = (CustomButton) v.findViewById(R.id.btn_next);
        txt_passphrase_msg = (CustomTextView) v.findViewById(R.id.txt_passphrase_msg);
        ll_next = (LinearLayout) v.findViewById(R.id.ll_next);
        accept_deal = (CheckBox) v.findViewById(R.id.accept_deal);
        cb_tos = (CheckBox) v.findViewById(R.id.cb_tos);
        tv_tos = (CustomTextView) v.findViewById(R.id.tv_tos);
        rl_tos = (RelativeLayout) v.findViewById(R.id.rl_tos);
        iv_close = (ImageView) v.findViewById(R.id.iv_close);
        ivPassword = v.findViewById(R.id.iv_password);
        ivConfirmPassword = v.findViewById(R.id.iv_confirm_password);

        btn_capture.setOnClickListener(view -> {
            int storagePermissionStatus = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without write permission the system dialog is requested with code 101 and no
            // screenshot is taken on this tap; the user must tap again once permission is granted.
            if (storagePermissionStatus != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                }, 101);
            } else {
                // The whole window is captured, not just the button, and the file is named after
                // the first name the user entered, so two sign-ups with the same first name write
                // to the same file.
                store(getScreenShot(btn_capture), "passphrase_" + edtFirstName.getText().toString());  // call method of sceern shots
                ll_next.setVisibility(View.VISIBLE);
            }
        });

        // Copies the formatted text, numbering and line breaks included, rather than the raw
        // passphrase field.
        btn_copy.setOnClickListener(view -> {
            String passphrase = txt_passphrase_msg.getText().toString();
            // The text view is empty until a registration succeeds, so this guards against copying
            // nothing.
            if (!passphrase.equals("")) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("passphrase", passphrase); // creating a new clip
                clipboard.setPrimaryClip(clip); // passing the clip to the user clipboard
                commonToast(getActivity(), Toast.LENGTH_SHORT, getString(R.string.your_passphrase_is_copied));   // create a toast
                // Either copying or capturing reveals the next row, so the user cannot move on
                // without one of the two.
                ll_next.setVisibility(View.VISIBLE);
            } else {
                commonToast(getActivity(), Toast.LENGTH_SHORT, getString(R.string.passphrases_is_empty));   // create a toast
            }
        });

        btn_next.setOnClickListener(view -> {
            // The acknowledgement box must be ticked before the confirmation dialog opens;
            // otherwise the error is shown on the checkbox itself.
            if (accept_deal.isChecked()) {
                showCustomDialog();
            } else {
                accept_deal.setError(getResources().getString(R.string.pls_check));
            }
        });

        // Hides the terms panel before opening the terms page in an external viewer.
        tv_tos.setOnClickListener(view -> {
            rl_tos.setVisibility(View.GONE);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sampleco.example/terms_conditions"));
            startActivity(myIntent);
        });

        iv_close.setOnClickListener(view -> rl_tos.setVisibility(View.GONE));

        // Clears the current tag before switching, the same way the login link below does.
        btnOkay.setOnClickListener(arg0 -> {
            Utils.CURRENT_TAG = null;
            Utils.switchContent(R.id.fragment_holder, "LoginFragment", activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });

        ivPassword.setOnClickListener(view -> {
            /*
             If Password Not visible then change edittext input type to visible password
             And change EditText Drawable Icon
             And also change passwordNotVisible
             */
            if (passwordNotVisible == 1) {
                // Switching input type can reset the typeface, which is why the custom font is
                // applied again right after.
                edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivPassword.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                setExternalFonts(edtPassword, activity);
                passwordNotVisible = 0;
            }

            /*
            If Password visible then change edittext input type to text password
            And change EditText Drawable Icon
            And also change passwordNotVisible
            */
            else {
                // The class and password variation are combined so the field is masked again as a
                // normal text password.
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivPassword.setImageResource(R.drawable.ic_visibility_off_grey_900_24dp);
                setExternalFonts(edtPassword, activity);
                passwordNotVisible = 1;
            }
            // By this setSelection make cursor point to last value
            edtPassword.setSelection(edtPassword.length());
        });

        ivConfirmPassword.setOnClickListener(view -> {

            /*
                If ConfirmPassword Not visible then remove the edittext transformation method
                And change EditText Drawable Icon
                And also change confirmPasswordNotVisible
             */
            if (confirmPasswordNotVisible == 1) {
                // A null transformation shows the characters as typed; unlike the password field,
                // this toggle leaves the input type unchanged.
                edtConfirmPassword.setTransformationMethod(null);
                ivConfirmPassword.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                setExternalFonts(edtConfirmPassword, activity);
                confirmPasswordNotVisible = 0;
            }

            /*
                If ConfirmPassword visible then change edittext transformation method to PasswordTransformationMethod
                And change EditText Drawable Icon
                And also change confirmPasswordNotVisible
            */
            else {
                edtConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                ivConfirmPassword.setImageResource(R.drawable.ic_visibility_off_grey_900_24dp);
                setExternalFonts(edtConfirmPassword, activity);
                confirmPasswordNotVisible = 1;
            }
            // By this setSelection make cursor point to last value
            edtConfirmPassword.setSelection(edtConfirmPassword.length());
        });

    }

    //----------------CallValidation Method--------------//
    private void callValidation() {

        // The pattern only needs one non-whitespace character, so "   " fails while " a" passes.
        mAwesomeValidation.addValidation(activity, R.id.edt_first_name, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.signup_err_first_name_empty);
        mAwesomeValidation.addValidation(activity, R.id.edt_last_name, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.signup_err_last_name_empty);
        // An empty field gets the "required" message; a filled one gets a format rule. Because the
        // choice depends on current contents, the rules must be rebuilt on every submit.
        if (edtEmail.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_email, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.signup_err_email_empty);
        } else {
            mAwesomeValidation.addValidation(activity, R.id.edt_email, Patterns.EMAIL_ADDRESS, R.string.signup_err_email);
        }
        if (edtPassword.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_password, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_password_empty);
        } else {
            // Requires at least 8 characters in total, with at least one letter, digit or listed
            // symbol among them.
            mAwesomeValidation.addValidation(activity, R.id.edt_password, "(?=.*[a-zA-Z0-9~`!@#\\$%\\^&\\*\\(\\)\\-_\\+=\\{\\}\\[\\]\\|\\;:\"<>,./\\?]).{8,}",
                    R.string.login_err_password_min);

        }
        if (edtConfirmPassword.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_confirm_password, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_conform_password_empty);
        } else {
            // This overload compares the confirmation against the password field by view id rather
            // than matching a pattern.
            mAwesomeValidation.addValidation(activity, R.id.edt_confirm_password, R.id.edt_password, R.string.signup_err_confirm_password);
        }

    }

    //----------------ClearValidation Method--------------//
    private void clearValidation() {

        // Guards against a call made before onCreateView has created the validator.
        if (mAwesomeValidation != null) {
            mAwesomeValidation.clear();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.fragment_signup, container, false);

        initView(root_view);

        // Created after initView and before callValidation, which adds rules to it.
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        onBackButton(root_view);
        // Builds an initial rule set while the fields are still empty; each submit replaces it.
        callValidation();


        tvLogin.setOnClickListener(arg0 -> {
            Utils.CURRENT_TAG = null;
            Utils.switchContent(R.id.fragment_holder, "LoginFragment", activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
        });

        btnSignup.setOnClickListener(arg0 -> {

            // Old rules are dropped first so stale "required" and format rules for the same field
            // do not pile up.
            clearValidation();
            callValidation();

            if (mAwesomeValidation.validate()) {

                // The terms checkbox is checked only after the form passes, so the form errors are
                // shown first.
                if (cb_tos.isChecked()) {
                    btnSignup.setEnabled(false);
                    callSignup();
                } else {
                    cb_tos.setError(getResources().getString(R.string.alert_tos));
                }

            } else {
                // Takes focus back to the root view so the back-key listener keeps receiving keys
                // after the validator has marked fields.
                onBackButton(root_view);
                btnSignup.setEnabled(true);
            }
        });

        return root_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code used by the capture button; it only reports the result and does
        // not take the screenshot.
        if (requestCode == 101) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "PERMISSION GRANTED", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "PERMISSION DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the drawing cache of the root view; the bitmap is created before the cache is turned
     * off again.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }


    public void store(Bitmap bm, String fileName) {
        // Saved under the app's internal files directory, so the screenshot is not in a shared
        // gallery; the folders are created on first use.
        final String dirPath = getActivity().getFilesDir().getAbsolutePath() + "/Sampleco/Screenshots";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileName = fileName + ".jpg";
        File file = new File(dirPath, fileName);
        try {

            // show save picture toast message
            FileOutputStream fOut = new FileOutputStream(file);
            // Any failure while writing is caught below and shown as the generic error toast.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
            // The toast includes the full file path so the user can see where the capture went.
            commonToast(getActivity(), Toast.LENGTH_LONG, getResources().getString(R.string.passphrase_captured) + " " + file.toString());
        } catch (Exception e) {
            e.printStackTrace();
            commonToast(getActivity(), Toast.LENGTH_LONG, getResources().getString(R.string.somethig_wrong));
        }
    }

    /**
     * Asks the user to confirm they kept the passphrase; only OK moves on, while cancel or back
     * just closes the dialog.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alert_custom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // set the custom dialog components - text, image and button
        CustomTextView tv_header = (CustomTextView) dialog.findViewById(R.id.tv_header);
        CustomTextView tv_title = (CustomTextView) dialog.findViewById(R.id.tv_title);
        Button bt_ok = (CustomButton) dialog.findViewById(R.id.bt_ok);
        Button bt_cancel = (CustomButton) dialog.findViewById(R.id.bt_cancel);

        tv_header.setText(getResources().getString(R.string.alert));
        tv_title.setText(getResources().getString(R.string.phrase_alert2));


        bt_cancel.setOnClickListener(v -> dialog.dismiss());

        bt_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // The success panel replaces the passphrase panel here, and its button then leads to
            // login.
            lyt_passphrase.setVisibility(View.GONE);
            lytSuccess.setVisibility(View.VISIBLE);
        });

        dialog.show();
        // The wrap-content size is applied after show, once the dialog window exists with its own
        // attributes.
        dialog.getWindow().setAttributes(lp);

    }

    public void backButtonFunction() {
        // Back always returns to login, with a slide animation from the right.
        Utils.switchContent(R.id.fragment_holder, "LoginFragment", getActivity(), null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT_RIGHT);
    }


    //----------------------------Set On Back Button--------------------//
    public void onBackButton(View v) {

        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Fires only while the root view has focus, which is why focus is requested just before.
        v.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                hideKeyBoard();
                backButtonFunction();
            }
            // Returning true for every key, not only back, consumes all key events that reach the
            // root view.
            return true;
        });

    }
}
