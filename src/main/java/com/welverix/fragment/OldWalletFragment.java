/*
 * Runs a wallet screen. It shows a list of token balances with deposit, history and withdraw
 * actions, an ETH balance and address, a picker for adding tokens, and swipe-to-remove with undo.
 * Each server action is a Retrofit call queued from a UI handler. Its callback first checks
 * isAdded(), then updates views or opens the next dialog. A withdrawal is a chain of steps: input
 * dialog, fee estimate, fee dialog, fingerprint/face/OTP choice, confirm dialog, server check,
 * then the send request. The withdraw_* fields and withdraw_type carry the entered values from one
 * step to the next. Most requests show the loader dialog when they start and dismiss it in their
 * callbacks.
 */
package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welverix.R;
import com.welverix.activity.FaceRecognistaionActivity;
import com.welverix.activity.ScannedBarcodeActivity;
import com.welverix.adapter.WalletAdapter;
import com.welverix.helper.CustomTokenItemTouchHelper;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomMaterialEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.helper.ripplepulsebackground.RipplePulseLayout;
import com.welverix.model.AddCustomTokenModel;
import com.welverix.model.CheckWithdrawETHModel;
import com.welverix.model.CheckWithdrawTokenModel;
import com.welverix.model.EthTransaction;
import com.welverix.model.EthWithdrawModel;
import com.welverix.model.MontexWalletModel;
import com.welverix.model.WalletTokenModel;
import com.welverix.model.walletbalance.OldWallet;
import com.welverix.model.walletbalance.OldWalletHistory;
import com.welverix.model.walletbalance.OldWalletToken;
import com.welverix.model.walletbalance.OldWithdrawToken;

import androidx.appcompat.app.AppCompatActivity;

import shared.common.helper.support.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * Receives three kinds of events and routes each to the matching request below. Row actions come
 * from WalletAdapter through the static successResponse hook set in onCreateView. Left swipes come
 * from CustomTokenItemTouchHelper, and pull-to-refresh comes from swipeToRefresh.
 */
public class OldWalletFragment extends BaseFragment implements BackPressable, SwipeRefreshLayout.OnRefreshListener, WalletAdapter.SuccessResponse, CustomTokenItemTouchHelper.RecyclerItemTouchHelperListener {

    public String TAG = "OldWalletFragment";
    /**
     * Dialogs are kept in fields so that code running later can reach them. The send callbacks
     * close dialogOTP, checkTokensDialog and confirmWithdrawDialog close from their own buttons,
     * and the fingerprint callbacks close dialog.
     */
    public Dialog dialog, checkTokensDialog, tokensDialog, confirmWithdrawDialog, dialogOTP;

    /**
     * Read once in onCreateView from the second preferences file. callApi, checkFaceUnlock and
     * showFingerPrintDialog pick the verification method from these values, so a value saved later
     * is not seen until the view is created again.
     */
    public String fingerUserId, fingerStatus, fingerNoValue, faceStatus;
    /**
     * Static, so it is shared by all instances. It changes only through backButtonFace, and
     * onActivityResult confirms a face withdrawal only while it equals 1.
     */
    public static int count = 0;

    public AppCompatActivity activity;
    public View root_view;
    public RecyclerView rvDeposit;
    public CustomButton btn_add_token, btnFaceRecognization;
    public CustomTextView tv_add_token, tv_add_token_close, tv_select_token, tvToolbar, tv_eth_balance, tv_eth_address, tv_eth_history, tv_eth_withdraw;
    public RelativeLayout rl_old_wallet_main, rlEmptyView;
    public SwipeRefreshLayout swipeToRefresh;
    public LinearLayout ll_wallet_view, ll_add_token_view;
    public NestedScrollView nscrollview;
    public WalletAdapter walletAdapter;
    public WalletTokensAdapter adapter;
    public OldHistoryAdapter oldHistoryAdapter;
    public ETHHistoryAdapter ethHistoryAdapter;
    public CustomEditText searchView;
    public CustomMaterialEditText edt_contact_address, edt_token_name, edt_token_symbol;
    public RecyclerView rvWallet;
    public SharedPreferences getStatePref, getStatePrefNew;
    public SharedPreferences.Editor putState, putStateNew;
    public String userId;

    /**
     * Raw wallet rows from the last balance response. getWallet copies them into the separate list
     * that walletAdapter shows.
     */
    public List<OldWallet> oldDataListItems = new ArrayList<>();
    /**
     * Replaced as a whole by each successful token history response and handed to
     * OldHistoryAdapter by reference.
     */
    public List<OldWalletHistory.Result.WalletHistory> transactionList = new ArrayList<>();
    /**
     * Replaced by each successful ETH history response and handed to ETHHistoryAdapter by
     * reference.
     */
    public List<EthTransaction.Result.WalletHistory> ethTransactionList = new ArrayList<>();
    /**
     * Picker source filled by the no-argument getWalletToken(). Until that response arrives it is
     * empty, and the picker then opens with no rows.
     */
    public List<WalletTokenModel.Result.Tokens> dataListItems = new ArrayList<>();
    /**
     * The token withdrawal values entered in showOldWithdraw. They are stored so that the
     * validate, check and send requests later in the chain all carry the same id, address and
     * amount.
     */
    public String withdraw_token_id = "";
    public String withdraw_token_to_address = "";
    public String withdraw_token_amount = "";
    /**
     * ETH withdrawal values from showETHWithdraw. They are kept apart from the token fields, and
     * withdraw_type decides which pair a request reads.
     */
    public String withdraw_eth_to_address = "";
    public String withdraw_eth_amount = "";
    /**
     * Assigned only in CheckWithdrawTokensDialog, to "eth" or "token". It stays null until the
     * first fee dialog opens.
     */
    public String withdraw_type;

    /**
     * Request code used when the face button asks for the camera permission.
     * onRequestPermissionsResult acts only on this code, so other permission codes only reach its
     * log branch.
     */
    public int RC_HANDLE_CAMERA_PERM_GRAY = 2;
    /**
     * Defaults shown until a balance response carries an ETH wallet entry. onWithdraw checks that
     * ETH_BALANCE is above zero before a token withdrawal can start.
     */
    public String ETH_ADDRESS = "-";
    public double ETH_BALANCE = 0.00;
    public RipplePulseLayout ripple;
    public CustomTextView tvOr;

    /**
     * Amount field of the most recent withdraw dialog. showConfirmWithdraw reads its text after
     * that dialog has been dismissed.
     */
    public CustomEditText edtWithdrawAmount;
    public static CustomEditText edtWithdrawAddress;

    public OldWalletFragment() {
        // Empty constructor is required for fragment subclasses
    }

    public static OldWalletFragment newInstance() {
        OldWalletFragment fragment = new OldWalletFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity. Any other host fails this cast with ClassCastException when the
        // fragment attaches.
        activity = (AppCompatActivity) context;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_old_wallet_balance, container, false);
        // Both preference files are opened in private mode. The user id read from the first one is
        // sent as "id" in every request below that takes parameters.
        putState = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        // Null when the key was never saved. The null then travels into the request maps as the
        // "id" value.
        userId = getStatePref.getString("userid", null);

        putStateNew = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex_New", Context.MODE_PRIVATE).edit();
        getStatePrefNew = getActivity().getSharedPreferences("Montex_New", Context.MODE_PRIVATE);
        // All four values are null when the keys are missing. callApi and checkFaceUnlock treat
        // null as "method not set up".
        fingerUserId = getStatePrefNew.getString("fingeruserid", null);
        fingerStatus = getStatePrefNew.getString("fingerstatus", null);
        fingerNoValue = getStatePrefNew.getString("fingerno", null);
        faceStatus = getStatePrefNew.getString("facestatus", null);

        System.out.println("fingerUserid wallet==>>" + fingerUserId);
        System.out.println("fingerStatus wallet==>>" + fingerStatus);
        System.out.println("fingerNoValue wallet==>>" + fingerNoValue);

        // Static hook, so WalletAdapter calls onDeposit, onHistory and onWithdraw on whichever
        // fragment instance created its view last.
        WalletAdapter.successResponse = this;
        Log.i(TAG, "onCreateView: userid--->" + userId);
        rl_old_wallet_main = root_view.findViewById(R.id.rl_old_wallet_main);
        nscrollview = root_view.findViewById(R.id.nested_scroll_view);

        rvWallet = root_view.findViewById(R.id.rv_wallet);
        tv_add_token = root_view.findViewById(R.id.tv_add_token);
        ll_wallet_view = root_view.findViewById(R.id.ll_wallet_view);
        ll_add_token_view = root_view.findViewById(R.id.ll_add_token_view);
        edt_contact_address = root_view.findViewById(R.id.edt_contact_address);
        edt_token_name = root_view.findViewById(R.id.edt_token_name);
        edt_token_symbol = root_view.findViewById(R.id.edt_token_symbol);
        btn_add_token = root_view.findViewById(R.id.btn_add_token);
        tv_add_token_close = root_view.findViewById(R.id.tv_add_token_close);
        tv_select_token = root_view.findViewById(R.id.tv_select_token);
        searchView = root_view.findViewById(R.id.search_view);
        rlEmptyView = root_view.findViewById(R.id.rl_emptyview);
        tv_eth_balance = root_view.findViewById(R.id.tv_eth_balance);
        tv_eth_address = root_view.findViewById(R.id.tv_eth_address);
        tv_eth_history = root_view.findViewById(R.id.tv_eth_history);
        tv_eth_withdraw = root_view.findViewById(R.id.tv_eth_withdraw);

        swipeToRefresh = root_view.findViewById(R.id.swipeToRefresh);

        // Placeholder adapter over the still-empty list, so the RecyclerView has an adapter before
        // any response arrives. getWalletBalance later replaces both this adapter and its list.
        walletAdapter = new WalletAdapter(getActivity(), oldDataListItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvWallet.setLayoutManager(mLayoutManager);
        rvWallet.setAdapter(walletAdapter);

        // The two requests run at the same time and may finish in either order. Only the balance
        // call shows the loader; the token list loads silently.
        getWalletBalance();
        getWalletToken();

        swipeToRefresh.setOnRefreshListener(this);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The field walletAdapter is read at each text change, not captured. After
                // getWalletBalance swaps adapters, the newest one is the one filtered.
                String text = searchView.getText().toString().toLowerCase();
                walletAdapter.filter(text);
                // When no row matches, the list is hidden and rlEmptyView is shown instead. When
                // rows match, the list comes back.
                if (walletAdapter.getItemCount() < 1) {
                    rvWallet.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                } else {
                    rlEmptyView.setVisibility(View.GONE);
                    rvWallet.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_add_token.setOnClickListener(view -> {
            // Switches to the add-token form by hiding the wallet view, the list and the empty
            // view together, so only the form remains.
            ll_wallet_view.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.GONE);
            rvWallet.setVisibility(View.GONE);
            ll_add_token_view.setVisibility(View.VISIBLE);
        });

        tv_add_token_close.setOnClickListener(view -> {
            // Leaving the form clears the contract address error, then shows the list or the empty
            // view according to the current adapter's row count.
            ll_add_token_view.setVisibility(View.GONE);
            edt_contact_address.setError(null);
            if (walletAdapter.getItemCount() < 1) {
                rvWallet.setVisibility(View.GONE);
                rlEmptyView.setVisibility(View.VISIBLE);
            } else {
                rlEmptyView.setVisibility(View.GONE);
                rvWallet.setVisibility(View.VISIBLE);
            }
            ll_wallet_view.setVisibility(View.VISIBLE);
        });

        tv_select_token.setOnClickListener(view -> {
            Log.i(TAG, "onClick: dataListItems size--->" + dataListItems.size());
            // The picker copies dataListItems when it opens, so it shows whatever the last
            // token-list response held.
            showSelectTokensDialog();
        });

        btn_add_token.setOnClickListener(view -> {
            // Only the contract address is required. An empty name or symbol is accepted and
            // simply left out of the request.
            if (edt_contact_address.getText().toString().isEmpty()) {
                edt_contact_address.setError(getResources().getString(R.string.contract_address_alrt));
            } else {
                debounceEffectForClick(view);
                callApiAddCustomToken(edt_contact_address.getText().toString(), edt_token_name.getText().toString(), edt_token_symbol.getText().toString());
            }
        });

        initToolbar();

        // swipe to the left removes a token from the list
        CustomTokenItemTouchHelper itemTouchHelperCallback = new CustomTokenItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        // attach the swipe helper to the wallet list
        itemTouchHelper.attachToRecyclerView(rvWallet);

        tv_eth_history.setOnClickListener(view -> {
            // The history dialog opens only after the request returns rows. An empty result shows
            // a no-records toast instead.
            ethHistory();
        });

        tv_eth_address.setOnClickListener(view -> {
            // The copied text is whatever the address view shows. Before a balance response sets
            // ETH_ADDRESS, that is "-", which is copied rather than reported as empty.
            String address = tv_eth_address.getText().toString();
            if (!address.equals("")) {
                // Set data into clipboard manager
                ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cData = ClipData.newPlainText("address", address);
                clip.setPrimaryClip(cData);
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_deposit_your_address_is_copied));
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_deposit_address_is_empty));
            }
        });

        tv_eth_withdraw.setOnClickListener(view -> {
            // Passes the view's text as the balance, e.g. ETH_BALANCE 0.0 shows as "0.0". Unlike
            // onWithdraw, no balance check runs before this dialog opens.
            showETHWithdraw(tv_eth_balance.getText().toString());
        });

        return root_view;
    }

    /**
     * Adds a token by contract address. A "success" message toasts the server text, closes the
     * form and shows the list or the empty view again. Other status codes or an error message
     * toast and leave the form open for correction. Every branch after the isAdded check dismisses
     * the loader.
     */
    private void callApiAddCustomToken(String address, String name, String symbol) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("contract_address", address);
        // For example, name "" and symbol "XYZ" sends id, contract_address and token_symbol, with
        // no token_name key.
        if (!name.isEmpty()) {
            parameters.put("token_name", name);
        }
        if (!symbol.isEmpty()) {
            parameters.put("token_symbol", symbol);
        }
        showLoaderDialog(activity);
        Log.i(TAG, "onResponse: resonse code--> " + parameters);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCustomTokenModel> call = apiInterface.addCustomToken("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<AddCustomTokenModel>() {
            @Override
            public void onResponse(Call<AddCustomTokenModel> call, Response<AddCustomTokenModel> response) {
                // The fragment may be detached while the call runs. onDetach nulls activity, and
                // getString needs an attached fragment, so the callback returns before touching
                // either.
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                // HTTP 200 and 201 both pass this check. The body's message must then equal
                // "success" for the success path; any other message shows the body's error text.
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        String successMessage = Objects.requireNonNull(response.body()).getSuccess();
                        commonToast(activity, Toast.LENGTH_LONG, successMessage);
                        ll_add_token_view.setVisibility(View.GONE);
                        if (walletAdapter.getItemCount() < 1) {
                            rvWallet.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            rlEmptyView.setVisibility(View.GONE);
                            rvWallet.setVisibility(View.VISIBLE);
                        }
                        ll_wallet_view.setVisibility(View.VISIBLE);
                        dismissLoaderDialog();
                    } else {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    }
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<AddCustomTokenModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Loads one token's transactions and opens the history dialog titled with token_name. Status
     * codes other than 200, 201 and 401 show no message. The loader still closes because
     * dismissLoaderDialog runs after the whole status check.
     */
    private void oldHistory(String token_id, String token_name) {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("token_id", token_id);

        Log.i(TAG, "getWalletToken~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OldWalletHistory> call = apiInterface.doApiOldWalletHistory("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<OldWalletHistory>() {
            @Override
            public void onResponse(Call<OldWalletHistory> call, Response<OldWalletHistory> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {
                        // The field is replaced rather than refilled, so showOldHistory hands this
                        // new list to a new adapter.
                        transactionList = response.body().getResult().getTransaction();
                        if (transactionList.size() > 0) {
                            showOldHistory(token_name);
                        } else {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.no_record_found));
                        }
                    } else {

                        String error = String.valueOf(response.body().getError());
                        commonToast(activity, Toast.LENGTH_SHORT, error);

                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {

                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<OldWalletHistory> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Same flow as oldHistory, but for ETH transactions. Only the user id is sent, and a non-empty
     * result opens showETHHistory.
     */
    private void ethHistory() {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        Log.i(TAG, "getWalletToken~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<EthTransaction> call = apiInterface.doApiGetWalletEthTransaction("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<EthTransaction>() {
            @Override
            public void onResponse(Call<EthTransaction> call, Response<EthTransaction> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {
                        ethTransactionList = response.body().getResult().getTransaction();
                        if (ethTransactionList.size() > 0) {
                            showETHHistory();
                        } else {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.no_record_found));
                        }
                    } else {

                        String error = String.valueOf(response.body().getError());
                        commonToast(activity, Toast.LENGTH_SHORT, error);

                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {

                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<EthTransaction> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Loads the picker's token list without a loader. A status other than 200 or 201 leaves
     * dataListItems unchanged and shows nothing; only a network failure toasts.
     */
    private void getWalletToken() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<WalletTokenModel> call = apiInterface.getWalletToken("YOUR_API_HEADER");
        call.enqueue(new Callback<WalletTokenModel>() {
            @Override
            public void onResponse(Call<WalletTokenModel> call, Response<WalletTokenModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    dataListItems = response.body().getResult().getToken();
                    Log.i(TAG, "onResponse: size of dataListItems" + dataListItems.size());
                }

            }

            @Override
            public void onFailure(Call<WalletTokenModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
            }
        });
    }

    /**
     * Final token withdrawal request. type is the method from callApi ("OTP", "FINGER" or "FACE").
     * verification is the code typed in the OTP dialog, or "" when checkWithdraw sends straight
     * away. Id, address and amount come from the fields set in showOldWithdraw.
     */
    private void sendWithdraw(String type, String verification) {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("token_id", withdraw_token_id);
        parameters.put("address", withdraw_token_to_address);
        parameters.put("amount", withdraw_token_amount);
        parameters.put("type", type);
        parameters.put("verification_code", verification);

        // the verification code is kept out of the log
        HashMap<String, Object> loggedParameters = new HashMap<>(parameters);
        loggedParameters.remove("verification_code");
        Log.i(TAG, "getWalletToken~~~~" + loggedParameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OldWithdrawToken> call = apiInterface.doApiSendWithdraw("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<OldWithdrawToken>() {
            @Override
            public void onResponse(Call<OldWithdrawToken> call, Response<OldWithdrawToken> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {

                        String success = response.body().getSuccess();
                        commonToast(activity, Toast.LENGTH_SHORT, success);
                        // On success the OTP dialog closes if it is open. On an error message it
                        // stays open so another code can be entered.
                        if (dialogOTP != null && dialogOTP.isShowing()) {
                            dialogOTP.dismiss();
                        }

                    } else {

                        String error = String.valueOf(response.body().getError());
                        commonToast(activity, Toast.LENGTH_SHORT, error);

                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {

                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<OldWithdrawToken> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
                // A network failure also closes the OTP dialog, which ends the attempt; the chain
                // must be started again from the wallet row.
                if (dialogOTP != null && dialogOTP.isShowing()) {
                    dialogOTP.dismiss();
                }
            }
        });
    }

    /**
     * Reloads balances. A pull-to-refresh already shows its own spinner, so the loader dialog
     * appears only when no refresh is running. The callbacks below end whichever of the two was
     * started.
     */
    private void getWalletBalance() {
        if (!swipeToRefresh.isRefreshing()) {
            showLoaderDialog(activity);
        }
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        Log.i(TAG, "getWalletBalance~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<MontexWalletModel> call = apiInterface.doApiGetMontexWallet("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<MontexWalletModel>() {
            @Override
            public void onResponse(Call<MontexWalletModel> call, Response<MontexWalletModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // Kept raw here; getWallet builds the adapter's own copy from it a few steps
                    // later.
                    oldDataListItems = response.body().getResult().getWallet();
                    // Only the first ETH wallet entry is read. With no entry, the previous
                    // ETH_ADDRESS and ETH_BALANCE stay, which on a first load are "-" and 0.0.
                    if (response.body().getResult().getMontex_eth_wallet().size() > 0){
                        ETH_ADDRESS = response.body().getResult().getMontex_eth_wallet().get(0).getEth_address();
                        ETH_BALANCE = response.body().getResult().getMontex_eth_wallet().get(0).getEth_balance();
                    }
                    // String.valueOf on the double gives text such as "0.0" or "1.25".
                    // showETHWithdraw later passes this text on as the displayed balance.
                    tv_eth_balance.setText(String.valueOf(ETH_BALANCE));
                    tv_eth_address.setText(ETH_ADDRESS);
                    Log.i(TAG, "onResponse: size of getBalance" + response.body().getResult().getWallet());
                    // A new adapter over a fresh copy replaces the old one. The search watcher
                    // reads the field, so it filters this new adapter from now on.
                    walletAdapter = new WalletAdapter(getActivity(), getWallet());
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    rvWallet.setLayoutManager(mLayoutManager);
                    rvWallet.setAdapter(walletAdapter);
                    if (walletAdapter.getItemCount() < 1) {
                        rvWallet.setVisibility(View.GONE);
                        rlEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        rvWallet.setVisibility(View.VISIBLE);
                        rlEmptyView.setVisibility(View.GONE);
                    }

                }
                // Mirrors the start: if a refresh is running, only its spinner stops; otherwise
                // the loader dialog that was shown is dismissed.
                if (swipeToRefresh.isRefreshing()) {
                    swipeToRefresh.setRefreshing(false);
                } else {
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<MontexWalletModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                // A failure ends the spinner or loader the same way but keeps the old list and ETH
                // values on screen.
                if (swipeToRefresh.isRefreshing()) {
                    swipeToRefresh.setRefreshing(false);

                } else {
                    dismissLoaderDialog();
                }
            }
        });
    }

    /**
     * Copies four fields of each row (token id, balance, name and image) into new OldWallet
     * objects, so the adapter's list is separate from oldDataListItems. For three rows in, it
     * returns three new objects in the same order; other OldWallet fields keep their defaults.
     */
    private List<OldWallet> getWallet() {
        List<OldWallet> modelList = new ArrayList<>();

        for (int i = 0; i < oldDataListItems.size(); i++) {
            OldWallet model = new OldWallet();
            model.setToken_id(oldDataListItems.get(i).getToken_id());
            model.setBalance(oldDataListItems.get(i).getBalance());
            model.setToken_name(oldDataListItems.get(i).getToken_name());
            model.setImg(oldDataListItems.get(i).getImg());

            modelList.add(model);
        }

        return modelList;
    }

    /**
     * First step of a token withdrawal: fetches the balance for tokenId and opens showOldWithdraw.
     * Only the first address entry of the result is read, so the result must hold at least one.
     */
    private void getWithdrawToken(String tokenId) {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("token_id", tokenId);

        Log.i(TAG, "getWalletToken~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OldWithdrawToken> call = apiInterface.doApiGetOldWithdrawToken("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<OldWithdrawToken>() {
            @Override
            public void onResponse(Call<OldWithdrawToken> call, Response<OldWithdrawToken> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {
                        String token_name = response.body().getResult().getUser_welverix_address().get(0).getToken_name();
                        String token_address = response.body().getResult().getUser_welverix_address().get(0).getAddress();
                        String balance = response.body().getResult().getUser_welverix_address().get(0).getBalance();
                        // The tokenId given to this method is passed on, not a value from the
                        // response, so the withdraw dialog keeps the id of the row that was
                        // tapped.
                        showOldWithdraw(tokenId, token_name, balance);
                    } else {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<OldWithdrawToken> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Deposit flow for one token: fetches its address and QR image URL, then opens showOldDeposit.
     * It shares a name with the no-argument getWalletToken() but calls a different endpoint and
     * does not change dataListItems.
     */
    private void getWalletToken(String tokenId) {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("token_id", tokenId);

        Log.i(TAG, "getWalletToken~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OldWalletToken> call = apiInterface.doApiGetOldWalletToken("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<OldWalletToken>() {
            @Override
            public void onResponse(Call<OldWalletToken> call, Response<OldWalletToken> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {
                        String tokenName = response.body().getResult().getUser_welverix_address().getToken_name();
                        String tokenAddress = response.body().getResult().getUser_welverix_address().getAddress();
                        String qrCode = response.body().getResult().getUser_welverix_address().getQr_code();
                        showOldDeposit(tokenName, tokenAddress, qrCode);
                    } else {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<OldWalletToken> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Server check before sending a token withdrawal, using the fields saved in showOldWithdraw.
     * For type "OTP", a success opens the OTP dialog, where the code is entered and sendWithdraw
     * follows. For any other type, sendWithdraw runs at once with an empty code.
     */
    private void checkWithdraw(String type) {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("token_id", withdraw_token_id);
        parameters.put("address", withdraw_token_to_address);
        parameters.put("amount", withdraw_token_amount);
        parameters.put("type", type);

        Log.i(TAG, "getWalletToken~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OldWithdrawToken> call = apiInterface.doApiCheckWithdraw("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<OldWithdrawToken>() {
            @Override
            public void onResponse(Call<OldWithdrawToken> call, Response<OldWithdrawToken> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {

                        String success = response.body().getSuccess();
                        if (type.equals("OTP")) {
                            // The loader for this check is closed right after the OTP dialog
                            // opens, so the code can be typed without the loader over it.
                            showEnableOtpDialog(type);
                            dismissLoaderDialog();
                        } else {
                            // This check's loader is dismissed before sendWithdraw shows its own
                            // for the send request.
                            dismissLoaderDialog();
                            sendWithdraw(type, "");
                        }
                        // The success text is toasted after the next step has already started, on
                        // both branches.
                        commonToast(activity, Toast.LENGTH_SHORT, success);

                    } else {

                        String error = String.valueOf(response.body().getError());
                        commonToast(activity, Toast.LENGTH_SHORT, error);
                        dismissLoaderDialog();

                    }

                } else {

                    // Any status other than 200 or 201, including 401, takes this branch and
                    // closes the loader.
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();

                }
            }

            @Override
            public void onFailure(Call<OldWithdrawToken> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();

            }
        });

    }

    /**
     * Asks the server to validate the token withdrawal and return its fee. On success it opens the
     * fee dialog in "token" mode, which stores that mode in withdraw_type.
     */
    private void getWithdrawTokenValidate() {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("token_id", withdraw_token_id);
        parameters.put("address", withdraw_token_to_address);
        parameters.put("amount", withdraw_token_amount);

        Log.i(TAG, "getWalletToken~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CheckWithdrawTokenModel> call = apiInterface.withdrawValidateCustomsToken("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<CheckWithdrawTokenModel>() {
            @Override
            public void onResponse(Call<CheckWithdrawTokenModel> call, Response<CheckWithdrawTokenModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {
                        String fee = response.body().getResult().getWithdraw_fee();
                        CheckWithdrawTokensDialog(fee, "token");
                    } else {

                        String error = String.valueOf(response.body().getError());
                        commonToast(activity, Toast.LENGTH_SHORT, error);

                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {

                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<CheckWithdrawTokenModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * ETH version of the validation. Address and amount come from the fields set in
     * showETHWithdraw, no token id is sent, and the fee dialog opens in "eth" mode.
     */
    private void getWithdrawETHValidate() {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("address", withdraw_eth_to_address);
        parameters.put("amount", withdraw_eth_amount);

        Log.i(TAG, "getWalletToken~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CheckWithdrawETHModel> call = apiInterface.doAPIEstimateETHWithdraw("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<CheckWithdrawETHModel>() {
            @Override
            public void onResponse(Call<CheckWithdrawETHModel> call, Response<CheckWithdrawETHModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {
                        String fee = response.body().getResult().getWithdraw_fee();
                        CheckWithdrawTokensDialog(fee, "eth");
                    } else {

                        String error = String.valueOf(response.body().getError());
                        commonToast(activity, Toast.LENGTH_SHORT, error);

                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {

                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<CheckWithdrawETHModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * ETH counterpart of checkWithdraw. "OTP" opens the code dialog; any other type goes straight
     * to sendETHWithdraw with an empty code after this loader closes.
     */
    private void checkETHWithdraw(String type) {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("address", withdraw_eth_to_address);
        parameters.put("amount", withdraw_eth_amount);
        parameters.put("type", type);

        Log.i(TAG, "getWalletToken~~~~" + parameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<EthWithdrawModel> call = apiInterface.doApiCheckETHWithdraw("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<EthWithdrawModel>() {
            @Override
            public void onResponse(Call<EthWithdrawModel> call, Response<EthWithdrawModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {

                        String success = response.body().getSuccess();
                        if (type.equals("OTP")) {
                            showEnableOtpDialog(type);
                            dismissLoaderDialog();
                        } else {
                            dismissLoaderDialog();
                            sendETHWithdraw(type, "");
                        }
                        commonToast(activity, Toast.LENGTH_SHORT, success);

                    } else {

                        String error = String.valueOf(response.body().getError());
                        commonToast(activity, Toast.LENGTH_SHORT, error);
                        dismissLoaderDialog();

                    }

                } else {

                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();

                }
            }

            @Override
            public void onFailure(Call<EthWithdrawModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();

            }
        });
    }

    /**
     * ETH counterpart of sendWithdraw, reading withdraw_eth_to_address and withdraw_eth_amount. It
     * closes the OTP dialog on success or network failure, and leaves it open on a server error
     * message.
     */
    private void sendETHWithdraw(String type, String verification) {
        showLoaderDialog(activity);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("address", withdraw_eth_to_address);
        parameters.put("amount", withdraw_eth_amount);
        parameters.put("type", type);
        parameters.put("verification_code", verification);

        // the verification code is kept out of the log
        HashMap<String, Object> loggedParameters = new HashMap<>(parameters);
        loggedParameters.remove("verification_code");
        Log.i(TAG, "getWalletToken~~~~" + loggedParameters.toString());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<EthWithdrawModel> call = apiInterface.doApiSendETHWithdraw("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<EthWithdrawModel>() {
            @Override
            public void onResponse(Call<EthWithdrawModel> call, Response<EthWithdrawModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = response.body().getMessage();
                    if (message.equals("success")) {
                        String success = response.body().getSuccess();
                        commonToast(activity, Toast.LENGTH_SHORT, success);
                        if (dialogOTP != null && dialogOTP.isShowing()) {
                            dialogOTP.dismiss();
                        }

                    } else {

                        String error = String.valueOf(response.body().getError());
                        commonToast(activity, Toast.LENGTH_SHORT, error);

                    }

                } else if (response.code() == Utils.RESPONSECODE_401) {

                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<EthWithdrawModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
                if (dialogOTP != null && dialogOTP.isShowing()) {
                    dialogOTP.dismiss();
                }
            }
        });
    }

    /**
     * Opens a full-screen dialog listing transactionList. rvDeposit is reassigned to this dialog's
     * list each time, so the field points at the most recently opened history.
     */
    private void showOldHistory(String tokenname) {
        Log.i(TAG, "showOldHistory");
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_old_history);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        rvDeposit = dialog.findViewById(R.id.rv_deposit);
        ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        CustomTextView txt_header = dialog.findViewById(R.id.txt_header);

        // The header joins the token name, a space and the history label, e.g. "Alpha" followed by
        // that label.
        txt_header.setText(tokenname + " " + getResources().getString(R.string.bottom_nav_history));

        oldHistoryAdapter = new OldHistoryAdapter(activity, transactionList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvDeposit.setLayoutManager(mLayoutManager);
        rvDeposit.setAdapter(oldHistoryAdapter);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        // MATCH_PARENT in both directions makes the dialog fill the window. The params take effect
        // when applied after show().
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        btn_cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Same layout and sizing as showOldHistory, but lists ethTransactionList through
     * ETHHistoryAdapter under a header starting with "ETH ".
     */
    private void showETHHistory() {
        Log.i(TAG, "showETHHistory");
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_old_history);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        rvDeposit = dialog.findViewById(R.id.rv_deposit);
        ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        CustomTextView txt_header = dialog.findViewById(R.id.txt_header);

        txt_header.setText("ETH " + getResources().getString(R.string.bottom_nav_history));

        ethHistoryAdapter = new ETHHistoryAdapter(activity, ethTransactionList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvDeposit.setLayoutManager(mLayoutManager);
        rvDeposit.setAdapter(ethHistoryAdapter);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        btn_cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows a token's deposit address and its QR code image, with a button that copies the address
     * to the clipboard.
     */
    private void showOldDeposit(String name, String address, String qrUrl) {
        Log.i(TAG, "showOldDeposit");
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_old_deposit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        CustomTextView tv_address_label = dialog.findViewById(R.id.tv_address_label);
        CustomButton btn_copy_address = dialog.findViewById(R.id.btn_copy_address);
        CustomTextView tv_address = dialog.findViewById(R.id.tv_address);
        ImageView iv_qrcode = dialog.findViewById(R.id.iv_qrcode);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        tv_address_label.setText(String.format(activity.getString(R.string.wallet_deposit_address), name));
        tv_address.setText(address);
        // Picasso loads the QR image from the URL. The splash logo shows while loading and stays
        // if the load fails.
        RequestCreator load = Picasso.get().load(Uri.parse(qrUrl));
        load.placeholder(R.drawable.splash_logo);
        load.error(R.drawable.splash_logo);
        load.into(iv_qrcode, null);

        btn_copy_address.setOnClickListener(view -> {
            // Copies the text currently in the address view. Empty text shows a message instead of
            // writing to the clipboard.
            String address_details = tv_address.getText().toString();
            if (!address_details.equals("")) {
                // Set data into clipboard manager
                ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cData = ClipData.newPlainText("address", address_details);
                clip.setPrimaryClip(cData);
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_deposit_your_address_is_copied));
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_deposit_address_is_empty));
            }
        });
        btn_cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * id is the token id carried into the withdrawal, and balance is shown as received.
     */
    private void showOldWithdraw(String id, String tokenname, String balance) {
        Log.i(TAG, "showOldWithdraw");
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_old_withdraw);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        TextView tv_wallet_balance = dialog.findViewById(R.id.tv_wallet_balance);
        TextView tv_wallet_balance_currency = dialog.findViewById(R.id.tv_wallet_balance_currency);
        // edtWithdrawAddress is static and is replaced by every withdraw dialog. showConfirmWithdraw
        // reads it after this dialog is dismissed.
        edtWithdrawAddress = dialog.findViewById(R.id.edt_withdraw_address);
        ImageView iv_withdraw_qr = dialog.findViewById(R.id.iv_withdraw_qr);
        edtWithdrawAmount = dialog.findViewById(R.id.edt_withdraw_amount);
        ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_withdraw = dialog.findViewById(R.id.btn_withdraw);

        tv_wallet_balance_currency.setText(tokenname);
        tv_wallet_balance.setText(balance);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_withdraw.setOnClickListener(v -> {
            String address = edtWithdrawAddress.getText().toString();
            String amount = edtWithdrawAmount.getText().toString();
            // Only emptiness is checked, address first, so with both fields empty only the address
            // error shows. The amount is kept as typed; for example "1.5" is sent as the string
            // "1.5".
            if (address.isEmpty()) {
                edtWithdrawAddress.setError(getString(R.string.wallet_withdraw_enter_to_wallet_address));
            } else if (amount.isEmpty()) {
                edtWithdrawAmount.setError(getString(R.string.wallet_withdraw_enter_amount_field));
            } else {
                // Saved before the validate request, because getWithdrawTokenValidate reads these
                // fields instead of taking arguments.
                withdraw_token_id = id;
                withdraw_token_amount = edtWithdrawAmount.getText().toString();
                withdraw_token_to_address = edtWithdrawAddress.getText().toString();
                debounceEffectForClick(v);
                getWithdrawTokenValidate();
                // The dialog closes at once, but its two fields stay reachable through
                // edtWithdrawAddress and edtWithdrawAmount for showConfirmWithdraw.
                dialog.dismiss();
            }

        });

        iv_withdraw_qr.setOnClickListener(view -> {
            // With camera permission, the scanner starts with extra "from" = "balance". Without
            // it, permission is requested with code 100, which onRequestPermissionsResult does not
            // act on, so no scan starts from that result.
            int rc = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, ScannedBarcodeActivity.class);
                intent.putExtra("from", "balance");
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{android.Manifest.permission.CAMERA},
                        100
                );
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Uses the same layout and checks as showOldWithdraw, labelled "ETH". It saves into
     * withdraw_eth_* and runs getWithdrawETHValidate, and it also replaces the static address and
     * amount fields.
     */
    private void showETHWithdraw(String balance) {
        Log.i(TAG, "showOldWithdraw");
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_old_withdraw);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        TextView tv_wallet_balance = dialog.findViewById(R.id.tv_wallet_balance);
        TextView tv_wallet_balance_currency = dialog.findViewById(R.id.tv_wallet_balance_currency);
        edtWithdrawAddress = dialog.findViewById(R.id.edt_withdraw_address);
        ImageView iv_withdraw_qr = dialog.findViewById(R.id.iv_withdraw_qr);
        edtWithdrawAmount = dialog.findViewById(R.id.edt_withdraw_amount);
        ImageView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_withdraw = dialog.findViewById(R.id.btn_withdraw);

        tv_wallet_balance_currency.setText("ETH");
        tv_wallet_balance.setText(balance);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_withdraw.setOnClickListener(v -> {
            String address = edtWithdrawAddress.getText().toString();
            String amount = edtWithdrawAmount.getText().toString();
            if (address.isEmpty()) {
                edtWithdrawAddress.setError(getString(R.string.wallet_withdraw_enter_to_wallet_address));
            } else if (amount.isEmpty()) {
                edtWithdrawAmount.setError(getString(R.string.wallet_withdraw_enter_amount_field));
            } else {
                withdraw_eth_to_address = edtWithdrawAddress.getText().toString();
                withdraw_eth_amount = edtWithdrawAmount.getText().toString();
                debounceEffectForClick(v);
                getWithdrawETHValidate();
                dialog.dismiss();
            }

        });

        iv_withdraw_qr.setOnClickListener(view -> {
            int rc = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, ScannedBarcodeActivity.class);
                intent.putExtra("from", "balance");
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{android.Manifest.permission.CAMERA},
                        100
                );
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the withdraw details and fee before confirmation. type is "eth" or "token". It is
     * saved in withdraw_type, the only place that field is assigned, and showConfirmWithdraw and the
     * OTP dialog read it to choose between the ETH and token requests.
     */
    private void CheckWithdrawTokensDialog(String fee, String type) {
        checkTokensDialog = new Dialog(activity);
        checkTokensDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        checkTokensDialog.setContentView(R.layout.dialog_check_tokens);
        checkTokensDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkTokensDialog.setCancelable(true);

        CustomTextView txt_header = (CustomTextView) checkTokensDialog.findViewById(R.id.txt_header);
        CustomTextView txt_address = (CustomTextView) checkTokensDialog.findViewById(R.id.txt_address);
        CustomTextView txt_amount = (CustomTextView) checkTokensDialog.findViewById(R.id.txt_amount);
        CustomTextView txt_fee = (CustomTextView) checkTokensDialog.findViewById(R.id.txt_fee);
        Button btn_withdraw = (CustomButton) checkTokensDialog.findViewById(R.id.btn_withdraw);
        Button btn_cancel = (CustomButton) checkTokensDialog.findViewById(R.id.btn_cancel);

        withdraw_type = type;

        // "eth" shows the ETH address and amount. Any other value, here "token", shows the token
        // fields under the token header.
        if (withdraw_type.equals("eth")) {
            txt_header.setText(getResources().getString(R.string.eth_withdraw_detail));
            txt_address.setText(withdraw_eth_to_address);
            txt_amount.setText(withdraw_eth_amount);
        } else {
            txt_header.setText(getResources().getString(R.string.token_withdraw_detail));
            txt_address.setText(withdraw_token_to_address);
            txt_amount.setText(withdraw_token_amount);
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(checkTokensDialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The fee is labelled ETH for both types; e.g. a fee "0.002" shows as "0.002 ETH".
        txt_fee.setText(fee + " ETH");
        btn_withdraw.setOnClickListener(v -> {
            // callApi picks fingerprint, face or OTP. This dialog is dismissed right after that
            // call starts, before any outcome.
            callApi();
            checkTokensDialog.dismiss();
        });

        btn_cancel.setOnClickListener(v -> checkTokensDialog.dismiss());

        checkTokensDialog.show();
        checkTokensDialog.getWindow().setAttributes(lp);
    }

    /**
     * type is passed through unchanged as the method of the send request; checkWithdraw and
     * checkETHWithdraw call this only with "OTP". With cancelable false, the dialog closes only
     * through its cancel button or a send callback.
     */
    private void showEnableOtpDialog(String type) {
        dialogOTP = new Dialog(activity);
        dialogOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogOTP.setContentView(R.layout.dialog_enable_otp);
        dialogOTP.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOTP.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogOTP.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        CustomTextView txt_header = dialogOTP.findViewById(R.id.txt_header);
        CustomTextView txt_title = dialogOTP.findViewById(R.id.txt_title);
        CustomMaterialEditText edt_verify_code = dialogOTP.findViewById(R.id.edt_verify_code);
        Button bt_verify = dialogOTP.findViewById(R.id.bt_verify);

        removeFirstEmptySpace(edt_verify_code);

        txt_header.setText(getResources().getString(R.string.settings_verification_code));
        txt_title.setText(getResources().getString(R.string.settings_verfication_code_send_please_check_your_inbox_spam_folder));
        View btn_cancel = dialogOTP.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(v -> dialogOTP.dismiss());

        bt_verify.setOnClickListener(v -> {
            // Rejects an empty code or a single space. Any other text is sent as is; for example,
            // two spaces or " 1234" pass this check.
            if (edt_verify_code.getText().toString().equals("") || edt_verify_code.length() < 1 || edt_verify_code.getText().toString().equals(" ")) {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.settings_err_verification_Code));
            } else {
                debounceEffectForClick(v);
                // withdraw_type from the fee dialog decides between the ETH and token send. type
                // only names the method sent along.
                if (withdraw_type.equals("eth")) {
                    sendETHWithdraw(type, edt_verify_code.getText().toString());
                } else {
                    sendWithdraw(type, edt_verify_code.getText().toString());
                }
            }
        });

        dialogOTP.show();
        dialogOTP.getWindow().setAttributes(lp);
    }

    /**
     * Picker of tokens that can be added. Its local searchView and rlEmptyview hide the fields of
     * the same name, so this watcher changes only the dialog's own views.
     */
    private void showSelectTokensDialog() {
        tokensDialog = new Dialog(activity);
        tokensDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tokensDialog.setContentView(R.layout.dialog_select_tokens);
        tokensDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tokensDialog.setCancelable(true);

        CustomEditText searchView = tokensDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyview = tokensDialog.findViewById(R.id.rl_emptyview);
        RecyclerView rvToken = tokensDialog.findViewById(R.id.recyclerview);

        // The adapter gets a copy of dataListItems, so filtering inside the picker never shrinks
        // the fragment's list.
        adapter = new WalletTokensAdapter(new ArrayList<>(dataListItems));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvToken.setLayoutManager(mLayoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(rvToken.getContext(), LinearLayout.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.divider_01)));
        rvToken.addItemDecoration(divider);
        rvToken.setAdapter(adapter);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = searchView.getText().toString().toLowerCase();
                // Filters by name or symbol and then switches between the list and the empty view,
                // the same way the wallet search does.
                adapter.filter(text);
                if (adapter.getItemCount() < 1) {
                    rvToken.setVisibility(View.GONE);
                    rlEmptyview.setVisibility(View.VISIBLE);
                } else {
                    rvToken.setVisibility(View.VISIBLE);
                    rlEmptyview.setVisibility(View.GONE);
                }
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(tokensDialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        tokensDialog.show();
        tokensDialog.getWindow().setAttributes(lp);
    }

    /*Thiis is iinitilise the dialog for the finger print recognizers.*/
    private void showFingerPrintDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet_finger_print);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be closed by back or an outside tap. The code here dismisses it on a
        // successful fingerprint, when the prompt ends in an error (e.g. Close) and when the face
        // screen is launched.
        dialog.setCancelable(false);
        ripple = dialog.findViewById(R.id.ripple);
        tvOr = dialog.findViewById(R.id.tv_or);
        btnFaceRecognization = dialog.findViewById(R.id.btn_face_recognization);

        // The face button appears whenever any face status is saved, not only "1", unlike
        // checkFaceUnlock, which requires "1".
        if (faceStatus != null) {
            tvOr.setVisibility(View.VISIBLE);
            btnFaceRecognization.setVisibility(View.VISIBLE);
        } else {
            tvOr.setVisibility(View.GONE);
            btnFaceRecognization.setVisibility(View.GONE);
        }

        ripple.startRippleAnimation();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The main-thread executor runs the prompt callbacks on the UI thread, so they can dismiss
        // the dialog and open the next one directly.
        Executor executor = ContextCompat.getMainExecutor(Objects.requireNonNull(getActivity()));
        BiometricPrompt biometricPrompt = new BiometricPrompt(getActivity(),
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Toast.makeText(Objects.requireNonNull(getActivity()).getApplicationContext(),
                        "Authentication error: " + errString, Toast.LENGTH_SHORT)
                        .show();
                dialog.dismiss();
            }

            @Override
            public void onAuthenticationSucceeded(
                    BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Toast.makeText(Objects.requireNonNull(getActivity()).getApplicationContext(),
                        "Authentication succeeded!", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
                // Dismissed first, then confirmed with "FINGER", which becomes the type sent in
                // the check and send requests.
                showConfirmWithdraw("FINGER");
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that does not match only toasts. The system prompt stays up for another
                // try and the ripple dialog stays open.
                super.onAuthenticationFailed();
                Toast.makeText(Objects.requireNonNull(getActivity()).getApplicationContext(), "Authentication failed",
                        Toast.LENGTH_SHORT)
                        .show();
            }
        });

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric authentication for withdraw")
                .setSubtitle("Approve withdraw using your biometric credential")
                .setNegativeButtonText("Close")
                .build();
        // The system prompt starts before the ripple dialog below is shown, so both appear
        // together.
        biometricPrompt.authenticate(promptInfo);

        btnFaceRecognization.setOnClickListener(v -> {
            int rc = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                // Request code 2 sends the result to onActivityResult. The dialog closes after the
                // face screen is launched.
                Intent intent = new Intent(activity, FaceRecognistaionActivity.class);
                intent.putExtra("page", "token");
                startActivityForResult(intent, 2);
                dialog.dismiss();
            } else {
                // Without the permission, the face screen is opened later from
                // onRequestPermissionsResult, with page "withdraw" instead of "token".
                requestCameraPermission(RC_HANDLE_CAMERA_PERM_GRAY);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * permCode comes back as the request code of the permission result. Only
     * RC_HANDLE_CAMERA_PERM_GRAY leads to the face screen.
     */
    private void requestCameraPermission(int permCode) {
        Log.w("TAG", "Camera permission is not granted. Requesting permission");
        String[] permissions = new String[]{android.Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(
                activity,
                permissions,
                permCode
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only when at least one result exists, the first is granted, and the code is
        // RC_HANDLE_CAMERA_PERM_GRAY (2). Code 100 from the withdraw QR icon, for example, falls
        // to the log branch.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == RC_HANDLE_CAMERA_PERM_GRAY) {
            Intent intent = new Intent(getActivity(), FaceRecognistaionActivity.class);
            intent.putExtra("page", "withdraw");
            startActivityForResult(intent, 2);
        } else {
            Log.e("TAG", "Permission not granted: results len = " + grantResults.length + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        }
    }

    public static void backButtonFace(int cnt) {
        // Writes the static flag that onActivityResult reads. No code in this class calls this
        // method.
        count = cnt;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three face launches in this class use request code 2. The result is accepted only
        // while count is 1, and count is not reset here, so it keeps its value for later results.
        if (count == 1 && requestCode == 2) {
            Log.i(TAG, "onActivityResult: call the activity result");
            showConfirmWithdraw("FACE");
        }
    }

    /*Decides whether the withdraw is confirmed by fingerprint, face lock or OTP*/
    public void callApi() {
        // Decision table: fingerNoValue set goes to face/OTP. If fingerNoValue is null and
        // fingerUserId is null, it also goes to face/OTP. If fingerUserId is set and fingerStatus
        // is "1", the fingerprint dialog opens. Any other non-null fingerStatus goes to face/OTP.
        // A null fingerStatus matches no branch, so nothing opens.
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
        } else {
            checkFaceUnlock();
        }

    }

    /*This method is used to call the face screen when the face lock status is 1*/
    public void checkFaceUnlock() {
        // faceStatus "1" opens the face screen, whose result comes back through onActivityResult.
        // Any other value, or null, goes straight to the confirm dialog with "OTP".
        if (faceStatus != null) {
            if (faceStatus.equals("1")) {
                Intent intent = new Intent(activity, FaceRecognistaionActivity.class);
                intent.putExtra("page", "token");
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

    /**
     * otp is the method name ("OTP", "FINGER" or "FACE") that the check request sends as type.
     */
    private void showConfirmWithdraw(String otp) {
        Log.i(TAG, "showConfirmBuy: show confirm buy");
        confirmWithdrawDialog = new Dialog(activity);
        confirmWithdrawDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmWithdrawDialog.setContentView(R.layout.dialog_confirm_withdraw);
        confirmWithdrawDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmWithdrawDialog.setCancelable(true);

        TextView tv_buy_address = (CustomTextView) confirmWithdrawDialog.findViewById(R.id.tv_buy_address);
        TextView tv_buy_amount = (CustomTextView) confirmWithdrawDialog.findViewById(R.id.tv_buy_amount);
        Button btn_buy = (CustomButton) confirmWithdrawDialog.findViewById(R.id.btn_buy);
        ImageView btn_cancel = (ImageView) confirmWithdrawDialog.findViewById(R.id.btn_cancel);
        // Reads the static address and amount fields left by the most recent withdraw dialog.
        // Those dialogs set them for both ETH and token withdrawals, so one must have opened
        // before this runs.
        tv_buy_address.setText(edtWithdrawAddress.getText().toString());
        tv_buy_amount.setText(edtWithdrawAmount.getText().toString());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confirmWithdrawDialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        btn_buy.setOnClickListener(v -> {
            debounceEffectForClick(v);
            // withdraw_type picks the ETH or token check, and that check then opens the OTP dialog
            // or sends at once.
            if (withdraw_type.equals("eth")) {
                checkETHWithdraw(otp);
            } else {
                checkWithdraw(otp);
            }

            confirmWithdrawDialog.dismiss();
        });

        btn_cancel.setOnClickListener(v -> {
            confirmWithdrawDialog.dismiss();
        });

        confirmWithdrawDialog.show();
        confirmWithdrawDialog.getWindow().setAttributes(lp);
    }

    public void initToolbar() {
        // Looks the toolbar up in the host activity, so that activity's layout must contain
        // R.id.toolbar with tv_header_toolbar inside it.
        View tool = activity.findViewById(R.id.toolbar);
        tvToolbar = tool.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.bottom_nav_wallet));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. The request callbacks return through isAdded() before they use it.
        activity = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDeposit(OldWallet oldWallet) {
        // The token id is sent as a string; the response opens the deposit dialog.
        getWalletToken(String.valueOf(oldWallet.getToken_id()));
    }

    @Override
    public void onHistory(OldWallet oldWallet) {
        oldHistory(String.valueOf(oldWallet.getToken_id()), oldWallet.getToken_name());
    }

    @Override
    public void onWithdraw(OldWallet oldWallet) {
        // A token withdrawal needs an ETH balance above zero. Before the first balance response,
        // ETH_BALANCE is 0.0, so this shows the low-balance toast.
        if (ETH_BALANCE > 0.00){
            getWithdrawToken(String.valueOf(oldWallet.getToken_id()));
        } else{
            commonToast(activity, Toast.LENGTH_LONG, getResources().getString(R.string.eth_balance_low));
        }

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        Log.v(TAG, "onSwiped---  direction== " + direction + " position== " + position);

        // Acts only on rows from WalletAdapter; swipes on any other holder type are ignored.
        if (viewHolder instanceof WalletAdapter.MyViewHolder) {
            // get the removed item name to display it in snack bar

            final String name = walletAdapter.mainModel.get(viewHolder.getAdapterPosition()).getToken_name();
            // Name, id, item and index are all read before removeItem, because removal shifts the
            // positions after it. They come from the list the adapter shows, by adapter position.
            final int token_id = walletAdapter.mainModel.get(viewHolder.getAdapterPosition()).getToken_id();
            // backup of removed item for undo purpose
            final OldWallet deletedItem = walletAdapter.mainModel.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();

            // remove the item from recycler view
            walletAdapter.removeItem(viewHolder.getAdapterPosition());

            // showing snack bar with Undo option
            Snackbar snackbar = Snackbar
                    .make(rl_old_wallet_main, name + " removed from list!", Snackbar.LENGTH_LONG);
            // UNDO puts the saved item back at its old index and dismisses the snackbar, so the
            // delayed check finds it hidden and sends no remove request.
            snackbar.setAction("UNDO", view -> {

                // undo is selected, restore the deleted item
                walletAdapter.restoreItem(deletedItem, deletedIndex);
                snackbar.dismiss();

            });
            snackbar.setActionTextColor(Color.YELLOW);
            // 3 * 1000 gives 3000 ms, replacing LENGTH_LONG; the delayed check below waits the
            // same 3000 ms.
            snackbar.setDuration(3 * 1000);
            snackbar.show();
            Log.v(TAG, "SnackBar-- Duration= " + snackbar.getDuration() + "shown= " + snackbar.isShown());

            // The no-argument Handler posts to the current thread's looper. If the snackbar is
            // still shown after 3000 ms, the removal is sent; an undo within that time means no
            // request.
            new Handler().postDelayed(() -> {
                Log.v(TAG, "SnackBar-- shown= " + snackbar.isShown());
                if (snackbar.isShown()) {
                    callApiRemoveCustomsToken(String.valueOf(token_id));
                }
            }, snackbar.getDuration());
        }
    }

    /**
     * Adds the token chosen in the picker by its id, then reloads balances through
     * getWalletBalance so the new row appears. No loader is shown for this request, and a 401
     * shows the login error text.
     */
    private void callApiAddCustomsToken(String id) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("token_id", id);
        Log.i(TAG, "onResponse: resonse code--> " + parameters);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCustomTokenModel> call = apiInterface.addCustomsToken("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<AddCustomTokenModel>() {
            @Override
            public void onResponse(Call<AddCustomTokenModel> call, Response<AddCustomTokenModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        String successMessage = Objects.requireNonNull(response.body()).getSuccess();
                        commonToast(activity, Toast.LENGTH_LONG, successMessage);
                        getWalletBalance();
                    } else {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.login_invalid_email_password));
                }
            }

            @Override
            public void onFailure(Call<AddCustomTokenModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            }
        });
    }

    /**
     * Tells the server about a swiped-away token. The list was already changed locally, so neither
     * outcome reloads or restores it; failures only toast.
     */
    private void callApiRemoveCustomsToken(String id) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", userId);
        parameters.put("token_id", id);
        showLoaderDialog(activity);
        Log.i(TAG, "onResponse: resonse code--> " + parameters);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddCustomTokenModel> call = apiInterface.removeCustomsToken("YOUR_API_HEADER", parameters);
        call.enqueue(new Callback<AddCustomTokenModel>() {
            @Override
            public void onResponse(Call<AddCustomTokenModel> call, Response<AddCustomTokenModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        String successMessage = Objects.requireNonNull(response.body()).getSuccess();
                        commonToast(activity, Toast.LENGTH_LONG, successMessage);
                        dismissLoaderDialog();
                    } else {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    }
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<AddCustomTokenModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        // swipe refresh is performed, fetch the wallet balance again
        getWalletBalance();
    }

    /**
     * Lists the selectable tokens in the picker dialog. mainModel is the list passed in, a copy
     * of dataListItems, and filter clears and refills it in place. arraylist is a full copy taken
     * once in the constructor and is the source every filter draws from.
     */
    public class WalletTokensAdapter extends RecyclerView.Adapter<WalletTokensAdapter.MyViewHolder> {
        public List<WalletTokenModel.Result.Tokens> mainModel;
        public List<WalletTokenModel.Result.Tokens> arraylist;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ConstraintLayout cl_wallet_token_parent;
            public CustomTextView tv_token;

            public MyViewHolder(View view) {
                super(view);
                cl_wallet_token_parent = view.findViewById(R.id.cl_wallet_token_parent);
                tv_token = view.findViewById(R.id.tv_token);
            }
        }

        /**
         * mainModel keeps the list passed in, while arraylist is a separate snapshot of its rows
         * at construction.
         */
        private WalletTokensAdapter(List<WalletTokenModel.Result.Tokens> mainModelList) {
            this.mainModel = mainModelList;
            this.arraylist = new ArrayList<WalletTokenModel.Result.Tokens>();
            this.arraylist.addAll(mainModelList);
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_wallet_tokens, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final WalletTokenModel.Result.Tokens tokens = mainModel.get(position);
            // Label joins name and symbol; for example, "Alpha" and "ALP" show as "Alpha (ALP)".
            holder.tv_token.setText(tokens.getToken_name() + " (" + tokens.getToken_symbol() + ")");

            holder.cl_wallet_token_parent.setOnClickListener(v -> {
                // Puts the full set back into mainModel before the dialog closes. dataListItems is
                // never filtered, so the next picker starts from the full set.
                mainModel.clear();
                mainModel.addAll(arraylist);
                tokensDialog.dismiss();
                debounceEffectForClick(v);
                // The id is sent as a string. The request's success reloads the wallet list.
                callApiAddCustomsToken(String.valueOf(tokens.getId()));
            });

        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }

        public void filter(String charText) {
            // Lowercases with the default locale, as it does for each token name and symbol, so
            // matching ignores case.
            charText = charText.toLowerCase(Locale.getDefault());
            mainModel.clear();
            if (charText.length() > 0) {
                {
                    for (WalletTokenModel.Result.Tokens tk : arraylist) {
                        // The name is tested first and the symbol only if the name misses. A token
                        // matching both is added once; for example, "ab" keeps a token named "Tab"
                        // or one with symbol "ABX".
                        if (tk.getToken_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                            mainModel.add(tk);
                        } else if (tk.getToken_symbol().toLowerCase(Locale.getDefault()).contains(charText)) {
                            mainModel.add(tk);
                        }
                    }
                }
            } else {
                // Empty text restores the full snapshot.
                mainModel.addAll(arraylist);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Lists the rows of one token's history. There is one view type, so the ITEM check in
     * onBindViewHolder passes for every row.
     */
    public class OldHistoryAdapter extends RecyclerView.Adapter<OldHistoryAdapter.ViewHolder> {

        public static final int ITEM = 1;
        public Context mContext;
        public List<OldWalletHistory.Result.WalletHistory> mainModel;

        private OldHistoryAdapter(Context context, List<OldWalletHistory.Result.WalletHistory> model) {
            this.mContext = context;
            this.mainModel = model;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEM;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout ll_base1;
            public CustomTextView txt_date, txt_time, txt_from, txt_to, txt_amount, txt_type, txt_tx_id;
            public CustomTextView txtAccNo;

            public ViewHolder(View view) {
                super(view);
                ll_base1 = (LinearLayout) view.findViewById(R.id.ll_base1);
                txt_date = (CustomTextView) view.findViewById(R.id.txt_date);
                txt_time = (CustomTextView) view.findViewById(R.id.txt_time);
                txt_from = (CustomTextView) view.findViewById(R.id.txt_from);
                txt_to = (CustomTextView) view.findViewById(R.id.txt_to);
                txt_amount = (CustomTextView) view.findViewById(R.id.txt_amount);
                txt_type = (CustomTextView) view.findViewById(R.id.txt_type);
                txt_tx_id = (CustomTextView) view.findViewById(R.id.txt_tx_id);
            }
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_oldwithdrawhistory, parent, false);

            return new ViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Rows alternate backgrounds: position 0, 2, 4 use the odd drawable and 1, 3, 5 the
            // even one.
            if (position % 2 == 0) {
                ApiHelper.setBackground(mContext, R.drawable.bg_homelist_rectangle_odd, holder.ll_base1);
            } else {
                ApiHelper.setBackground(mContext, R.drawable.bg_homelist_rectangle_even, holder.ll_base1);
            }

            if (holder.getItemViewType() == ITEM) {
                final OldWalletHistory.Result.WalletHistory walletHistory = mainModel.get(position);

                String date_time = walletHistory.getCreatedAt();
                // Splits createdAt on single spaces and shows the first two parts. For example, "D
                // T" gives date "D" and time "T", so the value needs at least one space.
                String[] separated = date_time.split(" ");

                holder.txt_date.setText(separated[0]);
                holder.txt_time.setText(separated[1]);
                holder.txt_from.setText(walletHistory.getFrom_addr());
                holder.txt_to.setText(walletHistory.getTo_addr());
                holder.txt_amount.setText(walletHistory.getAmount());
                holder.txt_type.setText(walletHistory.getTxtype());
                SpannableString content = new SpannableString(walletHistory.getTxid());
                // The underline spans the whole transaction id, from 0 to its length.
                content.setSpan(new UnderlineSpan(), 0, walletHistory.getTxid().length(), 0);
                holder.txt_tx_id.setText(content);
                holder.txt_tx_id.setOnClickListener(v -> {
                    // The link is the row's url with the txid appended and is opened by
                    // ACTION_VIEW in whatever app handles it.
                    String url = walletHistory.getUrl() + walletHistory.getTxid();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }
    }

    /**
     * Same row binding as OldHistoryAdapter, for ETH transactions, using the adapter_eth_history
     * layout.
     */
    public class ETHHistoryAdapter extends RecyclerView.Adapter<ETHHistoryAdapter.ViewHolder> {

        public static final int ITEM = 1;
        public Context mContext;
        public List<EthTransaction.Result.WalletHistory> mainModel;

        private ETHHistoryAdapter(Context context, List<EthTransaction.Result.WalletHistory> model) {
            this.mContext = context;
            this.mainModel = model;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEM;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout ll_base1;
            public CustomTextView txt_date, txt_time, txt_from, txt_to, txt_amount, txt_type, txt_tx_id;
            public CustomTextView txtAccNo;

            public ViewHolder(View view) {
                super(view);
                ll_base1 = (LinearLayout) view.findViewById(R.id.ll_base1);
                txt_date = (CustomTextView) view.findViewById(R.id.txt_date);
                txt_time = (CustomTextView) view.findViewById(R.id.txt_time);
                txt_from = (CustomTextView) view.findViewById(R.id.txt_from);
                txt_to = (CustomTextView) view.findViewById(R.id.txt_to);
                txt_amount = (CustomTextView) view.findViewById(R.id.txt_amount);
                txt_type = (CustomTextView) view.findViewById(R.id.txt_type);
                txt_tx_id = (CustomTextView) view.findViewById(R.id.txt_tx_id);
            }
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_eth_history, parent, false);

            return new ViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Alternates backgrounds the same way: even positions get the odd drawable.
            if (position % 2 == 0) {
                ApiHelper.setBackground(mContext, R.drawable.bg_homelist_rectangle_odd, holder.ll_base1);
            } else {
                ApiHelper.setBackground(mContext, R.drawable.bg_homelist_rectangle_even, holder.ll_base1);
            }

            if (holder.getItemViewType() == ITEM) {
                final EthTransaction.Result.WalletHistory walletHistory = mainModel.get(position);

                String date_time = walletHistory.getCreatedAt();
                // Same date/time split as the token history: the first two space-separated parts,
                // so at least one space is needed.
                String[] separated = date_time.split(" ");

                holder.txt_date.setText(separated[0]);
                holder.txt_time.setText(separated[1]);
                holder.txt_from.setText(walletHistory.getFrom_addr());
                holder.txt_to.setText(walletHistory.getTo_addr());
                holder.txt_amount.setText(walletHistory.getAmount());
                holder.txt_type.setText(walletHistory.getTxtype());
                SpannableString content = new SpannableString(walletHistory.getTxid());
                content.setSpan(new UnderlineSpan(), 0, walletHistory.getTxid().length(), 0);
                holder.txt_tx_id.setText(content);
                holder.txt_tx_id.setOnClickListener(v -> {
                    // Builds the link by appending the txid to the row's url, then opens it with
                    // ACTION_VIEW.
                    String url = walletHistory.getUrl() + walletHistory.getTxid();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }
    }
}
