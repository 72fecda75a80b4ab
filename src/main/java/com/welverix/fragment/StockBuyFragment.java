/*
 * Drives a buy screen for trading pairs, with a limit form and a market form switched by an
 * order-type spinner. On start it asks the server whether stock trading is open and loads the
 * pairs, commissions and ETH prices, then selects a pair, which fills the form labels, the wallet
 * balances and the open-order list. A limit buy runs in order: a quote request fills amount, total
 * and fee and is kept in checkStockTrade, a check call validates it, a dialog picks ETH or MON
 * payment, a confirm dialog shows the sums, and a place call submits it. A market buy skips the
 * quote and runs check, payment choice and place. State crosses to StockFragment through its
 * static pair ids and pager, and StockSellTradeAdapter calls back into onSuccessBuy through a
 * static listener field.
 */
package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.adapter.StockSellTradeAdapter;
import com.welverix.helper.AppVerison;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.DecimalInputTextWatcher;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.OpenOrderData;
import com.welverix.model.stockpairlist.CheckStockTrade;
import com.welverix.model.stockpairlist.StockEthPriceData;
import com.welverix.model.stockpairlist.StockPairCommissionData;
import com.welverix.model.stockpairlist.StockPairDetailsData;
import com.welverix.model.stockpairlist.StockTradePairModel;
import com.welverix.model.trade.StockBuyLimitUpdateModel;
import com.welverix.model.trade.StockLimitCheck;
import com.welverix.model.trade.StockMarketCheck;
import com.welverix.model.walletbalance.Balance;
import com.welverix.model.walletbalance.Example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockBuyFragment extends BaseFragment implements BackPressable, StockSellTradeAdapter.SuccessResponseSell {

    public String TAG = "StockBuyFragment";
    public View root_view;

    /**
     * Read from shared preferences in onCreateView and sent as "id" in every request map; it is
     * null when no user id is stored.
     */
    public String userId;
    /**
     * Set in onAttach and cleared in onDetach; network callbacks check isAdded() before touching
     * it or any view.
     */
    public AppCompatActivity activity;
    public CustomButton btnSelectCurrency, btnBuy, btnBuyMarket;
    public CustomTextView tvWalletBalanceCurrency1, tvWalletBalance1, tvWalletBalanceCurrency2, tvWalletBalance2, txt_empty_order, tvFee, txtPrice, txtVolume;
    public CustomEditText edtPrice, edtPriceCurrency, edtAmount, edtAmountCurrency, edtTotal, edtTotalCurrency, edtFee, edtFeeCurrency,
            edtPriceMarket, edtPriceCurrencyMarket, edtAmountMarket, edtAmountCurrencyMarket, edtFeeMarket, edtFeeCurrencyMarket;
    public SharedPreferences getStatePref;
    public RadioGroup rgPercentage;
    /**
     * Index 0 of orderTypeList is matched as the limit form and index 1 as the market form;
     * feeCoinTypeList feeds both fee spinners and, by positions 1 and 0, the two wallet-balance
     * labels.
     */
    public String[] orderTypeList, feeCoinTypeList;
    public Spinner spOrderType, spFeeCurrency, spFeeCurrencyMarket;
    public LinearLayout llLimitOrder, llMarketOrder;
    public View v_total;
    /**
     * Each is built anew on every show; orderDialog is shared by the limit and market place-order
     * dialogs, so it refers to whichever of them was built last.
     */
    public Dialog coinPairDialog, confirmBuyDialog, orderDialog;
    public CoinPairAdapter coinPairAdapter;
    /**
     * Set in intializeCoinPair from the commission entries whose currency equals primaryCoin and
     * secondaryCurrency; when no entry matches, the earlier value stays.
     */
    public String decimalplaceone, decimalplacetwo;
    /**
     * Replaced outright by each pair response; the selection dialog works on a copy, so filtering
     * never shrinks this list.
     */
    public List<StockPairDetailsData> pairDetailsData = new ArrayList<>();
    public List<StockPairCommissionData> pairCommissionsData = new ArrayList<>();
    /**
     * Pair id as a string, sent as "pair" or "buypair" and copied to StockFragment.buyStockPairId
     * after a buy succeeds.
     */
    public String selectedCoinPairId;
    /**
     * All start at 0.0 and are set from the pair response: the two commissions on each pair
     * selection, the ETH prices once per load. oneEthToMonPrice mirrors oneEthPriceForMon and is
     * the factor used to show totals in MON.
     */
    public Double tradeMONCommission = 0.0, tradeETHCommission = 0.0, oneEthPriceForMon = 0.0, oneEthPriceForEUR = 0.0, oneEthToMonPrice = 0.0;
    /**
     * The parts before and after the '/' of the selected pair, used as currency labels in both
     * forms and in the open-order headers.
     */
    public String primaryCoin;
    public String secondaryCurrency;
    /**
     * False until the version call reports a stock status of "1"; while false, both buy buttons
     * only show the maintenance dialog.
     */
    public boolean tradeVisibleState;
    /**
     * Last wallet balances fetched; only the ETH and MON entries are shown.
     */
    public List<Balance> dataListBalance = new ArrayList<>();
    /**
     * This holds the last server quote and is null until one succeeds, and again once the price
     * or amount changes. The limit check and place steps read price, total and fees from it, not
     * from the form.
     */
    public CheckStockTrade checkStockTrade;
    public RecyclerView rv_open_order;

    public static StockBuyFragment newInstance() {
        return new StockBuyFragment();
    }

    /**
     * The context is cast, so the host must be an AppCompatActivity; any other host makes attach
     * fail with a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_stock_buy, container, false);
        // Reads the user id stored under "userid" from a preferences file private to the app.
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);
        // initView must run first, because every listener set below goes on a view it looks up.
        initView(root_view);
        // Static hook: the adapter calls onSuccessBuy on whichever instance set this last, so a
        // newer StockBuyFragment replaces this one as the receiver.
        StockSellTradeAdapter.successResponseSell = this;

        orderTypeList = getResources().getStringArray(R.array.order_type);
        ArrayAdapter<String> orderTypeAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner_order_type, orderTypeList);
        orderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrderType.setAdapter(orderTypeAdapter);


        // Enter in the amount field requests a quote. Both fields must be non-empty and parse
        // above zero, and each failure shows the same toast. Returning true consumes Enter, so no
        // further Enter handling follows; other keys pass through.
        edtAmount.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String price = edtPrice.getText().toString(), amount = edtAmount.getText().toString();
                    if (!price.isEmpty() && !amount.isEmpty()) {
                        if (Double.parseDouble(price) > 0) {
                            if (Double.parseDouble(amount) > 0) {
                                // Disabled until the quote answers or fails, so repeated taps or
                                // Enter presses cannot start a second request; getBuyStockTrade
                                // enables it again.
                                v_total.setEnabled(false);
                                // Empty percent and fee type mark a quote built from typed values
                                // rather than from a percentage button.
                                getBuyStockTrade(edtPrice.getText().toString(), edtAmount.getText().toString(), "", "");
                            } else {
                                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                            }
                        } else {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                        }
                    } else {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                    }
                    return true;
                }
            }
            return false;
        });

        // Tapping the total area runs the same checks and the same quote request as Enter in the
        // amount field.
        v_total.setOnClickListener(view -> {
            String price = edtPrice.getText().toString(), amount = edtAmount.getText().toString();
            if (!price.isEmpty() && !amount.isEmpty()) {
                if (Double.parseDouble(price) > 0) {
                    if (Double.parseDouble(amount) > 0) {
                        v_total.setEnabled(false);
                        getBuyStockTrade(edtPrice.getText().toString(), edtAmount.getText().toString(), "", "");
                    } else {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                    }
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                }
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
            }
        });

        feeCoinTypeList = getResources().getStringArray(R.array.fee);
        ArrayAdapter<String> feeTypeAdapter = new ArrayAdapter<>(activity, R.layout.custom_spinner_order_type, feeCoinTypeList);
        feeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFeeCurrency.setAdapter(feeTypeAdapter);
        // The fee currency field only opens the spinner; the spinner's selection is what the fee
        // logic reads.
        edtFeeCurrency.setOnClickListener(view -> spFeeCurrency.performClick());
        spFeeCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long l) {
                // Android reports the initial selection once the adapter is set, so the field gets
                // its first label without a tap. With a quote held, the fee shown switches between
                // the quote's ETH and MON figures without a new request.
                edtFeeCurrency.setText(spFeeCurrency.getSelectedItem().toString());
                if (checkStockTrade != null) {
                    updateTotalAndFees(checkStockTrade);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        feeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The market spinner shares the limit spinner's adapter and entries but keeps its own
        // selection.
        spFeeCurrencyMarket.setAdapter(feeTypeAdapter);
        edtFeeCurrencyMarket.setOnClickListener(view -> spFeeCurrencyMarket.performClick());
        spFeeCurrencyMarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long l) {
                edtFeeCurrencyMarket.setText(spFeeCurrencyMarket.getSelectedItem().toString());
                // Changing the market fee currency only recomputes the displayed fee text; nothing
                // is sent to the server.
                updateFeeMarket();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position).toString();

                // Entries are compared by text with positions 0 and 1; any other entry leaves both
                // layouts as they were.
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

        // The watchers registered here always normalise edtPrice itself.
        onTextChange(edtPrice);
        // The amount watcher can drop the quote too, but keeps it when the new text equals the
        // quoted volume, which is exactly what updateTotalAndFees writes.
        onTextChange(edtAmount);


        edtAmountMarket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change of the market amount refreshes the market fee text; this runs after
                // initView's decimal watcher on the same field.
                updateFeeMarket();
            }
        });

        // pairDetailsData starts as an empty list, so it is null only when the pair response set
        // it so, and in that case the pairs are fetched again instead of opening the dialog.
        btnSelectCurrency.setOnClickListener(view -> {
            if (pairDetailsData != null) {
                showSelectCoinOrCurrencyDialog();
            } else {
                getApiCoinPair();
            }
        });

        // A limit buy needs trading open, price and amount above zero, and a total and fee in
        // place; total and fee are written only from a quote.
        btnBuy.setOnClickListener(view -> {
            if (tradeVisibleState) {
                String price = edtPrice.getText().toString(), amount = edtAmount.getText().toString();
                if (!price.isEmpty() && !amount.isEmpty()) {
                    if (Double.parseDouble(price) > 0) {
                        if (Double.parseDouble(amount) > 0) {
                            String total = edtTotal.getText().toString(), fee = edtFee.getText().toString();
                            if (!total.isEmpty() && !fee.isEmpty()) {
                                debounceEffectForClick(view);
                                // The check is built from the last quote. A price or amount
                                // edited after quoting has emptied the total, so it never gets
                                // here.
                                callApiCheckStockBuyLimit(checkStockTrade);
                            } else {
                                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.tab_on_total_field));
                            }
                        } else {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                        }
                    } else {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                    }
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                }
            } else {
                showMaintenanceDialog();
            }
        });

        // Market buys need no quote: an amount that is neither empty nor exactly "0" is enough to
        // start the market check.
        btnBuyMarket.setOnClickListener(view -> {
            if (tradeVisibleState) {
                String amount = edtAmountMarket.getText().toString();
                if (amount.length() > 0 && !edtAmountMarket.getText().toString().equals("0") && !edtAmountMarket.getText().toString().equals("")) {
                    debounceEffectForClick(view);
                    callApiCheckStockBuyMarket();
                } else {
                    btnBuyMarket.setEnabled(true);
                    commonToast((Activity) getContext(), Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                }
            } else {
                showMaintenanceDialog();
            }
        });

        // Each percentage button requests a quote for that share of the ETH balance. The listener
        // fires only on a change; clearAll unchecks the group so the same button can fire again
        // after a trade, and the -1 id it reports matches no case.
        rgPercentage.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_100:
                    updatePercentageClick("100");
                    break;
                case R.id.rb_75:
                    updatePercentageClick("75");
                    break;
                case R.id.rb_50:
                    updatePercentageClick("50");
                    break;
                case R.id.rb_25:
                    updatePercentageClick("25");
                    break;
            }
        });

        // Both requests start together on each view creation; the buy buttons read
        // tradeVisibleState, so taps made before the version answer see the maintenance dialog.
        getAppVersion();
        getApiCoinPair();
        return root_view;
    }

    /**
     * Looks up every form view in the inflated layout and adds a DecimalInputTextWatcher to the
     * four numeric inputs. These watchers are added before the ones from onCreateView, and
     * TextView calls watchers in the order they were added, so they run first on each edit.
     */
    private void initView(View root) {
        btnSelectCurrency = root.findViewById(R.id.btn_select_currency);
        spOrderType = root.findViewById(R.id.sp_order_type);
        tvWalletBalanceCurrency1 = root.findViewById(R.id.tv_wallet_balance_currency_1);
        tvWalletBalance1 = root.findViewById(R.id.tv_wallet_balance_1);
        tvWalletBalanceCurrency2 = root.findViewById(R.id.tv_wallet_balance_currency_2);
        tvWalletBalance2 = root.findViewById(R.id.tv_wallet_balance_2);
        llLimitOrder = root.findViewById(R.id.ll_limit_order);
        edtPrice = root.findViewById(R.id.edt_price);
        edtPriceCurrency = root.findViewById(R.id.edt_price_currency);
        edtAmount = root.findViewById(R.id.edt_amount);
        edtAmountCurrency = root.findViewById(R.id.edt_amount_currency);
        rgPercentage = root.findViewById(R.id.rg_percentage);
        edtTotal = root.findViewById(R.id.edt_total);
        edtTotalCurrency = root.findViewById(R.id.edt_total_currency);
        edtFee = root.findViewById(R.id.edt_fee);
        edtFeeCurrency = root.findViewById(R.id.edt_fee_currency);
        spFeeCurrency = root.findViewById(R.id.sp_fee_currency);
        tvFee = root.findViewById(R.id.tv_fee);
        btnBuy = root.findViewById(R.id.btn_buy);
        llMarketOrder = root.findViewById(R.id.ll_market_order);
        edtPriceMarket = root.findViewById(R.id.edt_price_market);
        edtPriceCurrencyMarket = root.findViewById(R.id.edt_price_currency_market);
        edtAmountMarket = root.findViewById(R.id.edt_amount_market);
        edtAmountCurrencyMarket = root.findViewById(R.id.edt_amount_currency_market);
        edtFeeMarket = root.findViewById(R.id.edt_fee_market);
        edtFeeCurrencyMarket = root.findViewById(R.id.edt_fee_currency_market);
        spFeeCurrencyMarket = root.findViewById(R.id.sp_fee_currency_market);
        btnBuyMarket = root.findViewById(R.id.btn_buy_market);
        v_total = root.findViewById(R.id.v_total);
        rv_open_order = root.findViewById(R.id.rv_open_order);
        txtPrice = root.findViewById(R.id.txt_price);
        txtVolume = root.findViewById(R.id.txt_volume);
        txt_empty_order = root.findViewById(R.id.txt_empty_order);

        edtPrice.addTextChangedListener(new DecimalInputTextWatcher(edtPrice, 8));
        edtAmount.addTextChangedListener(new DecimalInputTextWatcher(edtAmount, 8));
        edtTotal.addTextChangedListener(new DecimalInputTextWatcher(edtTotal, 8));
        edtAmountMarket.addTextChangedListener(new DecimalInputTextWatcher(edtAmountMarket, 8));
    }

    /**
     * Adds a watcher that handles a leading dot in edtPrice and invalidates the quote. It is
     * registered for edtPrice and edtAmount, and edtText, the field the watcher belongs to, is
     * compared by reference.
     */
    public void onTextChange(CustomEditText edtText) {
        edtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setDecimalIntialize(edtPrice);
                // A quote holds only for the pair and price it was asked for and the amount it
                // answered; any other edit drops it with the total and fee it filled.
                if (checkStockTrade != null && (edtText == edtPrice || !editable.toString().equals(checkStockTrade.getResult().getVolume()))) {
                    checkStockTrade = null;
                    edtTotal.setText("");
                    edtFee.setText("");
                }
            }
        });
    }

    /**
     * Turns a leading dot into "0." and puts the cursor at the end. For example, typing "." into
     * an empty field leaves "0."; any text that starts with "." is replaced whole by "0.". The
     * setText call re-enters the field's watchers, which ends there because the new text no longer
     * starts with a dot.
     */
    public void setDecimalIntialize(CustomEditText edtText) {
        int textlength = edtText.length();
        if (textlength >= 1) {
            if (edtText.getText().toString().substring(0, 1).equals(".")) {
                edtText.setText("0.");
                edtText.setSelection(edtText.getText().length());
            }
        }
    }

    /**
     * Called through the adapter's static listener with a map holding "price" and "volume". With
     * "Limit Order" selected it writes price and amount, which drops any old quote through the
     * watchers, then requests a fresh quote; otherwise it fills only the market amount and moves
     * the cursor to its end. String.valueOf turns an absent key into the text "null".
     */
    @Override
    public void onSuccessBuy(HashMap<String, Object> dataParams) {
        Log.v(TAG, "Open buy order map = " + dataParams);
        Log.v(TAG, "Open type = " + spOrderType.getSelectedItem().toString());

        if (spOrderType.getSelectedItem().toString().equals("Limit Order")) {
            edtPrice.setText(String.valueOf(dataParams.get("price")));
            edtAmount.setText(String.valueOf(dataParams.get("volume")));
            getBuyStockTrade(edtPrice.getText().toString(), edtAmount.getText().toString(), "", "");
        } else {
            edtAmountMarket.setText(String.valueOf(dataParams.get("volume")));
            edtAmountMarket.setSelection(String.valueOf(dataParams.get("volume")).length());
        }
    }

    /**
     * Sets tradeVisibleState from the stock status in the version response. A 401 shows an error
     * toast, and other codes leave the flag unchanged, so trading stays closed unless an earlier
     * answer opened it.
     */
    private void getAppVersion() {
        Call<AppVerison> call = ApiClient.getClient().create(ApiInterface.class).getAppVersion("YOUR_API_KEY");
        call.enqueue(new Callback<AppVerison>() {
            @Override
            public void onResponse(Call<AppVerison> call, Response<AppVerison> response) {
                // Callbacks can arrive after the fragment has left its activity; returning early
                // avoids toasts and view work without a host.
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                int statusCode = response.raw().code();

                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    String tradeStatus = response.body().getResult().getStock_status();
                    tradeVisibleState = tradeStatus.equals("1");
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(Call<AppVerison> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            }
        });
    }

    /**
     * Loads pairs, commissions and ETH prices, then selects a pair. The loader is dismissed on
     * every answer and on failure.
     */
    private void getApiCoinPair() {
        // An answer or failure that arrives after detach returns before any dismiss call.
        showLoaderDialog(activity);

        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("id", userId);

        Call<StockTradePairModel> call = ApiClient.getClient().create(ApiInterface.class).doApiGetStackPair("YOUR_API_KEY");
        call.enqueue(new Callback<StockTradePairModel>() {
            @Override
            public void onResponse(Call<StockTradePairModel> call, Response<StockTradePairModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                int statusCode = response.raw().code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    pairDetailsData = response.body().getResult().getPairDetails();
                    pairCommissionsData = response.body().getResult().getCommission();
                    List<StockEthPriceData> ethPriceData = response.body().getResult().getEthPriceData();
                    // Every entry is scanned: if a currency appears twice the last price wins, and
                    // an absent currency leaves the earlier value, which is 0.0 at first.
                    for (int i = 0; i < ethPriceData.size(); i++) {
                        if (ethPriceData.get(i).getCurrency().equals("MON")) {
                            oneEthPriceForMon = Double.parseDouble(ethPriceData.get(i).getPrice());
                            oneEthToMonPrice = oneEthPriceForMon;
                        }
                        if (ethPriceData.get(i).getCurrency().equals("EUR")) {
                            oneEthPriceForEUR = Double.parseDouble(ethPriceData.get(i).getPrice());
                        }
                    }
                    Log.i(TAG, "onResponse: one eth mon price--->" + oneEthToMonPrice);
                    if (pairDetailsData != null) {
                        Log.i(TAG, "sellPairId--->" + StockFragment.sellStockPairId);
                        // An empty StockFragment.sellStockPairId selects the first pair. Otherwise
                        // the pair with that id is selected; intializeCoinPair resets the id to
                        // "", so later passes of the loop match nothing more. With no match, no
                        // pair is selected and the form keeps its previous state.
                        if (StockFragment.sellStockPairId.equals("")) {
                            intializeCoinPair(pairDetailsData.get(0).getPair(), pairDetailsData.get(0).getPrice(), String.valueOf(pairDetailsData.get(0).getPairId()), pairDetailsData.get(0).getSell_trade());
                        } else {
                            for (int i = 0; i < pairDetailsData.size(); i++) {
                                if (StockFragment.sellStockPairId.equals(String.valueOf(pairDetailsData.get(i).getPairId()))) {
                                    intializeCoinPair(pairDetailsData.get(i).getPair(), pairDetailsData.get(i).getPrice(), String.valueOf(pairDetailsData.get(i).getPairId()), pairDetailsData.get(i).getSell_trade());
                                }
                            }
                        }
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
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Fetches balances and shows the ETH entry in the first balance field and the MON entry in the
     * second; other entries are ignored. Failures are silent, so both fields keep their last text.
     * The first field is the base that updatePercentageClick divides.
     */
    private void getWalletBalance() {

        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("id", userId);

        Log.i(TAG, "getWalletBalance~~~~" + dataParams);
        ApiInterface walletService = ApiClient.getClient().create(ApiInterface.class);
        Call<Example> call = walletService.doApiGetWalletBalance("YOUR_API_KEY", dataParams);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                int statusCode = response.raw().code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    dataListBalance = response.body().getResult().getBalance();
                    for (int i = 0; i < dataListBalance.size(); i++) {
                        if (dataListBalance.get(i).getName().equals("ETH")) {
                            tvWalletBalance1.setText(dataListBalance.get(i).getBalance());
                        }
                        if (dataListBalance.get(i).getName().equals("MON")) {
                            tvWalletBalance2.setText(dataListBalance.get(i).getBalance());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Requests a quote for the selected pair, sending price as "eur_price" and amount as
     * "buyvolume"; percent and feeType are empty for typed amounts and set for percentage buttons.
     * A 2xx answer becomes checkStockTrade and is written into the form; the fee spinner is
     * enabled on success and disabled on 401.
     */
    private void getBuyStockTrade(String price, String amount, String percent, String feeType) {
        showLoaderDialog(activity);
        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("id", userId);
        dataParams.put("eur_price", price);
        dataParams.put("pair", selectedCoinPairId);
        dataParams.put("buyvolume", amount);
        dataParams.put("percent_value", percent);
        dataParams.put("fee_type", feeType);

        Call<CheckStockTrade> call = ApiClient.getClient().create(ApiInterface.class).CheckBuyStockTrade("YOUR_API_KEY", dataParams);
        call.enqueue(new Callback<CheckStockTrade>() {
            @Override
            public void onResponse(Call<CheckStockTrade> call, Response<CheckStockTrade> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                int statusCode = response.raw().code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    // Stored before updateTotalAndFees writes the amount, so the amount watcher
                    // sees the quoted volume and keeps this quote.
                    checkStockTrade = response.body();
                    spFeeCurrency.setEnabled(true);
                    if (checkStockTrade != null) {
                        updateTotalAndFees(checkStockTrade);
                    }
                    dismissLoaderDialog();
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    spFeeCurrency.setEnabled(false);
                } else {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
                // Enabled again on every answer and failure reached while attached, undoing the
                // disable done by the callers.
                v_total.setEnabled(true);
            }

            @Override
            public void onFailure(Call<CheckStockTrade> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                dismissLoaderDialog();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                v_total.setEnabled(true);
            }
        });
    }

    /**
     * Asks the server to validate a limit buy. The price comes from the quote, while volume,
     * total, fee and euro price are read from the form, where the quote put them; the fee type is
     * the spinner's text. Only a message of "success" opens the payment-choice dialog.
     */
    private void callApiCheckStockBuyLimit(CheckStockTrade checkStockTrade) {
        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("id", userId);
        dataParams.put("pair", selectedCoinPairId);
        dataParams.put("order_type", "1");
        dataParams.put("buyprice", checkStockTrade.getResult().getPrice());
        dataParams.put("buyvolume", edtAmount.getText().toString());
        dataParams.put("buytotal", edtTotal.getText().toString());
        dataParams.put("fees", edtFee.getText().toString());
        dataParams.put("fee_type", spFeeCurrency.getSelectedItem().toString());
        dataParams.put("eur_price", edtPrice.getText().toString());

        Log.i(TAG, "callApiUpdateStockBuyLimit~~~~" + dataParams);
        showLoaderDialog(activity);
        Call<StockLimitCheck> call = ApiClient.getClient().create(ApiInterface.class).checkStockBuyLimit("YOUR_API_KEY", dataParams);
        call.enqueue(new Callback<StockLimitCheck>() {
            @Override
            public void onResponse(@NonNull Call<StockLimitCheck> call, @NonNull Response<StockLimitCheck> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                int statusCode = response.raw().code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    String status = Objects.requireNonNull(response.body()).getMessage();
                    if (status.equals("success")) {
                        dismissLoaderDialog();
                        showPlaceBuyOrderLimit(checkStockTrade);
                    } else {
                        // The server message is passed as the dialog type; it is not "trade" here,
                        // so OK only closes the dialog.
                        showCustomDialog(status, "Buy Limit", String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    }
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StockLimitCheck> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Places the limit buy, with selectedCoin as the payment currency chosen in the dialogs.
     * Price, total and fee come from the quote; the fee is its ETH figure when the spinner shows
     * ETH and its MON figure for any other choice. The commission sent is the ETH buy fee in every
     * case.
     */
    private void callApiUpdateStockBuyLimit(String selectedCoin, CheckStockTrade checkStockTrade) {
        String feesAmount = spFeeCurrency.getSelectedItem().toString().equals("ETH") ? checkStockTrade.getResult().getEth_fees() : checkStockTrade.getResult().getMon_fees();

        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("id", userId);
        dataParams.put("pair", selectedCoinPairId);
        dataParams.put("order_type", "1");
        dataParams.put("buyprice", checkStockTrade.getResult().getPrice());
        dataParams.put("buyvolume", edtAmount.getText().toString());
        dataParams.put("buytotal", checkStockTrade.getResult().getTotal());
        dataParams.put("fees", feesAmount);
        dataParams.put("fee_type", spFeeCurrency.getSelectedItem().toString());
        dataParams.put("decimalplaceone", "8");
        dataParams.put("decimalplacetwo", "8");
        dataParams.put("commission", tradeETHCommission);
        dataParams.put("eur_price", edtPrice.getText().toString());
        dataParams.put("paid_currency_type", selectedCoin);
        dataParams.put("device_type", "Android");

        Log.i(TAG, "callApiUpdateStockBuyLimit~~~~" + dataParams);
        showLoaderDialog(activity);
        Call<StockBuyLimitUpdateModel> call = ApiClient.getClient().create(ApiInterface.class).updateStockBuyLimit("YOUR_API_KEY", dataParams);
        call.enqueue(new Callback<StockBuyLimitUpdateModel>() {
            @Override
            public void onResponse(@NonNull Call<StockBuyLimitUpdateModel> call, @NonNull Response<StockBuyLimitUpdateModel> response) {
                if (!isAdded()) return;

                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                int statusCode = response.raw().code();

                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    String status = Objects.requireNonNull(response.body()).getMessage();
                    if (status.equals("success")) {
                        String successMsg = Objects.requireNonNull(response.body()).getSuccess();
                        // Only this exact success text counts as placed: it records the pair in
                        // StockFragment.buyStockPairId, shows the "trade" dialog that moves the
                        // pager, and clears the form. Any other success text only hides the
                        // loader.
                        if (successMsg.equals("Buy Trade Placed Successfully.")) {
                            dismissLoaderDialog();
                            StockFragment.buyStockPairId = selectedCoinPairId;
                            showCustomDialog("trade", "Buy Limit", successMsg);
                            clearAll();
                        } else {
                            dismissLoaderDialog();
                        }
                    } else {
                        showCustomDialog(status, "Buy Limit", String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    }
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StockBuyLimitUpdateModel> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Validates a market buy from the typed amount alone; "buy_market_fee_type" carries the
     * amount's currency label, which is the first part of the pair. "success" opens the market
     * payment dialog, and any other message is shown in a dialog headed "Buy Market".
     */
    private void callApiCheckStockBuyMarket() {
        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("id", userId);
        dataParams.put("buypair", selectedCoinPairId);
        dataParams.put("buymarketvolume", edtAmountMarket.getText().toString());
        dataParams.put("buy_market_fee_type", edtAmountCurrencyMarket.getText().toString());


        Log.i(TAG, "callApiUpdateStockBuyLimit~~~~" + dataParams);
        showLoaderDialog(activity);
        Call<StockMarketCheck> call = ApiClient.getClient().create(ApiInterface.class).checkStockBuyMarket("YOUR_API_KEY", dataParams);
        call.enqueue(new Callback<StockMarketCheck>() {
            @Override
            public void onResponse(@NonNull Call<StockMarketCheck> call, @NonNull Response<StockMarketCheck> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                int statusCode = response.raw().code();

                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    String status = Objects.requireNonNull(response.body()).getMessage();
                    if (status.equals("success")) {
                        showPlaceBuyOrderMarket();
                        dismissLoaderDialog();
                    } else {
                        showCustomDialog(status, "Buy Market", String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    }
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StockMarketCheck> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Places the market buy with the amount, the market fee spinner's currency, the ETH buy
     * commission and the chosen payment currency; it sends order_type "2", where the limit calls
     * send "1".
     */
    private void callApiUpdateStockBuyMarket(String selectedCoin) {
        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("id", userId);
        dataParams.put("buypair", selectedCoinPairId);
        dataParams.put("stock_buymarketvolume", edtAmountMarket.getText().toString());
        dataParams.put("buy_market_fee_type", edtAmountCurrencyMarket.getText().toString());
        dataParams.put("order_type", "2");
        dataParams.put("commission", tradeETHCommission);
        dataParams.put("fee_type", spFeeCurrencyMarket.getSelectedItem().toString());
        dataParams.put("paid_currency_type", selectedCoin);
        dataParams.put("device_type", "Android");


        Log.i(TAG, "callApiUpdateStockBuyLimit~~~~" + dataParams);
        showLoaderDialog(activity);
        Call<StockBuyLimitUpdateModel> call = ApiClient.getClient().create(ApiInterface.class).updateStockBuyMarket("YOUR_API_KEY", dataParams);
        call.enqueue(new Callback<StockBuyLimitUpdateModel>() {
            @Override
            public void onResponse(@NonNull Call<StockBuyLimitUpdateModel> call, @NonNull Response<StockBuyLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                int statusCode = response.raw().code();

                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    String status = Objects.requireNonNull(response.body()).getMessage();
                    if (status.equals("success")) {
                        String successMsg = Objects.requireNonNull(response.body()).getSuccess();
                        // Four outcomes: this exact completed text records the pair and clears the
                        // form as for limit buys; "Invalid Params" shows the server error as a
                        // toast; "failure" closes any payment dialog still showing and shows the
                        // error; anything else only hides the loader.
                        if (successMsg.equals("Trade Completed Successfully.")) {
                            dismissLoaderDialog();
                            StockFragment.buyStockPairId = selectedCoinPairId;
                            showCustomDialog("trade", "Buy Market", successMsg);
                            clearAll();
                        } else {
                            dismissLoaderDialog();
                        }
                    } else if (status.equals("Invalid Params")) {
                        commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    } else if (status.equals("failure")) {
                        if (orderDialog.isShowing()) {
                            orderDialog.dismiss();
                        }
                        showCustomDialog("failure", "Buy Market", String.valueOf(response.body().getError()));
                        dismissLoaderDialog();
                    } else {
                        dismissLoaderDialog();
                    }
                } else if (statusCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StockBuyLimitUpdateModel> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Builds a new searchable dialog of all loaded pairs on every call. Typing filters the list
     * and swaps in the empty view when nothing matches, and tapping a row selects that pair.
     */
    private void showSelectCoinOrCurrencyDialog() {

        coinPairDialog = new Dialog(activity);
        coinPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinPairDialog.setContentView(R.layout.dialog_select_coin_pair);
        coinPairDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPairDialog.setCancelable(true);

        final CustomEditText searchView = coinPairDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyview = coinPairDialog.findViewById(R.id.rl_emptyview);
        RecyclerView rvCoinOrCurrency = coinPairDialog.findViewById(R.id.recyclerview);

        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->" + pairDetailsData.size());
        // The adapter gets a copy of pairDetailsData as mainModel, so searching rewrites only the
        // dialog's list. Its arraylist holds the full copy taken here.
        coinPairAdapter = new CoinPairAdapter(new ArrayList<>(pairDetailsData));
        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvCoinOrCurrency.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_01));
        rvCoinOrCurrency.addItemDecoration(dividerItemDecoration);
        rvCoinOrCurrency.setAdapter(coinPairAdapter);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased here and again inside filter, so matching ignores case on both
                // sides; for example "eth" matches a pair spelled "X/ETH".
                String searchString = searchView.getText().toString().toLowerCase();
                coinPairAdapter.filter(searchString);
                if (coinPairAdapter.getItemCount() < 1) {
                    rvCoinOrCurrency.setVisibility(View.GONE);
                    rlEmptyview.setVisibility(View.VISIBLE);
                } else {
                    rvCoinOrCurrency.setVisibility(View.VISIBLE);
                    rlEmptyview.setVisibility(View.GONE);
                }
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(coinPairDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        coinPairDialog.show();
        coinPairDialog.getWindow().setAttributes(lp);
    }

    /**
     * Holds two lists: mainModel is what the rows show and is edited in place by filter, while
     * arraylist is the full set taken at construction and is never changed.
     */
    public class CoinPairAdapter extends RecyclerView.Adapter<CoinPairAdapter.MyViewHolder> {
        public List<StockPairDetailsData> mainModel;
        public List<StockPairDetailsData> arraylist;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CustomTextView tvPair, txtPrice;
            public RelativeLayout llWalletParent;

            public MyViewHolder(View view) {
                super(view);
                llWalletParent = view.findViewById(R.id.ll_wallet_parent);
                tvPair = view.findViewById(R.id.tv_coin);
            }
        }

        private CoinPairAdapter(List<StockPairDetailsData> list) {
            this.mainModel = list;
            this.arraylist = new ArrayList<>();
            arraylist.addAll(mainModel);
        }

        @NonNull
        @Override
        @SuppressLint("CommitPrefEdits")
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coin_pair, parent, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Binds only the pair name; positions index mainModel, so they follow the current
            // filter.
            final StockPairDetailsData coinDetailsData = mainModel.get(position);
            holder.tvPair.setText(coinDetailsData.getPair());

            // Dismisses the dialog before selecting, and passes the pair's sell-trade list, which
            // is what the open-order list on this screen shows.
            holder.llWalletParent.setOnClickListener(view -> {
                coinPairDialog.dismiss();
                intializeCoinPair(coinDetailsData.getPair(), coinDetailsData.getPrice(), String.valueOf(coinDetailsData.getPairId()), coinDetailsData.getSell_trade());
            });
        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }

        /**
         * Rebuilds mainModel from arraylist: an empty query restores every pair, otherwise pairs
         * whose name contains the query are kept in their original order. For example, with "ab"
         * the pairs "AB/C" and "X/AB" stay and "C/D" goes. notifyDataSetChanged then redraws every
         * row.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase();
            mainModel.clear();
            if (charText.length() == 0) {
                mainModel.addAll(arraylist);
            } else {
                for (StockPairDetailsData data : arraylist) {
                    if (data.getPair().toLowerCase().contains(charText)) {
                        mainModel.add(data);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Makes pairId the selected pair and resets the limit form around it. coinPair must contain
     * '/': "X/Y" gives primaryCoin X and secondaryCurrency Y, and a name without '/' makes
     * result[1] fail. Writing the price through edtPrice drops any quote via its watcher, and
     * amount, fee and total are emptied.
     */
    public void intializeCoinPair(final String coinPair, String price, String pairId, List<OpenOrderData> buyOpenOrder) {
        selectedCoinPairId = pairId;
        btnSelectCurrency.setText(coinPair);
        String[] result = coinPair.split("/");
        primaryCoin = result[0];
        secondaryCurrency = result[1];
        // The balance labels come from the fee array at positions 1 and 0, while getWalletBalance
        // fills the first value from the ETH entry and the second from the MON entry.
        tvWalletBalanceCurrency1.setText(feeCoinTypeList[1]);
        tvWalletBalanceCurrency2.setText(feeCoinTypeList[0]);
        // Starts an asynchronous balance refresh; the form below is set up without waiting for it.
        getWalletBalance();
        edtPrice.setText(price);
        edtAmount.setText("");
        edtFee.setText("");
        edtTotal.setText("");
        edtPrice.setSelection(price.length());
        edtPriceCurrency.setText(secondaryCurrency);
        edtAmountCurrency.setText(primaryCoin);
        // The total is labelled ETH for every pair.
        edtTotalCurrency.setText("ETH");
        edtPriceMarket.setText("Market Price");
        edtPriceCurrencyMarket.setText(secondaryCurrency);
        edtAmountCurrencyMarket.setText(primaryCoin);

        // Each match overwrites the earlier one, so for repeated currencies the last entry wins.
        // The fee strings are parsed as doubles; the MON and ETH buy fees feed the market fee text
        // and the "commission" parameter.
        for (int i = 0; i < pairCommissionsData.size(); i++) {
            if (pairCommissionsData.get(i).getCurrency().equals("MON")) {
                Log.i(TAG, "intializeCoinPair: trade MON--->" + pairCommissionsData.get(i).getBuyTradeFee());
                tradeMONCommission = Double.parseDouble(pairCommissionsData.get(i).getBuyTradeFee());
            }
            if (pairCommissionsData.get(i).getCurrency().equals("ETH")) {
                Log.i(TAG, "intializeCoinPair: trade ETH--->" + pairCommissionsData.get(i).getBuyTradeFee());
                tradeETHCommission = Double.parseDouble(pairCommissionsData.get(i).getBuyTradeFee());
            }
            if (pairCommissionsData.get(i).getCurrency().equals(primaryCoin)) {
                decimalplaceone = pairCommissionsData.get(i).getDecimal();
            }
            if (pairCommissionsData.get(i).getCurrency().equals(secondaryCurrency)) {
                decimalplacetwo = pairCommissionsData.get(i).getDecimal();
            }
        }

        // A non-empty list gets a fresh adapter and layout manager on each selection; an empty one
        // shows the empty-order text instead.
        if (buyOpenOrder.size() > 0) {
            txt_empty_order.setVisibility(View.GONE);
            rv_open_order.setVisibility(View.VISIBLE);
            StockSellTradeAdapter stockTradeAdapter = new StockSellTradeAdapter(getActivity(), buyOpenOrder);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            rv_open_order.setLayoutManager(layoutManager);
            rv_open_order.setAdapter(stockTradeAdapter);
        } else {
            txt_empty_order.setVisibility(View.VISIBLE);
            rv_open_order.setVisibility(View.GONE);
        }
        // Only the volume and price headers are set, from primaryCoin and secondaryCurrency;
        // activity is null after detach, and then the headers keep their old text.
        if (activity != null) {
            Resources resources = activity.getResources();
            String.format(resources.getString(R.string.openorder_value), secondaryCurrency);
            String volumeType = String.format(resources.getString(R.string.openorder_volume), primaryCoin);
            String priceType = String.format(resources.getString(R.string.openorder_price), secondaryCurrency);
            txtVolume.setText(volumeType);
            txtPrice.setText(priceType);
        }
        // Reset after use so a later load selects the first pair unless StockFragment sets a new
        // id; getApiCoinPair's loop relies on this reset to stop matching.
        StockFragment.sellStockPairId = "";
    }

    /**
     * Derives an amount from a share of the first wallet balance and the typed price, then asks
     * for a quote with the percentage and fee type. For example, "50" with a balance of 2 and a
     * price of 4 gives 2 × 0.5 / 4 = 0.25, formatted by Utils.df. The balance text must parse as a
     * number, and a result of zero or less, such as from a zero balance, shows the low-balance
     * toast.
     */
    public void updatePercentageClick(String percentage) {
        Log.i(TAG, "updatePercentageClick: click percentage--->" + percentage);
        String price = edtPrice.getText().toString();
        double f_percentage = Double.parseDouble(percentage) / 100;
        double percentAmount = Double.parseDouble(tvWalletBalance1.getText().toString()) * f_percentage;
        if (!price.equals("")) {
            double amount = percentAmount / Double.parseDouble(edtPrice.getText().toString());
            if (amount > 0) {
                v_total.setEnabled(false);
                getBuyStockTrade(price, Utils.df.format(amount), percentage, spFeeCurrency.getSelectedItem().toString());
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getResources().getString(R.string.wallet_balance_low));
            }
        } else {
            commonToast(activity, Toast.LENGTH_SHORT, getResources().getString(R.string.price_required));
        }
    }

    /**
     * Last step of a limit buy: shows the quoted ETH price, the typed euro price, the amount, the
     * fee in the spinner's currency and the total in the chosen payment currency.
     */
    private void showConfirmBuy(String paidCurrencyType, CheckStockTrade checkStockTrade) {
        confirmBuyDialog = new Dialog(activity);
        confirmBuyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmBuyDialog.setContentView(R.layout.dialog_confirm_trade);
        confirmBuyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmBuyDialog.setCancelable(true);


        CustomTextView txtPrice = confirmBuyDialog.findViewById(R.id.tv_buy_price);
        CustomTextView txtEurPrice = confirmBuyDialog.findViewById(R.id.tv_eur_price);
        CustomTextView txtVolume = confirmBuyDialog.findViewById(R.id.tv_buy_volume);
        CustomTextView txtFees = confirmBuyDialog.findViewById(R.id.tv_fee_price);
        CustomTextView txtTotal = confirmBuyDialog.findViewById(R.id.tv_buy_total_price);
        CustomButton btnBuy = confirmBuyDialog.findViewById(R.id.btn_buy);
        ImageView btnCancel = confirmBuyDialog.findViewById(R.id.btn_cancel);
        TableRow trEurPrice = confirmBuyDialog.findViewById(R.id.tr_eur_price);
        trEurPrice.setVisibility(View.VISIBLE);
        txtPrice.setText(String.format("%s ETH", checkStockTrade.getResult().getPrice()));
        txtEurPrice.setText(String.format("%s EUR", edtPrice.getText().toString()));
        txtVolume.setText(String.format("%s %s", edtAmount.getText().toString(), edtAmountCurrency.getText().toString()));
        // A fee spinner choice other than ETH or MON leaves the fee row as the layout set it.
        if (spFeeCurrency.getSelectedItem().toString().equals("ETH")) {
            txtFees.setText(String.format("%s %s", checkStockTrade.getResult().getEth_fees(), spFeeCurrency.getSelectedItem().toString()));
        } else if (spFeeCurrency.getSelectedItem().toString().equals("MON")) {
            txtFees.setText(String.format("%s %s", checkStockTrade.getResult().getMon_fees(), spFeeCurrency.getSelectedItem().toString()));
        }
        if (paidCurrencyType.equals("ETH")) {
            txtTotal.setText(String.format("%s ETH", checkStockTrade.getResult().getTotal()));
        } else if (paidCurrencyType.equals("MON")) {
            // The MON total is the quote total times the fetched MON per ETH. For example, 0.05 at
            // 100 MON per ETH is shown as 5 MON.
            double totalInMon = Double.parseDouble(checkStockTrade.getResult().getTotal()) * oneEthToMonPrice;
            txtTotal.setText(String.format("%s MON", Utils.df.format(totalInMon)));
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confirmBuyDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The button disables itself, closes the dialog and places the order with the quote passed
        // in, so price, total and fee match what the dialog showed.
        btnBuy.setOnClickListener(view -> {
            view.setEnabled(false);
            debounceEffectForClick(view);
            confirmBuyDialog.dismiss();
            callApiUpdateStockBuyLimit(paidCurrencyType, checkStockTrade);
        });

        btnCancel.setOnClickListener(view -> confirmBuyDialog.dismiss());
        confirmBuyDialog.show();
        confirmBuyDialog.getWindow().setAttributes(lp);
    }

    /**
     * Writes a quote into the limit form: amount from its volume, total from its total, and the
     * fee from its ETH or MON figure according to the spinner. With MON, tvFee shows the quote's
     * MON fee text; with ETH it is hidden. Called after each quote and on each fee-currency change
     * while a quote is held.
     */
    public void updateTotalAndFees(CheckStockTrade checkStockTrade) {
        edtAmount.setText(checkStockTrade.getResult().getVolume());
        edtTotal.setText(checkStockTrade.getResult().getTotal());
        if (spFeeCurrency.getSelectedItem().toString().equals("MON")) {
            tvFee.setText(checkStockTrade.getResult().getMon_fees_data());
            edtFee.setText(checkStockTrade.getResult().getMon_fees());
            tvFee.setVisibility(View.VISIBLE);
        } else if (spFeeCurrency.getSelectedItem().toString().equals("ETH")) {
            edtFee.setText(checkStockTrade.getResult().getEth_fees());
            tvFee.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the market fee text. For MON it shows the MON commission cut to a whole number as
     * a percent, for example 2.7 becomes "2%  of ETH Fees", and anything below 1 leaves the field
     * empty; this text does not depend on the amount. For other choices it shows the ETH
     * commission when the amount is above zero.
     */
    public void updateFeeMarket() {
        setDecimalIntialize(edtAmountMarket);
        if (spFeeCurrencyMarket.getSelectedItem().toString().equals("MON")) {
            int monPercent = (int) tradeMONCommission.doubleValue();
            edtFeeMarket.setText(String.format("%s%%  of ETH Fees", monPercent));

            if (monPercent <= 0) {
                edtFeeMarket.setText("");
            }
        } else {
            // The amount text is sorted by getTypeOfVariable: "int" and "double" are parsed and
            // compared with zero, "string" accepts any text except empty, "." and "0.", and any
            // other result empties the fee.
            switch (getTypeOfVariable(edtAmountMarket.getText().toString())) {
                case "int":
                    Log.i(TAG, "updateFeeMarket: integer");
                    if (Integer.parseInt(edtAmountMarket.getText().toString()) > 0) {
                        edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                    } else {
                        edtFeeMarket.setText("");
                    }
                    break;
                case "double":
                    Log.i(TAG, "updateFeeMarket: double");
                    if (Double.parseDouble(edtAmountMarket.getText().toString()) > 0) {
                        edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                    } else {
                        edtFeeMarket.setText("");
                    }
                    break;
                case "string":
                    Log.i(TAG, "updateFeeMarket: string");
                    if (edtAmountMarket.getText().toString().length() > 0 && !edtAmountMarket.getText().toString().equals(".") && !edtAmountMarket.getText().toString().equals("0.") && !edtAmountMarket.getText().toString().equals("")) {
                        edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                    } else {
                        edtFeeMarket.setText("");
                    }
                    break;
                default:
                    edtFeeMarket.setText("");
                    break;
            }
        }
    }

    /**
     * Asks whether to pay a market buy in ETH or MON, showing the amount with its currency label
     * and the market fee text while the purchase-value rows are hidden. Buy disables itself, then
     * places the order in the checked currency, or shows a toast when neither is checked.
     */
    private void showPlaceBuyOrderMarket() {
        orderDialog = new Dialog(activity);
        orderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderDialog.setContentView(R.layout.place_order_dialog);
        orderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        orderDialog.setCancelable(true);

        CustomTextView txtOrderType = orderDialog.findViewById(R.id.txt_header);
        CustomTextView txtOrderAmount = orderDialog.findViewById(R.id.tv_amount);
        CustomTextView txtOrderFee = orderDialog.findViewById(R.id.tv_fee);
        RadioButton rbEth = orderDialog.findViewById(R.id.rb_eth);
        RadioButton rbMon = orderDialog.findViewById(R.id.rb_mon);
        CustomButton btnBuy = orderDialog.findViewById(R.id.btn_buy);
        ImageView btnCancel = orderDialog.findViewById(R.id.btn_cancel);
        TableRow trInMarketPlace = orderDialog.findViewById(R.id.tr_1);
        TableRow trInPurchasingEth = orderDialog.findViewById(R.id.tr_2);
        TableRow trInPurchasingMon = orderDialog.findViewById(R.id.tr_3);
        TableRow trOrderFee = orderDialog.findViewById(R.id.tr_4);
        trInMarketPlace.setVisibility(View.VISIBLE);
        trInPurchasingEth.setVisibility(View.GONE);
        trInPurchasingMon.setVisibility(View.GONE);
        trOrderFee.setVisibility(View.VISIBLE);
        txtOrderType.setText(getResources().getString(R.string.place_buy_order));
        // Uses the limit form's currency label, which intializeCoinPair sets to the same
        // primaryCoin as the market label.
        txtOrderAmount.setText(String.format("%s %s", edtAmountMarket.getText().toString(), edtAmountCurrency.getText().toString()));
        txtOrderFee.setText(edtFeeMarket.getText().toString());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(orderDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Each button unchecks the other when it is checked, so at most one is selected at a time.
        rbEth.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                rbMon.setChecked(false);
            }
        });
        rbMon.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                rbEth.setChecked(false);
            }
        });
        btnBuy.setOnClickListener(view -> {
            view.setEnabled(false);
            debounceEffectForClick(view);
            if (rbEth.isChecked()) {
                orderDialog.dismiss();
                callApiUpdateStockBuyMarket("ETH");
            } else if (rbMon.isChecked()) {
                orderDialog.dismiss();
                callApiUpdateStockBuyMarket("MON");
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.check_order_type));
            }
        });

        btnCancel.setOnClickListener(view -> orderDialog.dismiss());
        orderDialog.show();
        orderDialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the quote total once as ETH and once converted to MON, with the fee row hidden, and
     * passes the checked currency and the same quote to the confirm dialog. When neither is
     * checked a toast appears and the dialog stays open.
     */
    private void showPlaceBuyOrderLimit(CheckStockTrade checkStockTrade) {
        orderDialog = new Dialog(activity);
        orderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderDialog.setContentView(R.layout.place_order_dialog);
        orderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        orderDialog.setCancelable(true);

        CustomTextView txtOrderType = orderDialog.findViewById(R.id.txt_header);
        CustomTextView txtOrderAmount = orderDialog.findViewById(R.id.tv_amount);
        CustomTextView txtInPurchasingEth = orderDialog.findViewById(R.id.tv_eth_label);
        CustomTextView txtEthValue = orderDialog.findViewById(R.id.tv_eth);
        CustomTextView txtInPurchasingMon = orderDialog.findViewById(R.id.tv_mon_label);
        CustomTextView txtMonValue = orderDialog.findViewById(R.id.tv_mon);
        RadioButton rbEth = orderDialog.findViewById(R.id.rb_eth);
        RadioButton rbMon = orderDialog.findViewById(R.id.rb_mon);
        btnBuy = orderDialog.findViewById(R.id.btn_buy);
        ImageView btnCancel = orderDialog.findViewById(R.id.btn_cancel);
        TableRow trInMarketPlace = orderDialog.findViewById(R.id.tr_1);
        TableRow trInPurchasingEth = orderDialog.findViewById(R.id.tr_2);
        TableRow trInPurchasingMon = orderDialog.findViewById(R.id.tr_3);
        TableRow trOrderFee = orderDialog.findViewById(R.id.tr_4);

        trInMarketPlace.setVisibility(View.VISIBLE);
        trInPurchasingEth.setVisibility(View.VISIBLE);
        trInPurchasingMon.setVisibility(View.VISIBLE);
        trOrderFee.setVisibility(View.GONE);
        txtOrderType.setText(getResources().getString(R.string.place_buy_order));
        txtOrderAmount.setText(String.format("%s %s", edtAmount.getText().toString(), edtAmountCurrency.getText().toString()));
        txtInPurchasingEth.setText(getResources().getString(R.string.purchasing_at_eth));
        txtEthValue.setText(String.format("%s ETH", checkStockTrade.getResult().getTotal()));

        txtInPurchasingMon.setText(getResources().getString(R.string.purchasing_at_mon));
        // Uses the same MON total as the confirm dialog. For example, a total of 0.05 at 100 MON
        // per ETH is shown as 5 MON.
        double totalInMon = Double.parseDouble(checkStockTrade.getResult().getTotal()) * oneEthToMonPrice;
        txtMonValue.setText(String.format("%s MON", Utils.df.format(totalInMon)));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(orderDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        rbEth.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                rbMon.setChecked(false);
            }
        });
        rbMon.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                rbEth.setChecked(false);
            }
        });

        btnBuy.setOnClickListener(view -> {
            if (rbEth.isChecked()) {
                orderDialog.dismiss();
                showConfirmBuy("ETH", checkStockTrade);
            } else if (rbMon.isChecked()) {
                orderDialog.dismiss();
                showConfirmBuy("MON", checkStockTrade);
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.check_order_type));
            }
        });

        btnCancel.setOnClickListener(view -> orderDialog.dismiss());

        orderDialog.show();
        orderDialog.getWindow().setAttributes(lp);
    }

    /**
     * Not cancelable, so only OK closes it; it shows the alert header and the maintenance text in
     * the same layout that showCustomDialog uses.
     */
    private void showMaintenanceDialog() {
        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        CustomTextView tvHeader = dialog.findViewById(R.id.tv_header);
        CustomTextView tvTitle = dialog.findViewById(R.id.tv_title);

        tvHeader.setText(getResources().getString(R.string.alert));
        tvTitle.setText(getResources().getString(R.string.under_maintenance));

        dialog.findViewById(R.id.bt_ok).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * When type is "trade", OK resets StockFragment's pager adapter and moves to page 1, but
     * only when StockFragment.adapter is set. Any other value just closes the dialog.
     */
    private void showCustomDialog(String type, String orderType, String value) {
        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps are ignored, so OK is the only way out and the "trade"
        // pager step always runs when this dialog closes.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        CustomTextView tvHeader = dialog.findViewById(R.id.tv_header);
        CustomTextView tvTitle = dialog.findViewById(R.id.tv_title);

        tvHeader.setText(orderType);
        tvTitle.setText(value);

        dialog.findViewById(R.id.bt_ok).setOnClickListener(v -> {
            if (type.equals("trade")) {
                dialog.dismiss();
                if (StockFragment.adapter != null) {
                    // Reassigning the adapter makes the pager rebuild its pages before page 1 is
                    // shown.
                    StockFragment.stockViewPager.setAdapter(StockFragment.adapter);
                    StockFragment.stockViewPager.setCurrentItem(1);
                }
            } else {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Called after a placed buy; clearing the price and amount also drops the quote through their
     * watchers, and unchecking the percentage group requests nothing.
     */
    public void clearAll() {
        clearEditText(edtPrice);
        clearEditText(edtAmount);
        clearEditText(edtFee);
        clearEditText(edtTotal);
        clearEditText(edtAmountMarket);
        rgPercentage.clearCheck();
    }

    /**
     * Returns false in every case; no back handling is done here.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
