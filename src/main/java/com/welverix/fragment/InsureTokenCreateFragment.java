/*
 * Lets the user insure a number of tokens of a chosen custom token market in two server steps: a
 * check request that returns the figures, then a create request that confirms them. When the view
 * is created it reads the user id from the "Montex" preferences and silently loads the wallet
 * balance to pick a default market. The currency button reloads the insurance list and opens a
 * searchable picker, whose adapter writes the chosen name into the shared market field. Both
 * requests send that field. A successful check swaps the input container for the detail panel, and
 * a successful create switches the main frame to the history fragment.
 */
package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.adapter.InsureTokenHistoryAdapter;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.insuretoken.CheckInsureTokenData1;
import com.welverix.model.insuretoken.CheckInsureTokenModel;
import com.welverix.model.insuretoken.CreateInsureTokenModel;
import com.welverix.model.walletbalance.Example;
import com.welverix.model.walletbalance.Insurance;

import shared.common.helper.support.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsureTokenCreateFragment extends BaseFragment implements BackPressable {
    public String TAG = InsureTokenCreateFragment.class.getSimpleName();
    public SharedPreferences getStatePref;
    public SharedPreferences.Editor putState;
    public AppCompatActivity activity;
    public View root_view;
    public Resources res;
    public String type = "";
    /**
     * market holds the selected custom token name and is sent as custom_token_name by both the
     * check and the create request. It stays null until the silent first load finds an entry or
     * the user picks one in the dialog.
     */
    public String accessToken, userId, market;
    public CoinPairAdapter coinPairAdapter;
    public Dialog coinPairDialog;

    public CustomTextView tvToolbar, txtSubmit, tv_wallet_bal, tv_total_insure, tv_pay_amount, tv_now_insure
            , tv_your_insure, tv_mon_tot, tv_tot_insure, tv_insure, tv_mon_bal;
    public LinearLayout ll_insure_detail, search_container;
    public CustomEditText edtNoOfToken, edt_return_eth;
    public CustomButton btnSelectCurrency;
    /**
     * Each wallet balance response replaces this list. The picker adapter wraps this same list
     * object, so filtering in the dialog clears and refills it in place until the next picker
     * opening fetches a fresh one.
     */
    public List<Insurance> dataListInsuranceItems = new ArrayList<>();
    public InsureTokenHistoryAdapter adapter;

    public InsureTokenCreateFragment() {
    }

    public static InsureTokenCreateFragment newInstance() {
        InsureTokenCreateFragment fragment = new InsureTokenCreateFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws. The field is the context for
        // the toasts, loaders and dialogs below.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when detached; every network callback that uses it first returns early through
        // isAdded.
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_insuretoken_create, container, false);

        // The user id read here is sent as "id" in every request; it is null if the preference was
        // never written.
        getStatePref = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE);
        accessToken = getStatePref.getString("token", null);
        putState = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);

        initView(root_view);
        initToolbar();
        // Runs once per view creation so the button shows a default market before the user taps
        // anything.
        getWalletBalanceFirst();

        btnSelectCurrency.setOnClickListener(view -> {
            // Disabled so repeated taps cannot start several requests or stack dialogs. Each
            // response and failure path of getWalletBalance re-enables it, as long as the fragment
            // is still added.
            btnSelectCurrency.setEnabled(false);
            getWalletBalance();

            // Resets the screen to the input state and blanks every figure, so values from an
            // earlier check never appear next to a newly chosen market.
            edtNoOfToken.setHint(getString(R.string.insuretoken_enter_amount));
            search_container.setVisibility(View.VISIBLE);
            ll_insure_detail.setVisibility(View.GONE);
            edt_return_eth.setText("");
            tv_mon_bal.setText("");
            tv_wallet_bal.setText("");
            tv_total_insure.setText("");
            tv_pay_amount.setText("");
            tv_now_insure.setText("");
            tv_your_insure.setText("");
            tv_mon_tot.setText("");
            tv_tot_insure.setText("");

        });

        txtSubmit.setOnClickListener(view -> {
            hideKeyBoard();
            // With an empty count field only a toast shows and no request is sent.
            if (ApiHelper.textEquals(edtNoOfToken, "")) {
                Toast.makeText(activity, getResources().getString(R.string.enter_no_insure_token), Toast.LENGTH_SHORT).show();
            } else {
                debounceEffectForClick(view);
                getCheckInsureToken();
            }
        });

        return root_view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Refreshes the insurance list before each picker opening, so the dialog lists what the server
     * returns now rather than the first load. Any other answer only closes the loader and opens no
     * dialog.
     */
    private void getWalletBalance() {
        showLoaderDialog(activity);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", userId);

        Call<Example> call = ApiHelper.initApiRequest("getWalletBalance~~~~", hashMap, TAG, ApiInterface.class).
                doApiGetWalletBalance("YOUR_API_TOKEN", hashMap);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                // Skips all UI work when the response arrives after the fragment has left its
                // activity.
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.raw().code());
                final int responseCode = response.raw().code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    // The list is replaced before the dialog is built, because
                    // showSelectCoinOrCurrencyDialog hands this field to a new adapter.
                    dataListInsuranceItems = response.body().getResult().getInsurance();
                    dismissLoaderDialog();
                    btnSelectCurrency.setEnabled(true);
                    showSelectCoinOrCurrencyDialog();
                } else {
                    dismissLoaderDialog();
                    btnSelectCurrency.setEnabled(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                btnSelectCurrency.setEnabled(true);
                dismissLoaderDialog();
            }
        });

    }

    /**
     * Silent first load, with no loader and no toast on failure. The first insurance entry, if
     * any, becomes the default market shown on the button.
     */
    private void getWalletBalanceFirst() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", userId);

        Call<Example> call = ApiHelper.initApiRequest("getWalletBalance~~~~", hashMap, TAG, ApiInterface.class).
                doApiGetWalletBalance("YOUR_API_TOKEN", hashMap);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.raw().code());
                final int responseCode = response.raw().code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    dataListInsuranceItems = response.body().getResult().getInsurance();
                    // With an empty list the button keeps its layout text and market stays unset
                    // until the user picks from the dialog.
                    if (!dataListInsuranceItems.isEmpty()) {
                        market = response.body().getResult().getInsurance().get(0).getCustomTokenName();
                        System.out.println("currency==>" + market);
                        btnSelectCurrency.setText(market);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                // Failure is silent here: no loader was shown, so there is nothing to dismiss.
                call.cancel();

            }
        });
    }

    /**
     * Sends the user id, the count exactly as typed (a string, not parsed) and the current market.
     * For example, "10" typed with market ABC sends num_of_token "10" and custom_token_name ABC. A
     * 200 or 201 whose message equals "success" fills the detail panel, and any other message
     * toasts the server error. A 401 only closes the loader, while other codes and network
     * failures show the generic error toast.
     */
    private void getCheckInsureToken() {
        showLoaderDialog(activity);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", userId);
        hashMap.put("num_of_token", edtNoOfToken.getText().toString());
        hashMap.put("custom_token_name", market);
        Call<CheckInsureTokenModel> call = ApiHelper.initApiRequest("getCheckInsureToken~~~~", hashMap, TAG, ApiInterface.class)
                .doApiCheckInsureToken("YOUR_API_TOKEN", hashMap);
        call.enqueue(new Callback<CheckInsureTokenModel>() {
            @Override
            public void onResponse(@NonNull Call<CheckInsureTokenModel> call, @NonNull Response<CheckInsureTokenModel> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.raw().code());
                final int responseCode = response.raw().code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    dismissLoaderDialog();
                    // Only the exact string "success" counts as a positive result; any other
                    // message, even with a 2xx code, is shown as an error.
                    if (response.body().getMessage().equals("success")) {
                        CheckInsureTokenData1 back_data = response.body().getResult();
                        InsuranceDetail(back_data);

                    } else {
                        Toast.makeText(activity, String.valueOf(response.body().getError()), Toast.LENGTH_SHORT).show();
                    }
                } else if (responseCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<CheckInsureTokenModel> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Reads the count field again at confirmation time, so it sends whatever the field holds then.
     * It sends that count alongside the custom token count the check response returned. The
     * response branches mirror getCheckInsureToken.
     */
    private void getCreateInsureToken(String number_of_token) {
        showLoaderDialog(activity);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", userId);
        hashMap.put("num_of_token", edtNoOfToken.getText().toString());
        hashMap.put("num_of_custom_token", number_of_token);
        hashMap.put("custom_token_name", market);
        Call<CreateInsureTokenModel> call = ApiHelper.initApiRequest("getCreateInsureToken~~~~", hashMap, TAG, ApiInterface.class)
                .doApiCreateInsureToken("YOUR_API_TOKEN", hashMap);
        call.enqueue(new Callback<CreateInsureTokenModel>() {

            @Override
            public void onResponse(@NonNull Call<CreateInsureTokenModel> call, @NonNull Response<CreateInsureTokenModel> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.raw().code());
                final int responseCode = response.raw().code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    dismissLoaderDialog();
                    if (response.body().getMessage().equals("success")) {
                        Toast.makeText(activity, response.body().getSuccess(), Toast.LENGTH_SHORT).show();

                        // On success the bottom bar state and the current-tag marker are reset,
                        // then the main frame is replaced by the history fragment with a slide
                        // animation. The error branch stays on this screen so the user can retry.
                        MainActivity.resetBottomItems();
                        Utils.CURRENT_TAG = null;
                        Utils.switchContent(R.id.framelayout_mainactivity, "InsureTokenHistoryFragment",
                                activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
                    } else {
                        Toast.makeText(activity, String.valueOf(response.body().getError()), Toast.LENGTH_SHORT).show();
                    }
                } else if (responseCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreateInsureTokenModel> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    // Shows the checked insurance figures and lets the user confirm the insurance.
    private void InsuranceDetail(CheckInsureTokenData1 data) {
        search_container.setVisibility(View.GONE);
        ll_insure_detail.setVisibility(View.VISIBLE);
        edt_return_eth.setText(data.getReturnEth());
        // Both balance views show the same wallet balance, and the pay amount below also fills two
        // views.
        tv_mon_bal.setText(data.getWalletBalance());
        tv_wallet_bal.setText(data.getWalletBalance());
        tv_total_insure.setText(data.getMaxInsure());
        tv_pay_amount.setText(data.getPay());
        tv_now_insure.setText(data.getAlreadyInsuredToken());
        tv_your_insure.setText(data.getPay());
        tv_mon_tot.setText(data.getRemainingBalance());
        tv_tot_insure.setText(data.getTotalInsureToken());
        // Captured when the panel is filled, so a confirm tap always sends the custom token count
        // from the latest check. Each new check replaces this click listener.
        String number_of_token = data.getNumOfCustomToken();
        tv_insure.setOnClickListener(view -> {

            debounceEffectForClick(view);
            getCreateInsureToken(number_of_token);


        });

    }

    @Override
    public void hideKeyBoard() {
        // Hides the soft keyboard of whichever view holds focus and does nothing when no view is
        // focused.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initView(View view) {
        res = activity.getResources();
        // The toolbar title view is looked up in the activity layout, not in this fragment's view,
        // so the host layout must contain the toolbar id with the header text view.
        View actionBar = activity.findViewById(R.id.toolbar);
        tvToolbar = actionBar.findViewById(R.id.tv_header_toolbar);
        btnSelectCurrency = view.findViewById(R.id.btn_select_currency);
        // The token count input is the view with id edt_withdraw_address.
        edtNoOfToken = view.findViewById(R.id.edt_withdraw_address);
        txtSubmit = view.findViewById(R.id.txt_create);
        tv_wallet_bal = view.findViewById(R.id.tv_wallet_bal);
        tv_total_insure = view.findViewById(R.id.tv_total_insure);
        tv_pay_amount = view.findViewById(R.id.tv_pay_amount);
        tv_now_insure = view.findViewById(R.id.tv_now_insure);
        tv_your_insure = view.findViewById(R.id.tv_your_insure);
        tv_mon_tot = view.findViewById(R.id.tv_mon_tot);
        tv_tot_insure = view.findViewById(R.id.tv_tot_insure);
        tv_insure = view.findViewById(R.id.tv_insure);
        tv_mon_bal = view.findViewById(R.id.tv_mon_bal);
        edt_return_eth = view.findViewById(R.id.edt_return_eth);
        ll_insure_detail = view.findViewById(R.id.ll_insure_detail);
        search_container = view.findViewById(R.id.search_container);

    }

    /**
     * Needs initView to have run first, since tvToolbar is assigned there.
     */
    public void initToolbar() {
        tvToolbar.setText(getString(R.string.claim_insure_token_create));
    }

    /**
     * An inner, non-static class so a row tap can write the fragment's market, button text and
     * dialog fields directly.
     */
    public class CoinPairAdapter extends RecyclerView.Adapter<CoinPairAdapter.MyViewHolder> {

        /**
         * mainModel is the list being shown and is the same object passed in, while arraylist is a
         * copy taken at construction that filter uses as the unfiltered source.
         */
        public List<Insurance> mainModel;
        public List<Insurance> arraylist;

        private CoinPairAdapter(List<Insurance> mainModel) {
            this.mainModel = mainModel;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(mainModel);
        }

        @SuppressLint("CommitPrefEdits")
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ApiHelper.inflate(parent, R.layout.adapter_coin_pair, parent, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            Insurance result = mainModel.get(position);
            holder.tvPair.setText(result.getCustomTokenName());
            // A tap closes the picker and sets market, which the next check request sends. The
            // detail panel is not touched here because the currency button already hid it before
            // the picker opened.
            holder.llWalletParent.setOnClickListener(view -> {
                coinPairDialog.dismiss();
                btnSelectCurrency.setText(result.getCustomTokenName());
                market = result.getCustomTokenName();
                btnSelectCurrency.setText(market);
            });

        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }

        /**
         * Case-insensitive substring match on custom token names. For example, with ABC, XBC and
         * DEF loaded, the query "bc" leaves ABC and XBC, and an empty query restores all three
         * from the snapshot. Because mainModel is the fragment's own list, the fragment list
         * shrinks with it. notifyDataSetChanged rebinds every row.
         */
        public void filter(String data) {
            data = data.toLowerCase();
            mainModel.clear();
            if (data.length() == 0) {
                mainModel.addAll(arraylist);
            } else {
                for (Insurance bean : arraylist) {
                    if (bean.getCustomTokenName().toLowerCase().contains(data)) {
                        mainModel.add(bean);
                    }
                }
            }

            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CustomTextView tvPair, txtPrice;
            public RelativeLayout llWalletParent;

            public MyViewHolder(View view) {
                super(view);
                llWalletParent = view.findViewById(R.id.ll_wallet_parent);
                tvPair = view.findViewById(R.id.tv_coin);
            }


        }
    }

    /**
     * Builds a fresh dialog and adapter on every call, over the list the preceding wallet balance
     * response stored.
     */
    private void showSelectCoinOrCurrencyDialog() {
        coinPairDialog = new Dialog(activity);
        coinPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinPairDialog.setContentView(R.layout.dialog_select_coin_pair);
        ApiHelper.setWindowBackground(Color.TRANSPARENT, coinPairDialog.getWindow());
        coinPairDialog.setCancelable(true);
        CustomEditText searchView;

        RecyclerView rvCoinOrCurrency;
        searchView = coinPairDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyview;
        rlEmptyview = coinPairDialog.findViewById(R.id.rl_emptyview);
        rvCoinOrCurrency = coinPairDialog.findViewById(R.id.recyclerview);
        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->" + dataListInsuranceItems.size());
        coinPairAdapter = new CoinPairAdapter(dataListInsuranceItems);
        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvCoinOrCurrency.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_01));
        rvCoinOrCurrency.addItemDecoration(dividerItemDecoration);
        rvCoinOrCurrency.setAdapter(coinPairAdapter);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs after each edit. The empty view and list visibility only change
                // once text changes, so right after opening both follow the layout defaults.
                String text = searchView.getText().toString().toLowerCase();
                coinPairAdapter.filter(text);
                // Shows the empty view in place of the list whenever no name matches the query.
                if (coinPairAdapter.getItemCount() < 1) {
                    rvCoinOrCurrency.setVisibility(View.GONE);
                    rlEmptyview.setVisibility(View.VISIBLE);
                } else {
                    rvCoinOrCurrency.setVisibility(View.VISIBLE);
                    rlEmptyview.setVisibility(View.GONE);
                }
            }
        });

        // The params start from whatever ApiHelper.copyLayoutParams fills in from the dialog. Only
        // width and height are then set to wrap content, so the picker window sizes to its rows.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        ApiHelper.copyLayoutParams(coinPairDialog, layoutParams);
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        coinPairDialog.show();

        coinPairDialog.getWindow().setAttributes(layoutParams);
    }

}
