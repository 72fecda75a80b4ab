/*
 * Lets the user view and edit their bank account details. When the view is built, the fragment
 * binds the eight text fields and reads the user id from the "Montex" preferences. It then
 * registers the validation rules, requests the stored details to prefill the fields, and wires up
 * the update button. Pressing update re-registers the rules, validates, disables the button and
 * posts every field's text, and each answer path of that request re-enables the button while the
 * fragment is attached. Results appear through toasts or a custom dialog, and the shared loader
 * dialog is shown for the length of each request.
 */
package com.welverix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.BankUpdateModel;
import com.welverix.model.BankViewModel;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class MyAccountBankInfoFragment extends BaseFragment implements BackPressable {

  public  String                              TAG = "MyAccountBankInfoFragment";
  public  AppCompatActivity                              activity;
  public  View                                root_view;
  public  String                              userId;
  public SharedPreferences                  getStatePref;

  public  CustomMaterialEditText              edtAccountName, edtAccountNo, edtBankName, edtBankBranch,
      edtBankBranchCode, edtBankAddress, edtBankCode,edtBankRemarks;
  public  CustomButton                        btnUpdate;
  /**
   * Holds the regex rules keyed by field id; validate checks every rule against the fields'
   * current text.
   */
  public  AwesomeValidation                   mAwesomeValidation_insti;

  public MyAccountBankInfoFragment() {
  }

  public static MyAccountBankInfoFragment newInstance() {
    MyAccountBankInfoFragment fragment = new MyAccountBankInfoFragment();
    return fragment;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    activity = (AppCompatActivity) context;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    root_view = inflater.inflate(R.layout.fragment_myaccount_bankinfo, container, false);
    // The fields are bound first because callBankDetails fills them and onClick wires the button.
    initView(root_view);
    getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
    userId = getStatePref.getString("userid", null);
    mAwesomeValidation_insti = new AwesomeValidation(ValidationStyle.BASIC);
    callValidation();
    callBankDetails();
    onClick();
    return root_view;
  }



  @Override
  public void onDetach() {
    super.onDetach();
    // Released on detach; the callbacks return early through isAdded, so they never reach this
    // null reference.
    activity = null;
  }

  private void initView(View view) {
    edtAccountName = view.findViewById(R.id.edt_account_name);
    edtAccountNo = view.findViewById(R.id.edt_account_no);
    edtBankName = view.findViewById(R.id.edt_bank_name);
    edtBankCode = view.findViewById(R.id.edt_bank_code);
    edtBankBranch = view.findViewById(R.id.edt_bank_branch);
    edtBankBranchCode = view.findViewById(R.id.edt_bank_branch_code);
    edtBankAddress = view.findViewById(R.id.edt_bank_address);
    edtBankRemarks = view.findViewById(R.id.edt_bank_remarks);
    btnUpdate = view.findViewById(R.id.btn_update);
  }

  private void callValidation() {
    // Each text rule needs at least one non-whitespace character after optional leading
    // whitespace, so "   " fails and " A" passes.
    mAwesomeValidation_insti.addValidation(activity, R.id.edt_account_name,
        "(?m)^\\s*\\S+[\\s\\S]*$",
        R.string.bankinfo_err_ac_holder_name);

    mAwesomeValidation_insti.addValidation(activity, R.id.edt_account_no,
        "(?m)^\\s*\\S+[\\s\\S]*$",
        R.string.bankinfo_err_ac_holder_no);

    mAwesomeValidation_insti.addValidation(activity, R.id.edt_bank_name,
        "(?m)^\\s*\\S+[\\s\\S]*$",
        R.string.bankinfo_err_bank_name);

    mAwesomeValidation_insti.addValidation(activity, R.id.edt_bank_code,
        "(?m)^\\s*\\S+[\\s\\S]*$",
        R.string.bankinfo_err_bank_code);

    mAwesomeValidation_insti.addValidation(activity, R.id.edt_bank_branch,
        "(?m)^\\s*\\S+[\\s\\S]*$",
        R.string.bankinfo_err_bank_branch);

    mAwesomeValidation_insti.addValidation(activity, R.id.edt_bank_branch_code,
        "(?m)^\\s*\\S+[\\s\\S]*$",
        R.string.bankinfo_err_bank_branch_code);

    mAwesomeValidation_insti.addValidation(activity, R.id.edt_bank_address,
        "(?m)^\\s*\\S+[\\s\\S]*$",
        R.string.bankinfo_err_bank_address);

    mAwesomeValidation_insti.addValidation(activity, R.id.edt_bank_remarks,
        "(?m)^\\s*\\S+[\\s\\S]*$",
        R.string.bankinfo_err_bank_address);

    // This second rule on the account number allows only digits and whitespace, so "12 34" passes
    // and "12-34" fails, while the earlier rule still rejects a blank field.
    mAwesomeValidation_insti.addValidation(activity, R.id.edt_account_no,
        "[0-9\\s]+",
        R.string.bankinfo_err_ac_holder_no);
  }
  /**
   * Removes every registered rule, so the callValidation that follows does not add each rule a
   * second time.
   */
  private void clearValidation() {
    if (mAwesomeValidation_insti != null) {
      mAwesomeValidation_insti.clear();
    }
  }
  private void onClick() {
      btnUpdate.setOnClickListener(view -> {
        // Rules are rebuilt on each click, then checked against what the fields hold at that
        // moment.
        clearValidation();
        callValidation();
        if (mAwesomeValidation_insti.validate())
        {
          // Disabled while the request is in flight so repeated taps do not send duplicate
          // updates; every response path of callUpdateBankDetails turns it back on.
          btnUpdate.setEnabled(false);
          callUpdateBankDetails();
        } else
        {
          btnUpdate.setEnabled(true);
        }
      });
  }

  /**
   * Response values pass through String.valueOf, which turns a null into the text "null". This
   * method maps that text back to an empty field, so a missing branch code shows as "". A stored
   * value spelled exactly null is blanked too, and str itself must not be null.
   */
  public String getTextWithoutNull(String str){
    if(!str.equals("null")){
      return str;
    }else
      return "";
  }
  private void callBankDetails() {
    // The request body holds only {"id": userId}, where userId may be null if no id was stored.
    HashMap<String, Object> bankDetailsParams = new HashMap();
    bankDetailsParams.put("id", userId);
    Log.i(TAG, "callBankDetails~~~~" + bankDetailsParams);
    showLoaderDialog(activity);
    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    Call<BankViewModel> call = apiService.doApiGetBankDetails("YOUR_API_KEY", bankDetailsParams);
    call.enqueue(new Callback<BankViewModel>() {
      @Override
      public void onResponse(@NonNull Call<BankViewModel> call, @NonNull Response<BankViewModel> response) {
        // Late answers after detach are dropped, because getString and the fields need an attached
        // fragment.
        if (!isAdded()) return;
        Log.i(TAG, "onResponse: resonse code--> " + response.code());
        int responseCode;
        responseCode = response.code();
        // Only 200 and 201 reach the message switch; 401 closes the loader silently, and any other
        // code shows the generic toast.
        if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
          String strResponseMsg = Objects.requireNonNull(response.body()).getMessage();
          switch (strResponseMsg) {
            case "success":
              // fill the fields from the response
              if (Objects.requireNonNull(response.body()).getSuccess().equals("listing success")) {

                final String id = String.valueOf(Objects.requireNonNull(response.body()).getResult().getId());
                final String accountName = String.valueOf(Objects.requireNonNull(response.body()).getResult().getAccountName());
                final String accountNo = String.valueOf(Objects.requireNonNull(response.body()).getResult().getAccountNum());
                final String bankName = String.valueOf(Objects.requireNonNull(response.body()).getResult().getBankName());
                final String bankBranch = String.valueOf(Objects.requireNonNull(response.body()).getResult().getBranch());
                final String bankBranchCode = String.valueOf(Objects.requireNonNull(response.body()).getResult().getBranchCode());
                final String bankAddress = String.valueOf(Objects.requireNonNull(response.body()).getResult().getBankaddress());
                final String bankRemarks = String.valueOf(Objects.requireNonNull(response.body()).getResult().getRemark());
                final String bankCode = String.valueOf(Objects.requireNonNull(response.body()).getResult().getIfsc());

                edtAccountName.setText(getTextWithoutNull(accountName));
                edtAccountNo.setText(getTextWithoutNull(accountNo));
                edtBankName.setText(getTextWithoutNull(bankName));
                edtBankCode.setText(getTextWithoutNull(bankCode));
                edtBankBranch.setText(getTextWithoutNull(bankBranch));
                edtBankBranchCode.setText(getTextWithoutNull(bankBranchCode));
                edtBankAddress.setText(getTextWithoutNull(bankAddress));
                edtBankRemarks.setText(getTextWithoutNull(bankRemarks));
              }
              dismissLoaderDialog();
              break;
            // "failure" closes the loader without a message, while "Invalid Params" and any
            // unknown message show the body's error value, which reads "null" when that value is
            // absent.
            case "failure":
              dismissLoaderDialog();
              break;
            case "Invalid Params":
              commonToast(activity, Toast.LENGTH_LONG, String.valueOf(Objects.requireNonNull(response.body()).getError()));
              dismissLoaderDialog();
              break;
            default:
              commonToast(activity, Toast.LENGTH_LONG, String.valueOf(Objects.requireNonNull(response.body()).getError()));
              dismissLoaderDialog();
              break;
          }
        } else {
          if (responseCode == Utils.RESPONSECODE_401) {
            dismissLoaderDialog();
          } else {
            commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            dismissLoaderDialog();
          }
        }
      }

      @Override
      public void onFailure(@NonNull Call<BankViewModel> call, @NonNull Throwable t) {
        if (!isAdded()) return;
        call.cancel();
        commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
        dismissLoaderDialog();
      }
    });
  }
  /**
   * Runs only after validation passed. It sends each field's text untrimmed, together with the
   * user id, under the keys below.
   */
  private void callUpdateBankDetails() {
    HashMap<String, Object> bankUpdateParams = new HashMap();
    bankUpdateParams.put("id", userId);
    bankUpdateParams.put("account_name", edtAccountName.getText().toString());
    bankUpdateParams.put("account_no", edtAccountNo.getText().toString());
    bankUpdateParams.put("bank_name", edtBankName.getText().toString());
    bankUpdateParams.put("bank_branch", edtBankBranch.getText().toString());
    bankUpdateParams.put("bank_branch_code", edtBankBranchCode.getText().toString());
    bankUpdateParams.put("bank_code", edtBankCode.getText().toString());
    bankUpdateParams.put("bank_address", edtBankAddress.getText().toString());
    bankUpdateParams.put("remark", edtBankRemarks.getText().toString());
    Log.i(TAG, "callUpdateBankDetails~~~~" + bankUpdateParams);
    showLoaderDialog(activity);
    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    Call<BankUpdateModel> call = apiService.doApiBankUpdateDetails("YOUR_API_KEY", bankUpdateParams);
    call.enqueue(new Callback<BankUpdateModel>() {
      @Override
      public void onResponse(@NonNull Call<BankUpdateModel> call, @NonNull Response<BankUpdateModel> response) {
        if (!isAdded()) return;
        Log.i(TAG, "onResponse: resonse code--> " + response.code());
        int responseCode;
        responseCode = response.code();
        if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
          String strResponseMsg = Objects.requireNonNull(response.body()).getMessage();
          switch (strResponseMsg) {
            case "success":
              // Only this exact success text opens the confirmation dialog; other success texts
              // just close the loader and re-enable the button.
              if (Objects.requireNonNull(response.body()).getSuccess().equals("Bank Details Updated Successfully!")) {
                showCustomDialog("2", getString(R.string.bankinfo_success_title), getString(R.string.bankinfo_success_desc));
              }
              dismissLoaderDialog();
              btnUpdate.setEnabled(true);
              break;
            case "Invalid Params":
              // A type "1" dialog reuses the success title and puts the server's error value in
              // the body, shown as "null" if absent.
              showCustomDialog("1", getString(R.string.bankinfo_success_title), String.valueOf(Objects.requireNonNull(response.body()).getError()));
              dismissLoaderDialog();
              btnUpdate.setEnabled(true);
              break;
            default:
              dismissLoaderDialog();
              btnUpdate.setEnabled(true);
              break;
          }
        } else {
          // A 401 is handled silently here: the loader closes and the button comes back with no
          // message.
          if (responseCode == Utils.RESPONSECODE_401) {
            dismissLoaderDialog();
            btnUpdate.setEnabled(true);
          } else {
            commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            dismissLoaderDialog();
            btnUpdate.setEnabled(true);
          }
        }
      }

      @Override
      public void onFailure(@NonNull Call<BankUpdateModel> call, @NonNull Throwable t) {
        if (!isAdded()) return;
        call.cancel();
        commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
        dismissLoaderDialog();
        btnUpdate.setEnabled(true);
      }
    });
  }
  /**
   * Builds a dialog from dialog_custom that neither back nor an outside touch can close. The OK
   * button dismisses it only for type "1" or "2", which are the only types passed in this class,
   * and it always re-enables the update button.
   */
  private void showCustomDialog(String type, String title, String desc) {
    final Dialog dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_custom);

    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(dialog.getWindow().getAttributes());
    // A dim amount of 0 leaves the screen behind the dialog undarkened.
    lp.dimAmount = 0;

    dialog.getWindow().setAttributes(lp);
    // The width and height are set after the first setAttributes call, so they take effect only
    // through the second call after show.
    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

    final CustomTextView tvHeader = dialog.findViewById(R.id.tv_header);
    final CustomTextView tvTitle = dialog.findViewById(R.id.tv_title);
    final CustomButton btnOK = dialog.findViewById(R.id.bt_ok);

    tvHeader.setText(title);
    tvTitle.setText(desc);

    btnOK.setOnClickListener(v -> {
      if (type.equals("1") || type.equals("2")) {
        dialog.dismiss();
      }
      btnUpdate.setEnabled(true);
    });
    dialog.show();
    // Applied again once the dialog is shown, so the window uses the wrap-content size and zero
    // dim set on lp.
    dialog.getWindow().setAttributes(lp);

  }

  /**
   * When press back from this fragment
   */
  @Override
  public boolean onBackPressed() {
    return false;
  }
}
