/*
 * Lets the user place sell orders on a trading pair, as a limit order (price and volume) or a
 * market order (volume only). On creation it fetches a trading-status flag and the pair list. The
 * pair response fills the commission, live-price and ETH-price lists, and initializeCoinPair then
 * applies one pair to the form: currencies, decimal input filters, fee rates and the open buy
 * orders. Text watchers recompute total and fee as the user types. A sell runs a check request,
 * then a confirmation dialog, then an update request, then a result dialog. Fields set in
 * initializeCoinPair (pair id, coins, commissions, decimal places) are read later by the fee
 * methods and the request builders, together with static fields in CryptoFragment and
 * CryptoBuyTradeAdapter.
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
import android.text.InputFilter;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.adapter.CryptoBuyTradeAdapter;
import com.welverix.helper.AppVerison;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.DecimalDigitsInputFilter;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.OpenOrderData;
import com.welverix.model.pairList.CryptoCommissionDetail;
import com.welverix.model.pairList.CryptoETHPriceData;
import com.welverix.model.pairList.CryptoLivePriceToETH;
import com.welverix.model.pairList.CryptoPairDetail;
import com.welverix.model.trade.CrtyptoSellLimitUpdateModel;
import com.welverix.model.trade.CryptoSellLimitCheck;
import com.welverix.model.trade.CryptoSellMarketCheck;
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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * Implements the adapter's SuccessResponseBuy callback, so CryptoBuyTradeAdapter can push an open
 * buy order's price and volume into this form through onSuccessBuy.
 */
public class CryptoSellFragment extends BaseFragment
        implements BackPressable, CryptoBuyTradeAdapter.SuccessResponseBuy {

    /**
     * Tags the log lines and is also passed to ApiHelper when requests are logged.
     */
    public String TAG = "CryptoSellFragment";
    public AppCompatActivity activity;
    public SharedPreferences getStatePref;
    /**
     * userId comes from the "userid" preference and is null if that key was never written; it goes
     * into every request map under "id". The decimal places are the commission entries' decimal
     * strings for the primary and secondary currency; the market requests fall back to
     * "8.00000000" when they are missing.
     */
    public String userId, decimalPlaceOne, decimalPlaceTwo;
    /**
     * The four lists start empty and are each replaced by getApiCoinPair's response; until then
     * the lookup loops in initializeCoinPair find nothing.
     */
    public List<CryptoPairDetail> pairDetailsData = new ArrayList<>();
    public List<CryptoCommissionDetail> pairCommissionsData = new ArrayList<>();
    public List<CryptoETHPriceData> ethPriceData = new ArrayList<>();
    public List<CryptoLivePriceToETH> livePriceToETHS = new ArrayList<>();

    public CustomTextView txtValue, txtVolume, txtPrice, txt_empty_order;
    public CoinPairAdapter coinPairAdapter;
    public Dialog coinPairDialog, confirmSellDialog;

    /**
     * Stays false until getAppVersion gets a 200/201 with trade_status "1". While it is false,
     * both sell buttons show the maintenance dialog instead of starting an order.
     */
    public boolean tradeVisibleState;
    public CustomButton btnSelectCurrency, btnSell, btnSellMarket;
    public CustomEditText edtPriceCurrency, edtAmount, edtAmountCurrency, edtTotal, edtTotalCurrency,
            edtFee, edtFeeCurrency, edtPriceMarket, edtPriceCurrencyMarket, edtAmountMarket,
            edtAmountCurrencyMarket, edtFeeMarket, edtFeeCurrencyMarket, edtPrice;
    public CustomTextView tvWalletBalanceCurrency, tvWalletBalance, tvFee;

    public RadioGroup rgPercentage;
    public LinearLayout llLimitOrder, llMarketOrder;
    public Spinner spOrderType, spFeeCurrency, spFeeCurrencyMarket;
    public RecyclerView rv_open_order;

    public String[] orderTypeList;
    public String[] feeCoinTypeList;
    /**
     * selectedCoinPairId is the pair id as a string: sent as "pair_id" by the limit requests and
     * as "pair" by the market requests. primaryCoin and secondaryCurrency are the two halves of
     * the pair name.
     */
    public String selectedCoinPairId, secondaryCurrency, primaryCoin;
    /**
     * The commissions are percentages parsed from each entry's sell_trade_fee. oneEthToMonPrice is
     * the price of the "MON" entry in the ETH-price list. All start at 0, so fees computed before
     * the pair data arrives come out as zero or as the 0.0001 minimum.
     */
    public Double tradeMONCommission = 0.0, tradeETHCommission = 0.0, oneEthToMonPrice = 0.0;
    /**
     * Price of the primary coin from the live-price-to-ETH list. It is reassigned only when a
     * matching entry exists, so a pair whose coin has no entry keeps the previous pair's value.
     */
    public double ethLivePrice = 0;

    public List<Balance> dataListBalance = new ArrayList<>();
    /**
     * Set only by the 100% radio button. The ETH branch of updateTotalAndFee reads it and clears
     * it.
     */
    public boolean percentageClick = false;

    /**
     * Builds the fragment with no arguments; all its state comes from the network calls made in
     * onCreateView.
     */
    public static CryptoSellFragment newInstance() {
        CryptoSellFragment fragment = new CryptoSellFragment();
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The container is passed only for layout parameters; the fragment manager attaches the
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_crypto_sell, container, false);

        // requireNonNull throws if the fragment has no activity. The preferences are opened in
        // private mode.
        getStatePref = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);
        // Must run before the spinner and button setup below, because that setup uses the view
        // fields initView assigns.
        initView(rootView);
        // The adapter's callback is a static field, so whichever fragment assigns it last receives
        // onSuccessBuy.
        CryptoBuyTradeAdapter.successResponseBuy = this;

        // Position 0 of this array selects the limit layout and position 1 the market layout, as
        // the listener below checks.
        orderTypeList = getResources().getStringArray(R.array.order_type);
        ArrayAdapter<String> adapterOrderType = new ArrayAdapter<String>(activity, R.layout.custom_spinner_order_type, orderTypeList);
        adapterOrderType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrderType.setAdapter(adapterOrderType);

        feeCoinTypeList = getResources().getStringArray(R.array.fee);
        ArrayAdapter<String> adapterFeeCoin = new ArrayAdapter<String>(activity, R.layout.custom_spinner_order_type, feeCoinTypeList);
        adapterFeeCoin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFeeCurrency.setAdapter(adapterFeeCoin);

        // The fee currency field has no input of its own; tapping it opens the spinner's dropdown.
        edtFeeCurrency.setOnClickListener(v -> spFeeCurrency.performClick());

        spFeeCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Mirrors the chosen fee currency into the text field, then recomputes the fee so
                // it matches the new currency.
                edtFeeCurrency.setText(spFeeCurrency.getSelectedItem().toString());
                updateTotalAndFee();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The same adapter instance also backs the market fee spinner, so both spinners offer the
        // same entries.
        adapterFeeCoin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFeeCurrencyMarket.setAdapter(adapterFeeCoin);
        edtFeeCurrencyMarket.setOnClickListener(v -> spFeeCurrencyMarket.performClick());
        spFeeCurrencyMarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edtFeeCurrencyMarket.setText(spFeeCurrencyMarket.getSelectedItem().toString());
                // The market fee text depends only on the fee currency and the commission rates,
                // not on the volume.
                updateFeeMarket();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //  set selected order type
        spOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Compares the selected text with the array entries; any other value leaves both
                // layouts as they are.
                if (spOrderType.getSelectedItem().toString().equals(orderTypeList[0])) {
                    llLimitOrder.setVisibility(View.VISIBLE);
                    llMarketOrder.setVisibility(View.GONE);
                } else if (spOrderType.getSelectedItem().toString().equals(orderTypeList[1])) {
                    llLimitOrder.setVisibility(View.GONE);
                    llMarketOrder.setVisibility(View.VISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Opens the pair chooser when pair data is present; otherwise requests the pair list
        // again.
        btnSelectCurrency.setOnClickListener(view -> {
            if (pairDetailsData != null)
                showSelectCoinOrCurrencyDialog();
            else
                getApiCoinPair();
        });

        // Editing price or amount runs updateTotalAndFee. That method can itself set the amount
        // text, which fires this watcher again.
        onTextChange(edtPrice);
        onTextChange(edtAmount);       // for update total and fee

        // Any change to the market volume refreshes the market fee text.
        edtAmountMarket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFeeMarket();
            }
        });

        // Limit sell: trading must be enabled, then price and amount must be non-empty, must not
        // be the literal "0", and must parse to positive numbers before the server check runs.
        btnSell.setOnClickListener(view -> {
            if (tradeVisibleState) {
                // The text tests reject "" and "0" only. A value such as "0.00" passes them,
                // parses to 0.0, and is caught by the positive check below, which shows the long
                // toast.
                if (Objects.requireNonNull(edtPrice.getText()).toString().length() > 0 && !edtPrice.getText().toString().equals("0") && !edtPrice.getText().toString().equals("")
                        && Objects.requireNonNull(edtAmount.getText()).toString().length() > 0 && !edtAmount.getText().toString().equals("0") && !edtAmount.getText().toString().equals("")) {
                    double enterPrice = Double.parseDouble(edtPrice.getText().toString());
                    double enterVolume = Double.parseDouble(edtAmount.getText().toString());
                    if (enterPrice > 0 && enterVolume > 0) {
                        debounceEffectForClick(view);
                        callApiCheckCryptoSellLimit();
                    } else {
                        commonToast((Activity) Objects.requireNonNull(getContext()), Toast.LENGTH_LONG, getString(R.string.trade_err_limit_Amount_empty));
                    }
                } else {
                    btnSell.setEnabled(true);
                    commonToast((Activity) Objects.requireNonNull(getContext()), Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                }
            } else {
                showMaintenanceDialog();
            }
        });

        // Market sell checks only the text of the volume field and does not parse it. A value like
        // "0.0" goes on to the server check.
        btnSellMarket.setOnClickListener(view -> {
            if (tradeVisibleState) {
                if (Objects.requireNonNull(edtAmountMarket.getText()).toString().length() > 0 && !edtAmountMarket.getText().toString().equals("0") && !edtAmountMarket.getText().toString().equals("")) {
                    debounceEffectForClick(view);
                    callApiCheckCryptoSellMarket();
                } else {
                    btnSellMarket.setEnabled(true);
                    commonToast((Activity) Objects.requireNonNull(getContext()), Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                }
            } else {
                showMaintenanceDialog();
            }
        });
        // Each button fills the limit amount with that share of the wallet balance. Only 100% also
        // sets percentageClick, so the ETH fee branch can take the fee out of the amount.
        rgPercentage.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_25:
                    updatePercentageClick(25.0);
                    break;
                case R.id.rb_50:
                    updatePercentageClick(50.0);
                    break;
                case R.id.rb_75:
                    updatePercentageClick(75.0);
                    break;
                case R.id.rb_100:
                    percentageClick = true;
                    updatePercentageClick(100.0);
                    break;
            }
        });
        // The two requests run at the same time and may complete in either order. Until the
        // version response arrives, tradeVisibleState is still false and a sell tap shows the
        // maintenance dialog.
        getAppVersion();
        getApiCoinPair();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on activity is null; network callbacks that complete later return at once.
        activity = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Resets the limit inputs and the market volume. clearCheck reports id -1 to the radio
     * listener, which matches no case, so no amount is filled.
     */
    public void clearAll() {
        clearEditText(edtPrice);
        clearEditText(edtAmount);
        clearEditText(edtFee);
        clearEditText(edtTotal);
        clearEditText(edtAmountMarket);
        rgPercentage.clearCheck();
    }

    @SuppressLint("DefaultLocale")
    public void initializeCoinPair(int pairStatus, String pair, String price, String pairId, List<OpenOrderData> openBuyOrderData) {
        clearAll();
        selectedCoinPairId = pairId;
        btnSelectCurrency.setText(pair);
        String[] primaryPair = pair.split("/");
        primaryCoin = primaryPair[0];
        secondaryCurrency = primaryPair[1];

        // Only pair status 1 enables the limit sell button. The market button is not changed here.
        if (pairStatus == 1) {
            btnSell.setEnabled(true);
        } else {
            btnSell.setEnabled(false);
        }
        // Scans the whole list, so if several entries match the primary coin, the last one sets
        // ethLivePrice.
        for (int i = 0; i < livePriceToETHS.size(); i++) {
            if (livePriceToETHS.get(i).getCurrency().equals(primaryCoin)) {
                ethLivePrice = Double.parseDouble(livePriceToETHS.get(i).getPrice());
            }

        }
        tvWalletBalanceCurrency.setText(primaryCoin);
        // The balance arrives later. Until then tvWalletBalance keeps its previous text, which the
        // percentage buttons parse.
        getWalletBalance(primaryCoin);
        // A EUR quote is rounded to 2 decimals with Locale.US, so the separator stays "." and
        // parseDouble can read it later. For example "1234.5678" becomes "1234.57". The price
        // filter is set to match: 2 decimals here, 8 otherwise.
        if (secondaryCurrency.equals("EUR")) {
            price = String.format(Locale.US, "%.2f", Double.parseDouble(price));
            edtPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 2)});
            Log.i(TAG, "initialize after valid 2 digit price: --->" + price);
        } else {
            edtPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
            Log.i(TAG, "initialize after valid 8 digit price: --->" + price);
        }

        // Amounts of "HRN" get a 2-decimal filter; every other coin gets 8.
        if (primaryCoin.equals("HRN")) {
            edtAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 2)});
        } else {
            edtAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
        }

        // Setting the price fires the watcher, so total and fee are recomputed at once. The cursor
        // is moved to the end of the new text.
        edtPrice.setText(price);
        edtPrice.setSelection(price.length());
        edtPriceCurrency.setText(secondaryCurrency);
        edtAmountCurrency.setText(primaryCoin);
        edtTotalCurrency.setText(secondaryCurrency);
        edtPriceMarket.setText(getResources().getString(R.string.market_price));
        edtPriceCurrencyMarket.setText(secondaryCurrency);
        edtAmountCurrencyMarket.setText(primaryCoin);
        // Reads the MON and ETH sell fees and the decimal places of both pair currencies in one
        // pass; if several entries match, the last one wins. A value with no matching entry keeps
        // whatever the previous pair set.
        for (int i = 0; i < pairCommissionsData.size(); i++) {
            if (pairCommissionsData.get(i).getCurrency().equals("MON")) {
                Log.i(TAG, "initializeCoinPair: trade MON--->" + pairCommissionsData.get(i).getSell_trade_fee());
                tradeMONCommission = Double.parseDouble(pairCommissionsData.get(i).getSell_trade_fee());
            }
            if (pairCommissionsData.get(i).getCurrency().equals("ETH")) {
                Log.i(TAG, "initializeCoinPair: trade ETH--->" + pairCommissionsData.get(i).getSell_trade_fee());
                tradeETHCommission = Double.parseDouble(pairCommissionsData.get(i).getSell_trade_fee());
            }
            if (pairCommissionsData.get(i).getCurrency().equals(primaryCoin))
                decimalPlaceOne = pairCommissionsData.get(i).getDecimal();
            if (pairCommissionsData.get(i).getCurrency().equals(secondaryCurrency))
                decimalPlaceTwo = pairCommissionsData.get(i).getDecimal();
        }

        // openBuyOrderData must not be null. A new adapter and layout manager are attached each
        // time a pair is applied.
        if (openBuyOrderData.size() > 0) {
            txt_empty_order.setVisibility(View.GONE);
            rv_open_order.setVisibility(View.VISIBLE);
            CryptoBuyTradeAdapter cryptoBuyTradeAdapter = new CryptoBuyTradeAdapter(getActivity(), openBuyOrderData);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rv_open_order.setLayoutManager(mLayoutManager);
            rv_open_order.setAdapter(cryptoBuyTradeAdapter);
        } else {
            txt_empty_order.setVisibility(View.VISIBLE);
            rv_open_order.setVisibility(View.GONE);
        }

        // activity is null once the fragment is detached, and the label strings are then left
        // unchanged.
        if (activity != null) {
            Resources res = activity.getResources();
            String strValue = String.format(res.getString(R.string.openorder_value), secondaryCurrency);
            String str_volume = String.format(res.getString(R.string.openorder_volume), primaryCoin);
            String str_price = String.format(res.getString(R.string.openorder_price), secondaryCurrency);
            txtValue.setText(strValue);
            txtVolume.setText(str_volume);
            txtPrice.setText(str_price);
        }
        // Clearing buyPairId means the next pair-list response falls back to the first pair
        // instead of this one.
        CryptoFragment.buyPairId = "";
    }

    /**
     * An inner class, so a row tap can dismiss this fragment's coinPairDialog and call
     * initializeCoinPair directly.
     */
    public class CoinPairAdapter extends RecyclerView.Adapter<CoinPairAdapter.MyViewHolder> {

        public List<CryptoPairDetail> mainModel;
        public List<CryptoPairDetail> arrayList;

        /**
         * mainModel is the list the rows are drawn from and is changed by filter. arrayList is a
         * snapshot taken here, used to rebuild mainModel.
         */
        private CoinPairAdapter(List<CryptoPairDetail> data) {
            this.mainModel = data;
            arrayList = new ArrayList<>();
            arrayList.addAll(mainModel);
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_coin_pair, parent, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final CryptoPairDetail model = mainModel.get(position);
            holder.tvPair.setText(model.getPair());

            // Closes the chooser first, then applies the tapped pair's status, name, price, id and
            // open buy orders.
            holder.llWalletParent.setOnClickListener(view -> {
                coinPairDialog.dismiss();
                initializeCoinPair(model.getPair_status(), model.getPair(), model.getPrice(), String.valueOf(model.getId()), model.getBuytrade());
            });
        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CustomTextView tvPair;
            public RelativeLayout llWalletParent;

            public MyViewHolder(View view) {
                super(view);
                llWalletParent = view.findViewById(R.id.ll_wallet_parent);
                tvPair = view.findViewById(R.id.tv_coin);
            }
        }

        /**
         * Filtering edits mainModel in place, the copy of pairDetailsData the dialog was given;
         * arrayList is the full copy. An empty query restores every pair.
         */
        public void filter(String strSearch) {
            // The search is a case-insensitive substring test; for example "eth" matches
            // "ETH/EUR".
            String charText = strSearch.toLowerCase();
            mainModel.clear();
            if (charText.length() == 0) {
                mainModel.addAll(arrayList);
            } else {
                for (CryptoPairDetail dataModel : arrayList) {
                    if (dataModel.getPair().toLowerCase().contains(charText)) {
                        mainModel.add(dataModel);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Each id must exist in fragment_crypto_sell, or the field is null and the first use throws.
     * Price, amount, total and market amount start with an 8-decimal filter. initializeCoinPair
     * later replaces the price and amount filters.
     */
    private void initView(View rootView) {
        btnSelectCurrency = rootView.findViewById(R.id.btn_select_currency);

        spOrderType = rootView.findViewById(R.id.sp_order_type);

        llLimitOrder = rootView.findViewById(R.id.ll_limit_order);
        edtPrice = rootView.findViewById(R.id.edt_price);
        edtPriceCurrency = rootView.findViewById(R.id.edt_price_currency);
        edtAmount = rootView.findViewById(R.id.edt_amount);
        edtAmountCurrency = rootView.findViewById(R.id.edt_amount_currency);


        rgPercentage = rootView.findViewById(R.id.rg_percentage);

        edtTotal = rootView.findViewById(R.id.edt_total);
        edtTotalCurrency = rootView.findViewById(R.id.edt_total_currency);

        edtFee = rootView.findViewById(R.id.edt_fee);
        edtFeeCurrency = rootView.findViewById(R.id.edt_fee_currency);
        spFeeCurrency = rootView.findViewById(R.id.sp_fee_currency);
        tvFee = rootView.findViewById(R.id.tv_fee);

        btnSell = rootView.findViewById(R.id.btn_sell);

        llMarketOrder = rootView.findViewById(R.id.ll_market_order);
        edtPriceMarket = rootView.findViewById(R.id.edt_price_market);
        edtPriceCurrencyMarket = rootView.findViewById(R.id.edt_price_currency_market);
        edtAmountMarket = rootView.findViewById(R.id.edt_amount_market);
        edtAmountCurrencyMarket = rootView.findViewById(R.id.edt_amount_currency_market);

        edtFeeMarket = rootView.findViewById(R.id.edt_fee_market);
        edtFeeCurrencyMarket = rootView.findViewById(R.id.edt_fee_currency_market);
        spFeeCurrencyMarket = rootView.findViewById(R.id.sp_fee_currency_market);

        btnSellMarket = rootView.findViewById(R.id.btn_sell_market);

        rv_open_order = rootView.findViewById(R.id.rv_open_order);

        txtPrice = rootView.findViewById(R.id.txt_price);
        txtVolume = rootView.findViewById(R.id.txt_volume);
        txtValue = rootView.findViewById(R.id.txt_value);

        txt_empty_order = rootView.findViewById(R.id.txt_empty_order);
        tvWalletBalanceCurrency = rootView.findViewById(R.id.tv_wallet_balance_currency);
        tvWalletBalance = rootView.findViewById(R.id.tv_wallet_balance);

        edtPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
        edtAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
        edtTotal.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
        edtAmountMarket.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
    }

    /**
     * Shared watcher for price and amount. Each edit recomputes total and fee after the text has
     * changed.
     */
    public void onTextChange(CustomEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateTotalAndFee();
            }
        });
    }

    /**
     * A text that starts with "." is replaced by "0." and the cursor is moved to the end; for
     * example, typing "." into an empty field gives "0.". The new text starts with "0", so the
     * watcher fired by this setText does not rewrite it again.
     */
    public void setDecimalInitialize(CustomEditText editText) {
        if (editText.length() >= 1) {
            String text = Objects.requireNonNull(editText.getText()).toString();
            String firstChar = text.substring(0, 1);
            if (firstChar.equals(".")) {
                editText.setText("0.");
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * Runs on every price or amount edit and on each fee currency change. It derives total = price
     * × amount and a fee whose form depends on the fee spinner, "MON" or "ETH"; any other
     * selection updates only the total.
     */
    public void updateTotalAndFee() {
        setDecimalInitialize(edtPrice);
        setDecimalInitialize(edtAmount);

        String strPrice = Objects.requireNonNull(edtPrice.getText()).toString();
        String strAmount = Objects.requireNonNull(edtAmount.getText()).toString();
        double price = 0.0, amount = 0.0;
        // An empty field uses Utils.emptyDouble and also blanks total and fee, so stale figures
        // are not shown.
        if (!strPrice.equals("")) {
            price = Double.parseDouble(edtPrice.getText().toString());
        } else {
            price = Utils.emptyDouble;
            edtTotal.setText("");
            edtFee.setText("");
        }
        if (!strAmount.equals("")) {
            amount = Double.parseDouble(edtAmount.getText().toString());
        } else {
            amount = Utils.emptyDouble;
            edtTotal.setText("");
            edtFee.setText("");
        }

        // For example, price 2000 × amount 0.5 gives a total of 1000. The total text is written
        // only when the product is non-zero; an empty field has already blanked it above.
        double totalPrice = price * amount;
        Log.i(TAG, "updateTotalAndFee: total --->" + totalPrice);
        if (totalPrice != 0.0)
            edtTotal.setText(Utils.df.format(totalPrice));
        double feeInCurrency = 0.0;
        Log.i(TAG, "updateTotalAndFee: --->" + totalPrice + "~~~~" + spFeeCurrency.getSelectedItem().toString());
        // Worked example: tradeETHCommission 0.2, amount 10 and ethLivePrice 0.05 give 0.02 × 0.05
        // = 0.001. With tradeMONCommission 50 that makes feeEth 0.0005, and with oneEthToMonPrice
        // 2000 the MON fee is 1.0.
        if (ApiHelper.isSelected(spFeeCurrency, "MON")) {
            // fee in selected currency
            feeInCurrency = (tradeETHCommission / 100) * amount;
            if (ethLivePrice != 0)
                feeInCurrency = feeInCurrency * ethLivePrice;
            // The 0.0001 minimum applies only when an amount is entered, so an empty amount still
            // yields a zero fee.
            if (feeInCurrency < 0.0001 && amount > 0)
                feeInCurrency = 0.0001;

            // MON fee: share of the ETH fee, converted to MON
            double feeEth = ((feeInCurrency * tradeMONCommission) / 100);
            double feeMon = feeEth * oneEthToMonPrice;

            edtFee.setText(Utils.df.format(feeMon));
            Log.i(TAG, "updateTotalAndFee: if --->" + feeMon + "~~~~" + feeMon);

            String updatedFee = " ( " + Utils.df.format(feeEth) + " ETH ) ";
            tvFee.setText(updatedFee);
            // The ETH equivalent in brackets is shown only when it is positive.
            if (feeEth > 0)
                tvFee.setVisibility(View.VISIBLE);
            else
                tvFee.setVisibility(View.GONE);

            // A fee of zero or less is shown as an empty field, for example while oneEthToMonPrice
            // is still 0.
            if (feeMon <= 0) {
                edtFee.setText("");
            }
        } else if (ApiHelper.isSelected(spFeeCurrency, "ETH")) {
            // fee in selected currency
            feeInCurrency = (tradeETHCommission / 100) * amount;
            if (ethLivePrice != 0)
                feeInCurrency = feeInCurrency * ethLivePrice;
            if (feeInCurrency < 0.0001 && amount > 0)
                feeInCurrency = 0.0001;

            Log.i(TAG, "updateTotalAndFee: else --->" + amount + "~~~~" + spFeeCurrency.getSelectedItem().toString());

            // Runs only right after the 100% button, when the total is in ETH and amount < total +
            // fee. The fee is then taken out of the amount: amount 1 at price 1 with fee 0.002
            // becomes 0.998. The flag is cleared before setText, so the watcher call that follows
            // does not deduct the fee again.
            if (percentageClick && amount < totalPrice + feeInCurrency && Objects.requireNonNull(edtTotalCurrency.getText()).toString().equals("ETH")) {
                percentageClick = false;
                edtAmount.setText(Utils.df.format(amount - feeInCurrency));
                edtAmount.setSelection(edtAmount.getText().length());
            } else {
                edtFee.setText(Utils.df.format(feeInCurrency));
                tvFee.setVisibility(View.GONE);

            }
            // The fee text is written on both paths, and the bracketed ETH line is hidden because
            // the fee is already in ETH.
            edtFee.setText(Utils.df.format(feeInCurrency));
            tvFee.setVisibility(View.GONE);

        }

    }

    /**
     * tvWalletBalance must hold a number, or parseDouble throws. For example, a balance of 40 at
     * 25% fills 10. The amount is filled only when a price is entered, since it feeds the total.
     * Only the limit amount is changed, not the market volume.
     */
    public void updatePercentageClick(Double percentage) {
        Log.i(TAG, "updatePercentageClick: click percentage--->" + percentage);

        double amount = Double.parseDouble(tvWalletBalance.getText().toString());

        double updatedAmount = (percentage / 100) * amount;
        if (Objects.requireNonNull(edtPrice.getText()).toString().equals("")) {
            commonToast(activity, Toast.LENGTH_SHORT, getResources().getString(R.string.price_required));
        } else {
            edtAmount.setText(Utils.df.format(updatedAmount));
            edtAmount.setSelection(Objects.requireNonNull(edtAmount.getText()).length());
        }
    }

    /**
     * Requests all balances for userId and shows the first entry whose name equals coin. A failed
     * call or any other response code leaves the shown balance unchanged.
     */
    private void getWalletBalance(String coin) {

        HashMap<String, Object> data = new HashMap<>();
        data.put("id", userId);
        ApiInterface apiInterface = ApiHelper.initApiRequest("getWalletBalance~~~~", data, TAG, ApiInterface.class);
        Call<Example> call = apiInterface.doApiGetWalletBalance("YOUR_API_KEY", data);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                // Drops responses that arrive after the fragment is no longer added, when its
                // views and activity may be gone.
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: response code--> " + response.code());
                int responseCode = response.code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    dataListBalance = Objects.requireNonNull(response.body()).getResult().getBalance();
                    for (int i = 0; i < dataListBalance.size(); i++) {
                        if (dataListBalance.get(i).getName().equals(coin)) {
                            tvWalletBalance.setText(dataListBalance.get(i).getBalance());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Shows the loader; every response and failure path that runs while the fragment is added
     * dismisses it again.
     */
    private void getApiCoinPair() {
        showLoaderDialog(activity);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<com.welverix.model.pairList.CryptoPairModel> call = apiInterface.doApiGetTradePair("YOUR_API_KEY");
        call.enqueue(new Callback<com.welverix.model.pairList.CryptoPairModel>() {
            @Override
            public void onResponse(@NonNull Call<com.welverix.model.pairList.CryptoPairModel> call, @NonNull Response<com.welverix.model.pairList.CryptoPairModel> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: response code--> " + response.code());
                int responseCode = response.code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    pairDetailsData = Objects.requireNonNull(response.body()).getResult().getPairDetails();
                    pairCommissionsData = response.body().getResult().getCommission();
                    livePriceToETHS = response.body().getResult().getLivePriceETH();
                    ethPriceData = response.body().getResult().getEthPrice();
                    // The MON entry's price converts ETH fees to MON. If there is no MON entry,
                    // the rate stays at its previous value, which is 0 at first.
                    for (int i = 0; i < ethPriceData.size(); i++) {
                        if (ethPriceData.get(i).getCurrency().equals("MON"))
                            oneEthToMonPrice = Double.parseDouble(ethPriceData.get(i).getPrice());

                    }
                    Log.i(TAG, "onResponse: one eth mon price--->" + oneEthToMonPrice);
                    if (pairDetailsData != null) {
                        Log.i(TAG, "buyPairId--->" + CryptoFragment.buyPairId);
                        // With no requested id, the first pair is applied, so the list must not be
                        // empty. Otherwise only the pair whose id matches buyPairId is applied; if
                        // none matches, the form keeps its previous pair.
                        if (CryptoFragment.buyPairId.equals("")) {
                            initializeCoinPair(pairDetailsData.get(0).getPair_status(), pairDetailsData.get(0).getPair(), pairDetailsData.get(0).getPrice(), String.valueOf(pairDetailsData.get(0).getId()), pairDetailsData.get(0).getBuytrade());
                        } else {
                            for (int i = 0; i < pairDetailsData.size(); i++) {
                                if (CryptoFragment.buyPairId.equals(String.valueOf(pairDetailsData.get(i).getId()))) {
                                    initializeCoinPair(pairDetailsData.get(i).getPair_status(), pairDetailsData.get(i).getPair(), pairDetailsData.get(i).getPrice(), String.valueOf(pairDetailsData.get(i).getId()), pairDetailsData.get(i).getBuytrade());
                                }
                            }
                        }
                    }
                    dismissLoaderDialog();
                } else if (responseCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.welverix.model.pairList.CryptoPairModel> call,
                                  @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Builds a new chooser each time. The adapter gets a copy of pairDetailsData, so filtering
     * never shrinks the fragment's own list.
     */
    private void showSelectCoinOrCurrencyDialog() {
        coinPairDialog = new Dialog(activity);
        coinPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinPairDialog.setContentView(R.layout.dialog_select_coin_pair);
        Objects.requireNonNull(coinPairDialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPairDialog.setCancelable(true);

        final CustomEditText searchView = coinPairDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyView = coinPairDialog.findViewById(R.id.rl_emptyview);
        RecyclerView rvCoinOrCurrency = coinPairDialog.findViewById(R.id.recyclerview);
        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->" + pairDetailsData.size());
        coinPairAdapter = new CoinPairAdapter(new ArrayList<>(pairDetailsData));
        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvCoinOrCurrency.getContext(), LinearLayout.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.divider_01)));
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
                String strSearch = Objects.requireNonNull(searchView.getText()).toString().toLowerCase();
                coinPairAdapter.filter(strSearch);
                // When the filter leaves no rows, the list is swapped for the empty view, and back
                // again once rows match.
                if (coinPairAdapter.getItemCount() < 1) {
                    rvCoinOrCurrency.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                } else {
                    rvCoinOrCurrency.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                }
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Width and height are set to wrap content and applied after show(), once the dialog's
        // window is set up.
        ApiHelper.copyLayoutParams(coinPairDialog, layoutParams);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        coinPairDialog.show();
        coinPairDialog.getWindow().setAttributes(layoutParams);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showConfirmSell(String orderType) {
        confirmSellDialog = new Dialog(activity);
        confirmSellDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmSellDialog.setContentView(R.layout.dialog_confirm_trade);
        Objects.requireNonNull(confirmSellDialog.getWindow())
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmSellDialog.setCancelable(true);

        final TextView tvBuyPrice = confirmSellDialog.findViewById(R.id.tv_buy_price);
        final TextView tvBuyTotalPrice = confirmSellDialog.findViewById(R.id.tv_buy_total_price);
        final TextView tvBuyVolume = confirmSellDialog.findViewById(R.id.tv_buy_volume);
        final TextView tvFeePrice = confirmSellDialog.findViewById(R.id.tv_fee_price);
        final TextView tvBuyPriceLabel = confirmSellDialog.findViewById(R.id.tv_buy_price_label);
        final TextView tvBuyPriceSplit = confirmSellDialog.findViewById(R.id.tv_buy_price_split);
        final TextView tvBuyTotalPriceLabel = confirmSellDialog.findViewById(R.id.tv_buy_total_label);
        final TextView tvBuyTotalSplit = confirmSellDialog.findViewById(R.id.tv_buy_total_split);
        final Button btnBuy = confirmSellDialog.findViewById(R.id.btn_buy);
        final ImageView btnCancel = confirmSellDialog.findViewById(R.id.btn_cancel);
        btnBuy.setBackground(getResources().getDrawable(R.drawable.bg_button_red_trade));
        btnBuy.setText(getString(R.string.crypto_sell));

        if (orderType.equals("limit")) {
            tvBuyPrice.setText(Objects.requireNonNull(edtPrice.getText()).toString() + " " + Objects.requireNonNull(edtPriceCurrency.getText()).toString());
            tvBuyVolume.setText(Objects.requireNonNull(edtAmount.getText()).toString() + " " + Objects.requireNonNull(edtAmountCurrency.getText()).toString());
            tvFeePrice.setText(Objects.requireNonNull(edtFee.getText()).toString() + " " + Objects.requireNonNull(edtFeeCurrency.getText()).toString());
            tvBuyTotalPrice.setText(Objects.requireNonNull(edtTotal.getText()).toString() + " " + Objects.requireNonNull(edtTotalCurrency.getText()).toString());
        } else {
            tvBuyPriceLabel.setVisibility(View.GONE);
            tvBuyPrice.setVisibility(View.GONE);
            tvBuyPriceSplit.setVisibility(View.GONE);
            tvBuyTotalPriceLabel.setVisibility(View.GONE);
            tvBuyTotalPrice.setVisibility(View.GONE);
            tvBuyTotalSplit.setVisibility(View.GONE);
            // For the market volume the unit comes from the limit amount's currency field;
            // initializeCoinPair sets both to primaryCoin.
            tvBuyVolume.setText(Objects.requireNonNull(edtAmountMarket.getText()).toString() + " " + Objects.requireNonNull(edtAmountCurrency.getText()).toString());
            // With MON, the market fee line copies the "% of ETH Fees" text. Otherwise it shows
            // the raw commission rate with "ETH" added, e.g. 0.2 gives "0.2 ETH".
            if (ApiHelper.isSelected(spFeeCurrencyMarket, "MON"))
                tvFeePrice.setText(Objects.requireNonNull(edtFeeMarket.getText()).toString());
            else
                tvFeePrice.setText(tradeETHCommission + " " + "ETH");
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        ApiHelper.copyLayoutParams(confirmSellDialog, layoutParams);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Passes the dialog on, so the update call can close it only after the server confirms the
        // trade.
        btnBuy.setOnClickListener(view -> {
            debounceEffectForClick(view);
            if (orderType.equals("limit")) {
                callApiUpdateCryptoSellLimit(confirmSellDialog);
            } else {
                callApiUpdateCryptoSellMarket(confirmSellDialog);
            }
        });
        btnCancel.setOnClickListener(view -> confirmSellDialog.dismiss());
        confirmSellDialog.show();
        confirmSellDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Sends the form values as strings, with order_type "1" for a limit order. A "success" message
     * opens the confirmation, "Invalid Params" shows the server error as a toast, and "failure"
     * shows it in a dialog. getMessage must not be null, since a switch on a null String throws.
     */
    private void callApiCheckCryptoSellLimit() {
        ApiInterface apiInterface;
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", userId);
        data.put("pair_id", selectedCoinPairId);
        data.put("sellprice", Objects.requireNonNull(edtPrice.getText()).toString());
        data.put("sellvolume", Objects.requireNonNull(edtAmount.getText()).toString());
        data.put("selltotal", Objects.requireNonNull(edtTotal.getText()).toString());
        data.put("fees", Objects.requireNonNull(edtFee.getText()).toString());
        data.put("order_type", "1");
        data.put("fee_type", spFeeCurrency.getSelectedItem().toString());
        ApiHelper.logRequest("callApiUpdateCryptoSellLimit~~~~", data, TAG);
        showLoaderDialog(activity);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CryptoSellLimitCheck> call = apiInterface.checkCryptoSellLimit("YOUR_API_KEY", data);
        call.enqueue(new Callback<CryptoSellLimitCheck>() {
            @Override
            public void onResponse(@NonNull Call<CryptoSellLimitCheck> call, @NonNull Response<CryptoSellLimitCheck> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.code());
                int responseCode = response.code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        // The loader is dismissed before the confirmation opens, so it does not
                        // stay over the dialog.
                        case "success":
                            dismissLoaderDialog();
                            showConfirmSell("limit");
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "failure":
                            showCustomDialog("failure", "Sell Limit", String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else if (responseCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CryptoSellLimitCheck> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Sends the same fields as the check, plus device_type. The confirmation is closed and the
     * result dialog shown only when the success text exactly matches the expected sentence;
     * otherwise only the loader goes away.
     */
    private void callApiUpdateCryptoSellLimit(Dialog confirmSellDialog) {
        ApiInterface apiInterface;
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", userId);
        data.put("pair_id", selectedCoinPairId);
        data.put("sellprice", Objects.requireNonNull(edtPrice.getText()).toString());
        data.put("sellvolume", Objects.requireNonNull(edtAmount.getText()).toString());
        data.put("selltotal", Objects.requireNonNull(edtTotal.getText()).toString());
        data.put("fees", Objects.requireNonNull(edtFee.getText()).toString());
        data.put("order_type", "1");
        data.put("device_type", "Android");
        data.put("fee_type", spFeeCurrency.getSelectedItem().toString());
        ApiHelper.logRequest("callApiUpdateCryptoSellLimit~~~~", data, TAG);
        showLoaderDialog(activity);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CrtyptoSellLimitUpdateModel> call = apiInterface.updateCryptoSellLimit("YOUR_API_KEY", data);
        call.enqueue(new Callback<CrtyptoSellLimitUpdateModel>() {
            @Override
            public void onResponse(@NonNull Call<CrtyptoSellLimitUpdateModel> call, @NonNull Response<CrtyptoSellLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.code());
                int responseCode = response.code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        case "success":
                            String successMsg = response.body().getSuccess();
                            if (successMsg.equals("Sell Trade Placed Successfully")) {
                                confirmSellDialog.dismiss();
                                // Records the traded pair in CryptoFragment's static sellPairId
                                // before the result dialog opens.
                                CryptoFragment.sellPairId = selectedCoinPairId;
                                showCustomDialog("sell_limit", "Sell Limit", successMsg);
                            }
                            dismissLoaderDialog();
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "failure":
                            showCustomDialog("failure", "Sell Limit", String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else if (responseCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CrtyptoSellLimitUpdateModel> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Market check: missing decimal places, or the text "null", become "8.00000000". The pair id
     * goes under "pair", order_type is "2", and the fee currency is sent as
     * "sell_market_fee_type".
     */
    private void callApiCheckCryptoSellMarket() {
        ApiInterface apiInterface;
        if (decimalPlaceOne == null || decimalPlaceOne.equals("null"))
            decimalPlaceOne = "8.00000000";
        if (decimalPlaceTwo == null || decimalPlaceTwo.equals("null"))
            decimalPlaceTwo = "8.00000000";
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", userId);
        data.put("pair", selectedCoinPairId);
        data.put("sellmarketvolume", Objects.requireNonNull(edtAmountMarket.getText()).toString());
        data.put("order_type", "2");
        data.put("decimalplaceone", decimalPlaceOne);
        data.put("decimalplacetwo", decimalPlaceTwo);
        data.put("sell_market_fee_type", spFeeCurrencyMarket.getSelectedItem().toString());
        ApiHelper.logRequest("callApiUpdateCryptoSellMarket~~~~", data, TAG);
        showLoaderDialog(activity);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CryptoSellMarketCheck> call = apiInterface.checkCryptoSellMarket("YOUR_API_KEY", data);
        call.enqueue(new Callback<CryptoSellMarketCheck>() {
            @Override
            public void onResponse(@NonNull Call<CryptoSellMarketCheck> call, @NonNull Response<CryptoSellMarketCheck> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: response code--> " + response.code());
                int responseCode = response.code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        case "success":
                            dismissLoaderDialog();
                            showConfirmSell("market");
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "failure":
                            showCustomDialog("failure", "Sell Market", String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else if (responseCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CryptoSellMarketCheck> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Market order: like the check, plus the ETH commission (sent as a Double, not a string) and
     * device_type. Here the fee currency is sent under "fee_type".
     */
    private void callApiUpdateCryptoSellMarket(Dialog confirmSellDialog) {
        ApiInterface apiInterface;
        if (decimalPlaceOne == null || decimalPlaceOne.equals("null"))
            decimalPlaceOne = "8.00000000";
        if (decimalPlaceTwo == null || decimalPlaceTwo.equals("null"))
            decimalPlaceTwo = "8.00000000";
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", userId);
        data.put("pair", selectedCoinPairId);
        data.put("sellmarketvolume", Objects.requireNonNull(edtAmountMarket.getText()).toString());
        data.put("order_type", "2");
        data.put("commission", tradeETHCommission);
        data.put("decimalplaceone", decimalPlaceOne);
        data.put("decimalplacetwo", decimalPlaceTwo);
        data.put("device_type", "Android");
        data.put("fee_type", spFeeCurrencyMarket.getSelectedItem().toString());
        ApiHelper.logRequest("callApiUpdateCryptoSellMarket~~~~", data, TAG);
        showLoaderDialog(activity);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CrtyptoSellLimitUpdateModel> call = apiInterface.updateCryptoSellMarket("YOUR_API_KEY", data);
        call.enqueue(new Callback<CrtyptoSellLimitUpdateModel>() {
            @Override
            public void onResponse(@NonNull Call<CrtyptoSellLimitUpdateModel> call, @NonNull Response<CrtyptoSellLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.code());
                int responseCode = response.code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        case "success":
                            String successMsg = response.body().getSuccess();
                            // Only this exact text closes the confirmation and opens the result
                            // dialog. Any other success text leaves the confirmation open.
                            if (successMsg.equals("Trade Completed Successfully.")) {
                                confirmSellDialog.dismiss();
                                CryptoFragment.sellPairId = selectedCoinPairId;
                                showCustomDialog("sell_market", "Sell Market", successMsg);
                            }
                            dismissLoaderDialog();
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "failure":
                            showCustomDialog("failure", "Sell Market", String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else if (responseCode == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CrtyptoSellLimitUpdateModel> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * With MON, the commission is truncated to an integer: 12.7 shows as "12%  of ETH Fees", and a
     * value of 0 or less clears the field. Otherwise the ETH commission is shown as a plain
     * number, e.g. "0.2".
     */
    public void updateFeeMarket() {

        if (ApiHelper.isSelected(spFeeCurrencyMarket, "MON")) {
            int tradeMonfee = (int) tradeMONCommission.doubleValue();
            String updatedFeeStr = tradeMonfee + "%  of ETH Fees";
            edtFeeMarket.setText(updatedFeeStr);
            if (tradeMonfee <= 0) {
                edtFeeMarket.setText("");
            }
        } else {
            edtFeeMarket.setText(String.valueOf(tradeETHCommission));
        }

    }

    /**
     * Fills the form from an open buy order map with keys "price" and "volume". A missing key is
     * written as the text "null". The writes fire the watchers, so total and fee are recomputed
     * for limit orders.
     */
    @Override
    public void onSuccessBuy(HashMap<String, Object> map) {
        Log.v(TAG, "Open buy order map = " + map);
        Log.v(TAG, "Open type = " + spOrderType.getSelectedItem().toString());
        // Decides by the spinner text "Limit Order"; any other selection fills only the market
        // volume.
        if (ApiHelper.isSelected(spOrderType, "Limit Order")) {
            edtPrice.setText(String.valueOf(map.get("price")));
            edtAmount.setText(String.valueOf(map.get("volume")));
        } else {
            edtAmountMarket.setText(String.valueOf(map.get("volume")));
            edtAmountMarket.setSelection(String.valueOf(map.get("volume")).length());
        }
    }

    /**
     * Only trade_status is read from the response, and only "1" enables trading. Codes other than
     * 200, 201 and 401 are ignored, leaving trading disabled.
     */
    private void getAppVersion() {
        ApiInterface apiInterface;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AppVerison> call = apiInterface.getAppVersion("YOUR_API_KEY");
        call.enqueue(new Callback<AppVerison>() {
            @Override
            public void onResponse(@NonNull Call<AppVerison> call, @NonNull Response<AppVerison> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: response code--> " + response.code());
                int responseCode = response.code();
                if (responseCode == Utils.RESPONSECODE_200 || responseCode == Utils.RESPONSECODE_201) {
                    String trade_status = Objects.requireNonNull(response.body()).getResult().getTrade_status();
                    tradeVisibleState = trade_status.equals("1");
                } else if (responseCode == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<AppVerison> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            }
        });
    }

    /**
     * orderType "failure" only closes the dialog. Any other value also sets CryptoFragment's view
     * pager adapter again, when that adapter exists.
     */
    private void showCustomDialog(String orderType, String header, String title) {
        Dialog customDialog = new Dialog(activity);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_custom);
        WindowManager.LayoutParams layoutParams = ApiHelper.prepareDialogWindow(Color.TRANSPARENT, Objects.requireNonNull(customDialog.getWindow()), customDialog, false);
        ApiHelper.copyLayoutParams(customDialog, layoutParams);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final TextView tvHeader = customDialog.findViewById(R.id.tv_header);
        final TextView tvTitle = customDialog.findViewById(R.id.tv_title);

        tvHeader.setText(header);
        tvTitle.setText(title);
        final View btnOk = customDialog.findViewById(R.id.bt_ok);
        btnOk.setOnClickListener(v -> {
            if (orderType.equals("failure")) {
                customDialog.dismiss();
            } else {
                customDialog.dismiss();
                if (CryptoFragment.sectionsPagerAdapter != null)
                    CryptoFragment.cryptoViewPager.setAdapter(CryptoFragment.sectionsPagerAdapter);
            }

        });
        customDialog.show();
        customDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Shown when trading is disabled. It uses the same layout as the result dialog, with fixed
     * alert and maintenance texts, and its OK button only closes it.
     */
    private void showMaintenanceDialog() {
        Dialog customDialog = new Dialog(activity);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_custom);
        WindowManager.LayoutParams layoutParams = ApiHelper.prepareDialogWindow(Color.TRANSPARENT, Objects.requireNonNull(customDialog.getWindow()), customDialog, false);
        ApiHelper.copyLayoutParams(customDialog, layoutParams);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final TextView tvHeader = customDialog.findViewById(R.id.tv_header);
        final TextView tvTitle = customDialog.findViewById(R.id.tv_title);

        tvHeader.setText(getResources().getString(R.string.alert));
        tvTitle.setText(getResources().getString(R.string.under_maintenance));
        final View btnOk = customDialog.findViewById(R.id.bt_ok);
        btnOk.setOnClickListener(v -> {
            customDialog.dismiss();
        });
        customDialog.show();
        customDialog.getWindow().setAttributes(layoutParams);
    }
}
