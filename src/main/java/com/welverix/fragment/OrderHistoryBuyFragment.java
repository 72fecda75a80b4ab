/*
 * Shows the signed-in user's buy-order history for either stock or crypto markets, split into
 * completed, pending and cancelled lists. The trade-type spinner picks the asset class and fetches
 * that class's pair list. The first returned pair becomes the market, and its history is requested
 * with the order type taken from the order-type spinner; a searchable pair dialog lets the user
 * pick another market. Each history response replaces the three list fields, and the checked
 * status radio button decides which list the RecyclerView shows. The history adapter calls back
 * through onDialog for an item detail dialog and through onSuccess for a cancel confirmation,
 * which calls a cancel endpoint and then reloads the history. The fields currencytype ("1" stock,
 * "2" crypto), market and orderType are shared by all of these paths.
 */
package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.adapter.BuyTradeHistoryAdapter;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.CancelTradeModel;
import com.welverix.model.pairList.CryptoCommissionDetail;
import com.welverix.model.pairList.CryptoPairDetail;
import com.welverix.model.pairList.CryptoPairModel;
import com.welverix.model.stockpairlist.StockPairCommissionData;
import com.welverix.model.stockpairlist.StockPairDetailsData;
import com.welverix.model.stockpairlist.StockTradePairModel;
import com.welverix.model.tradehistory.HistoryValue;
import com.welverix.model.tradehistory.TradeHistoryModel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Fragment that holds the view references, the selection state and the downloaded lists for one
 * history screen. It implements the history adapter's callback interface so that taps on a row,
 * whether to open details or to start a cancellation, come back here.
 */
public class OrderHistoryBuyFragment extends BaseFragment implements BackPressable, BuyTradeHistoryAdapter.SuccessResponse {
    public String TAG = "StockBuyFragment";
    public AppCompatActivity activity;
    public Resources res;
    public View root_view;
    public RelativeLayout rlEmptyView;
    public Spinner spTradeType, spOrderType;
    public String[] tradeTypeList, orderTypeList;
    /**
     * Order type sent as "order_type" in history requests: "1" for the first order-type entry,
     * where the status buttons are shown, and "2" for the second, where they are hidden.
     */
    public String orderType = "1";
    public CustomButton btnSelectCurrency;
    /**
     * The pair dialog that is currently open. It is kept in a field so that a row click inside
     * either pair adapter can dismiss it.
     */
    public Dialog coinPairDialog;
    public CoinPairAdapter coinPairAdapter;
    public CoinPairAdapterStock coinPairAdapterStock;
    /**
     * market holds the selected pair as the server spells it, with "/" still in it; it stays null
     * until a pair response or a dialog pick sets it. userId is read from preferences and sent as
     * "id" in every history and cancel request.
     */
    public String market, userId;
    public SharedPreferences getStatePref;
    public RecyclerView rvBuyTrade;
    public BuyTradeHistoryAdapter adapter;
    /**
     * The three status lists are replaced wholesale by each successful history response. The
     * radio-button listeners read them without any network call.
     */
    public List<HistoryValue> completeTrade = new ArrayList<>();
    public List<HistoryValue> pendingTrade = new ArrayList<>();
    public List<HistoryValue> cancelTrade = new ArrayList<>();
    public RadioButton rb_completed, rb_pending, rb_canceled;
    /**
     * Crypto pair data, replaced by each successful crypto pair response. The pair dialog copies
     * pairDetailsData rather than sharing it.
     */
    public List<CryptoPairDetail> pairDetailsData = new ArrayList<>();
    public List<CryptoCommissionDetail> pairCommissionsData = new ArrayList<>();

    /**
     * Stock pair data, replaced by each successful stock pair response. The stock pair dialog
     * copies pairDetailsDataStock.
     */
    public List<StockPairDetailsData> pairDetailsDataStock = new ArrayList<>();
    public List<StockPairCommissionData> pairCommissionsDataStock = new ArrayList<>();

    /**
     * Selects which endpoints and which pair adapter are used: "1" means stock and "2" means
     * crypto. The trade-type listener overwrites the value read from preferences.
     */
    public String currencytype = "1";
    public LinearLayout ll_status;
    public ProgressBar rv_progressBar;

    public static OrderHistoryBuyFragment newInstance() {
        return new OrderHistoryBuyFragment();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here. The field is cleared again in onDetach.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_myorder_buy, container, false);
        // userId and currencytype come from a private preferences file. A missing key gives null.
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid",null);
        currencytype = getStatePref.getString("currencyName",null);
        // This assigns a static field of the adapter class, so the fragment whose view was created
        // most recently receives every onDialog and onSuccess call.
        BuyTradeHistoryAdapter.successResponse = this;
        // initView must run before any listener is attached below, because every listener and
        // callback dereferences the view fields it fills.
        initView(root_view);
        tradeTypeList = getResources().getStringArray(R.array.currency_type);
        ArrayAdapter tradeTypeAdapter = new ArrayAdapter(activity, R.layout.custom_spinner_order_type, tradeTypeList);
        tradeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTradeType.setAdapter(tradeTypeAdapter);
        // Choosing a trade type starts the pair fetch for that class and switches currencytype.
        // The fetch is asynchronous, so currencytype already holds the new value when the response
        // arrives and loads the first pair's history.
        spTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spTradeType.getSelectedItem().toString().equals(tradeTypeList[0])) {
                    System.out.println("spTradeType ===>>>1"+spTradeType.getSelectedItem().toString());
                    getApiCoinPairCrypto("1");
                    currencytype = "2";
                }else if (spTradeType.getSelectedItem().toString().equals(tradeTypeList[1])) {
                    System.out.println("spTradeType ===>>>2"+spTradeType.getSelectedItem().toString());
                    getApiCoinPairStock("1");
                    currencytype = "1";
                }
                // The list stays hidden behind the progress bar until a history response or a
                // radio-button listener makes it visible again.
                rvBuyTrade.setVisibility(View.INVISIBLE);
                rv_progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selects the first trade type, so the first pair fetch is for tradeTypeList[0], which is
        // the crypto path.
        spTradeType.setSelection(0);
        orderTypeList = getResources().getStringArray(R.array.order_type);
        ArrayAdapter orderTypeAdapter = new ArrayAdapter(activity, R.layout.custom_spinner_order_type, orderTypeList);
        orderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrderType.setAdapter(orderTypeAdapter);
        spOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The order-type listener only updates orderType and requests history for the
                // current market. Before any pair response has set market, it records the order
                // type, and the later pair response uses it.
                if (spOrderType.getSelectedItem().toString().equals(orderTypeList[0])) {
                    ll_status.setVisibility(View.VISIBLE);
                    System.out.println(" orderType==>1");
                    orderType = "1";
                    if (market != null) {
                        // currencytype "1" routes to the stock history endpoint. Any other value,
                        // including "2", goes to the crypto one.
                        if (currencytype.equals("1")) {
                            callStockBuyTradeHistory(market, orderType);
                        } else {
                            callBuyTradeHistory(market, orderType);
                        }
                    } else {
                        System.out.println(" market else");
                    }

                } else if (spOrderType.getSelectedItem().toString().equals(orderTypeList[1])) {
                    ll_status.setVisibility(View.GONE);
                    // With the status buttons hidden, market orders show as the completed list.
                    rb_completed.setChecked(true);
                    System.out.println(" orderType==>2");
                    orderType = "2";
                    if (market != null) {
                        if (currencytype.equals("1")) {
                            callStockBuyTradeHistory(market, orderType);
                        } else {
                            callBuyTradeHistory(market, orderType);
                        }
                    } else {
                        System.out.println(" market else");
                    }
                }
                rvBuyTrade.setVisibility(View.INVISIBLE);
                rv_progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The first order type starts selected, so orderType matches the spinner's default label.
        spOrderType.setSelection(0);
        // The pair dialog opens only for currencytype "1" or "2". The progress bar is shown either
        // way, and a history response after a row click, or a radio-button change, hides it again.
        btnSelectCurrency.setOnClickListener(v -> {
            if(currencytype.equals("1")){
                showSelectCoinOrCurrencyDialog("1");
            }else if(currencytype.equals("2")){
                showSelectCoinOrCurrencyDialog("2");
            }
            rvBuyTrade.setVisibility(View.INVISIBLE);
            rv_progressBar.setVisibility(View.VISIBLE);
        });
        // Checked before its listener is attached, so this initial check fires no callback.
        rb_completed.setChecked(true);
        // The three status listeners keep a single button checked by unchecking the other two.
        // Those unchecks call back with isChecked false, and the listeners ignore them. Each
        // listener shows its stored list, or the empty view when that list has no entries, without
        // requesting new data.
        rb_completed.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_pending.setChecked(false);
                rb_canceled.setChecked(false);
                if (completeTrade.size() > 0) {
                    rvBuyTrade.setVisibility(View.VISIBLE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.GONE);
                    OrderHistoryBuyFragment.this.setAdapter(completeTrade);
                } else {
                    rvBuyTrade.setVisibility(View.GONE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        rb_pending.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_completed.setChecked(false);
                rb_canceled.setChecked(false);
                if (pendingTrade.size() > 0) {
                    rvBuyTrade.setVisibility(View.VISIBLE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.GONE);
                    OrderHistoryBuyFragment.this.setAdapter(pendingTrade);
                } else {
                    rvBuyTrade.setVisibility(View.GONE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        rb_canceled.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_pending.setChecked(false);
                rb_completed.setChecked(false);
                if (cancelTrade.size() > 0) {
                    rvBuyTrade.setVisibility(View.VISIBLE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.GONE);
                    OrderHistoryBuyFragment.this.setAdapter(cancelTrade);
                } else {
                    rvBuyTrade.setVisibility(View.GONE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        return root_view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Network callbacks check isAdded() before they touch the activity, so a response that
        // arrives after detaching returns before reaching this null field.
        activity = null;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    private void initView(View view) {
        res = activity.getResources();
        spOrderType = (Spinner) view.findViewById(R.id.sp_order_type);
        btnSelectCurrency = (CustomButton) view.findViewById(R.id.btn_select_currency);
        rvBuyTrade = (RecyclerView) view.findViewById(R.id.rv_buy_trade);
        rlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_emptyview);
        spTradeType = (Spinner) view.findViewById(R.id.sp_trade_type);
        rb_completed = (RadioButton) view.findViewById(R.id.rb_completed);
        rb_pending = (RadioButton) view.findViewById(R.id.rb_pending);
        rb_canceled = (RadioButton) view.findViewById(R.id.rb_canceled);
        ll_status = (LinearLayout)view.findViewById(R.id.ll_status);
        rv_progressBar = (ProgressBar) view.findViewById(R.id.rv_progressBar);
    }

    @Override
    public void onDialog(HistoryValue marketData, String currencyType) {
        HistoryItemDetailDialog(currencyType, marketData);
    }

    /**
     * Builds a detail dialog for one history entry. The fields come straight from HistoryValue
     * strings, and the title comes from both spinner labels.
     */
    private void HistoryItemDetailDialog(String currencyType, HistoryValue marketData) {
        Dialog detailDialog = new Dialog(activity);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.setContentView(R.layout.dialog_history_item);
        detailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailDialog.setCancelable(true);
        // The size is copied into lp here but applied only after show() at the end of the method,
        // making the dialog full width and as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(detailDialog.getWindow().getAttributes());
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        TextView txt_date = (CustomTextView) detailDialog.findViewById(R.id.txt_date);
        TextView txt_time = (CustomTextView) detailDialog.findViewById(R.id.txt_time);
        TextView txt_price = (CustomTextView) detailDialog.findViewById(R.id.txt_price);
        TextView txt_price_eur = (CustomTextView) detailDialog.findViewById(R.id.txt_price_eur);
        TextView txtAmount = (CustomTextView) detailDialog.findViewById(R.id.txt_amount);
        TextView txtStatus = (CustomTextView) detailDialog.findViewById(R.id.txt_status);
        TextView txtRemain = (CustomTextView) detailDialog.findViewById(R.id.txt_remain);
        TextView txtCanceled = (CustomTextView) detailDialog.findViewById(R.id.txt_canceled);
        TextView txtTotal = (CustomTextView) detailDialog.findViewById(R.id.txt_total);
        TextView txtFee = (CustomTextView) detailDialog.findViewById(R.id.txt_fee);
        TextView txtPaid = (CustomTextView) detailDialog.findViewById(R.id.txt_paid);
        TextView tv_bottom_header = (CustomTextView) detailDialog.findViewById(R.id.title);
        TextView tvCancel = (CustomTextView) detailDialog.findViewById(R.id.close);
        LinearLayout llPaid = (LinearLayout) detailDialog.findViewById(R.id.ll_paid);
        LinearLayout llPriceEur = (LinearLayout) detailDialog.findViewById(R.id.ll_eur_price);
        LinearLayout llCancel = (LinearLayout) detailDialog.findViewById(R.id.ll_cancel);
        LinearLayout llRemaining = (LinearLayout) detailDialog.findViewById(R.id.ll_remaining);

        // Title in the form "<trade type label> - <order type label>", taken from the spinners at
        // the time of the tap.
        tv_bottom_header.setText(spTradeType.getSelectedItem().toString() + " - " + spOrderType.getSelectedItem().toString());
        // getDate() is split on spaces into a date part and a time part. A value without a space
        // gives a one-element array, and dateTime[1] then throws ArrayIndexOutOfBoundsException.
        String[] dateTime = marketData.getDate().split(" ");
        txt_date.setText(dateTime[0]);
        txt_time.setText(dateTime[1]);
        txtAmount.setText(marketData.getVolume());
        // An empty remaining amount hides the whole row rather than showing a blank value.
        // getRemaining() must not be null.
        if (marketData.getRemaining().isEmpty()) {
            llRemaining.setVisibility(View.GONE);
        } else {
            llRemaining.setVisibility(View.VISIBLE);
            txtRemain.setText(marketData.getRemaining());
        }
        txtFee.setText(marketData.getFees());
        txtTotal.setText(marketData.getValue());

        // Only the stock layout shows the EUR price and the paid amount. For crypto the paid row
        // is hidden, and the EUR row keeps whatever visibility the layout gives it.
        if (currencyType.equals("Stock")) {
            txt_price.setText(marketData.getPrice());
            txt_price_eur.setText(marketData.getEur_price());
            llPriceEur.setVisibility(View.VISIBLE);
            llPaid.setVisibility(View.VISIBLE);
            txtPaid.setText(marketData.getPaid_amount());
        } else {
            llPaid.setVisibility(View.GONE);
            txt_price.setText(marketData.getPrice());
        }

        // The status is compared as a string, so String.valueOf works whether getStatus() returns
        // a number or text. "0" is pending and hides the cancelled row, "1" is completed and "2"
        // uses the status-2 text. Both "1" and "2" show the cancelled amount only when it is
        // non-empty; any other status leaves the layout defaults.
        switch (String.valueOf(marketData.getStatus())) {
            case "0":
                llCancel.setVisibility(View.GONE);
                txtStatus.setText(res.getString(R.string.myorderhistory_pending));
                break;
            case "1":
                if (marketData.getCancelled().isEmpty()) {
                    llCancel.setVisibility(View.GONE);
                } else {
                    llCancel.setVisibility(View.VISIBLE);
                    txtCanceled.setText(marketData.getCancelled());
                }
                txtStatus.setText(res.getString(R.string.myorderhistory_completed));
                break;
            case "2":
                if (marketData.getCancelled().isEmpty()) {
                    llCancel.setVisibility(View.GONE);
                } else {
                    llCancel.setVisibility(View.VISIBLE);
                    txtCanceled.setText(marketData.getCancelled());
                }
                txtStatus.setText(R.string.withdraw_history_status_2);
                break;
        }
        tvCancel.setOnClickListener(v -> {
            detailDialog.dismiss();
        });
        // show() comes before setAttributes so that the width and height set above are applied to
        // the window that is shown.
        detailDialog.show();
        detailDialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds a new pair-picker dialog on each call. currencyType must be "1" or "2" for an adapter
     * to be built, attached and filtered. A row click inside the adapter dismisses the dialog,
     * sets market and requests that pair's history.
     */
    private void showSelectCoinOrCurrencyDialog(String currencyType) {

        coinPairDialog = new Dialog(activity);
        coinPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinPairDialog.setContentView(R.layout.dialog_select_coin_pair);
        coinPairDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPairDialog.setCancelable(true);
        CustomEditText searchView = coinPairDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyview = coinPairDialog.findViewById(R.id.rl_emptyview);
        RecyclerView rvCoinOrCurrency = coinPairDialog.findViewById(R.id.recyclerview);
        // The adapter follows currencyType: "1" builds the stock adapter and "2" the crypto one.
        // Each opening of the dialog builds a new adapter from a copy of the current pair list.
        if(currencyType.equals("1")){
            coinPairAdapterStock = new CoinPairAdapterStock(new ArrayList<>(pairDetailsDataStock));
        }else if(currencyType.equals("2")){
            coinPairAdapter = new CoinPairAdapter(new ArrayList<>(pairDetailsData));
        }

        // Each call creates a new RecyclerView, so the divider decoration is added only once per
        // list.
        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvCoinOrCurrency.getContext(),
                RecyclerView.VERTICAL);

        Drawable verticalDivider = ContextCompat.getDrawable(activity, R.drawable.divider_01);
        dividerItemDecoration.setDrawable(verticalDivider);
        rvCoinOrCurrency.addItemDecoration(dividerItemDecoration);
        if(currencyType.equals("1")){
            rvCoinOrCurrency.setAdapter(coinPairAdapterStock);
        }else if(currencyType.equals("2")){
            rvCoinOrCurrency.setAdapter(coinPairAdapter);
        }

        // Only afterTextChanged acts. It filters the adapter of the current currency type on every
        // edit and swaps the list for the empty view when no pair matches.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The text is lowercased here and again inside filter(), so matching ignores case.
                String text = searchView.getText().toString().toLowerCase();
                if(currencyType.equals("2")){
                    coinPairAdapter.filter(text);
                    if (coinPairAdapter.getItemCount() < 1) {
                        rvCoinOrCurrency.setVisibility(View.GONE);
                        rlEmptyview.setVisibility(View.VISIBLE);
                    } else {
                        rvCoinOrCurrency.setVisibility(View.VISIBLE);
                        rlEmptyview.setVisibility(View.GONE);
                    }
                }else if(currencyType.equals("1")){
                    coinPairAdapterStock.filter(text);
                    if (coinPairAdapterStock.getItemCount() < 1) {
                        rvCoinOrCurrency.setVisibility(View.GONE);
                        rlEmptyview.setVisibility(View.VISIBLE);
                    } else {
                        rvCoinOrCurrency.setVisibility(View.VISIBLE);
                        rlEmptyview.setVisibility(View.GONE);
                    }
                }

            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(coinPairDialog.getWindow().getAttributes());
        // Unlike the detail dialog, this one wraps its content in both directions.
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        coinPairDialog.show();
        coinPairDialog.getWindow().setAttributes(lp);
    }


    /**
     * Fetches the stock pair list and stores it for the pair dialog. pairType "1" also selects the
     * first pair and loads its history. The loader opened here is closed on every branch of the
     * response and on failure.
     */
    private void getApiCoinPairStock(String pairType) {
        showLoaderDialog(activity);

        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<StockTradePairModel> call = mApiInterface.doApiGetStackPair("YOUR_API_KEY");
        call.enqueue(new Callback<StockTradePairModel>() {
            @Override
            public void onResponse(Call<StockTradePairModel> call, Response<StockTradePairModel> response) {
                // Once the fragment is detached, activity is null and getString() would throw
                // IllegalStateException, so a late response is dropped.
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.code());
                // The 401 branch only closes the loader. Any other status is handled as a failure.
                int statusCode = response.code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    // A 200 or 201 response needs a non-null body and result. With pairType "1",
                    // the list must also have at least one entry, or get(0) throws.
                    pairDetailsDataStock = response.body().getResult().getPairDetails();
                    pairCommissionsDataStock = response.body().getResult().getCommission();
                    // With pairType "1", the first returned stock pair becomes the market and its
                    // history loads with the order type the order-type spinner shows.
                    if (pairType.equals("1")) {
                        btnSelectCurrency.setText(pairDetailsDataStock.get(0).getPair());
                        market = pairDetailsDataStock.get(0).getPair();
                        callStockBuyTradeHistory(market, orderType);
                    }
                    dismissLoaderDialog();
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }

            }

            @Override
            public void onFailure(Call<StockTradePairModel> call, Throwable t) {
                if (!isAdded()) return;

                // Cancelling an already failed call has no further effect; the user gets a toast
                // and the loader closes.
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Fetches the crypto pair list and stores both the pairs and the commissions. It follows the
     * same status handling as getApiCoinPairStock, with crypto types and the crypto history call.
     */
    private void getApiCoinPairCrypto(String pairType) {
        showLoaderDialog(activity);

        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CryptoPairModel> call = mApiInterface.doApiGetTradePair("YOUR_API_KEY");
        call.enqueue(new Callback<CryptoPairModel>() {
            @Override
            public void onResponse(Call<CryptoPairModel> call, Response<CryptoPairModel> response) {
                // A detached fragment has no activity or resources, so the callback returns before
                // touching either.
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.code());
                int statusCode = response.code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    pairDetailsData = response.body().getResult().getPairDetails();
                    pairCommissionsData = response.body().getResult().getCommission();
                    // With pairType "1", the first returned pair becomes the market and its buy
                    // history loads with the order type the order-type spinner shows.
                    // Other values only refresh the pair lists.
                    if (pairType.equals("1")) {
                        btnSelectCurrency.setText(pairDetailsData.get(0).getPair());
                        market = pairDetailsData.get(0).getPair();
                        callBuyTradeHistory(market, orderType);
                    }
                    dismissLoaderDialog();
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }

            }

            @Override
            public void onFailure(Call<CryptoPairModel> call, Throwable t) {
                if (!isAdded()) return;

                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Creates a new adapter and layout manager on each call, so the list returns to the top
     * whenever the shown status or the data changes. The selected trade-type label is passed to
     * the adapter with the entries.
     */
    public void setAdapter(List<HistoryValue> value) {
        Log.i(TAG, "Adapter val: +" + value);
        adapter = new BuyTradeHistoryAdapter(activity, spTradeType.getSelectedItem().toString(), value);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvBuyTrade.setLayoutManager(layoutManager);
        rvBuyTrade.setAdapter(adapter);
    }

    /**
     * Requests stock buy history for one market and order type and fills the three status lists.
     * No loader is opened here; dismissLoaderDialog only closes one opened by a pair fetch or a
     * cancel.
     */
    private void callStockBuyTradeHistory(String market, String ordertype) {
        // The server takes "_" as the separator, so a market "X/Y" is sent as "X_Y". In
        // replaceAll's regex "/" has no special meaning, so every slash is replaced.
        String tempMarket = market.replaceAll("/", "_");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "buy");
        map.put("order_type", ordertype);
        map.put("market", tempMarket);
        map.put("id", userId);
        // The log prints the field this.market, not the parameter. The two are equal on every path
        // that calls this method.
        Log.i(TAG, "callorderhistorybuy: +" + this.market + "~~" + ordertype + "map------------->>" + map);
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<TradeHistoryModel> call = mApiInterface.getStockBuyTradeHistory("YOUR_API_KEY", map);
        call.enqueue(new Callback<TradeHistoryModel>() {
            @Override
            public void onResponse(Call<TradeHistoryModel> call, Response<TradeHistoryModel> response) {
                if (!isAdded()) return;
                int statusCode = response.code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    // requireNonNull throws NullPointerException on a 2xx reply without a body.
                    // Only the exact message "success" fills the lists; any other message shows
                    // the empty view.
                    String status = Objects.requireNonNull(response.body()).getMessage();
                    Log.i(TAG, "onResponse: in the history-->" + status);
                    if (status.equals("success")) {

                        dismissLoaderDialog();
                        completeTrade = response.body().getResult().getTradeData().getCompleted_trade();
                        cancelTrade = response.body().getResult().getTradeData().getCancelled_trade();
                        pendingTrade = response.body().getResult().getTradeData().getPending_trade();
                        // The checked button and a non-empty list must both hold for that list to
                        // be shown. For example, with rb_pending checked, 0 pending and 3
                        // completed entries, the completed branch fails because its button is
                        // unchecked, the pending branch fails on size, and the empty view is
                        // shown.
                        if (rb_completed.isChecked() && completeTrade.size() > 0) {
                            rvBuyTrade.setVisibility(View.VISIBLE);
                            rv_progressBar.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.GONE);
                            OrderHistoryBuyFragment.this.setAdapter(completeTrade);
                        } else if (rb_canceled.isChecked() && cancelTrade.size() > 0) {
                            rvBuyTrade.setVisibility(View.VISIBLE);
                            rv_progressBar.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.GONE);
                            OrderHistoryBuyFragment.this.setAdapter(cancelTrade);
                        } else if (rb_pending.isChecked() && pendingTrade.size() > 0) {
                            rvBuyTrade.setVisibility(View.VISIBLE);
                            rv_progressBar.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.GONE);
                            OrderHistoryBuyFragment.this.setAdapter(pendingTrade);
                        } else {
                            rvBuyTrade.setVisibility(View.GONE);
                            rv_progressBar.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvBuyTrade.setVisibility(View.GONE);
                        rv_progressBar.setVisibility(View.GONE);
                        rlEmptyView.setVisibility(View.VISIBLE);
                        dismissLoaderDialog();
                    }
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(Call<TradeHistoryModel> call, Throwable t) {
                // Failure shows the toast only; the loader is not closed on this path.
                if (!isAdded()) return;

                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

            }
        });
    }

    /**
     * Crypto counterpart of callStockBuyTradeHistory with the same request map and branch order.
     * Here the loader is closed before the message is checked, and any non-2xx status or failure
     * closes the loader and shows the toast.
     */
    private void callBuyTradeHistory(String market, String ordertype) {
        // Same separator change as the stock call: "X/Y" is sent as "X_Y".
        String tempMarket = market.replaceAll("/", "_");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "buy");
        map.put("order_type", ordertype);
        map.put("market", tempMarket);
        map.put("id", userId);
        Log.i(TAG, "callorderhistorybuy: +" + this.market + "~~" + ordertype + "map------------->>" + map);
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<TradeHistoryModel> call = mApiInterface.getCryptoBuyTradeHistory("YOUR_API_KEY", map);
        call.enqueue(new Callback<TradeHistoryModel>() {
            @Override
            public void onResponse(Call<TradeHistoryModel> call, Response<TradeHistoryModel> response) {
                if (!isAdded()) return;
                int statusCode = response.code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    dismissLoaderDialog();
                    // A missing body throws here, after the loader has already been dismissed.
                    String status = Objects.requireNonNull(response.body()).getMessage();
                    Log.i(TAG, "onResponse: in the history-->" + status);
                    if (status.equals("success")) {
                        completeTrade = response.body().getResult().getTradeData().getCompleted_trade();
                        cancelTrade = response.body().getResult().getTradeData().getCancelled_trade();
                        pendingTrade = response.body().getResult().getTradeData().getPending_trade();
                        // Same choice as the stock path: the first checked button whose list has
                        // entries is shown, otherwise the empty view.
                        if (rb_completed.isChecked() && completeTrade.size() > 0) {
                            rvBuyTrade.setVisibility(View.VISIBLE);
                            rv_progressBar.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.GONE);
                            OrderHistoryBuyFragment.this.setAdapter(completeTrade);
                        } else if (rb_canceled.isChecked() && cancelTrade.size() > 0) {
                            rvBuyTrade.setVisibility(View.VISIBLE);
                            rv_progressBar.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.GONE);
                            OrderHistoryBuyFragment.this.setAdapter(cancelTrade);
                        } else if (rb_pending.isChecked() && pendingTrade.size() > 0) {
                            rvBuyTrade.setVisibility(View.VISIBLE);
                            rv_progressBar.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.GONE);
                            OrderHistoryBuyFragment.this.setAdapter(pendingTrade);
                        } else {
                            rvBuyTrade.setVisibility(View.GONE);
                            rv_progressBar.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvBuyTrade.setVisibility(View.GONE);
                        rv_progressBar.setVisibility(View.GONE);
                        rlEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(Call<TradeHistoryModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                dismissLoaderDialog();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
            }
        });
    }

    @Override
    public void onSuccess(HashMap<String, Object> map) {
        showCustomDialog(map);
    }

    /**
     * Asks the user to confirm a buy cancellation and shows the map's values. It cannot be
     * dismissed by tapping outside, so a button must be used.
     */
    private void showCustomDialog(HashMap<String, Object> objectHashMap) {
        Dialog cancelDialog = new Dialog(activity);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setContentView(R.layout.dialog_cancel_trade);
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelDialog.setCancelable(false);
        WindowManager.LayoutParams dialog_params = new WindowManager.LayoutParams();
        dialog_params.copyFrom(cancelDialog.getWindow().getAttributes());
        dialog_params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog_params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        TextView txt_header = (CustomTextView) cancelDialog.findViewById(R.id.txt_header);
        TextView tv_header = (CustomTextView) cancelDialog.findViewById(R.id.tv_title);
        TextView tv_price = (CustomTextView) cancelDialog.findViewById(R.id.tv_price);
        TextView tv_amount = (CustomTextView) cancelDialog.findViewById(R.id.tv_amount);
        TextView tv_total = (CustomTextView) cancelDialog.findViewById(R.id.tv_total);
        TextView tv_fee = (CustomTextView) cancelDialog.findViewById(R.id.tv_fee);
        TextView tv_reffee = (CustomTextView) cancelDialog.findViewById(R.id.tv_refund_fee);
        TextView tv_refval = (CustomTextView) cancelDialog.findViewById(R.id.tv_refund_value);
        Button bt_cancel = (CustomButton) cancelDialog.findViewById(R.id.bt_cancel);
        Button bt_ok = (CustomButton) cancelDialog.findViewById(R.id.bt_ok);
        txt_header.setText(getResources().getString(R.string.cancel_trade));
        tv_header.setText(getResources().getString(R.string.cancel_trade_alrt));
        // A missing key yields the text "null", because String.valueOf and string concatenation
        // both print a null value that way, for example "Price: null".
        String cancelid = String.valueOf(objectHashMap.get("cancelid"));
        String type = String.valueOf(objectHashMap.get("type"));
        String price = "Price: " + objectHashMap.get("price");
        String amount = "Amount: " + objectHashMap.get("amount");
        String total = "Total: " + objectHashMap.get("total");
        String fee = "Fee: " + objectHashMap.get("fee");
        String refval = "Refund Total: " + objectHashMap.get("re_amount");
        String refFee = "Refund Fee: " + objectHashMap.get("re_fee");
        tv_price.setText(price);
        tv_amount.setText(amount);
        tv_total.setText(total);
        tv_fee.setText(fee);
        tv_reffee.setText(refFee);
        tv_refval.setText(refval);
        // The debounce runs before the cancel request so that repeat taps on OK do not send
        // several requests; the dialog then closes at once, without waiting for the response.
        bt_ok.setOnClickListener(v -> {
            debounceEffectForClick(v);
            callApiCancelBuyTrade(type,cancelid);
            cancelDialog.dismiss();
        });
        bt_cancel.setOnClickListener(v -> {
            cancelDialog.dismiss();
        });
        cancelDialog.show();
        cancelDialog.getWindow().setAttributes(dialog_params);
    }

    /**
     * Sends the cancel request for one buy trade to the stock or crypto endpoint chosen by
     * currencytype, which must be "1" or "2" so that call is not null. The type argument is only
     * logged. After a confirmed cancellation it reloads the history for the current market and
     * orderType.
     */
    private void callApiCancelBuyTrade(String type,String cancelid) {
        showLoaderDialog(activity);
        HashMap<String, Object> map = new HashMap<>();
        map.put("buy_trade_id", cancelid);
        map.put("id", userId);
        Log.i(TAG, "callApiCancelBuyCrypto: +" + market + "~~" + type + "map------------->>" + map);
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CancelTradeModel> call = null;
        if (currencytype.equals("1")) {
            call = mApiInterface.getCancelStockBuyTradeHistory("YOUR_API_KEY", map);
        } else if (currencytype.equals("2")) {
            call = mApiInterface.getCancelCryptoBuyTradeHistory("YOUR_API_KEY", map);
        }
        call.enqueue(new Callback<CancelTradeModel>() {
            @Override
            public void onResponse(Call<CancelTradeModel> call, Response<CancelTradeModel> response) {
                if (!isAdded()) return;
                int statusCode = response.code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    String status = Objects.requireNonNull(response.body()).getMessage();
                    Log.i(TAG, "onResponse: in the history-->" + status);
                    // The history is reloaded only when the message is "success" and the success
                    // text matches the expected phrase exactly. Any other 2xx reply only closes
                    // the loader.
                    if (status.equals("success")) {
                        String successMessage = Objects.requireNonNull(response.body()).getSuccess();
                        if (successMessage.equals("Buy Trade Cancelled Successfully")) {
                            commonToast(activity, Toast.LENGTH_LONG, successMessage);
                            if (currencytype.equals("1")) {
                                callStockBuyTradeHistory(market, orderType);
                            } else if (currencytype.equals("2")) {
                                callBuyTradeHistory(market, orderType);
                            }
                        }
                    }
                    // The reload above is only enqueued, so the loader closes here before the
                    // reloaded history arrives.
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<CancelTradeModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Pair list for the crypto picker dialog. A row click closes the dialog, stores the pair as
     * market and loads its crypto buy history.
     */
    public class CoinPairAdapter extends RecyclerView.Adapter<CoinPairAdapter.MyViewHolder> {


        public List<CryptoPairDetail> mainModel;

        public List<CryptoPairDetail> arraylist;

        private CoinPairAdapter(List<CryptoPairDetail> mainModel) {
            // mainModel is the dialog's copy of pairDetailsData, which filter() clears and
            // refills. arraylist is a separate copy that holds the full set to filter from.
            this.mainModel = mainModel;
            this.arraylist = new ArrayList<>();
            arraylist.addAll(mainModel);
        }

        @SuppressLint("CommitPrefEdits")
        @NonNull
        @Override
        public CoinPairAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_coin_pair, viewGroup, false);
            return new CoinPairAdapter.MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CoinPairAdapter.MyViewHolder holder, final int position) {
            // Binds from mainModel, which filter() changes, so positions refer to the filtered
            // list.
            final CryptoPairDetail model = mainModel.get(position);
            holder.tvPair.setText(model.getPair());
            // The click handler captures model from this bind, so it always uses the pair that
            // this row showed.
            holder.llWalletParent.setOnClickListener(v -> {
                coinPairDialog.dismiss();
                btnSelectCurrency.setText(model.getPair());
                market = model.getPair();
                System.out.println("api currencytype==>"+currencytype);
                System.out.println("api orderType==>"+orderType);
                debounceEffectForClick(v);
                // Goes straight to the crypto endpoint, whatever currencytype holds at the time of
                // the click.
                callBuyTradeHistory(market, orderType);
            });
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout llWalletParent;
            public CustomTextView txtPrice, tvPair;

            public MyViewHolder(View view) {
                super(view);
                llWalletParent = view.findViewById(R.id.ll_wallet_parent);
                tvPair = view.findViewById(R.id.tv_coin);

            }
        }

        @Override
        public int getItemCount() {

            // Counts the filtered list; the dialog reads this after each filter to choose between
            // the list and the empty view.
            return mainModel.size();
        }

        /**
         * Rebuilds mainModel from arraylist by case-insensitive substring match, keeping the order
         * of arraylist. An empty query restores every pair. Example: with "AB/CD" and "XY/ZW", the
         * query "ab" keeps only "AB/CD", because "ab/cd" contains "ab".
         */
        public void filter(String charText) {
            charText = charText.toLowerCase();
            mainModel.clear();
            if (charText.length() == 0) {
                mainModel.addAll(arraylist);
            } else {

                for (CryptoPairDetail wp : arraylist) {
                    if (wp.getPair().toLowerCase().contains(charText)) {
                        mainModel.add(wp);
                    }
                }
            }
            // The list is rebuilt wholesale, so the whole data set is reported as changed.
            notifyDataSetChanged();
        }
    }


    /**
     * Pair list for the stock picker dialog. It works like CoinPairAdapter, but holds stock pair
     * entries and loads stock buy history on click.
     */
    public class CoinPairAdapterStock extends RecyclerView.Adapter<CoinPairAdapterStock.MyViewHolder> {


        public List<StockPairDetailsData> mainModel;

        public List<StockPairDetailsData> arraylist;

        private CoinPairAdapterStock(List<StockPairDetailsData> mainModel) {
            // mainModel is the dialog's copy of pairDetailsDataStock, which filter() changes.
            // arraylist keeps the full set as a separate copy.
            this.mainModel = mainModel;
            this.arraylist = new ArrayList<>();
            arraylist.addAll(mainModel);
        }

        @NonNull
        @Override
        public CoinPairAdapterStock.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_coin_pair, viewGroup, false);
            return new CoinPairAdapterStock.MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull CoinPairAdapterStock.MyViewHolder holder, final int position) {
            // Positions index the filtered mainModel, the same as in the crypto adapter.
            final StockPairDetailsData model = mainModel.get(position);
            holder.tvPair.setText(model.getPair());
            holder.llWalletParent.setOnClickListener(v -> {
                coinPairDialog.dismiss();
                btnSelectCurrency.setText(model.getPair());
                market = model.getPair();
                System.out.println("api currencytype==>"+currencytype);
                System.out.println("api orderType==>"+orderType);
                debounceEffectForClick(v);
                // Goes straight to the stock endpoint, whatever currencytype holds at the time of
                // the click.
                callStockBuyTradeHistory(market, orderType);
            });
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout llWalletParent;
            public CustomTextView txtPrice, tvPair;

            public MyViewHolder(View view) {
                super(view);
                llWalletParent = view.findViewById(R.id.ll_wallet_parent);
                tvPair = view.findViewById(R.id.tv_coin);

            }
        }

        @Override
        public int getItemCount() {

            // Filtered count, used by the dialog's search handler to show the empty view when it
            // drops below 1.
            return mainModel.size();
        }

        /**
         * Same case-insensitive substring filter as the crypto adapter, run over
         * StockPairDetailsData pairs. An empty query restores the full list from arraylist.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase();
            mainModel.clear();
            if (charText.length() == 0) {
                mainModel.addAll(arraylist);
            } else {

                for (StockPairDetailsData wp : arraylist) {
                    if (wp.getPair().toLowerCase().contains(charText)) {
                        mainModel.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
