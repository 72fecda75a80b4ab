/*
 * Shows a form with current, new and confirm password fields, each paired with an icon that
 * switches its field between masked and plain text. On submit, validation rules are rebuilt from
 * what the fields currently contain. If they pass, the three values and the user id read from
 * shared preferences are posted through the Retrofit client. The response handler clears the
 * fields and shows a dialog on success, or a toast on a reported failure, and re-enables the
 * submit button that the click disabled. The host activity captured in onAttach is used for
 * validation, toasts and dialogs, and is cleared in onDetach.
 */
package com.welverix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.ChangePasswordModel;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends BaseFragment {

    public View root_view;
    public CustomEditText edtCurrentPassword, edtCurrentNewPassword, edtConfirmPassword;
    public CustomButton btnSubmit;
    public CustomTextView tvToolbar;
    public String TAG = "ChangePasswordFragment";
    public AppCompatActivity activity;
    public AwesomeValidation mAwesomeValidation;
    /**
     * Visibility flags for the three fields: 1 means masked and 0 means shown as plain text, and
     * each icon click flips its own flag.
     */
    public int oldPasswordNotVisible = 1;
    public int newPasswordNotVisible = 1;
    public int confirmPasswordNotVisible = 1;
    public String userId;
    public SharedPreferences getStatePref;
    public ImageView ivCurrentPassword, ivNewPassword, ivConfirmPassword;

    /**
     * Binds the form views and wires the three show/hide toggles, which repeat the same steps,
     * each on its own field, icon and flag.
     */
    private void initView(View view) {
        edtCurrentPassword = view.findViewById(R.id.edt_current_password);
        edtCurrentNewPassword = view.findViewById(R.id.edt_current_new_password);
        edtConfirmPassword = view.findViewById(R.id.edt_confirm_password);
        btnSubmit = view.findViewById(R.id.btn_submit);
        ivCurrentPassword = view.findViewById(R.id.iv_current_password);
        ivNewPassword = view.findViewById(R.id.iv_new_password);
        ivConfirmPassword = view.findViewById(R.id.iv_confirm_password);


        ivCurrentPassword.setOnClickListener(v -> {
            if (oldPasswordNotVisible == 1) {
                // The custom font is applied again after every input-type change, in both
                // branches.
                edtCurrentPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivCurrentPassword.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                setExternalFontsEdt(edtCurrentPassword, activity);
                oldPasswordNotVisible = 0;
            } else {
                edtCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivCurrentPassword.setImageResource(R.drawable.ic_visibility_off_grey_900_24dp);
                setExternalFontsEdt(edtCurrentPassword, activity);
                oldPasswordNotVisible = 1;
            }
            // Puts the cursor after the last character, so typing continues at the end once the
            // input type has changed.
            edtCurrentPassword.setSelection(edtCurrentPassword.length());
        });

        ivNewPassword.setOnClickListener(v -> {
            if (newPasswordNotVisible == 1) {
                edtCurrentNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivNewPassword.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                setExternalFontsEdt(edtCurrentNewPassword, activity);
                newPasswordNotVisible = 0;
            } else {
                edtCurrentNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivNewPassword.setImageResource(R.drawable.ic_visibility_off_grey_900_24dp);
                setExternalFontsEdt(edtCurrentNewPassword, activity);
                newPasswordNotVisible = 1;
            }
            edtCurrentNewPassword.setSelection(edtCurrentNewPassword.length());
        });

        ivConfirmPassword.setOnClickListener(v -> {
            if (confirmPasswordNotVisible == 1) {
                edtConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivConfirmPassword.setImageResource(R.drawable.ic_visibility_grey_900_24dp);
                setExternalFontsEdt(edtConfirmPassword, activity);
                confirmPasswordNotVisible = 0;
            } else {
                edtConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivConfirmPassword.setImageResource(R.drawable.ic_visibility_off_grey_900_24dp);
                setExternalFontsEdt(edtConfirmPassword, activity);
                confirmPasswordNotVisible = 1;
            }
            edtConfirmPassword.setSelection(edtConfirmPassword.length());
        });
    }

    /**
     * Takes no arguments; the fragment reads what it needs from preferences and from its own
     * views.
     */
    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment myFragment = new ChangePasswordFragment();
        return myFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Keeps the host as an AppCompatActivity; a host of any other type makes this cast throw
        // ClassCastException.
        this.activity = (AppCompatActivity) activity;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView must bind the fields before callValidation reads their text, and
        // the validator must exist before the submit listener uses it.
        root_view = inflater.inflate(R.layout.fragment_change_password, container, false);
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        // Null when no user id has been stored; the request map then carries a null "id".
        userId = getStatePref.getString("userid", null);

        initToolbar();
        initView(root_view);

        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // These first rules are built while the fields are still empty, so all three get the "not
        // empty" pattern.
        callValidation();

        btnSubmit.setOnClickListener(view -> {
            // Disabled at once so repeated taps cannot queue several requests; the
            // failed-validation branch, every response branch and onFailure all enable it again.
            btnSubmit.setEnabled(false);
            // The rules depend on whether each field is empty, so the old ones are cleared and
            // rebuilt from the current text; without clear() the new rules would stack on top of
            // the old ones.
            clearValidation();
            callValidation();
            if (mAwesomeValidation.validate()) {
                callChangePassword();
            } else {
                btnSubmit.setEnabled(true);
                // After a failed validation the back-key handler is installed on the root view
                // again, which also gives that view focus.
                onBackButton(root_view);
            }
        });
        return root_view;

    }

    /**
     * Picks one rule per field from its current content. An empty field gets a pattern that needs
     * at least one non-blank character, so it fails with that field's "empty" message; a filled
     * field gets a length rule, or for the confirm field a match against the new password. For
     * example, an empty current password fails with err_current_password_empty, while "abc" fails
     * with login_err_password_min.
     */
    private void callValidation() {

        if (edtCurrentPassword.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_current_password, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_current_password_empty);
        } else {
            // Needs at least 8 characters in total, and the lookahead needs one letter, digit or
            // listed symbol somewhere; "abcdefg" (7 characters) fails and "abcdefgh" passes.
            mAwesomeValidation.addValidation(activity, R.id.edt_current_password,
                    "(?=.*[a-zA-Z0-9~`!@#\\$%\\^&\\*\\(\\)\\-_\\+=\\{\\}\\[\\]\\|\\;:\"<>,./\\?]).{8,}", R.string.login_err_password_min);
        }
        if (edtCurrentNewPassword.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_current_new_password, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_new_password_empty);
        } else {
            mAwesomeValidation.addValidation(activity, R.id.edt_current_new_password,
                    "(?=.*[a-zA-Z0-9~`!@#\\$%\\^&\\*\\(\\)\\-_\\+=\\{\\}\\[\\]\\|\\;:\"<>,./\\?]).{8,}", R.string.login_err_password_min);
        }
        if (edtConfirmPassword.getText().toString().isEmpty()) {
            mAwesomeValidation.addValidation(activity, R.id.edt_confirm_password, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_conform_password_empty);
        } else {
            // Once the confirm field is filled it is checked for equality with the new-password
            // field instead of against a pattern.
            mAwesomeValidation.addValidation(activity, R.id.edt_confirm_password,
                    R.id.edt_current_new_password, R.string.signup_err_confirm_password);
        }

    }

    private void clearValidation() {
        // The null check covers calls made before onCreateView has created the validator.
        if (mAwesomeValidation != null) {
            mAwesomeValidation.clear();
        }
    }

    public void initToolbar() {
        // The toolbar belongs to the host activity's layout, not this fragment's view, so it is
        // looked up through activity and needs onAttach to have run first.
        View toolbar = activity.findViewById(R.id.toolbar);
        tvToolbar = toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.nav_change_password));
    }

    /**
     * Hides the activity's shared container and clears Utils.CURRENT_TAG, then removes the
     * fragment registered under TAG; the tag must match the one used when this fragment was added.
     */
    public void removeFragment(String TAG) {
        MainActivity.fragmentContainer.setVisibility(View.GONE);
        Utils.CURRENT_TAG = null;
        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragmentManager.findFragmentByTag(TAG));
        fragmentTransaction.commit();
    }

    /**
     * Makes the root view focusable and focused so its key listener gets events. The listener
     * consumes every key event by returning true, and when Back is released it hides the keyboard
     * and removes this fragment by its tag.
     */
    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideKeyBoard();
                    removeFragment("ChangePasswordFragment");
                }
            }
            return true;
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Callbacks that arrive after detach see activity as null.
        activity = null;
    }

    /**
     * Builds the form body from the three field values and the stored user id, shows the loader,
     * and posts it asynchronously; on Android, Retrofit delivers onResponse or onFailure later on
     * the main thread.
     */
    private void callChangePassword() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("current_password", edtCurrentPassword.getText().toString());
        map.put("new_password", edtCurrentNewPassword.getText().toString());
        map.put("confirm_password", edtConfirmPassword.getText().toString());
        map.put("id", userId);

        showLoaderDialog(activity);

        // Only the key names are logged, not the password values.
        Log.i("callChangePassword", "~~~~" + map.keySet());

        Call<ChangePasswordModel> call = ApiClient.getClient().create(ApiInterface.class)
                .doApiChangePassword("API_KEY_PLACEHOLDER", map);
        call.enqueue(new Callback<ChangePasswordModel>() {
            @Override
            public void onResponse(Call<ChangePasswordModel> call, Response<ChangePasswordModel> response) {
                Log.e(TAG, "onResponse: resonse code--> " + response.code());
                // Only 200 and 201 reach the body checks; any other code just re-enables the
                // button and closes the loader, with no message.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    // The body's message picks the branch: "success" shows the dialog only if the
                    // success field reads "Password updated" and otherwise just closes the loader;
                    // "failure" and "Invalid Params" show the server's error text; any other
                    // message shows a generic invalid-credentials string.
                    if (message.equals("success")) {
                        if (Objects.requireNonNull(response.body()).getSuccess().equals("Password updated")) {
                            dismissLoaderDialog();
                            // The fields are cleared before the dialog opens, so the form is empty
                            // once the user dismisses it.
                            edtCurrentPassword.setText("");
                            edtCurrentNewPassword.setText("");
                            edtConfirmPassword.setText("");
                            showCustomDialog(getString(R.string.change_password_header), getString(R.string.changepassword_successdailog_body));

                        } else {
                            dismissLoaderDialog();
                        }

                    } else if (message.equals("failure")) {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                        btnSubmit.setEnabled(true);
                    } else if (message.equals("Invalid Params")) {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                        btnSubmit.setEnabled(true);
                    } else {
                        commonToast(activity, Toast.LENGTH_LONG, getString(R.string.login_invalid_email_password));
                        dismissLoaderDialog();
                        btnSubmit.setEnabled(true);
                    }

                    // Runs after every message branch above, so the button is enabled again even
                    // in the success cases that did not enable it themselves.
                    btnSubmit.setEnabled(true);

                } else {
                    //UnAuthorized or any other error code
                    btnSubmit.setEnabled(true);
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordModel> call, Throwable t) {
                btnSubmit.setEnabled(true);
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });

    }

    /**
     * Builds a dialog from dialog_custom with the given header and body; setCancelable(false)
     * means it closes only through its OK button.
     */
    private void showCustomDialog(String title, String body) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        CustomTextView tvHeader = dialog.findViewById(R.id.tv_header);
        CustomTextView tvTitle = dialog.findViewById(R.id.tv_title);
        CustomButton btnOk = dialog.findViewById(R.id.bt_ok);

        tvHeader.setText(title);
        tvTitle.setText(body);
        btnOk.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        // WRAP_CONTENT width and height are applied after show(); the other attributes were first
        // copied from the window, so only the size changes.
        window.setAttributes(lp);
    }
}
