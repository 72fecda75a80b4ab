/*
 * Runs a sell screen for trading pairs with a limit path and a market path; both sell buttons
 * first check tradeVisibleState, which the app-version request sets. On creation it fetches the
 * pair list with commissions and ETH prices, and initializeCoinPair then fills the labels, fees
 * and open-order list for the chosen pair. On the limit path a quote request fills
 * checkStockTrade, the check request opens the receive-currency dialog, and a confirmation dialog
 * leads to the update request. The market path goes check, receive-currency dialog, update. The
 * price and amount watchers drop checkStockTrade once the fields it answered change.
 */
package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.adapter.StockBuyTradeAdapter;
import com.welverix.helper.AppVerison;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.OpenOrderData;
import com.welverix.model.stockpairlist.CheckStockTrade;
import com.welverix.model.stockpairlist.StockEthPriceData;
import com.welverix.model.stockpairlist.StockPairCommissionData;
import com.welverix.model.stockpairlist.StockPairDetailsData;
import com.welverix.model.stockpairlist.StockTradePairModel;
import com.welverix.model.trade.StockLimitCheck;
import com.welverix.model.trade.StockMarketCheck;
import com.welverix.model.trade.StockSellLimitUpdateModel;
import com.welverix.model.walletbalance.Balance;
import com.welverix.model.walletbalance.Example;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import shared.common.helper.support.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * onCreateView stores this fragment in StockBuyTradeAdapter's static successResponseBuy field, so
 * open orders reported by that adapter arrive in onSuccessBuy. Because the field is static, the
 * most recently created fragment is the one that receives them.
 */
public class StockSellFragment extends BaseFragment implements BackPressable, StockBuyTradeAdapter.SuccessResponseBuy {
    /**
     * Passed as the key argument to every request this fragment makes: pairs, app version, quote,
     * limit check and update, market check and update, and wallet balance.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    public String TAG = "StockSellFragment";
    /**
     * Set in onAttach and cleared in onDetach. Each response callback that uses it checks isAdded
     * first, so it is not reached after detach.
     */
    public AppCompatActivity activity;
    /**
     * The fields ending in Currency are read-only labels that initializeCoinPair fills with the
     * pair's coins. edtPrice, edtAmount, edtTotal and edtFee carry the limit order and its quote.
     */
    public CustomEditText edtAmountCurrency, edtAmount, edtPriceCurrency, edtPrice, edtTotalCurrency,edtTotal,edtFee,edtFeeCurrency;
    public LinearLayout llLimitOrder,llMarketOrder;
    public CustomButton btnSellMarket;
    /**
     * Market-order counterparts. edtPriceMarket only shows the fixed text "Market Price", and
     * edtFeeMarket is filled by updateFeeMaarket rather than by a quote.
     */
    public CustomEditText edtAmountCurrencyMarket, edtPriceCurrencyMarket, edtAmountMarket, edtPriceMarket,edtFeeMarket,edtFeeCurrencyMarket;
    public CustomTextView tvWalletBalanceCurrency1,tvWalletBalance1,tvFee;
    public View root_view;
    /**
     * orderDialog holds whichever receive-currency dialog was opened last, limit or market.
     * callApiUpdateStockSellMarket reads it on a failure reply.
     */
    public Dialog orderDialog,coinPairDialog,confirmSellDialog;
    public CustomButton btnSelectCurrency,btnSell;
    public SharedPreferences getStatePref;
    /**
     * userId is null when the preference has no "userid" entry; it is sent as "id" in each request
     * map. primaryCoin and secondaryCurrency come from splitting the pair name at "/", and
     * selectedCoinPairId is sent as "pair".
     */
    public String userId,primaryCoin,secondaryCurrency,selectedCoinPairId;
    public CoinPairAdapter coinPairAdapter;
    /**
     * Both lists start empty and are replaced by the pair response. pairDetailsData feeds the pair
     * picker, and pairCommissionsData supplies the fees and decimal counts.
     */
    public List<StockPairDetailsData> pairDetailsData = new ArrayList<>();
    public List<StockPairCommissionData> pairCommissionsData = new ArrayList<>();
    public Spinner spOrderType,spFeeCurrency,spFeeCurrencyMarket;
    /**
     * orderTypeList index 0 shows the limit layout and index 1 shows the market layout.
     * feeCoinTypeList backs both fee spinners.
     */
    public String[] orderTypeList,feeCoinTypeList;
    public View v_total;
    public RecyclerView rv_open_order;
    public CustomTextView txtVolume, txtPrice, txt_empty_order;
    /**
     * Decimal counts taken from the commission entries whose currency equals primaryCoin and
     * secondaryCurrency. If no entry matches, they keep the previous pair's value.
     */
    public String decimalplaceone,decimalplacetwo;
    /**
     * The last quote from the sell-check request, or null. The fee spinner, the sell button and
     * both confirmation dialogs read its price, volume, total and fees.
     */
    public CheckStockTrade checkStockTrade;
    public RadioGroup rgPercentage;
    /**
     * Stays false until the app-version reply reports stock_status "1". While it is false, both
     * sell buttons open the maintenance dialog instead of trading.
     */
    public boolean tradeVisibleState;
    /**
     * The two commissions are the sell fees of the commission entries for "MON" and "ETH", and the
     * two prices come from the ETH price entries for "MON" and "EUR". oneEthToMonPrice copies
     * oneEthPriceForMon and is the factor every MON total uses. All stay 0.0 until the pair
     * response, so a MON total computed earlier comes out as 0.
     */
    public Double tradeMONCommission = 0.000, tradeETHCommission = 0.000, oneEthPriceForMon = 0.00, oneEthPriceForEUR = 0.00, oneEthToMonPrice = 0.00;
    /**
     * Replaced on each wallet response. Only the entry whose name matches the balance label is
     * shown.
     */
    public List<Balance> dataListBalance = new ArrayList<>();

    public StockSellFragment() {
        // Required empty public constructor
    }

    public static StockSellFragment newInstance() {
        return new StockSellFragment();
    }



    /**
     * Resets every input, the fee and the percentage choice. Clearing the price also drops the
     * cached quote in checkStockTrade.
     */
    public void clearAll(){
        clearEditText(edtPrice);
        clearEditText(edtAmount);
        clearEditText(edtFee);
        clearEditText(edtTotal);
        clearEditText(edtAmountMarket);
        // RadioGroup.clearCheck reports id -1 to the change listener. That id matches no case in
        // the switch, so clearing does not start a percentage quote.
        rgPercentage.clearCheck();
    }

    /**
     * Binds every view this fragment uses. onCreateView runs it before attaching any listener,
     * because the listeners and their targets are these fields.
     */
    public void initView(View parent) {
        edtAmountCurrency = (CustomEditText) parent.findViewById(R.id.edt_amount_currency);
        llLimitOrder = (LinearLayout) parent.findViewById(R.id.ll_limit_order);
        llMarketOrder = (LinearLayout) parent.findViewById(R.id.ll_market_order);
        btnSellMarket = (CustomButton) parent.findViewById(R.id.btn_sell_market);
        edtAmountCurrencyMarket = (CustomEditText) parent.findViewById(R.id.edt_amount_currency_market);
        edtPriceCurrencyMarket = (CustomEditText) parent.findViewById(R.id.edt_price_currency_market);
        spOrderType = (Spinner) parent.findViewById(R.id.sp_order_type);
        spFeeCurrency = (Spinner) parent.findViewById(R.id.sp_fee_currency);
        tvWalletBalanceCurrency1 = (CustomTextView) parent.findViewById(R.id.tv_wallet_balance_currency_1);
        tvWalletBalance1 = (CustomTextView) parent.findViewById(R.id.tv_wallet_balance_1);
        edtTotal = (CustomEditText) parent.findViewById(R.id.edt_total);
        edtAmount = (CustomEditText) parent.findViewById(R.id.edt_amount);
        edtAmountMarket = (CustomEditText) parent.findViewById(R.id.edt_amount_market);
        tvFee = (CustomTextView) parent.findViewById(R.id.tv_fee);
        edtPriceCurrency =(CustomEditText) parent.findViewById(R.id.edt_price_currency);
        btnSelectCurrency = (CustomButton) parent.findViewById(R.id.btn_select_currency);
        edtTotalCurrency =(CustomEditText) parent.findViewById(R.id.edt_total_currency);
        edtPriceMarket = (CustomEditText) parent.findViewById(R.id.edt_price_market);
        edtFee = (CustomEditText) parent.findViewById(R.id.edt_fee);
        spFeeCurrencyMarket = (Spinner) parent.findViewById(R.id.sp_fee_currency_market);
        edtFeeCurrency = (CustomEditText) parent.findViewById(R.id.edt_fee_currency);
        edtPrice = (CustomEditText) parent.findViewById(R.id.edt_price);
        edtFeeMarket = (CustomEditText)parent.findViewById(R.id.edt_fee_market);
        btnSell = (CustomButton)parent.findViewById(R.id.btn_sell);
        edtFeeCurrencyMarket = (CustomEditText)parent.findViewById(R.id.edt_fee_currency_market);
        v_total = parent.findViewById(R.id.v_total);

        rgPercentage = (RadioGroup) parent.findViewById(R.id.rg_percentage);
        rv_open_order=parent.findViewById(R.id.rv_open_order);
        txt_empty_order=parent.findViewById(R.id.txt_empty_order);
        txtVolume = parent.findViewById(R.id.txt_volume);
        txtPrice = parent.findViewById(R.id.txt_price);


    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an AppCompatActivity, or this cast throws ClassCastException. activity is set
        // to null again on detach.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.fragment_stock_sell, container, false);

        // The preference file is private to the app. userId is read once here and reused by all
        // requests until the view is created again.
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);

        initView(root_view);
        // Registration happens after initView, because onSuccessBuy writes into views that
        // initView binds.
        StockBuyTradeAdapter.successResponseBuy=this;

        orderTypeList = getResources().getStringArray(R.array.order_type);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner_order_type, orderTypeList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrderType.setAdapter(arrayAdapter);

        // Pressing Enter in the amount field runs the same checks as tapping the total area, then
        // asks for a quote. Returning true consumes only the Enter key-down, so other keys keep
        // their normal handling.
        edtAmount.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String price = edtPrice.getText().toString();
                    String amount = edtAmount.getText().toString();

                    if (price.isEmpty() || amount.isEmpty()) {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                    } else {
                        // A leading "." has already become "0." through setDecimalIntialize, which
                        // parses to 0.0 and is refused here like an empty field.
                        if (Double.parseDouble(price) <= 0) {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                        } else if (Double.parseDouble(amount) <= 0) {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                        } else {
                            // The total area stays disabled until getSellStockTrade's failure or
                            // response callback enables it again, so a second tap cannot send a
                            // second quote while one is pending.
                            v_total.setEnabled(false);
                            // Empty percent_value and fee_type ask for a quote on the typed
                            // amount. updatePercentageClick is the path that fills both.
                            getSellStockTrade(edtPrice.getText().toString(), edtAmount.getText().toString(), "", "");
                        }
                    }
                    return true;
                }
            }
            return false;
        });

        // Tapping the total area is the usual way to fetch a quote; the sell button refuses to
        // proceed while total or fee is empty.
        v_total.setOnClickListener(view -> {

            String price = edtPrice.getText().toString();
            String amount = edtAmount.getText().toString();

            if (price.isEmpty() || amount.isEmpty()) {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
            } else {
                if (Double.parseDouble(price) <= 0) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                } else if (Double.parseDouble(amount) <= 0) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                } else {
                    v_total.setEnabled(false);
                    getSellStockTrade(edtPrice.getText().toString(), edtAmount.getText().toString(), "", "");

                }
            }
        });

        // One adapter serves both fee spinners, so the limit and market forms offer the same fee
        // currencies in the same order.
        feeCoinTypeList = getResources().getStringArray(R.array.fee);
        ArrayAdapter feeCoinAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner_order_type, feeCoinTypeList);
        feeCoinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFeeCurrency.setAdapter(feeCoinAdapter);

        // The fee currency field is only a display; tapping it opens the spinner, and the
        // spinner's selection listener writes the choice back.
        edtFeeCurrency.setOnClickListener(view12 -> {
            spFeeCurrency.performClick();
        });
        // A fee currency change redraws total and fee from the cached quote without a new request.
        // With no quote cached, only the label changes.
        spFeeCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edtFeeCurrency.setText(spFeeCurrency.getSelectedItem().toString());
                if (checkStockTrade != null) {
                    updateTotalAndFees(checkStockTrade);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        feeCoinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFeeCurrencyMarket.setAdapter(feeCoinAdapter);

        edtFeeCurrencyMarket.setOnClickListener(view1 -> {
            spFeeCurrencyMarket.performClick();
        });
        // Market fees come from the stored commissions rather than from a quote, so a currency
        // change only reruns updateFeeMaarket.
        spFeeCurrencyMarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edtFeeCurrencyMarket.setText(spFeeCurrencyMarket.getSelectedItem().toString());
                updateFeeMaarket();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Only the first two entries of orderTypeList switch layouts; any other selection leaves
        // both layouts as they are.
        spOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                if (spOrderType.getSelectedItem().toString().equals(orderTypeList[0])) {
                    llLimitOrder.setVisibility(View.VISIBLE);
                    llMarketOrder.setVisibility(View.GONE);
                } else if (spOrderType.getSelectedItem().toString().equals(orderTypeList[1])) {
                    llLimitOrder.setVisibility(View.GONE);
                    llMarketOrder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The watchers go only on price and amount. A change to either can drop the quote, and
        // with it the total and fee that depend on it.
        onTextChange(edtPrice);
        onTextChange(edtAmount);

        // Each market amount edit recomputes the market fee text, which also turns a leading "."
        // into "0.".
        edtAmountMarket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateFeeMaarket();
            }
        });


        // A non-null pairDetailsData opens the picker with whatever it holds. A null list, which a
        // reply without pair details can leave, starts a new pair request instead.
        btnSelectCurrency.setOnClickListener(view -> {
            if (pairDetailsData != null){
                showSelectCoinOrCurrencyDialog();
            } else {
                getApiCoinPair();
            }
        });

        // The limit sell path checks the maintenance flag, then a positive price and amount, then
        // a filled total and fee before the limit check runs.
        btnSell.setOnClickListener(view -> {
            if (tradeVisibleState){
                String price = edtPrice.getText().toString();
                String amount = edtAmount.getText().toString();

                if (price.isEmpty() || amount.isEmpty()) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                } else {
                    if (Double.parseDouble(price) <= 0) {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                    } else if (Double.parseDouble(amount) <= 0) {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                    } else {
                        String total =edtTotal.getText().toString();
                        String fee = edtFee.getText().toString();
                        // Total and fee are written by updateTotalAndFees and emptied whenever the
                        // watchers drop the quote. Requiring both here is how this path insists on
                        // a quote for the current price and amount.
                        if (total.isEmpty() || fee.isEmpty()) {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.tab_on_total_field));
                        } else {
                            debounceEffectForClick(view);
                            // The check reuses the cached quote's price as sellprice. Its field
                            // values are read at call time.
                            callApiCheckStockSellLimit(checkStockTrade);
                        }
                    }
                }
            } else {
                showMaintenanceDialog();
            }
        });

        // The market path needs no quote: a non-empty amount goes straight to the market check.
        btnSellMarket.setOnClickListener(view -> {
            if (tradeVisibleState){
                String amount = edtAmountMarket.getText().toString();
                // Only the exact texts "0" and empty are refused here; "0.5" passes.
                if (amount.length() > 0 && !ApiHelper.textEquals(edtAmountMarket, "0") && !ApiHelper.textEquals(edtAmountMarket, "")) {
                    debounceEffectForClick(view);
                    callApiCheckStockSellMarket();

                } else {
                    btnSellMarket.setEnabled(true);
                    commonToast((Activity) getContext(), Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                }
            } else {
                showMaintenanceDialog();
            }
        });

        // Each percentage option asks for a quote on that share of the wallet balance. The id -1
        // that clearCheck sends falls through with no request.
        rgPercentage.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_25:
                    updatePercentageClick("25");
                    break;
                case R.id.rb_50:
                    updatePercentageClick("50");
                    break;
                case R.id.rb_75:
                    updatePercentageClick("75");
                    break;
                case R.id.rb_100:
                    updatePercentageClick("100");
                    break;
            }
        });

        // Both requests start together. Until the version reply lands, tradeVisibleState is false
        // and the sell buttons show the maintenance dialog.
        getAppVersion();
        getApiCoinPair();
        return root_view;
    }

    /**
     * Adds a watcher that normalises the field and keeps checkStockTrade tied to the inputs it
     * answered. updateTotalAndFees writes the quote's volume, say "10", into edtAmount; the
     * watcher sees "10" equal to that volume and keeps the quote, while typing "12" drops it along
     * with total and fee.
     */
    public void onTextChange(CustomEditText editTextChange) {

        editTextChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This normalises the field the watcher is attached to.
                setDecimalIntialize(editTextChange);
                // A quote holds only for the pair and price it was asked for and the amount it
                // answered; any other edit drops it with the total and fee it filled.
                if (checkStockTrade != null && (editTextChange == edtPrice || !s.toString().equals(checkStockTrade.getResult().getVolume()))) {
                    checkStockTrade = null;
                    edtTotal.setText("");
                    edtFee.setText("");
                }
            }
        });
    }

    /**
     * When the first character is ".", the text becomes "0." and the cursor moves to the end. The
     * setText call fires the watchers again, but the new text starts with "0", so it does not
     * loop.
     */
    public void setDecimalIntialize(@NonNull CustomEditText editText) {
        if (editText.length() >= 1) {
            if (editText.getText().toString().substring(0, 1).equals(".")) {
                editText.setText("0.");
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * The MON branch shows the MON commission as a whole percentage of the ETH fee. Every other
     * fee currency shows tradeETHCommission as it is, whatever the amount, whenever the amount is
     * accepted as positive.
     */
    public void updateFeeMaarket(){
        setDecimalIntialize(edtAmountMarket);
        if (ApiHelper.isSelected(spFeeCurrencyMarket,"MON")){
            // The cast truncates: a commission of 25.7 shows as "25%  of ETH Fees", and 0.5
            // becomes 0, which empties the field.
            int monPercent = (int) tradeMONCommission.doubleValue();
            edtFeeMarket.setText(monPercent + "%  of ETH Fees");
            if (monPercent <= 0){
                edtFeeMarket.setText("");
            }
        }else{
            // The three branches follow getTypeOfVariable's label for the amount text; any label
            // other than "int", "double" or "string" empties the fee.
            if (getTypeOfVariable(edtAmountMarket.getText().toString()).equals("int")){
                Log.i(TAG, "updateFeeMaarket: integer");
                if (Integer.parseInt(edtAmountMarket.getText().toString()) <= 0){
                    edtFeeMarket.setText("");
                } else {
                    edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                }
            }else if (getTypeOfVariable(edtAmountMarket.getText().toString()).equals("double")){
                Log.i(TAG, "updateFeeMaarket: double");
                if (Double.parseDouble(edtAmountMarket.getText().toString()) <= 0){
                    edtFeeMarket.setText("");
                }else {
                    edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                }
            }else if (getTypeOfVariable(edtAmountMarket.getText().toString()).equals("string")){
                Log.i(TAG, "updateFeeMaarket: string");
                // Texts that hold no number yet, such as "." or "0.", leave the fee empty instead
                // of showing a commission.
                if (edtAmountMarket.getText().toString().length() > 0 && !ApiHelper.textEquals(edtAmountMarket, ".") && !ApiHelper.textEquals(edtAmountMarket, "0.") && !ApiHelper.textEquals(edtAmountMarket, "")) {
                    edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                } else {
                    edtFeeMarket.setText("");
                }
            }else {
                edtFeeMarket.setText("");
            }
        }

    }

   /**
    * Loads pairs, commissions and ETH prices, then picks the pair to show. An empty buyStockPairId
    * picks the first pair; otherwise the pair whose id matches it is chosen, and a failed match
    * leaves the form on its previous pair. A 401 only closes the loader.
    */
   private void getApiCoinPair() {
        showLoaderDialog(activity);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<StockTradePairModel> call = apiService.doApiGetStackPair(API_KEY);
        call.enqueue(new Callback<StockTradePairModel>() {
            @Override
            public void onFailure(Call<StockTradePairModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<StockTradePairModel> call, Response<StockTradePairModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    pairDetailsData = response.body().getResult().getPairDetails();
                    pairCommissionsData = response.body().getResult().getCommission();
                    List<StockEthPriceData> stockEthPriceData = response.body().getResult().getEthPriceData();
                    // Later entries for the same currency overwrite earlier ones, so the last
                    // "MON" and last "EUR" prices win.
                    for (int i2 = 0; i2 < stockEthPriceData.size(); i2++) {
                        if (stockEthPriceData.get(i2).getCurrency().equals("MON")){
                            oneEthPriceForMon = Double.parseDouble(stockEthPriceData.get(i2).getPrice());
                            oneEthToMonPrice = oneEthPriceForMon;
                        }
                        if (stockEthPriceData.get(i2).getCurrency().equals("EUR")){
                            oneEthPriceForEUR = Double.parseDouble(stockEthPriceData.get(i2).getPrice());
                        }
                    }
                    Log.i(TAG, "onResponse: one eth mon price--->" + oneEthToMonPrice);

                    if (pairDetailsData != null) {
                        Log.i(TAG, "buyPairId--->" + StockFragment.buyStockPairId);
                        // buyStockPairId is StockFragment's static preselection.
                        // initializeCoinPair resets it to "", so a preselected pair is used once
                        // and later refreshes fall back to the first pair.
                        if (StockFragment.buyStockPairId.equals("")){
                            initializeCoinPair(pairDetailsData.get(0).getPair(), pairDetailsData.get(0).getPrice(), String.valueOf(pairDetailsData.get(0).getPairId()), pairDetailsData.get(0).getBuytrade());
                        } else {
                            // The loop does not stop at a match; if several pairs shared an id,
                            // the last one would be initialized.
                            for (int i = 0; i < pairDetailsData.size(); i++) {
                                if (StockFragment.buyStockPairId.equals(String.valueOf(pairDetailsData.get(i).getPairId()))){
                                    initializeCoinPair(pairDetailsData.get(i).getPair(), pairDetailsData.get(i).getPrice(), String.valueOf(pairDetailsData.get(i).getPairId()), pairDetailsData.get(i).getBuytrade());
                                }
                            }
                        }
                    }
                    dismissLoaderDialog();
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }
        });

    }

    /**
     * Builds the pair picker each time it opens, with a search box that filters the list and an
     * empty view for no matches.
     */
    private void showSelectCoinOrCurrencyDialog() {
        coinPairDialog = new Dialog(activity);
        coinPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinPairDialog.setContentView(R.layout.dialog_select_coin_pair);
        coinPairDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPairDialog.setCancelable(true);
        Window dialogWindow = coinPairDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        CustomEditText searchView = (CustomEditText) coinPairDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyview = (RelativeLayout) coinPairDialog.findViewById(R.id.rl_emptyview);
        RecyclerView rvCoinOrCurrency = (RecyclerView) coinPairDialog.findViewById(R.id.recyclerview);

        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->" + pairDetailsData.size());

        // Passing a new list keeps the filter's clear and re-add on the dialog's own list, so
        // pairDetailsData stays whole for the next time the picker opens.
        coinPairAdapter = new CoinPairAdapter(new ArrayList<>(pairDetailsData));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        rvCoinOrCurrency.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration;

        dividerItemDecoration = new DividerItemDecoration(rvCoinOrCurrency.getContext(),
                layoutManager.getOrientation());
        Drawable StockDivider = ContextCompat.getDrawable(activity, R.drawable.divider_01);

        dividerItemDecoration.setDrawable(StockDivider);
        rvCoinOrCurrency.addItemDecoration(dividerItemDecoration);

        rvCoinOrCurrency.setAdapter(coinPairAdapter);

        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // The query is lowercased here and again inside filter; pairs match by substring
                // in either case.
                String text = searchView.getText().toString()
                        .toLowerCase(Locale.getDefault());
                coinPairAdapter.filter(text);
                // When nothing matches, the list is hidden and the empty view is shown; any match
                // swaps them back.
                if (coinPairAdapter.getItemCount() < 1) {
                    rvCoinOrCurrency.setVisibility(View.GONE);
                    rlEmptyview.setVisibility(View.VISIBLE);
                } else {
                    rvCoinOrCurrency.setVisibility(View.VISIBLE);
                    rlEmptyview.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
            }
        });
        // Window.setAttributes copies the values it is given. The width and height set below only
        // take effect through the second call after show.
        dialogWindow.setAttributes(lp);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        coinPairDialog.show();
        coinPairDialog.getWindow().setAttributes(lp);
    }

    /**
     * Switches the form to one pair. clearAll runs first, so the old quote, inputs and percentage
     * choice are gone before the new pair's labels, price, fees and open orders are filled.
     */
    public void initializeCoinPair(String pair, String currency_price, String buypairsid, List<OpenOrderData> openorderlist) {
        clearAll();
        selectedCoinPairId = buypairsid;
        btnSelectCurrency.setText(pair);
        // A pair named "ABC/EUR" gives primaryCoin "ABC" and secondaryCurrency "EUR".
        String[] separatedpair = pair.split("/");
        primaryCoin = separatedpair[0];
        secondaryCurrency = separatedpair[1];
        tvWalletBalanceCurrency1.setText(primaryCoin);
        // The balance reply is matched against the balance label's text, so the label must hold
        // the new coin before this request starts.
        getWalletBalance();
        // The quote was already dropped by clearAll, so setting the price here starts no request
        // and clears nothing more.
        edtPrice.setText(currency_price);
        edtPrice.setSelection(currency_price.length());
        edtPriceCurrency.setText(secondaryCurrency);
        edtAmountCurrency.setText(primaryCoin);
        // Totals are labelled ETH for every pair, matching the ETH total in the quote and order
        // dialogs.
        edtTotalCurrency.setText("ETH");
        edtPriceMarket.setText("Market Price");
        edtPriceCurrencyMarket.setText(secondaryCurrency);
        edtAmountCurrencyMarket.setText(primaryCoin);
        // One pass fills both commissions and both decimal counts. Any value without a matching
        // entry keeps what the previous pair set.
        for (int i = 0; i < pairCommissionsData.size(); i++) {
            if (pairCommissionsData.get(i).getCurrency().equals("MON")) {
                Log.i(TAG, "intializeCoinPair: trade MON--->" + pairCommissionsData.get(i).getSellTradeFee());
                tradeMONCommission = Double.parseDouble(pairCommissionsData.get(i).getSellTradeFee());
            }
            if (pairCommissionsData.get(i).getCurrency().equals("ETH")) {
                Log.i(TAG, "intializeCoinPair: trade ETH--->" + pairCommissionsData.get(i).getSellTradeFee());
                tradeETHCommission = Double.parseDouble(pairCommissionsData.get(i).getSellTradeFee());
            }
            if (pairCommissionsData.get(i).getCurrency().equals(primaryCoin)){
                decimalplaceone = pairCommissionsData.get(i).getDecimal();
            }
            if (pairCommissionsData.get(i).getCurrency().equals(secondaryCurrency)){
                decimalplacetwo = pairCommissionsData.get(i).getDecimal();
            }
        }

        // A new adapter is built on each pair change. An empty list shows the empty-order text
        // instead of the list.
        if (openorderlist.size()>0){
            txt_empty_order.setVisibility(View.GONE);
            rv_open_order.setVisibility(View.VISIBLE);

            StockBuyTradeAdapter adapter=new StockBuyTradeAdapter(getActivity(),openorderlist);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
            rv_open_order.setLayoutManager(layoutManager);
            rv_open_order.setAdapter(adapter);

        }
        else {
            txt_empty_order.setVisibility(View.VISIBLE);
            rv_open_order.setVisibility(View.GONE);
        }

        // The column headers are formatted only while attached; after detach the previous headers
        // remain.
        if (activity != null){
            String value = String.format(activity.getResources().getString(R.string.openorder_value),secondaryCurrency);
            String volume = String.format(activity.getResources().getString(R.string.openorder_volume),primaryCoin);
            String price = String.format(activity.getResources().getString(R.string.openorder_price),secondaryCurrency);
            txtVolume.setText(volume);
            txtPrice.setText(price);
        }
        StockFragment.buyStockPairId ="";
    }
    /**
     * A non-cancelable message dialog, so OK is the only way out. With type "trade", OK also
     * resets StockFragment's pager adapter, provided that adapter exists.
     */
    private void showCustomDialog(String type, String pair, String price) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        dialogWindow.setAttributes(lp);

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        CustomTextView txtHeader = (CustomTextView) dialog.findViewById(R.id.tv_header);
        CustomTextView txttitle = (CustomTextView) dialog.findViewById(R.id.tv_title);
        txtHeader.setText(pair);
        txttitle.setText(price);
        View btn_ok = dialog.findViewById(R.id.bt_ok);
        btn_ok.setOnClickListener(view -> {
            // The check callbacks pass the server message as type. Only an update that placed a
            // trade passes "trade".
            if (type.equals("trade")) {
                dialog.dismiss();
                if (StockFragment.adapter!=null){
                    StockFragment.stockViewPager.setAdapter(StockFragment.adapter);
                }
            } else {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Fetches stock_status and sets tradeVisibleState to whether it equals "1". A 401 shows an
     * error, and other codes leave the flag as it was.
     */
    private void getAppVersion() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AppVerison> call = apiService.getAppVersion(API_KEY);
        call.enqueue(new Callback<AppVerison>() {
            @Override
            public void onFailure(Call<AppVerison> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            }

            @Override
            public void onResponse(Call<AppVerison> call, Response<AppVerison> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String stock_status = response.body().getResult().getStock_status();
                    tradeVisibleState = stock_status.equals("1");
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                }
            }
        });
    }

    /**
     * Asks the server for a sell quote. The typed price goes as eur_price and the amount as
     * sellvolume; a percentage request also sends percent_value and the fee currency.
     */
    private void getSellStockTrade(String Selling_Price, String Selling_Amount, String radioButton_Percent, String Fee_Type) {
        showLoaderDialog(activity);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("eur_price", Selling_Price);
        map.put("pair", selectedCoinPairId);
        map.put("sellvolume", Selling_Amount);
        map.put("percent_value", radioButton_Percent);
        map.put("fee_type", Fee_Type);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CheckStockTrade> call = apiService.CheckSellStockTrade(API_KEY, map);

        call.enqueue(new Callback<CheckStockTrade>() {
            @Override
            public void onFailure(Call<CheckStockTrade> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                dismissLoaderDialog();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                v_total.setEnabled(true);
            }

            @Override
            public void onResponse(Call<CheckStockTrade> call, Response<CheckStockTrade> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // The field is replaced before updateTotalAndFees runs, so when that method
                    // writes the new volume into edtAmount the watcher compares against this quote
                    // and keeps it.
                    checkStockTrade = response.body();
                    spFeeCurrency.setEnabled(true);
                    if (checkStockTrade != null) {
                        updateTotalAndFees(checkStockTrade);
                    }
                    dismissLoaderDialog();
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    // A 401 disables the fee spinner, so the fee currency cannot change until a
                    // later quote succeeds and enables it again.
                    spFeeCurrency.setEnabled(false);
                } else {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
                // The total area is enabled again on every response code, undoing the disable made
                // before the request.
                v_total.setEnabled(true);
            }
        });
    }

    /**
     * Writes the quote into the form: the quoted volume becomes the amount, the quoted total fills
     * the total, and the fee follows the fee spinner. MON also shows the MON fee details, ETH
     * hides them, and any other currency leaves the fee field as it was.
     */
    public void updateTotalAndFees(CheckStockTrade checkStockTrade) {
        edtAmount.setText(checkStockTrade.getResult().getVolume());
        edtTotal.setText(checkStockTrade.getResult().getTotal());
        if (ApiHelper.isSelected(spFeeCurrency, "MON")) {
            tvFee.setText(checkStockTrade.getResult().getMon_fees_data());
            edtFee.setText(checkStockTrade.getResult().getMon_fees());
            tvFee.setVisibility(View.VISIBLE);
        } else if (ApiHelper.isSelected(spFeeCurrency, "ETH")) {
            edtFee.setText(checkStockTrade.getResult().getEth_fees());
            tvFee.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the limit order for validation. A "success" message opens the receive-currency dialog
     * with the same quote; any other message is shown in a dialog with that message as its type.
     */
    private void callApiCheckStockSellLimit(CheckStockTrade checkStockTrade) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("pair", selectedCoinPairId);
        // Two prices go out: sellprice from the quote and eur_price from the field. The watcher
        // drops the quote when the price field changes, so the two come from the same input.
        map.put("sellprice", checkStockTrade.getResult().getPrice());
        map.put("sellvolume", edtAmount.getText().toString());
        map.put("fees", edtFee.getText().toString());
        // Limit requests here send order_type "1" and market requests send "2".
        map.put("order_type", "1");
        map.put("selltotal", edtTotal.getText().toString());
        map.put("sell_fee_type", spFeeCurrency.getSelectedItem().toString());
        map.put("eur_price",edtPrice.getText().toString());

        Log.i(TAG, "callApiUpdateStockSellLimit~~~~" + map);

        showLoaderDialog(activity);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<StockLimitCheck> call = apiService.checkStockSellLimit(API_KEY, map);

        call.enqueue(new Callback<StockLimitCheck>() {
            @Override
            public void onFailure(Call<StockLimitCheck> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<StockLimitCheck> call, Response<StockLimitCheck> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String rtype = response.body().getMessage();
                    if (rtype.equals("success")) {
                        showPlaceSellOrderLimit(checkStockTrade);
                        dismissLoaderDialog();
                    } else {
                        showCustomDialog(rtype, "Sell Limit", String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }
        });

    }

    /**
     * Shows the limit order one last time in the chosen receive currency. Confirm disables itself,
     * sends the update with the same quote and currency, and closes the dialog.
     */
    private void showConfirmSell(String ReceivedType,CheckStockTrade checkStockTrade){
        confirmSellDialog = new Dialog(activity);
        confirmSellDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmSellDialog.setContentView(R.layout.dialog_confirm_trade);
        confirmSellDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmSellDialog.setCancelable(true);
        TextView tvSellPrice = (CustomTextView)confirmSellDialog.findViewById(R.id.tv_buy_price);
        TextView tvEurPrice = (CustomTextView)confirmSellDialog.findViewById(R.id.tv_eur_price);
        TextView tvSellAmount = (CustomTextView)confirmSellDialog.findViewById(R.id.tv_buy_volume);
        TextView tvSellfee = (CustomTextView)confirmSellDialog.findViewById(R.id.tv_fee_price);
        TextView tvSellTotal = (CustomTextView)confirmSellDialog.findViewById(R.id.tv_buy_total_price);
        TextView tvTitileLiquid = (CustomTextView)confirmSellDialog.findViewById(R.id.tv_buy_total_label);
        Button btnConfirm = (CustomButton)confirmSellDialog.findViewById(R.id.btn_buy);
        ImageView btnCancel= (ImageView)confirmSellDialog.findViewById(R.id.btn_cancel);

        TableRow trEur = (TableRow)confirmSellDialog.findViewById(R.id.tr_eur_price);
        btnConfirm.setBackground(getResources().getDrawable(R.drawable.bg_button_red_trade));
        btnConfirm.setText(getString(R.string.crypto_sell));
        tvTitileLiquid.setText(getResources().getString(R.string.received_amount));
        trEur.setVisibility(View.VISIBLE);
        tvSellPrice.setText(String.format("%s ETH",checkStockTrade.getResult().getPrice()));
        tvEurPrice.setText(String.format("%s EUR",edtPrice.getText().toString()));
        tvSellAmount.setText(String.format("%s %s",edtAmount.getText().toString(),edtAmountCurrency.getText().toString()));
        // Fee currencies other than ETH and MON leave the fee row with its layout text.
        if (ApiHelper.isSelected(spFeeCurrency,"ETH")){
            tvSellfee.setText(String.format("%s %s",checkStockTrade.getResult().getEth_fees(),spFeeCurrency.getSelectedItem().toString()));
        } else if (ApiHelper.isSelected(spFeeCurrency,"MON")){
            tvSellfee.setText(String.format("%s %s",checkStockTrade.getResult().getMon_fees(),spFeeCurrency.getSelectedItem().toString()));
        }
        if (ReceivedType.equals("ETH")){
            tvSellTotal.setText(String.format("%s ETH",checkStockTrade.getResult().getTotal()));
        } else if (ReceivedType.equals("MON")){
            // The MON total is the quoted ETH total times the fetched MON per ETH, before Utils.df
            // formatting. For example, "0.5" at 100 gives 50. showPlaceSellOrderLimit and
            // callApiUpdateStockSellLimit use the same factor, so the shown and sent amounts agree
            // only while all three stay in step.
            tvSellTotal.setText(String.format("%s MON", Utils.df.format(Double.parseDouble(checkStockTrade.getResult().getTotal()) * oneEthToMonPrice)));
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        ApiHelper.copyLayoutParams(confirmSellDialog, lp);

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        btnConfirm.setOnClickListener(view -> {
            view.setEnabled(false);
            debounceEffectForClick(view);
            callApiUpdateStockSellLimit(ReceivedType,checkStockTrade);
            confirmSellDialog.dismiss();
        });
        btnCancel.setOnClickListener(view -> confirmSellDialog.dismiss());
        confirmSellDialog.show();
        confirmSellDialog.getWindow().setAttributes(lp);
    }

    /**
     * Places the limit order. Only the exact reply "Sell Trade Placed Successfully." shows the
     * trade dialog, records the pair, clears the form and refreshes the balance; other success
     * texts only close the loader.
     */
    private void callApiUpdateStockSellLimit(String receivedType,CheckStockTrade checkStockTrade) {
        String receive_amount = "";
        if (receivedType.equals("ETH")){
            receive_amount = checkStockTrade.getResult().getTotal();
        } else if (receivedType.equals("MON")){
            // This repeats the MON conversion the user saw in both dialogs, so the amount sent
            // equals the amount shown.
            receive_amount = Utils.df.format(Double.parseDouble(checkStockTrade.getResult().getTotal()) * oneEthToMonPrice);
        }
        String fees = "";
        // Every fee currency other than ETH sends the MON fee here.
        if (ApiHelper.isSelected(spFeeCurrency,"ETH")){
            fees = checkStockTrade.getResult().getEth_fees();
        } else {
            fees = checkStockTrade.getResult().getMon_fees();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("pair", selectedCoinPairId);
        map.put("sellprice", checkStockTrade.getResult().getPrice());
        map.put("sellvolume", edtAmount.getText().toString());
        map.put("fees", fees);
        map.put("order_type", "1");
        map.put("selltotal", receive_amount);
        map.put("fee_type", spFeeCurrency.getSelectedItem().toString());
        map.put("eur_price",edtPrice.getText().toString());
        // commission is the ETH sell fee, whichever fee currency was chosen.
        map.put("commission", tradeETHCommission);
        map.put("received_currency_type",receivedType);
        map.put("device_type","Android");

        Log.i(TAG, "callApiUpdateStockSellLimit~~~~" + map);

        showLoaderDialog(activity);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<StockSellLimitUpdateModel> call = apiService.updateStockSellLimit(API_KEY, map);

        call.enqueue(new Callback<StockSellLimitUpdateModel>() {
            @Override
            public void onFailure(Call<StockSellLimitUpdateModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<StockSellLimitUpdateModel> call, Response<StockSellLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String rtype = response.body().getMessage();
                    if (rtype.equals("success")) {
                        String success = response.body().getSuccess();
                        if (success.equals("Sell Trade Placed Successfully.")) {
                            dismissLoaderDialog();
                            // The placed pair is stored in StockFragment's static sellStockPairId.
                            StockFragment.sellStockPairId = selectedCoinPairId;
                            showCustomDialog("trade", "Sell Limit", success);
                            // clearAll runs after the dialog is shown, so the form empties behind
                            // it and the new balance replaces the old one once it arrives.
                            clearAll();
                            getWalletBalance();
                        } else {
                            dismissLoaderDialog();
                        }

                    } else if (rtype.equals("Invalid Params")) {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    } else if (rtype.equals("failure")) {
                        showCustomDialog("sell_limit", "Sell Limit", String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    } else {
                        dismissLoaderDialog();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }
        });

    }

    /**
     * Validates a market sell of the typed amount. A "success" message opens the market
     * receive-currency dialog; other messages are shown in a dialog.
     */
    private void callApiCheckStockSellMarket() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("pair", selectedCoinPairId);
        map.put("sellmarketvolume", edtAmountMarket.getText().toString());
        map.put("order_type", "2");
        map.put("commission", tradeETHCommission);
        // The check sends the fee currency as sell_market_fee_type, and the update sends it as
        // fee_type.
        map.put("sell_market_fee_type",spFeeCurrencyMarket.getSelectedItem().toString());


        Log.i(TAG, "callApiUpdateStockSellLimit~~~~" + map);

        showLoaderDialog(activity);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<StockMarketCheck> call = apiService.checkStockSellMarket(API_KEY, map);

        call.enqueue(new Callback<StockMarketCheck>() {
            @Override
            public void onFailure(Call<StockMarketCheck> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<StockMarketCheck> call, Response<StockMarketCheck> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String rtype = response.body().getMessage();
                    if (rtype.equals("success")) {
                        showPlaceSellOrderMarket();
                        dismissLoaderDialog();
                    } else {
                        showCustomDialog(rtype, "Sell Market", String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }
        });
    }

    /**
     * Places the market order in the chosen receive currency. Only the exact reply "Trade
     * Completed Successfully" records the pair, shows the trade dialog, clears the form and
     * refreshes the balance.
     */
    private void callApiUpdateStockSellMarket(String receivedType) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("pair", selectedCoinPairId);
        map.put("sellmarketvolume", edtAmountMarket.getText().toString());
        map.put("order_type", "2");
        map.put("commission", tradeETHCommission);
        map.put("fee_type",spFeeCurrencyMarket.getSelectedItem().toString());
        map.put("received_currency_type",receivedType);
        map.put("device_type","Android");


        Log.i(TAG, "callApiUpdateStockSellLimit~~~~" + map);

        showLoaderDialog(activity);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<StockSellLimitUpdateModel> call = apiService.updateStockSellMarket(API_KEY, map);

        call.enqueue(new Callback<StockSellLimitUpdateModel>() {
            @Override
            public void onFailure(Call<StockSellLimitUpdateModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<StockSellLimitUpdateModel> call, Response<StockSellLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String rtype = response.body().getMessage();
                    if (rtype.equals("success")) {
                        String success1 = response.body().getSuccess();
                        if(success1.equals("Trade Completed Successfully")){
                            dismissLoaderDialog();
                            StockFragment.sellStockPairId = selectedCoinPairId;
                            showCustomDialog("trade", "Sell Market", success1);
                            clearAll();
                            getWalletBalance();
                        }else {
                            dismissLoaderDialog();
                        }
                    } else if (rtype.equals("Invalid Params")) {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    } else if (rtype.equals("failure")) {
                        // orderDialog is the market receive-currency dialog opened before this
                        // request; it is closed if still showing before the error dialog appears.
                        if (orderDialog.isShowing()){
                            orderDialog.dismiss();
                        }
                        showCustomDialog("sell_market", "Sell Market", String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    } else {
                        dismissLoaderDialog();
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }
        });
    }

    /**
     * Turns a percentage into an amount and asks for a quote. With a wallet balance of 200 and
     * "25", the amount is 0.25 × 200 = 50, sent after Utils.df formatting with percent_value "25"
     * and the current fee currency. An empty price or a zero amount only shows a toast.
     */
    public void updatePercentageClick(String per) {
        Log.i(TAG, "updatePercentageClick: click percentage--->" + per + " wbal"+tvWalletBalance1.getText().toString());
        double percentage = Double.parseDouble(per);
        // The balance label must hold a number; it is filled by getWalletBalance for the current
        // coin.
        double amount1 = ((percentage / 100) * Double.parseDouble(tvWalletBalance1.getText().toString()));
        String price = edtPrice.getText().toString();
        if (price.equals("")) {
            commonToast(activity, Toast.LENGTH_SHORT, getResources().getString(R.string.price_required));
        } else if (amount1 > 0) {
            v_total.setEnabled(false);
            getSellStockTrade(price, Utils.df.format(amount1), per, spFeeCurrency.getSelectedItem().toString());
        } else {
            commonToast(activity, Toast.LENGTH_SHORT, getResources().getString(R.string.wallet_balance_low));
        }
    }

    /**
     * Lets the user pick ETH or MON as the currency received, showing the amount and both totals.
     * Rows one to three are shown and the fee row four is hidden.
     */
    private void showPlaceSellOrderLimit(CheckStockTrade checkStockTrade){
        orderDialog = new Dialog(activity);
        orderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderDialog.setContentView(R.layout.place_order_dialog);
        orderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        orderDialog.setCancelable(true);
        TextView tvPlaceOrderHeader = (CustomTextView)orderDialog.findViewById(R.id.txt_header);
        TextView tvSellAmount = (CustomTextView)orderDialog.findViewById(R.id.tv_amount);
        TextView tvSellAmountEth = (CustomTextView)orderDialog.findViewById(R.id.tv_eth_label);
        TextView tvSellAmountEthPrice = (CustomTextView)orderDialog.findViewById(R.id.tv_eth);
        TextView tvSellAmountMonEth = (CustomTextView)orderDialog.findViewById(R.id.tv_mon_label);
        TextView tvSellAmountMonPrice = (CustomTextView)orderDialog.findViewById(R.id.tv_mon);
        RadioButton rbEth = (RadioButton) orderDialog.findViewById(R.id.rb_eth);
        RadioButton rbMon = (RadioButton) orderDialog.findViewById(R.id.rb_mon);
        Button btnConfirm = (CustomButton)orderDialog.findViewById(R.id.btn_buy);
        ImageView btnCancel= (ImageView)orderDialog.findViewById(R.id.btn_cancel);
        TableRow tr_1 = (TableRow)orderDialog.findViewById(R.id.tr_1);
        TableRow tr_2 = (TableRow)orderDialog.findViewById(R.id.tr_2);
        TableRow tr_3 = (TableRow)orderDialog.findViewById(R.id.tr_3);
        TableRow tr_4 = (TableRow)orderDialog.findViewById(R.id.tr_4);
        tr_1.setVisibility(View.VISIBLE);
        tr_2.setVisibility(View.VISIBLE);
        tr_3.setVisibility(View.VISIBLE);
        tr_4.setVisibility(View.GONE);
        btnConfirm.setBackground(getResources().getDrawable(R.drawable.bg_button_red_trade));
        tvPlaceOrderHeader.setText(getResources().getString(R.string.place_sell_order));
        rbEth.setText(getResources().getString(R.string.receive_eth));
        rbMon.setText(getResources().getString(R.string.receive_mon));
        tvSellAmount.setText(String.format("%s %s",edtAmount.getText().toString(),edtAmountCurrency.getText().toString()));
        tvSellAmountEth.setText(getResources().getString(R.string.received_at_eth));
        tvSellAmountEthPrice.setText(String.format("%s ETH",checkStockTrade.getResult().getTotal()));
        tvSellAmountMonEth.setText(getResources().getString(R.string.received_at_mon));
        // This figure must match the MON total in showConfirmSell and the selltotal sent for MON:
        // the ETH total times the fetched MON per ETH.
        tvSellAmountMonPrice.setText(String.format("%s MON",Utils.df.format(Double.parseDouble(checkStockTrade.getResult().getTotal()) * oneEthToMonPrice)));
        btnConfirm.setText(getResources().getString(R.string.confirm));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        ApiHelper.copyLayoutParams(orderDialog, lp);

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Each listener unchecks the other button, so at most one receive currency stays checked.
        rbEth.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                rbMon.setChecked(false);
            }
        });
        rbMon.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                rbEth.setChecked(false);
            }
        });
        // With no choice made, the dialog stays open and shows a toast; a choice closes it and
        // opens the confirmation with the same quote.
        btnConfirm.setOnClickListener(view -> {
            if (rbEth.isChecked()){
                orderDialog.dismiss();
                showConfirmSell("ETH",checkStockTrade);
            } else if (rbMon.isChecked()){
                orderDialog.dismiss();
                showConfirmSell("MON",checkStockTrade);
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.check_order_type));
            }
        });
        btnCancel.setOnClickListener(view -> orderDialog.dismiss());
        orderDialog.show();
        orderDialog.getWindow().setAttributes(lp);
    }

    /**
     * The market version of the receive-currency dialog shows the amount and the market fee text.
     * It goes straight to the update request, with no further confirmation dialog.
     */
    private void showPlaceSellOrderMarket(){
        orderDialog = new Dialog(activity);
        orderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderDialog.setContentView(R.layout.place_order_dialog);
        orderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        orderDialog.setCancelable(true);
        TextView tvPlaceOrderHeader = (CustomTextView)orderDialog.findViewById(R.id.txt_header);
        TextView tvSellAmount = (CustomTextView)orderDialog.findViewById(R.id.tv_amount);
        TextView tvSellFee = (CustomTextView)orderDialog.findViewById(R.id.tv_fee);
        RadioButton rbEth = (RadioButton) orderDialog.findViewById(R.id.rb_eth);
        RadioButton rbMon = (RadioButton) orderDialog.findViewById(R.id.rb_mon);
        Button btnConfirm = (CustomButton)orderDialog.findViewById(R.id.btn_buy);
        ImageView btnCancel= (ImageView)orderDialog.findViewById(R.id.btn_cancel);
        TableRow tr_1 = (TableRow)orderDialog.findViewById(R.id.tr_1);
        TableRow tr_2 = (TableRow)orderDialog.findViewById(R.id.tr_2);
        TableRow tr_3 = (TableRow)orderDialog.findViewById(R.id.tr_3);
        TableRow tr_4 = (TableRow)orderDialog.findViewById(R.id.tr_4);
        tr_1.setVisibility(View.VISIBLE);
        // Rows two and three hold the limit totals, which a market order lacks; row four shows the
        // fee instead.
        tr_2.setVisibility(View.GONE);
        tr_3.setVisibility(View.GONE);
        tr_4.setVisibility(View.VISIBLE);
        rbEth.setText(getResources().getString(R.string.receive_eth));
        rbMon.setText(getResources().getString(R.string.receive_mon));
        btnConfirm.setBackground(getResources().getDrawable(R.drawable.bg_button_red_trade));
        tvPlaceOrderHeader.setText(getResources().getString(R.string.place_sell_order));
        // The amount is labelled with edtAmountCurrency, which initializeCoinPair sets to the same
        // coin as the market label.
        tvSellAmount.setText(String.format("%s %s",edtAmountMarket.getText().toString(),edtAmountCurrency.getText().toString()));
        tvSellFee.setText(edtFeeMarket.getText().toString());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        ApiHelper.copyLayoutParams(orderDialog, lp);

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        rbEth.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                rbMon.setChecked(false);
            }
        });
        rbMon.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                rbEth.setChecked(false);
            }
        });
        // The button is disabled first so a double tap cannot send two market orders. The
        // no-choice branch enables it again.
        btnConfirm.setOnClickListener(view -> {
            view.setEnabled(false);
            if (rbEth.isChecked()){
                debounceEffectForClick(view);
                orderDialog.dismiss();
                callApiUpdateStockSellMarket("ETH");
            } else if (rbMon.isChecked()){
                debounceEffectForClick(view);
                orderDialog.dismiss();
                callApiUpdateStockSellMarket("MON");
            } else {
                // No receive type chosen yet; let the user try again
                view.setEnabled(true);
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.check_order_type));
            }
        });
        btnCancel.setOnClickListener(view -> orderDialog.dismiss());
        orderDialog.show();
        orderDialog.getWindow().setAttributes(lp);
    }

    /**
     * An inner adapter, so rows can close coinPairDialog and call initializeCoinPair on the
     * fragment.
     */
    public class CoinPairAdapter extends RecyclerView.Adapter<CoinPairAdapter.MyViewHolder> {
        /**
         * mainModel is the list shown and filtered; arraylist is the full snapshot taken at
         * construction.
         */
        public List<StockPairDetailsData> mainModel;
        public List<StockPairDetailsData> arraylist;

        private CoinPairAdapter(List<StockPairDetailsData> mainModel) {
            this.mainModel = mainModel;
            this.arraylist = new ArrayList<StockPairDetailsData>();
            this.arraylist.addAll(mainModel);
        }

        /**
         * Binds the row container and the pair label; the container receives the click.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CustomTextView  tvPair,txtPrice;
            public RelativeLayout llWalletParent;

            public MyViewHolder(View view) {
                super(view);

                llWalletParent = view.findViewById(R.id.ll_wallet_parent);
                tvPair = view.findViewById(R.id.tv_coin);



            }
        }

        // Filter Class
        public void filter(String charText) {
            // Lowercasing here lets callers pass the raw query.
            charText = charText.toLowerCase(Locale.getDefault());
            // mainModel is the dialog's copy of the fragment's pairDetailsData. Only arraylist,
            // which was copied at construction, still holds every pair. An empty query copies all
            // of them back.
            mainModel.clear();
            if (charText.length() == 0) {
                mainModel.addAll(arraylist);
            } else {
                for (StockPairDetailsData wp : arraylist) {
                    if (wp.getPair().toLowerCase(Locale.getDefault()).contains(charText)) {
                        mainModel.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @SuppressLint("CommitPrefEdits")
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = ApiHelper.inflate(parent, R.layout.adapter_coin_pair, parent, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // position indexes the filtered list, so the pair clicked is the one shown in that
            // row.
            StockPairDetailsData pairDetailsData = mainModel.get(position);
            holder.tvPair.setText(pairDetailsData.getPair());
            // The dialog is closed before the pair switch. coinPairDialog is the one most recently
            // built by showSelectCoinOrCurrencyDialog.
            holder.llWalletParent.setOnClickListener(view -> {
                coinPairDialog.dismiss();
                initializeCoinPair(pairDetailsData.getPair(), pairDetailsData.getPrice(), String.valueOf(pairDetailsData.getPairId()), pairDetailsData.getBuytrade());
            });

        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }
    }

    /**
     * A non-cancelable alert telling the user trading is under maintenance; OK only closes it.
     */
    private void showMaintenanceDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        dialogWindow.setAttributes(lp);

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        CustomTextView txtHeader = (CustomTextView) dialog.findViewById(R.id.tv_header);
        CustomTextView txttitle = (CustomTextView) dialog.findViewById(R.id.tv_title);
        txtHeader.setText(getResources().getString(R.string.alert));
        txttitle.setText(getResources().getString(R.string.under_maintenance));
        View btn_ok = dialog.findViewById(R.id.bt_ok);
        btn_ok.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Fetches all balances and shows the one whose name equals the balance label. With no match
     * the old value stays, and a failure is silent.
     */
    private void getWalletBalance() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);

        ApiInterface apiService = ApiHelper.initApiRequest("getWalletBalance~~~~", map, TAG, ApiInterface.class);
        Call<Example> call = apiService.doApiGetWalletBalance(API_KEY, map);

        call.enqueue(new Callback<Example>() {
            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                call.cancel();

            }

            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    dataListBalance = response.body().getResult().getBalance();
                    for (int j = 0; j < dataListBalance.size(); j++) {
                        Log.i(TAG, "onResponse: --datalist--->" + dataListBalance.get(j).getName());
                        Log.i(TAG, "onResponse: --tvWalletBalanceCurrency1--->" + tvWalletBalanceCurrency1.getText().toString());

                        // Matching goes by the label's current text, so a reply arriving after a
                        // pair change shows the balance of the new coin.
                        if (dataListBalance.get(j).getName().equals(tvWalletBalanceCurrency1.getText().toString())) {
                            Log.i(TAG, "onResponse: balance--->" + dataListBalance.get(j).getBalance());
                            tvWalletBalance1.setText(dataListBalance.get(j).getBalance());
                        }
                    }
                }

            }
        });

    }

    /**
     * Fills the form from an open order. In limit mode, price and volume are set and a quote is
     * requested at once; in market mode, only the volume is set, with the cursor at its end.
     */
    @Override
    public void onSuccessBuy(HashMap<String, Object> map) {
        Log.v(TAG,"Open buy order map = "+ map);
        Log.v(TAG,"Open type = "+spOrderType.getSelectedItem().toString());
        if (ApiHelper.isSelected(spOrderType,"Limit Order")) {
            // Setting the price with a quote cached makes the watcher drop it, so the old total
            // and fee are cleared before the new request.
            edtPrice.setText(String.valueOf(map.get("price")));
            edtAmount.setText(String.valueOf(map.get("volume")));
            // This request does not disable the total area first, unlike the key and tap paths.
            getSellStockTrade(edtPrice.getText().toString(), edtAmount.getText().toString(), "", "");
        } else {
            edtAmountMarket.setText(String.valueOf(map.get("volume")));
            edtAmountMarket.setSelection(String.valueOf(map.get("volume")).length());
        }
    }
}
