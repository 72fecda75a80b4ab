/*
 * Runs the withdraw screen: the user picks a coin or currency from a searchable dialog, the server
 * supplies its balance and fee, the total updates as the amount is typed, and the withdrawal is
 * submitted after a verification step. The inner adapter's click sets selectCoinName and
 * selectType, which later steps read to choose widgets, request keys and fee handling. The
 * withdraw button validates input, then callApi routes to a biometric prompt,
 * FaceRecognistaionActivity or plain OTP, each ending in showConfirmWithdraw with FINGER, FACE or
 * OTP. Confirming calls checkWithdrawData; on success OTP asks for a code, other types submit
 * directly, and the success dialog reloads the asset.
 */
package com.welverix.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.activity.FaceRecognistaionActivity;
import com.welverix.activity.ScannedBarcodeActivity;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.DecimalDigitsInputFilter;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.helper.ripplepulsebackground.RipplePulseLayout;
import com.welverix.model.WalletSubmitWithdrawModel;
import com.welverix.model.WalletWithdrawModel;
import com.welverix.model.walletbalance.Balance;
import com.welverix.model.walletbalance.Example;

import androidx.appcompat.app.AppCompatActivity;

import shared.common.helper.support.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * The host must be an AppCompatActivity because onAttach casts the context. All withdraw state
 * lives in instance fields, so one instance serves one selection at a time, and picking a new
 * asset overwrites the previous selection, fee and total.
 */
public class WalletWithdrawFragment extends BaseFragment implements BackPressable {

    /**
     * Request code for the camera permission asked from the fingerprint dialog;
     * onRequestPermissionsResult matches it. It equals the activity request code 2 used for
     * FaceRecognistaionActivity, but permission results and activity results arrive through
     * separate callbacks, so the two do not collide.
     */
    public static final int RC_HANDLE_CAMERA_PERM_GRAY = 2;

    public String TAG = "WalletWithdrawFragment";

    /**
     * searchContainer opens the asset picker; searchView shows the chosen name, and its text, not
     * selectCoinName, is what both submit requests send under the coin key.
     */
    public LinearLayout searchContainer;
    public CustomTextView searchView;


    /**
     * Launches ScannedBarcodeActivity with from=withdraw; it is visible only when a coin is
     * selected and hidden for currencies together with the address widgets.
     */
    public ImageView iv_withdraw_qr;

    /**
     * Container for the whole withdraw form. Successful data loads make it visible; most error
     * replies, 401 replies, network failures and the type 1 dialog hide it.
     */
    public RelativeLayout rlWalletWithdrawParent;
    public CustomTextView tvWalletBalanceCurrency, tvWalletBalance, tvWalletWarning;
    public CustomTextView tvWithdrawAddressLabel, tvWithdrawFee, tvTotalAmount, txt_deposit_alert;

    /**
     * The amount field's input filter is replaced on each selection. The tag field is shown only
     * when XRP is loaded and is emptied on every load, so it is empty in requests for other
     * assets.
     */
    public CustomEditText edtWithdrawAmount, edt_withdraw_xrp_tag;
    public CustomTextView tv_withdraw_xrp_tag_label;

    public CustomButton btnWithdraw;

    /**
     * coinOrCurrencyDialog and confirmWithdrawDialog are recreated each time they open; dialog
     * holds the fingerprint dialog so the biometric callbacks and the face button can dismiss it.
     */
    public Dialog coinOrCurrencyDialog, confirmWithdrawDialog, dialog;

    public AppCompatActivity activity;

    /**
     * Static, so it is reachable without a fragment reference; each onCreateView overwrites it
     * with the newest view, and the coin submit requests read the address from it.
     */
    public static CustomEditText edtWithdrawAddress;
    public Resources res;

    /**
     * Rebuilt with a fresh list every time the picker opens, so its search state never carries
     * over between openings.
     */
    public WalletWithdrawCoinOrCurrencyAdapter adapter;

    /**
     * These two point at the preference file holding userid; the userId read from it is sent as id
     * in every request.
     */
    public SharedPreferences.Editor putState;
    public SharedPreferences getStatePref;

    /**
     * Second preference file, holding the fingerprint and face flags that callApi and
     * checkFaceUnlock route on.
     */
    public SharedPreferences.Editor putStateNew;
    public SharedPreferences getStatePrefNew;
    public String userId;

    /**
     * balance is replaced by 0.0000000 when the server sends null or the text null, before it is
     * shown.
     */
    public String withdrawAddress, balance;
    /**
     * Full balance list from the server or from getBalanceList; getBalanceData filters it into the
     * picker list, and it is not shown directly.
     */
    public List<Balance> dataListItems = new ArrayList<>() ;

    /**
     * Total as formatted by nfConvert, sent as total_withdraw_amount. It starts at 0.0 and changes
     * only when updateTransactionFeeCurrency computes a nonzero amount.
     */
    public String totalAmount = "0.0";
    /**
     * Fee from the last successful data load, parsed from the server's string; sent as
     * total_withdraw_fees and, for coins, as withdraw_admin_fee, and added into the total for BTC,
     * ETH, XRP and EUR.
     */
    public Double commissionFee = 0.0;

    /**
     * Set by the adapter click from the tapped Balance. selectType must be coin or currency for
     * the withdraw button, the submit maps and dialog type 2 to act; while it is empty the
     * withdraw button does nothing.
     */
    public String selectCoinName = "";
    public String selectType = "";

    /**
     * Biometric flags kept as strings; each is compared with "1", and null means the key was never
     * stored.
     */
    public String faceStatus,fingerNoValue;
    public String fingerStatus,fingerUserId;
    /**
     * Gate for onActivityResult: a face result opens the confirmation dialog only while this
     * equals 1. It is static and is assigned through backButtonFace.
     */
    public static int count;

    /**
     * Static so it can be called without a fragment instance; it stores the counter that
     * onActivityResult compares with 1.
     */
    public static void backButtonFace(int counter) {
        count = counter;
    }

    public static WalletWithdrawFragment newInstance() {
        return new WalletWithdrawFragment();
    }

    public WalletWithdrawFragment() {
        // Required empty public constructor
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Caches the host as AppCompatActivity; a host of any other type fails here with
     * ClassCastException. Dialogs, toasts and intents all use this reference.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    /**
     * Clears the cached host; each onResponse callback tests isAdded first, so a reply arriving
     * after detach returns before using views or this reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Reads the user id and biometric flags, binds views, then wires the picker, the amount
     * watcher, the QR icon and the withdraw button; no request is sent until the user taps the
     * selector or picks an asset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallet_withdraw, container, false);

        // Load UserID from share preference
        putState = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
        // Both preference files are opened in MODE_PRIVATE; if userid was never stored, userId is
        // null and that null goes into each request map as id.
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        putState.apply();
        userId = getStatePref.getString("userid", null);
        res = activity.getResources();

        putStateNew = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex_New", Context.MODE_PRIVATE).edit();
        getStatePrefNew = getActivity().getSharedPreferences("Montex_New", Context.MODE_PRIVATE);
        putStateNew.apply();

        // The flags are read once here, so a change stored later is seen only when the view is
        // created again.
        fingerUserId = getStatePrefNew.getString("fingeruserid", null);
        fingerStatus = getStatePrefNew.getString("fingerstatus", null);
        fingerNoValue = getStatePrefNew.getString("fingerno", null);

        faceStatus = getStatePrefNew.getString("facestatus", null);

        System.out.println("finger User id wallet==>>" + fingerUserId);
        System.out.println("fingerStatus wallet==>>" + fingerStatus);
        System.out.println("fingerNoValue wallet==>>" + fingerNoValue);

        /**
         * Init layout views
         */
        initView(view);
        Log.i(TAG, "onCreateView: user id--->" + userId);

        /**
         * Set on click listener
         */
        searchContainer.setOnClickListener(view1 -> {
            Log.i(TAG, "onClick: get preference--->" + getBalanceList(activity));
            // getBalanceList serves as a cache: null triggers getWalletBalance, whose callback
            // opens the picker after loading; otherwise the returned list replaces dataListItems
            // and the picker opens at once.
            if (getBalanceList(activity) == null) {
                getWalletBalance();
            } else {
                dataListItems = getBalanceList(activity);
                showSelectCoinOrCurrencyDialog();
            }
        });

        //Transaction fee update
        edtWithdrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total first, which also turns a leading dot into 0. through
                // setDecimalInitialize; that setText re-enters this watcher once, and the nested
                // pass stops because the text then starts with 0.
                updateTransactionFeeCurrency();
                // Text with no numeric value shows a total of 0.0 in the selected name, e.g. after
                // the field is cleared or 0.0 is typed. This runs after the recompute, so it
                // overrides whatever total that call displayed.
                if (Objects.requireNonNull(edtWithdrawAmount.getText()).toString().equals("") ||
                        edtWithdrawAmount.getText().toString().equals(".") ||
                        edtWithdrawAmount.getText().toString().equals("0.") ||
                        edtWithdrawAmount.getText().toString().equals("0.0")) {
                    String totalAmount = String.format(res.getString(R.string.wallet_withdraw_total_amount), "0.0", selectCoinName);
                    tvTotalAmount.setText(totalAmount);
                }

                // totalAmount is nfConvert text, with grouping commas from 1,000 up
                if (Double.parseDouble(totalAmount.replace(",", "")) == commissionFee) {
                    String totalAmount = String.format(res.getString(R.string.wallet_withdraw_total_amount), "0.0", selectCoinName);
                    tvTotalAmount.setText(totalAmount);
                }
            }
        });

        iv_withdraw_qr.setOnClickListener(v -> {
            // Opens the scanner only when camera permission is held. The request goes through
            // ActivityCompat on the activity with code 100, so its result is delivered to the
            // activity's callback rather than this fragment's onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, ScannedBarcodeActivity.class);
                intent.putExtra("from", "withdraw");
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
            }
        });

        /**
         * Withdraw button click listener
         */
        btnWithdraw.setOnClickListener(v -> {
            // Currency withdrawals need only an amount; coin withdrawals also need an address,
            // checked before the amount. Any other selectType, including the empty string before a
            // pick, makes the click do nothing.
            if (selectType.equals("currency")) {
                if (Objects.requireNonNull(edtWithdrawAmount.getText()).toString().equals("") || edtWithdrawAmount.length() < 1 || edtWithdrawAmount.getText().toString().equals(" ")) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_withdraw_enter_amount_field));
                } else {
                    // getTypeOfVariable labels the text int or double and the matching parse is
                    // used; a value of 0 or less, such as 0.0, is refused with a toast, and a
                    // label other than these two leaves the click without effect.
                    if (getTypeOfVariable(edtWithdrawAmount.getText().toString()).equals("int")) {
                        int amount = Integer.parseInt(edtWithdrawAmount.getText().toString());
                        if (amount <= 0) {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_withdraw_enter_greater_than_amount_field));
                        } else {
                            callApi();
                        }
                    } else if (getTypeOfVariable(edtWithdrawAmount.getText().toString()).equals("double")) {
                        double amount = Double.parseDouble(edtWithdrawAmount.getText().toString());
                        if (amount <= 0) {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_withdraw_enter_greater_than_amount_field));
                        } else {
                            callApi();
                        }
                    }
                }
            } else if (selectType.equals("coin")) {
                if (Objects.requireNonNull(edtWithdrawAddress.getText()).toString().equals("") || edtWithdrawAddress.length() < 1 || edtWithdrawAddress.getText().toString().equals(" ")) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_withdraw_enter_to_wallet_address));
                } else if (Objects.requireNonNull(edtWithdrawAmount.getText()).toString().equals("") || edtWithdrawAmount.length() < 1 || edtWithdrawAmount.getText().toString().equals(" ")) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_withdraw_enter_amount_field));
                } else {
                    if (getTypeOfVariable(edtWithdrawAmount.getText().toString()).equals("int")) {
                        int amount = Integer.parseInt(edtWithdrawAmount.getText().toString());
                        if (amount <= 0) {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_withdraw_enter_greater_than_amount_field));
                        } else {
                            callApi();
                        }
                    } else if (getTypeOfVariable(edtWithdrawAmount.getText().toString()).equals("double")) {
                        double amount = Double.parseDouble(edtWithdrawAmount.getText().toString());
                        if (amount <= 0) {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_withdraw_enter_greater_than_amount_field));
                        } else {
                            callApi();
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Call this method on withdraw button click
     */
    public void callApi() {
        // Chooses the verification route: the fingerprint dialog opens only when fingerno is
        // absent, fingeruserid is present and fingerstatus is "1". A present fingerno, an absent
        // fingeruserid, or a stored fingerstatus other than "1" goes to checkFaceUnlock.
        if (fingerNoValue == null) {
            if (fingerUserId != null) {
                if (fingerStatus != null) {
                    if (fingerStatus.equals("1")) {
                        Log.i(TAG, "callApi: in th if state");
                        showFingerPrintDialog();
                    } else {
                        Log.i(TAG, "callApi: in th else state");
                        checkFaceUnlock();
                    }
                }
            } else {
                checkFaceUnlock();
            }
        } else
            checkFaceUnlock();
    }

    /**
     * Call this method for face unlock process
     */
    public void checkFaceUnlock() {
        // Face status "1" starts FaceRecognistaionActivity with page=withdraw and request code 2,
        // handled in onActivityResult; null or any other value skips biometrics and opens the
        // confirmation dialog with type OTP.
        if (faceStatus != null) {
            if (faceStatus.equals("1")) {
                Intent intent = new Intent(activity, FaceRecognistaionActivity.class);
                intent.putExtra("page", "withdraw");
                startActivityForResult(intent, 2);
            } else {
                Log.i(TAG, "checkFaceUnlock: else state");
                showConfirmWithdraw("OTP");
            }
        } else {
            Log.i(TAG, "checkFaceUnlock: else else state");
            showConfirmWithdraw("OTP");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 while count equals 1 opens the confirmation as FACE; resultCode and
        // data are not read, so count alone decides whether the confirmation opens.
        if (count == 1) {
            if (requestCode == 2) {
                Log.i(TAG, "onActivityResult: call the activity result");
                showConfirmWithdraw("FACE");
            }
        }
    }

    /**
     * Init layout views
     *
     * @param view-->This parameter is used for the access all layout views
     */
    private void initView(View view) {
        searchContainer = view.findViewById(R.id.search_container);
        searchView = view.findViewById(R.id.search_view);

        iv_withdraw_qr = view.findViewById(R.id.iv_withdraw_qr);
        rlWalletWithdrawParent = view.findViewById(R.id.rl_wallet_withdraw_parent);
        tvWalletBalanceCurrency = view.findViewById(R.id.tv_wallet_balance_currency);
        tvWalletBalance = view.findViewById(R.id.tv_wallet_balance);
        tvWalletWarning = view.findViewById(R.id.tv_wallet_warning);
        tvWithdrawAddressLabel = view.findViewById(R.id.tv_withdraw_address_label);
        edtWithdrawAddress = view.findViewById(R.id.edt_withdraw_address);
        edtWithdrawAmount = view.findViewById(R.id.edt_withdraw_amount);
        tvWithdrawFee = view.findViewById(R.id.tv_withdraw_fee);
        tvTotalAmount = view.findViewById(R.id.tv_total_amount);
        txt_deposit_alert = view.findViewById(R.id.txt_deposit_alert);
        btnWithdraw = view.findViewById(R.id.btn_withdraw);
        tv_withdraw_xrp_tag_label = view.findViewById(R.id.tv_withdraw_xrp_tag_label);
        edt_withdraw_xrp_tag = view.findViewById(R.id.edt_withdraw_xrp_tag);

        // Default filter before any asset is chosen; the adapter click replaces it for each pick.
        edtWithdrawAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
    }


    /**
     * Shows the unlocked coins and currencies of the balance list in a dialog
     * with a search field.
     */
    private void showSelectCoinOrCurrencyDialog() {
        // Builds a new picker dialog on every opening from the current dataListItems, so a fresh
        // load or cache read is reflected each time.
        coinOrCurrencyDialog = new Dialog(activity);
        coinOrCurrencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinOrCurrencyDialog.setContentView(R.layout.dialog_select_coin_or_currency);
        Objects.requireNonNull(coinOrCurrencyDialog.getWindow()).
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinOrCurrencyDialog.setCancelable(true);
        CustomEditText searchView = coinOrCurrencyDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyView = coinOrCurrencyDialog.findViewById(R.id.rl_emptyview);
        RecyclerView rvCoinOrCurrency = coinOrCurrencyDialog.findViewById(R.id.recyclerview);

        // Both types are accepted, so coins and currencies appear in one list; getBalanceData also
        // drops locked entries.
        String[] type = new String[]{"coin", "currency"};
        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->" + getBalanceData(type).size());

        // getBalanceData returns a new list on each call, so the adapter's filter can clear and
        // refill its list without touching dataListItems.
        adapter = new WalletWithdrawCoinOrCurrencyAdapter(getBalanceData(type));

        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvCoinOrCurrency.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.divider_01)));
        rvCoinOrCurrency.addItemDecoration(dividerItemDecoration);
        rvCoinOrCurrency.setAdapter(adapter);

        /**
         * Filters the list as the search text changes
         */
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on the lowercased search text and swaps the list for the empty view when
                // nothing matches; an empty query restores every entry.
                String text = Objects.requireNonNull(searchView.getText()).toString().toLowerCase();
                adapter.filter(text);
                if (adapter.getItemCount() < 1) {
                    rvCoinOrCurrency.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                } else {
                    rvCoinOrCurrency.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                }
            }
        });

        // Layout Attributes
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(coinOrCurrencyDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        coinOrCurrencyDialog.show();
        coinOrCurrencyDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Computes the total shown under the amount: the typed amount, plus commissionFee only for
     * BTC, ETH, XRP and EUR. Example: BTC, amount 2, fee 0.0005 gives 2.0005, shown with
     * selectCoinName and stored in totalAmount; HRN with amount 2 stays 2 because its fee is not
     * added. A zero result leaves both the text and the field untouched.
     */
    public void updateTransactionFeeCurrency() {

        Log.i(TAG, "updateTransactionFee: commission fee-->" + commissionFee);
        // Must run before parsing: it rewrites a leading dot to 0., so input such as a lone dot
        // never reaches Double.parseDouble.
        setDecimalInitialize(edtWithdrawAmount);
        double amount;

        if (!Objects.requireNonNull(edtWithdrawAmount.getText()).toString().equals("")) {
            amount = Double.parseDouble(edtWithdrawAmount.getText().toString());
        } else {
            // Empty text is not parsed; Utils.emptyDouble is used as the amount instead.
            amount = Utils.emptyDouble;
        }

        if (selectCoinName.equals("BTC") || selectCoinName.equals("ETH") || selectCoinName.equals("XRP") || selectCoinName.equals("EUR"))
            amount = amount + commissionFee;

        if (amount != 0) {
            String totalAmount = String.format(res.getString(R.string.wallet_withdraw_total_amount), nfConvert(amount), selectCoinName);
            tvTotalAmount.setText(totalAmount);
            this.totalAmount = nfConvert(amount);
        }

    }

     
    //================================ API Methods ==============================================//

    private void getWithdrawData(String coin) {
        // Loads balance, fee and warning for one coin and fills the form; the request carries id
        // and coin. After the isAdded check, every response and failure path dismisses the loader
        // shown here.
        showLoaderDialog(activity);
        String url = "getWithdrawData~~~~";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("coin", coin);
        ApiInterface apiInterface = callRetrofit(url, map, TAG, ApiInterface.class);
        Call<WalletWithdrawModel> call = apiInterface.doApiGetWalletWithdraw("YOUR_API_KEY", map);
        call.enqueue(new Callback<WalletWithdrawModel>() {
            @Override
            public void onResponse(Call<WalletWithdrawModel> call, Response<WalletWithdrawModel> response) {
                // A reply arriving after the fragment is detached is dropped before any view
                // update or getString call, since those need an attached fragment.
                if (!isAdded()) return;

                int code = response.code();
                // Both 200 and 201 count as success at the HTTP level; the body's message then
                // selects the outcome.
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    Log.i(TAG, "onResponse: response code--> " + response.body().getResult());
                    // The string switch is exact and case-sensitive, so each label must match the
                    // server text character for character; anything else takes default, which
                    // toasts the error and hides the form.
                    switch (Objects.requireNonNull(message)) {
                        case "success":
                            rlWalletWithdrawParent.setVisibility(View.VISIBLE);
                            searchView.setText(coin);
                            searchView.setGravity(Gravity.CENTER);
                            withdrawAddress = Objects.requireNonNull(response.body()).getResult().getAddress();
                            balance = Objects.requireNonNull(response.body()).getResult().getBalance();
                            String message2 = Objects.requireNonNull(response.body()).getResult().getWarning();
                            String commissionCurrency = Objects.requireNonNull(response.body()).getResult().getCommissionCoin();

                            System.out.println("balance ==>>>" + balance);
                            // Both a missing balance and the literal text null are shown as
                            // 0.0000000.
                            if (balance != null) {
                                if (balance.equals("null")) {
                                    balance = "0.0000000";
                                }
                            } else {
                                balance = "0.0000000";
                            }
                            tvWalletBalance.setText(balance);
                            tvWalletBalanceCurrency.setText(coin);
                            tvWalletWarning.setText(message2);
                            // Double.parseDouble needs a numeric commission string; the fee label
                            // then shows nfConvert of it with the response's commission coin
                            // rather than the selected name.
                            commissionFee = Double.parseDouble(response.body().getResult().getCommission());

                            // set the text for commission charge
                            String prefix = res.getString(R.string.wallet_withdraw_withdraw_fee);
                            String text = String.format(prefix, nfConvert(commissionFee), commissionCurrency);
                            tvWithdrawFee.setText(text);

                            // For XRP only
                            if (coin.equals("XRP")) {
                                tv_withdraw_xrp_tag_label.setVisibility(View.VISIBLE);
                                edt_withdraw_xrp_tag.setVisibility(View.VISIBLE);
                                String text1 = String.format(res.getString(R.string.wallet_deposit_destination_tag), coin);
                                tv_withdraw_xrp_tag_label.setText(text1);
                            } else {
                                edt_withdraw_xrp_tag.setVisibility(View.GONE);
                                tv_withdraw_xrp_tag_label.setVisibility(View.GONE);
                            }
                            edt_withdraw_xrp_tag.setText("");

                            dismissLoaderDialog();

                            break;
                        // The name still appears in the selector, but the type 1 dialog hides the
                        // form once the user taps OK.
                        case "coming up soon":
                            searchView.setText(coin);
                            searchView.setGravity(Gravity.CENTER);

                            showCustomDialog("1", getResources().getString(R.string.security_alrt), message);
                            dismissLoaderDialog();

                            break;
                        // Unlike default, this toasts the error but leaves the form's visibility
                        // as it was.
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();

                            break;
                        // Type 5 clears the selector text on OK; the form's visibility is left
                        // unchanged.
                        case "failure":
                            String error = String.valueOf(Objects.requireNonNull(response.body()).getError());
                            showCustomDialog("5", getResources().getString(R.string.security_alrt), error);
                            dismissLoaderDialog();

                            break;
                        default:
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            rlWalletWithdrawParent.setVisibility(View.GONE);
                            dismissLoaderDialog();
                            break;
                    }
                    dismissLoaderDialog();
                } else if (code == Utils.RESPONSECODE_401) {
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    dismissLoaderDialog();
                } else {
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<WalletWithdrawModel> call, Throwable throwable) {
                if (!isAdded()) return;
                call.cancel();
                rlWalletWithdrawParent.setVisibility(View.GONE);
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Fetches the full balance list for the picker; on a 200 or 201 it replaces dataListItems and
     * opens the picker, otherwise only the loader is dismissed.
     */
    private void getWalletBalance() {
        showLoaderDialog(activity);
        String url = "getWalletBalance~~~~";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        ApiInterface apiInterface = callRetrofit(url, map, TAG, ApiInterface.class);
        Call<Example> call = apiInterface.doApiGetWalletBalance("YOUR_API_KEY", map);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.code());
                int code = response.code();
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                    dataListItems = Objects.requireNonNull(response.body()).getResult().getBalance();
                    Log.i(TAG, "onResponse: size of getBalance" + response.body().getResult().getBalance());
                    Log.i(TAG, "onResponse: size of data list" + dataListItems.size());
                    showSelectCoinOrCurrencyDialog();
                    dismissLoaderDialog();
                } else {
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable throwable) {
                call.cancel();
                dismissLoaderDialog();
            }
        });
    }

    /**
     * First submit stage: sends the withdrawal with the verification type but no code. Its map
     * matches submitWithdrawData's except for verification_code, so a key added to one belongs in
     * the other too.
     */
    private void checkWithdrawData(String otp_type) {
        showLoaderDialog(activity);
        String url = "submitWithdrawData~~~~";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        // Currency requests carry coin, amount, fees and total; coin requests add address, the
        // same fee again as withdraw_admin_fee, and destination_tag, which is empty unless XRP was
        // loaded and a tag typed.
        if (selectType.equals("currency")) {
            map.put("coin", searchView.getText().toString());
            map.put("amount", Objects.requireNonNull(edtWithdrawAmount.getText()).toString());
            map.put("total_withdraw_fees", commissionFee);
            map.put("total_withdraw_amount", totalAmount);
        } else if (selectType.equals("coin")) {
            map.put("coin", searchView.getText().toString());
            map.put("address", Objects.requireNonNull(edtWithdrawAddress.getText()).toString());
            map.put("amount", Objects.requireNonNull(edtWithdrawAmount.getText()).toString());
            map.put("total_withdraw_fees", commissionFee);
            map.put("withdraw_admin_fee", commissionFee);
            map.put("total_withdraw_amount", totalAmount);
            map.put("destination_tag", Objects.requireNonNull(edt_withdraw_xrp_tag.getText()).toString());
        }
        // type is FINGER, FACE or OTP, as passed on from showConfirmWithdraw.
        map.put("type", otp_type);
        ApiInterface apiInterface = callRetrofit(url, map, TAG, ApiInterface.class);
        Call<WalletSubmitWithdrawModel> call = apiInterface.doApiCheckWalletWithdraw("YOUR_API_KEY", map);
        call.enqueue(new Callback<WalletSubmitWithdrawModel>() {
            @Override
            public void onResponse(Call<WalletSubmitWithdrawModel> call, Response<WalletSubmitWithdrawModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.code());
                int code = response.code();
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    switch (Objects.requireNonNull(message)) {
                        case "success":
                            // OTP needs a code, so the code dialog opens; FINGER and FACE were
                            // checked on the device and go straight to the final stage with an
                            // empty code.
                            if (otp_type.equals("OTP")) {
                                showEnableOtpDialog(otp_type);
                            } else {
                                submitWithdrawData(otp_type, "");
                            }
                            break;
                        // This stage matches the capitalised label, while the data loads match the
                        // lowercase one; the switch compares exactly.
                        case "Coming up soon":
                            showCustomDialog("2", getResources().getString(R.string.security_alrt), message);
                            rlWalletWithdrawParent.setVisibility(View.GONE);
                            break;
                        // Type 3 only closes the dialog, leaving the form and inputs in place for
                        // another attempt.
                        case "failure":
                            String error = String.valueOf(Objects.requireNonNull(response.body()).getError());
                            showCustomDialog("3", getResources().getString(R.string.security_alrt), error);
                            break;
                        case "Invalid Params":
                        default:
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            rlWalletWithdrawParent.setVisibility(View.GONE);
                            break;
                    }
                    dismissLoaderDialog();
                } else if (code == Utils.RESPONSECODE_401) {
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    dismissLoaderDialog();
                } else {
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<WalletSubmitWithdrawModel> call, Throwable throwable) {
                if (!isAdded()) return;
                call.cancel();
                rlWalletWithdrawParent.setVisibility(View.GONE);
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Currency version of getWithdrawData: sends currency instead of coin through a different
     * ApiInterface method, and on success always hides the tag widgets and labels the fee in the
     * currency itself.
     */
    private void getWithdrawCurrencyData(String currency) {
        showLoaderDialog(activity);
        String url = "getWithdrawData~~~~";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("currency", currency);
        ApiInterface apiInterface = callRetrofit(url, map, TAG, ApiInterface.class);
        Call<WalletWithdrawModel> call = apiInterface.doApiGetWalletCurrecnyWithdraw("YOUR_API_KEY", map);
        call.enqueue(new Callback<WalletWithdrawModel>() {
            @Override
            public void onResponse(Call<WalletWithdrawModel> call, Response<WalletWithdrawModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.code());
                int code = response.code();
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    switch (Objects.requireNonNull(message)) {
                        case "success":
                            rlWalletWithdrawParent.setVisibility(View.VISIBLE);
                            searchView.setText(currency);
                            searchView.setGravity(Gravity.CENTER);
                            withdrawAddress = Objects.requireNonNull(response.body()).getResult().getAddress();
                            balance = Objects.requireNonNull(response.body()).getResult().getBalance();
                            String message2 = Objects.requireNonNull(response.body()).getResult().getWarning();

                            if (balance != null) {
                                if (balance.equals("null")) {
                                    balance = "0.0000000";
                                }
                            } else {
                                balance = "0.0000000";
                            }
                            tvWalletBalance.setText(balance);
                            tvWalletBalanceCurrency.setText(currency);
                            tvWalletWarning.setText(message2);

                            // currencies have no destination tag
                            edt_withdraw_xrp_tag.setVisibility(View.GONE);
                            tv_withdraw_xrp_tag_label.setVisibility(View.GONE);
                            edt_withdraw_xrp_tag.setText("");

                            // The fee label uses the selected currency, since this path does not
                            // read a commission coin from the response.
                            commissionFee = Double.parseDouble(response.body().getResult().getCommission());
                            String commissionCurrency = currency;

                            // set the text for commission charge
                            String prefix = res.getString(R.string.wallet_withdraw_withdraw_fee);
                            String text = String.format(prefix, nfConvert(commissionFee), commissionCurrency);
                            tvWithdrawFee.setText(text);
                            dismissLoaderDialog();

                            break;
                        // Unlike the coin version, this hides the form at once as well as on OK.
                        case "coming up soon":
                            searchView.setText(currency);
                            searchView.setGravity(Gravity.CENTER);

                            showCustomDialog("1", getResources().getString(R.string.security_alrt), message);
                            rlWalletWithdrawParent.setVisibility(View.GONE);
                            dismissLoaderDialog();

                            break;
                        case "failure":
                            String error = String.valueOf(Objects.requireNonNull(response.body()).getError());
                            showCustomDialog("5", getResources().getString(R.string.security_alrt), error);
                            rlWalletWithdrawParent.setVisibility(View.GONE);
                            dismissLoaderDialog();

                            break;
                        case "Invalid Params":
                        default:
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            rlWalletWithdrawParent.setVisibility(View.GONE);
                            dismissLoaderDialog();

                            break;

                    }
                    dismissLoaderDialog();
                } else if (code == Utils.RESPONSECODE_401) {
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    dismissLoaderDialog();
                } else {
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<WalletWithdrawModel> call, Throwable throwable) {
                if (!isAdded()) return;
                call.cancel();
                rlWalletWithdrawParent.setVisibility(View.GONE);
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });

    }

    /**
     * Final submit stage, carrying the verification type and otpCode, which is empty for FINGER
     * and FACE. Success shows the server's text in a type 2 dialog, whose OK clears the inputs and
     * reloads the selected asset so the new balance appears.
     */
    private void submitWithdrawData(String otp_type, String otpCode) {
        showLoaderDialog(activity);
        String url = "submitWithdrawData~~~~";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        if (selectType.equals("currency")) {
            map.put("coin", searchView.getText().toString());
            map.put("amount", Objects.requireNonNull(edtWithdrawAmount.getText()).toString());
            map.put("total_withdraw_fees", commissionFee);
            map.put("total_withdraw_amount", totalAmount);
        } else if (selectType.equals("coin")) {
            map.put("coin", searchView.getText().toString());
            map.put("address", Objects.requireNonNull(edtWithdrawAddress.getText()).toString());
            map.put("amount", Objects.requireNonNull(edtWithdrawAmount.getText()).toString());
            map.put("total_withdraw_fees", commissionFee);
            map.put("withdraw_admin_fee", commissionFee);
            map.put("total_withdraw_amount", totalAmount);
            map.put("destination_tag", Objects.requireNonNull(edt_withdraw_xrp_tag.getText()).toString());
        }
        map.put("type", otp_type);
        map.put("verification_code", otpCode);
        ApiInterface apiInterface = callRetrofit(url, map, TAG, ApiInterface.class);
        Call<WalletSubmitWithdrawModel> call = apiInterface.doApiSubmitWalletWithdraw("YOUR_API_KEY", map);
        call.enqueue(new Callback<WalletSubmitWithdrawModel>() {
            @Override
            public void onResponse(Call<WalletSubmitWithdrawModel> call, Response<WalletSubmitWithdrawModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                int code = response.code();
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    switch (Objects.requireNonNull(message)) {
                        case "success":
                            // The dialog text comes from getSuccess, not from the message field
                            // the switch reads.
                            String msg = Objects.requireNonNull(response.body()).getSuccess();
                            showCustomDialog("2", getResources().getString(R.string.security_alrt), msg);
                            break;
                        case "Coming up soon":
                            showCustomDialog("2", getResources().getString(R.string.security_alrt), message);
                            rlWalletWithdrawParent.setVisibility(View.GONE);
                            break;
                        case "failure":
                            String error = String.valueOf(Objects.requireNonNull(response.body()).getError());
                            showCustomDialog("3", getResources().getString(R.string.security_alrt), error);
                            break;
                        case "Invalid Params":
                        default:
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            rlWalletWithdrawParent.setVisibility(View.GONE);
                            break;
                    }
                    dismissLoaderDialog();
                } else if (code == Utils.RESPONSECODE_401) {
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    dismissLoaderDialog();
                } else {
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<WalletSubmitWithdrawModel> call, Throwable throwable) {
                if (!isAdded()) return;
                call.cancel();
                rlWalletWithdrawParent.setVisibility(View.GONE);
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Builds the picker list: keeps entries whose type equals either given string and whose lock
     * status equals the integer 1, copying name, balance, type and image into new Balance objects.
     * Example: an entry with lock status 0 is left out. The result is a new list, so filtering it
     * never alters dataListItems.
     */
    private List<Balance> getBalanceData(String[] type) {
        List<Balance> data = new ArrayList<>();
        for (int i = 0; i < dataListItems.size(); i++) {
            if ((dataListItems.get(i).getType().equals(type[0]) || dataListItems.get(i).getType().equals(type[1])) && dataListItems.get(i).getLockstatus().equals(1)) {
                Balance balance = new Balance();
                balance.setName(dataListItems.get(i).getName());
                balance.setBalance(dataListItems.get(i).getBalance());
                balance.setType(dataListItems.get(i).getType());
                balance.setImg(dataListItems.get(i).getImg());
                data.add(balance);
            }
        }
        return data;
    }

    /**
     * Shows a modal result dialog whose type string picks what OK does. Only 1, 2, 3 and 5 are
     * handled; with any other value OK does nothing, and since the dialog is not cancelable it
     * cannot then be closed.
     */
    private void showCustomDialog(String type, String title, String message) {
        Dialog verifyDialog = new Dialog(activity);
        verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verifyDialog.setContentView(R.layout.dialog_custom);
        Objects.requireNonNull(verifyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        verifyDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(verifyDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        CustomTextView tvHeader = verifyDialog.findViewById(R.id.tv_header);
        CustomTextView tvMsg = verifyDialog.findViewById(R.id.tv_title);
        CustomButton ok = verifyDialog.findViewById(R.id.bt_ok);

        tvHeader.setText(title);
        tvMsg.setText(message);

        ok.setOnClickListener(view -> {
            switch (type) {
                // Type 1 hides the form, used when the asset is not yet available.
                case "1":
                    rlWalletWithdrawParent.setVisibility(View.GONE);
                    verifyDialog.dismiss();
                    break;
                // Type 2 clears address and amount, which fires the amount watcher, then reloads
                // with selectCoinName using the same branching as the adapter click: currency
                // hides address, alert and QR and calls getWithdrawCurrencyData, coin shows them
                // and calls getWithdrawData.
                case "2":
                    rlWalletWithdrawParent.setVisibility(View.VISIBLE);
                    verifyDialog.dismiss();
                    edtWithdrawAddress.setText("");
                    edtWithdrawAmount.setText("");
                    debounceEffectForClick(view);
                    if (selectType.equals("currency")) {
                        tvWithdrawAddressLabel.setVisibility(View.GONE);
                        edtWithdrawAddress.setVisibility(View.GONE);
                        txt_deposit_alert.setVisibility(View.GONE);
                        iv_withdraw_qr.setVisibility(View.GONE);
                        getWithdrawCurrencyData(selectCoinName);
                    } else if (selectType.equals("coin")) {
                        tvWithdrawAddressLabel.setVisibility(View.VISIBLE);
                        edtWithdrawAddress.setVisibility(View.VISIBLE);
                        txt_deposit_alert.setVisibility(View.VISIBLE);
                        iv_withdraw_qr.setVisibility(View.VISIBLE);
                        getWithdrawData(selectCoinName);
                    }
                    break;
                case "3":
                    verifyDialog.dismiss();
                    break;
                // Returns the selector to its unselected look, empty and start-aligned;
                // selectCoinName and selectType keep their values.
                case "5":
                    verifyDialog.dismiss();
                    searchView.setText("");
                    searchView.setGravity(Gravity.START | Gravity.CENTER);
                    break;
            }
        });
        verifyDialog.show();
        verifyDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Rewrites text that begins with a dot to 0. and moves the cursor to the end; empty text and
     * text starting with anything else are left alone. The whole text is replaced, so both . and
     * .5 become 0.
     */
    public void setDecimalInitialize(CustomEditText edittext) {
        if (edittext.length() >= 1)
            if (Objects.requireNonNull(edittext.getText()).toString().substring(0, 1).equals(".")) {
                edittext.setText("0.");
                edittext.setSelection(edittext.getText().length());
            }
    }

    /**
     * Asks for the verification code after checkWithdrawData succeeded with type OTP; Verify
     * submits it with the same type, Cancel closes without submitting. Back and outside touches do
     * not close it.
     */
    private void showEnableOtpDialog(String otp_type) {
        Dialog verifyDialog = new Dialog(activity);
        verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verifyDialog.setContentView(R.layout.dialog_enable_otp);
        Objects.requireNonNull(verifyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        verifyDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(verifyDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView tvHeader = verifyDialog.findViewById(R.id.txt_header);
        TextView tvMsg = verifyDialog.findViewById(R.id.txt_title);
        CustomMaterialEditText edt_verify_code = verifyDialog.findViewById(R.id.edt_verify_code);
        View btn_cancel = verifyDialog.findViewById(R.id.btn_cancel);
        Button bt_verify = verifyDialog.findViewById(R.id.bt_verify);

        removeFirstEmptySpace(edt_verify_code);

        tvHeader.setText(getResources().getString(R.string.settings_verification_code));
        tvMsg.setText(getResources().getString(R.string.settings_verfication_code_send_please_check_your_inbox_spam_folder));

        btn_cancel.setOnClickListener(view -> verifyDialog.dismiss());

        bt_verify.setOnClickListener(view -> {
            // Empty or single-space input is refused with a toast; otherwise the final stage
            // starts and the dialog closes.
            if (Objects.requireNonNull(edt_verify_code.getText()).toString().equals("") || edt_verify_code.length() < 1 || edt_verify_code.getText().toString().equals(" ")) {
                commonToast(Objects.requireNonNull(getActivity()), Toast.LENGTH_SHORT, getString(R.string.settings_err_verification_Code));
            } else {
                debounceEffectForClick(view);
                submitWithdrawData(otp_type, edt_verify_code.getText().toString());
                verifyDialog.dismiss();
            }
        });
        verifyDialog.show();
        verifyDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Set Finger Print Dialog
     */
    private void showFingerPrintDialog() {

        // Shows a pulsing fingerprint dialog alongside the system BiometricPrompt; the face button
        // appears whenever faceStatus is non-null, whatever its value. The dialog is not
        // cancelable, so it closes only through a biometric error, a success or the face button
        // with permission held.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet_finger_print);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        RipplePulseLayout ripple = dialog.findViewById(R.id.ripple);
        TextView tv_or = dialog.findViewById(R.id.tv_or);
        Button btn_face_recognization = dialog.findViewById(R.id.btn_face_recognization);
        if (faceStatus != null) {
            tv_or.setVisibility(View.VISIBLE);
            btn_face_recognization.setVisibility(View.VISIBLE);
        } else {
            tv_or.setVisibility(View.GONE);
            btn_face_recognization.setVisibility(View.GONE);
        }
        ripple.startRippleAnimation();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Callbacks run on the main thread through the activity's main executor, so they can touch
        // views and open dialogs directly.
        Executor executor = ContextCompat.getMainExecutor(Objects.requireNonNull(getActivity()));
        final BiometricPrompt biometricPrompt = new BiometricPrompt(getActivity(), executor, new
                BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        Toast.makeText(Objects.requireNonNull(getActivity()).getApplicationContext(),
                                "Authentication error: " + errString, Toast.LENGTH_SHORT)
                                .show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        Toast.makeText(Objects.requireNonNull(getActivity()).getApplicationContext(),
                                "Authentication succeeded!", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        showConfirmWithdraw("FINGER");
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        Toast.makeText(Objects.requireNonNull(getActivity()).getApplicationContext(), "Authentication failed",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
        // BiometricPrompt needs negative button text when device credentials are not allowed as a
        // fallback; here it reads Close.
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric authentication for withdraw")
                .setSubtitle("Approve withdraw using your biometric credential")
                .setNegativeButtonText("Close")
                .build();

        // authenticate runs before the dialog is shown, so the system prompt and the fingerprint
        // dialog appear together.
        biometricPrompt.authenticate(promptInfo);

        // With camera permission the face activity starts with request code 2 and the dialog
        // closes; without it only the permission is requested, and the dialog stays open while
        // onRequestPermissionsResult starts the activity on a grant.
        btn_face_recognization.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, FaceRecognistaionActivity.class);
                intent.putExtra("page", "withdraw");
                startActivityForResult(intent, 2);

                dialog.dismiss();
            } else {
                requestCameraPermission();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Requests through the fragment rather than ActivityCompat, so the result comes back to this
     * fragment's onRequestPermissionsResult under RC_HANDLE_CAMERA_PERM_GRAY.
     */
    private void requestCameraPermission() {
        Log.w("TAG", "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        requestPermissions(permissions, RC_HANDLE_CAMERA_PERM_GRAY);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Starts the face activity with page=withdraw only when the first result is a grant for
        // RC_HANDLE_CAMERA_PERM_GRAY; an empty result array, a denial or another request code only
        // logs. Checking grantResults[0] alone suffices because a single permission is requested.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == RC_HANDLE_CAMERA_PERM_GRAY) {
                Intent intent = new Intent(getActivity(), FaceRecognistaionActivity.class);
                intent.putExtra("page", "withdraw");
                startActivityForResult(intent, 2);

                return;
            }
        }

        Log.e("TAG", "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
    }

    /**
     * Shows the final review with the amount always and the address row only for coins. Buy calls
     * checkWithdrawData with the verification type from the step that opened this dialog, then
     * closes; cancel closes without sending.
     */
    private void showConfirmWithdraw(String otp_type) {
        Log.i(TAG, "showConfirmBuy: show confirm buy");
        confirmWithdrawDialog = new Dialog(activity);
        confirmWithdrawDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmWithdrawDialog.setContentView(R.layout.dialog_confirm_withdraw);
        Objects.requireNonNull(confirmWithdrawDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmWithdrawDialog.setCancelable(true);

        TextView tvBuyAddress = confirmWithdrawDialog.findViewById(R.id.tv_buy_address);
        TextView tvBuyAmount = confirmWithdrawDialog.findViewById(R.id.tv_buy_amount);
        Button btnBuy = confirmWithdrawDialog.findViewById(R.id.btn_buy);
        ImageView btnCancel = confirmWithdrawDialog.findViewById(R.id.btn_cancel);
        TableRow trAddress = confirmWithdrawDialog.findViewById(R.id.tr_address);

        if (selectType.equals("currency"))
            trAddress.setVisibility(View.GONE);
        else if (selectType.equals("coin")) trAddress.setVisibility(View.VISIBLE);

        // The address text is copied even for currencies, where its row is hidden.
        tvBuyAddress.setText(Objects.requireNonNull(edtWithdrawAddress.getText()).toString());
        tvBuyAmount.setText(Objects.requireNonNull(edtWithdrawAmount.getText()).toString());

        // Layout Attributes
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(confirmWithdrawDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        btnBuy.setOnClickListener(v -> {
            debounceEffectForClick(v);
            checkWithdrawData(otp_type);
            confirmWithdrawDialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> {
            confirmWithdrawDialog.dismiss();
        });

        confirmWithdrawDialog.show();
        confirmWithdrawDialog.getWindow().setAttributes(layoutParams);
    }

    
    //=============================== Main Adapter =============================================//

    public class WalletWithdrawCoinOrCurrencyAdapter extends RecyclerView.Adapter<WalletWithdrawCoinOrCurrencyAdapter.MyViewHolder> {

        /**
         * mainModel is the list passed in and the one displayed; arrayList is a separate copy of
         * every entry that filter rebuilds from, which is what lets mainModel be cleared and
         * refilled.
         */
        public List<Balance> mainModel, arrayList;

        /**
         * Case-insensitive substring match on the name, e.g. tc matches BTC; an empty query
         * restores the full list. notifyDataSetChanged is needed because the list is rebuilt in
         * place.
         */
        public void filter(String text) {
            text = text.toLowerCase();
            mainModel.clear();
            if (text.length() == 0) {
                mainModel.addAll(arrayList);
            } else {
                for (Balance list : arrayList) {
                    if ((list.getName().toLowerCase().contains(text))) {
                        mainModel.add(list);
                    }
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, which the search watcher uses to choose between the list
            // and the empty view.
            return mainModel.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            Balance data = mainModel.get(position);
            holder.tvCoin.setText(data.getName());
            holder.llWalletParent.setOnClickListener(view -> {

                // The adapter is a non-static inner class, so this click writes the fragment's
                // selection fields directly. They are set before the fields are cleared so the
                // watcher and the total text use the new name.
                selectCoinName = data.getName();
                selectType = data.getType();

                // EUR and HRN get 2 as the filter's second argument, every other name 8.
                if (selectCoinName.equals("EUR") || selectCoinName.equals("HRN"))
                    edtWithdrawAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 2)});
                else
                    edtWithdrawAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});

                // on select coin remove wallet address and amount
                edtWithdrawAmount.setText("");
                edtWithdrawAddress.setText("");

                // Always true right after the clear; it sets the total to 0.0 in the new name,
                // overriding any total the watcher produced with the previous asset's fee.
                if (Objects.requireNonNull(edtWithdrawAmount.getText()).toString().equals(""))
                {
                    String t = String.format(res.getString(R.string.wallet_withdraw_total_amount), "0.0", selectCoinName);
                    tvTotalAmount.setText(t);
                }
                coinOrCurrencyDialog.dismiss();
                debounceEffectForClick(view);
                // Currencies hide the address, alert and QR widgets and load through
                // getWithdrawCurrencyData; coins show them and load through getWithdrawData. Any
                // other selectType only closes the picker.
                if (selectType.equals("currency")) {
                    tvWithdrawAddressLabel.setVisibility(View.GONE);
                    edtWithdrawAddress.setVisibility(View.GONE);
                    txt_deposit_alert.setVisibility(View.GONE);
                    iv_withdraw_qr.setVisibility(View.GONE);
                    getWithdrawCurrencyData(data.getName());
                } else if (selectType.equals("coin")) {
                      tvWithdrawAddressLabel.setVisibility(View.VISIBLE);
                      edtWithdrawAddress.setVisibility(View.VISIBLE);
                      txt_deposit_alert.setVisibility(View.VISIBLE);
                      iv_withdraw_qr.setVisibility(View.VISIBLE);
                    getWithdrawData(data.getName());
                }
            });
        }

        @SuppressLint("CommitPrefEdits")
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ApiHelper.inflate(parent, R.layout.adapter_wallet_deposit_coin_or_currency, parent, false);
            return new MyViewHolder(view);
        }


        /**
         * Private, so only the fragment creates it; the list is copied into arrayList so filtering
         * always has the full set to rebuild from.
         */
        private WalletWithdrawCoinOrCurrencyAdapter(List<Balance> list) {
            this.mainModel = list;
            arrayList = new ArrayList<>();
            arrayList.addAll(list);
        }

        /**
         * Holds the row container, whose click selects the asset, and the name text.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout llWalletParent;
            public CustomTextView tvCoin;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                llWalletParent = itemView.findViewById(R.id.ll_wallet_parent);
                tvCoin = itemView.findViewById(R.id.tv_coin);
            }
        }
    }

}
