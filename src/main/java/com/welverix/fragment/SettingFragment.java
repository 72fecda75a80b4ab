/*
 * Drives a settings screen with three switches: fingerprint login, face login and email two-factor
 * codes. onCreateView reads the stored biometric flags and the user id from two private
 * SharedPreferences files, binds the views, then asks the server for the profile; that profile's
 * 2FA flag decides whether the biometric switches can be used. Turning email 2FA on takes two
 * calls, one to request a code and one from a dialog that submits it, and only a confirmed code
 * unlocks the biometric switches and hides the overlay view. The face switch opens
 * FaceRecognistaionActivity, and the static faceRecognistiaonState writes a result back through
 * the static view and editor fields, so it needs onCreateView to have run first.
 */
package com.welverix.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.suke.widget.SwitchButton;
import com.welverix.R;
import com.welverix.activity.FaceRecognistaionActivity;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.ProfileViewModel;
import com.welverix.model.TwoFactorModel;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends BaseFragment implements BackPressable {

    public static String TAG = SettingFragment.class.getSimpleName();
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * reopen the face activity.
     */
    public static final int RC_HANDLE_CAMERA_PERM_GRAY = 2;
    /**
     * viewClick covers the biometric controls while email 2FA is off: it is made VISIBLE on every
     * reset path and GONE once 2FA is on, and tapping it shows a prompt to enable email first.
     */
    public View root_view, viewClick;
    public AppCompatActivity activity;
    public CustomTextView tvFingerPrintStatus;
    public SwitchButton sbOnOffFingerprint;
    /**
     * Static so that the static faceRecognistiaonState can reach them; they point at the views
     * from the latest onCreateView.
     */
    public static CustomTextView tvFaceStatus;
    public static SwitchButton sbOnOffFace;

    public CustomTextView tvEmailStatus;
    public SwitchButton sbOnOffEmail;

    public CustomTextView tvToolbar;
    /**
     * putStateNew is the editor for the second preferences file, which holds the fingerprint and
     * face keys; it is static for the same reason as the face views.
     */
    public static SharedPreferences.Editor putState, putStateNew;
    /**
     * getStatePref gives the logged-in "userid"; getStatePrefNew gives the biometric keys cached
     * in the fields below.
     */
    public SharedPreferences getStatePref, getStatePrefNew;

    /**
     * Values as read in onCreateView: a status of "1" means on, "0" means off, and null means
     * nothing is stored.
     */
    public String fingerUserId, fingerStatus, fingerNoValue;
    public String faceUserId, faceStatus, faceNoValue;
    /**
     * Becomes true only when the profile reports email 2FA as not on. It lets the email switch
     * listener send the enable request only when a switch-on should start enrolment, not when the
     * profile response checks the switch itself.
     */
    public boolean enableState = false;

    /**
     * Static copy of the stored user id, read again on each onCreateView and sent as "id" in every
     * API call here.
     */
    public static String userId;

    public SettingFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = (AppCompatActivity) context;
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_setting, container, false);

        // The same file is opened twice, once for an editor and once for reads; the editor writes
        // show up through getStatePrefNew.
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        putStateNew = getActivity().getSharedPreferences("Montex_New", Context.MODE_PRIVATE).edit();
        getStatePrefNew = getActivity().getSharedPreferences("Montex_New", Context.MODE_PRIVATE);
        fingerUserId = getStatePrefNew.getString("fingeruserid", null);
        fingerStatus = getStatePrefNew.getString("fingerstatus", null);
        fingerNoValue = getStatePrefNew.getString("fingerno", null);

        faceUserId = getStatePrefNew.getString("faceuserid", null);
        faceStatus = getStatePrefNew.getString("facestatus", null);
        faceNoValue = getStatePrefNew.getString("faceno", null);
        Log.i(TAG, "onCreateView: fingerprint--->"+userId+"~~~"+fingerUserId+"~~~"+fingerStatus+"~~~~"+fingerNoValue);

        // Set again from getActivity() because this.activity is also used by the Retrofit
        // callbacks and the dialog.
        activity = (AppCompatActivity) getActivity();
        userId = getStatePref.getString("userid", null);

        // Order matters: initView fills the view fields the later calls use. enableFingerPrint and
        // checkFingerPrintHardware set switch states before any listener is attached, so those
        // setChecked calls write nothing. The hardware check runs last so a missing sensor
        // overrides a stored "on". callProfileDetails is asynchronous, so its reply arrives after
        // the listeners below are attached.
        initView(root_view);
        initToolbar();
        callProfileDetails();
        enableFingerPrint();
        checkFingerPrintHardware();

        // Each user toggle stores "1" or "0" under "fingerstatus" together with the current
        // userId.
        sbOnOffFingerprint.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tvFingerPrintStatus.setText(getString(R.string.settings_status_on));
                setUpdateFingerPrintStatus("1");
            } else {
                tvFingerPrintStatus.setText(getString(R.string.settings_status_off));
                setUpdateFingerPrintStatus("0");
            }
        });

        // The enable request goes out only when enableState is true. When the profile reply checks
        // the switch for an account that already has 2FA, enableState is still false, so no
        // request is sent. Unchecking changes no server state and only locks the biometric
        // switches.
        sbOnOffEmail.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.i(TAG, "onCheckedChanged: checked state--->" + isChecked);
            if (isChecked) {
                tvEmailStatus.setText(getString(R.string.settings_status_on));
                if (enableState) {
                    debounceEffectForClick(buttonView);
                    callApiTwoFactorEmail("enable");
                }
            } else {
                tvEmailStatus.setText(getString(R.string.settings_status_off));
                sbOnOffFingerprint.setEnabled(false);
                sbOnOffFace.setEnabled(false);
            }

        });

        // Checking needs the camera: with permission the face activity opens right away, otherwise
        // the permission result path opens it. Unchecking stores null for "facestatus", which
        // SharedPreferences treats as removing the key, and enableFingerPrint reads a missing key
        // as off.
        sbOnOffFace.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                int rc = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                if (rc == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getActivity(), FaceRecognistaionActivity.class);
                    intent.putExtra("page", "setting");
                    startActivity(intent);
                } else {
                    requestCameraPermission(RC_HANDLE_CAMERA_PERM_GRAY);
                }
            } else {
                tvFaceStatus.setText(getString(R.string.settings_status_off));
                putStateNew.putString("facestatus", null);
                putStateNew.apply();
            }
        });

        viewClick.setOnClickListener(v -> {
            commonToast(activity, Toast.LENGTH_LONG, getResources().getString(R.string.email_enable_alert));
        });

        return root_view;
    }

    /**
     * Uses apply, so the write to disk is asynchronous while the in-memory preferences change at
     * once.
     */
    public void setUpdateFingerPrintStatus(String statusFlag) {
        putStateNew.putString("fingeruserid", userId);
        putStateNew.putString("fingerstatus", statusFlag);
        putStateNew.apply();
    }

    /**
     * Fingerprint state is restored only when no "fingerno" value is stored. If a user id is
     * stored but its status is null, the switch is left as the layout defines it. The stored id is
     * only tested for null and is not compared with userId. For face, only the exact string "1"
     * counts as on, so "0", null or any other value shows off.
     */
    public void enableFingerPrint() {
        if (fingerNoValue == null) {
            if (fingerUserId != null) {
                if (fingerStatus != null) {
                    if (fingerStatus.equals("1")) {
                        tvFingerPrintStatus.setText(getString(R.string.settings_status_on));
                        sbOnOffFingerprint.setChecked(true);
                    } else {
                        tvFingerPrintStatus.setText(getString(R.string.settings_status_off));
                        sbOnOffFingerprint.setChecked(false);
                    }
                }
            } else {
                tvFingerPrintStatus.setText(getString(R.string.settings_status_off));
                sbOnOffFingerprint.setChecked(false);
            }
        }

        if ("1".equals(faceStatus)) {
            tvFaceStatus.setText(getString(R.string.settings_status_on));
            sbOnOffFace.setChecked(true);
        } else {
            tvFaceStatus.setText(getString(R.string.settings_status_off));
            sbOnOffFace.setChecked(false);
        }
    }

    /**
     * Static entry point that sets the face switch and label from faceValue. It stores "1" or "0"
     * together with the current userId, so it relies on the static fields from a prior
     * onCreateView.
     */
    public static void faceRecognistiaonState(boolean faceValue) {
        Log.i(TAG, "faceRecognistiaonState: userid--->"+userId);
        if (faceValue) {
            sbOnOffFace.setChecked(faceValue);
            tvFaceStatus.setText("Status : on");
            putStateNew.putString("facestatus", "1");
            putStateNew.putString("faceuserid", userId);
            putStateNew.apply();
        } else {
            sbOnOffFace.setChecked(faceValue);
            tvFaceStatus.setText("Status : off");
            putStateNew.putString("facestatus", "0");
            putStateNew.putString("faceuserid", userId);
            putStateNew.apply();
        }
    }

    private void initView(View root_view) {
        tvFingerPrintStatus = (CustomTextView) root_view.findViewById(R.id.tv_finger_print_status);
        sbOnOffFingerprint = (SwitchButton) root_view.findViewById(R.id.sb_on_off_fingerprint);
        tvFaceStatus = (CustomTextView) root_view.findViewById(R.id.tv_face_status);
        sbOnOffFace = (SwitchButton) root_view.findViewById(R.id.sb_on_off_face);
        viewClick = root_view.findViewById(R.id.viewClick);
        tvEmailStatus = (CustomTextView) root_view.findViewById(R.id.tv_email_status);
        sbOnOffEmail = (SwitchButton) root_view.findViewById(R.id.sb_on_off_email);
    }

    /**
     * Runs only on API 23 and above; on older versions the fingerprint switch keeps the state from
     * enableFingerPrint. Outcomes: no sensor hides the switch (GONE); a sensor with no enrolled
     * finger shows it unchecked and disabled; enrolled fingers enable it; a null manager leaves it
     * unchecked, disabled and INVISIBLE. Any exception, such as a SecurityException from the
     * manager, is only printed and leaves the views as they were.
     */
    public void checkFingerPrintHardware() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                FingerprintManager mFingerPrintMgr = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                if (mFingerPrintMgr != null) {
                    boolean isHWAvailable = mFingerPrintMgr.isHardwareDetected();
                    if (!isHWAvailable) {
                        tvFingerPrintStatus.setText(getString(R.string.settings_fingerprint_no));
                        sbOnOffFingerprint.setChecked(false);
                        sbOnOffFingerprint.setEnabled(false);
                        sbOnOffFingerprint.setVisibility(View.GONE);
                    } else {
                        boolean isEnrolled = mFingerPrintMgr.hasEnrolledFingerprints();
                        if (!isEnrolled) {
                            tvFingerPrintStatus.setText(getString(R.string.settings_fingerprint_not_configured));
                            sbOnOffFingerprint.setChecked(false);
                            sbOnOffFingerprint.setEnabled(false);
                            sbOnOffFingerprint.setVisibility(View.VISIBLE);
                        } else {
                            sbOnOffFingerprint.setEnabled(true);
                            sbOnOffFingerprint.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tvFingerPrintStatus.setText(getString(R.string.settings_fingerprint_no));
                    sbOnOffFingerprint.setChecked(false);
                    sbOnOffFingerprint.setEnabled(false);
                    sbOnOffFingerprint.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initToolbar() {
        // Requires the host layout to contain R.id.toolbar with R.id.tv_header_toolbar inside;
        // otherwise this throws NullPointerException.
        View toolbar = activity.findViewById(R.id.toolbar);
        tvToolbar = (CustomTextView) toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.nav_setting));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Calling the fragment's requestPermissions, not the activity's, delivers the answer to this
     * fragment's onRequestPermissionsResult.
     */
    private void requestCameraPermission(int requestCode) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        Log.w(TAG, "Camera permission is not granted. Requesting permission");
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("permission", "Request Code: " + requestCode);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before index 0 is read. Only a grant for RC_HANDLE_CAMERA_PERM_GRAY opens the face
        // activity; every other case falls through to the error log.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == RC_HANDLE_CAMERA_PERM_GRAY) {
                Intent intent = new Intent(activity, FaceRecognistaionActivity.class);
                intent.putExtra("page", "setting");
                startActivity(intent);
                return;
            }
        }
        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
    }

    /**
     * Builds the dialog where the user enters the emailed code. The no-title feature must be
     * requested before setContentView or the window throws. Because the dialog cannot be
     * cancelled, only the cancel icon or a confirmed code closes it. Size parameters are copied
     * from the window and applied after show().
     */
    private void showEnableOtpDialog() {
        Dialog dialog = new Dialog(activity);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enable_otp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        dialog.setCancelable(false);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LinearLayout ll_support_parent = (LinearLayout) dialog.findViewById(R.id.ll_support_parent);

        CustomTextView txt_header = (CustomTextView) dialog.findViewById(R.id.txt_header);
        CustomTextView txt_title = (CustomTextView) dialog.findViewById(R.id.txt_title);
        CustomMaterialEditText edt_verify_code = (CustomMaterialEditText) dialog.findViewById(R.id.edt_verify_code);
        Button btVerify = (CustomButton) dialog.findViewById(R.id.bt_verify);
        CustomTextView tv_reset = (CustomTextView) dialog.findViewById(R.id.tv_reset);
        ImageView btn_cancel = (ImageView) dialog.findViewById(R.id.btn_cancel);

        removeFirstEmptySpace(edt_verify_code);

        // Cancelling puts the screen back to the 2FA-off state: the email switch is unchecked, the
        // biometric switches are locked and the overlay is shown again.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            sbOnOffEmail.setChecked(false);
            sbOnOffFingerprint.setEnabled(false);
            sbOnOffFace.setEnabled(false);
            viewClick.setVisibility(View.VISIBLE);
        });

        btVerify.setOnClickListener(v -> {

            // Rejects an empty field or one holding exactly one space. For example, "" and " "
            // show the error toast, while "12 " or two spaces pass on to the confirm call.
            if (edt_verify_code.getText().toString().equals("") || !(edt_verify_code.length() >= 1) || edt_verify_code.getText().toString().equals(" ")) {
                commonToast((Activity) getContext(), Toast.LENGTH_SHORT, getString(R.string.settings_err_verification_Code));
            } else {
                debounceEffectForClick(v);
                callApiConfirmTwoFactorEmail(edt_verify_code.getText().toString(), dialog);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Fetches the profile to learn whether email 2FA is already on. Retrofit on Android runs these
     * callbacks on the main thread, and the isAdded() guards stop getString and view work after
     * the fragment is detached. Every branch dismisses the loader shown here.
     */
    private void callProfileDetails() {
        HashMap map = new HashMap();
        map.put("id", userId);
        Log.i("callLogin", "~~~~" + map);

        showLoaderDialog(activity);
        ApiInterface mApiInterface;
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ProfileViewModel> call = mApiInterface.doApiGetProfileDetails("YOUR_API_KEY", map);
        call.enqueue(new Callback<ProfileViewModel>() {
            @Override
            public void onResponse(Call<ProfileViewModel> call, Response<ProfileViewModel> responseBody) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + responseBody.code());
                // Only the two success codes from Utils lead to body parsing. A 401 dismisses the
                // loader silently, and any other code shows a generic error toast.
                if (responseBody.code() == Utils.RESPONSECODE_200 || responseBody.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(responseBody.body()).getMessage();
                    // The flag is read only when message is "success" and success is "listing
                    // success"; any other body just dismisses the loader and leaves enableState
                    // false.
                    if (message.equals("success")) {
                        String msg = Objects.requireNonNull(responseBody.body()).getSuccess();
                        if (msg.equals("listing success")) {
                            String id = String.valueOf(Objects.requireNonNull(responseBody.body()).getResult().getId());
                            String fname = String.valueOf(Objects.requireNonNull(responseBody.body()).getResult().getFname());
                            String lanme = String.valueOf(Objects.requireNonNull(responseBody.body()).getResult().getLname());

                            String email = String.valueOf(Objects.requireNonNull(responseBody.body()).getResult().getEmail());
                            String address = String.valueOf(Objects.requireNonNull(responseBody.body()).getResult().getAddress());

                            String chatName = String.valueOf(Objects.requireNonNull(responseBody.body()).getResult().getChatName());
                            String conutryId = String.valueOf(Objects.requireNonNull(responseBody.body()).getResult().getCountry());

                            // String.valueOf turns a null flag into "null". For example, null
                            // gives "null", which does not equal "1", so the else branch sets
                            // enableState and the switch becomes usable.
                            String twoFaEmailStatus = String.valueOf(Objects.requireNonNull(responseBody.body()).getResult().getEmail2fa_app_otp());
                            if (twoFaEmailStatus.equals("1")) {
                                // This setChecked fires the email listener while enableState is
                                // still false, so no enable request is sent. The switch is then
                                // disabled so 2FA cannot be turned off from here.
                                sbOnOffEmail.setChecked(true);
                                sbOnOffEmail.setEnabled(false);
                                sbOnOffFingerprint.setEnabled(true);
                                sbOnOffFace.setEnabled(true);
                                viewClick.setVisibility(View.GONE);
                            } else {
                                enableState = true;
                            }

                            dismissLoaderDialog();
                        } else {
                            dismissLoaderDialog();
                        }
                    } else if (message.equals("Invalid Params")) {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(responseBody.body().getError()));
                        dismissLoaderDialog();
                    } else {
                        dismissLoaderDialog();
                    }
                } else if (responseBody.code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<ProfileViewModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Asks the server to email a verification code; the only caller passes "enable". Success
     * depends on an exact match of the server's success text. Every other outcome, including
     * network failure, resets the email switch and locks the biometric switches.
     */
    private void callApiTwoFactorEmail(String status) {
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("id", userId);
        objectMap.put("option", status);

        showLoaderDialog(activity);
        Log.i(TAG, "onResponse: resonse code--> " + objectMap);
        ApiInterface mApiInterface;
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<TwoFactorModel> call = mApiInterface.enableTwoFactor("YOUR_API_KEY", objectMap);
        call.enqueue(new Callback<TwoFactorModel>() {
            @Override
            public void onResponse(Call<TwoFactorModel> call, Response<TwoFactorModel> responseBody) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + responseBody.code());
                if (responseBody.code() == Utils.RESPONSECODE_200 || responseBody.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(responseBody.body()).getMessage();
                    if (message.equals("success")) {
                        String msg = Objects.requireNonNull(responseBody.body()).getSuccess();
                        // Exact comparison: any change in this server text sends the reply to the
                        // reset branch below, even with message "success".
                        if (msg.equals("Verification code sent. Please check your Inbox/Spam folder.")) {

                            dismissLoaderDialog();
                            // With "enable" the code dialog opens. Any other status resets the
                            // switches here, because this method only requests a code.
                            if (status.equals("enable")) {
                                showEnableOtpDialog();
                            } else {
                                sbOnOffEmail.setChecked(false);
                                sbOnOffFingerprint.setEnabled(false);
                                sbOnOffFace.setEnabled(false);
                                viewClick.setVisibility(View.VISIBLE);
                            }
                        } else {
                            dismissLoaderDialog();
                            sbOnOffEmail.setChecked(false);
                            sbOnOffFingerprint.setEnabled(false);
                            sbOnOffFace.setEnabled(false);
                            viewClick.setVisibility(View.VISIBLE);
                        }
                    } else if (message.equals("failure")) {
                        // A "failure" message and any other message get the same toast and the
                        // same reset.
                        commonToast(activity, Toast.LENGTH_LONG, getString(R.string.login_invalid_email_password));
                        dismissLoaderDialog();
                        sbOnOffEmail.setChecked(false);
                        sbOnOffFingerprint.setEnabled(false);
                        sbOnOffFace.setEnabled(false);
                        viewClick.setVisibility(View.VISIBLE);
                    } else {
                        commonToast(activity, Toast.LENGTH_LONG, getString(R.string.login_invalid_email_password));
                        dismissLoaderDialog();
                        sbOnOffEmail.setChecked(false);
                        sbOnOffFingerprint.setEnabled(false);
                        sbOnOffFace.setEnabled(false);
                        viewClick.setVisibility(View.VISIBLE);
                    }
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                    sbOnOffEmail.setChecked(false);
                    sbOnOffFingerprint.setEnabled(false);
                    sbOnOffFace.setEnabled(false);
                    viewClick.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<TwoFactorModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
                sbOnOffEmail.setChecked(false);
                sbOnOffFingerprint.setEnabled(false);
                sbOnOffFace.setEnabled(false);
                viewClick.setVisibility(View.VISIBLE);
            }
        });
    }

    //TwoFactor Enable
    private void callApiConfirmTwoFactorEmail(String code, Dialog dialog) {
        // Sends the typed code as "user_email_code". The dialog closes only when the success text
        // matches exactly. On a "failure" or other message the server error is toasted and the
        // dialog stays open so another code can be tried. An HTTP or network failure also leaves
        // the dialog open but unchecks the email switch.
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("id", userId);
        objectMap.put("user_email_code", code);

        showLoaderDialog(activity);
        Log.i(TAG, "onResponse: resonse code--> " + objectMap);
        ApiInterface mApiInterface;
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ProfileViewModel> call = mApiInterface.confirmTwoFactor("YOUR_API_KEY", objectMap);
        call.enqueue(new Callback<ProfileViewModel>() {
            @Override
            public void onResponse(Call<ProfileViewModel> call, Response<ProfileViewModel> responseBody) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + responseBody.code());
                if (responseBody.code() == Utils.RESPONSECODE_200 || responseBody.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(responseBody.body()).getMessage();
                    if (message.equals("success")) {
                        String msg = Objects.requireNonNull(responseBody.body()).getSuccess();
                        // The email switch is already checked from the user's toggle; it is
                        // disabled here to lock 2FA on, and the biometric switches are unlocked.
                        if (msg.equals("Successfully Enabled 2FA!")) {
                            dismissLoaderDialog();
                            sbOnOffEmail.setEnabled(false);
                            sbOnOffFingerprint.setEnabled(true);
                            sbOnOffFace.setEnabled(true);
                            viewClick.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                        dismissLoaderDialog();
                    } else if (message.equals("failure")) {
                        // getError() is passed through String.valueOf, so a missing error shows as
                        // the text "null".
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(responseBody.body().getError()));
                        dismissLoaderDialog();
                    } else {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(responseBody.body().getError()));
                        dismissLoaderDialog();
                    }
                } else {
                    // A non-success HTTP code resets the switches but does not dismiss the code
                    // dialog.
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                    sbOnOffEmail.setChecked(false);
                    sbOnOffFingerprint.setEnabled(false);
                    sbOnOffFace.setEnabled(false);
                    viewClick.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ProfileViewModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
                sbOnOffEmail.setChecked(false);
                sbOnOffFingerprint.setEnabled(false);
                sbOnOffFace.setEnabled(false);
                viewClick.setVisibility(View.VISIBLE);
            }
        });
    }
}
