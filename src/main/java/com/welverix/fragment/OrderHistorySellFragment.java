/*
 * Shows the user's sell-order history for one trading pair, for either crypto or stock pairs, and
 * lets the user inspect or cancel an order. The trade-type spinner picks the market kind and loads
 * its pair list; the first pair then becomes market and its history is fetched with the current
 * orderType. Each history response replaces the completed, pending and cancelled lists, and the
 * checked status button picks which one is shown. The pair picker, the order-type spinner and a
 * successful cancel all fetch history again through the same fields: market, orderType and
 * currencytype. Row taps come back from SellTradeHistoryAdapter as onDialog (detail view) or
 * onSuccess (cancel confirmation).
 */
package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.adapter.SellTradeHistoryAdapter;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SellTradeHistoryAdapter reaches this fragment through its SuccessResponse callbacks. The fields
 * below are read and written by the spinner listeners, the Retrofit callbacks and the picker
 * adapters alike, so each of them sees the latest market, orderType and currencytype.
 */
public class OrderHistorySellFragment extends BaseFragment implements SellTradeHistoryAdapter.SuccessResponse, BackPressable {


    /**
     * Log tag used by every Log.i call in this class.
     */
    public String TAG = "StockBuyFragment";
    /**
     * Set in onAttach and cleared in onDetach. It is the context for the adapters, dialogs and
     * toasts created here.
     */
    public AppCompatActivity activity;
    public Spinner spOrderType;
    public CustomButton btnSelectCurrency;
    public RecyclerView rvSellTrade;
    public RelativeLayout rlEmptyView;
    public Spinner spTradeType;
    /**
     * These buttons act as one exclusive group by hand: each listener unchecks the other two. The
     * checked button decides which of the three trade lists the history responses display.
     */
    public RadioButton rb_completed, rb_pending, rb_canceled;
    /**
     * Row that holds the three status buttons. It is hidden while the second order type is
     * selected.
     */
    public LinearLayout ll_status;
    public ProgressBar rv_progressBar;
    /**
     * Either "1" or "2", matching order-type spinner position 0 or 1. It is sent as order_type and
     * reused by pair-list responses, picker clicks and the refresh after a cancel.
     */
    public String orderType = "1";
    /**
     * Each successful history response replaces these three lists outright rather than merging
     * into them. The radio listeners then show whichever list is current, without a new request.
     */
    public List<HistoryValue> completeTrade = new ArrayList<>();
    public List<HistoryValue> pendingTrade = new ArrayList<>();
    public List<HistoryValue> cancelTrade = new ArrayList<>();
    /**
     * Each pair-list response replaces these lists. The pair-picker adapters filter copies of
     * them.
     */
    public List<CryptoPairDetail> pairDetailsData = new ArrayList<>();
    public List<CryptoCommissionDetail> pairCommissionsData = new ArrayList<>();
    /**
     * Stock counterparts of the two crypto lists above. Each stock pair-list response replaces
     * them.
     */
    public List<StockPairDetailsData> pairDetailsDataStock = new ArrayList<>();
    public List<StockPairCommissionData> pairCommissionsDataStock = new ArrayList<>();
    /**
     * Label arrays loaded in onCreateView. The listeners compare the selected label with entries 0
     * and 1 instead of using the position, so two equal labels would always take the first branch.
     */
    public String[] tradeTypeList;
    public String[] orderTypeList;
    /**
     * The pair picker that is open. It is kept in a field so the picker adapters' row clicks can
     * dismiss it, and each opening of the picker replaces it.
     */
    public Dialog coinPairDialog;
    /**
     * market is the selected pair as displayed, for example "AAA/BBB". It stays null until a pair
     * list arrives or a picker row is clicked. currencytype is "1" for stock and "2" for crypto in
     * every comparison in this class.
     */
    public String userId, market, currencytype = "1";
    /**
     * Rebuilt on every setAdapter call, so it always wraps the list on screen.
     */
    public SellTradeHistoryAdapter adapter;
    public SharedPreferences getStatePref;
    public Resources res;
    /**
     * Built by each picker opening for its own type only, so the adapter for the other type may be
     * null or left over from an earlier dialog.
     */
    public CoinPairAdapter coinPairAdapter;
    public CoinPairAdapterStock coinPairAdapterStock;

    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * must stay.
     */
    public OrderHistorySellFragment() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments and sets no Bundle; all state comes from shared preferences and the
     * spinners.
     */
    public static OrderHistorySellFragment newInstance() {

        return new OrderHistorySellFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, because this cast throws ClassCastException for any other
        // activity type.
        activity = (AppCompatActivity) context;
    }

    /**
     * Reads the user from preferences, binds the views, then wires the two spinners, the pair
     * button and the three status buttons. The network loads start from the spinner listeners, not
     * from this method directly.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_myorder_sell, container, false);

        //get shared prefrences data data
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);


        // If the key is absent this is null, and null is then sent as "id" in every request map.
        userId = getStatePref.getString("userid", null);
        // Holds the stored value only until the trade-type listener overwrites it with "1" or "2".
        // Until then the pair button and the cancel call compare against whatever was stored.
        currencytype = getStatePref.getString("currencyName", null);

        initView(view);

        //Trade Type Spinner
        tradeTypeList = getResources().getStringArray(R.array.currency_type);

        // Uses the custom layout for the closed spinner and the platform layout for its drop-down
        // rows.
        ArrayAdapter<String> tradeTypeAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner_order_type, tradeTypeList);
        tradeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spTradeType.setAdapter(tradeTypeAdapter);
        // Each selection reloads the pair list for the chosen kind. The "1" argument makes that
        // response also pick the first pair and load its history.
        spTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Label 0 is treated as crypto and label 1 as stock; the currencytype values
                // assigned below follow this mapping.
                if (spTradeType.getSelectedItem().toString().equals(tradeTypeList[0])) {

                    System.out.println("spTradeType ===>>>1" + spTradeType.getSelectedItem().toString());

                    getApiCoinPairCrypto("1");

                    // Assigned after the request is queued. Retrofit delivers the response later
                    // on the main thread, so code reading currencytype at that point already sees
                    // "2".
                    currencytype = "2";

                } else if (spTradeType.getSelectedItem().toString().equals(tradeTypeList[1])) {


                    System.out.println("spTradeType ===>>>2" + spTradeType.getSelectedItem().toString());

                    getApiCoinPairStock("1");

                    currencytype = "1";

                }

                // The list stays hidden behind the progress bar until a history response sets the
                // visibility again.
                rvSellTrade.setVisibility(View.INVISIBLE);
                rv_progressBar.setVisibility(View.VISIBLE);

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
        // Position 0 makes crypto the starting trade type.
        spTradeType.setSelection(0);


        // This is a static field, so it holds a single listener: whichever fragment assigned it
        // last receives the adapter's row callbacks.
        SellTradeHistoryAdapter.successResponse = this;


        //Order Type Spinner
        orderTypeList = getResources().getStringArray(R.array.order_type);

        ArrayAdapter<String> orderTypeAdapter = new ArrayAdapter<String>(activity, R.layout.custom_spinner_order_type, orderTypeList);
        orderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spOrderType.setAdapter(orderTypeAdapter);
        spOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                parent.getItemAtPosition(position).toString();

                // For the first order type, the status row is shown and history is loaded for the
                // pair already chosen.
                if (spOrderType.getSelectedItem().toString().equals(orderTypeList[0])) {

                    ll_status.setVisibility(View.VISIBLE);
                    System.out.println(" orderType==>1");
                    orderType = "1";

                    // market is null until a pair exists. In that case nothing is fetched here,
                    // and the pair-list response loads history with this order type instead.
                    if (market != null) {


                        if (currencytype.equals("1")) {
                            callStockSellTradeHistory(market, "1");
                        } else {
                            callSellTradeHistory(market, "1");
                        }
                    } else {
                        System.out.println(" market else");
                    }
                } else if (spOrderType.getSelectedItem().toString().equals(orderTypeList[1])) {

                    // For the second order type the status row is hidden. Checking completed runs
                    // its listener, which shows completeTrade from the last fetch until the new
                    // response arrives.
                    ll_status.setVisibility(View.GONE);
                    // With the status buttons hidden, market orders show as the completed list.
                    rb_completed.setChecked(true);
                    System.out.println(" orderType==>2");
                    orderType = "2";
                    if (market != null) {


                        if (currencytype.equals("1")) {
                            callStockSellTradeHistory(market, "2");
                        } else {
                            callSellTradeHistory(market, "2");
                        }
                    } else {
                        System.out.println(" market else");
                    }
                }

                // A history response replaces this loading state, whichever branch above ran.
                rvSellTrade.setVisibility(View.INVISIBLE);
                rv_progressBar.setVisibility(View.VISIBLE);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
        spOrderType.setSelection(0);


        // Opens the picker for the current market kind: stock for "1", crypto for "2". A
        // currencytype with any other value opens nothing but still hides the list.
        btnSelectCurrency.setOnClickListener(v -> {

            if (currencytype.equals("1")) {
                showSelectCoinOrCurrencyDialog("1");
            } else if (currencytype.equals("2")) {
                showSelectCoinOrCurrencyDialog("2");
            }

            rvSellTrade.setVisibility(View.INVISIBLE);
            rv_progressBar.setVisibility(View.VISIBLE);
        });

        // Checked before any listener is attached, so no listener runs for it; completed is the
        // filter shown by default.
        rb_completed.setChecked(true);


        // Example: tapping pending calls rb_completed.setChecked(false). That runs this listener
        // with isChecked false, which does nothing, so only the newly checked button acts.
        rb_completed.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_pending.setChecked(false);
                rb_canceled.setChecked(false);


                // Uses the list from the last history response; no request is made here.
                if (completeTrade.size() > 0) {

                    rvSellTrade.setVisibility(View.VISIBLE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.GONE);

                    //set adapter
                    setAdapter(completeTrade);

                } else {

                    rvSellTrade.setVisibility(View.GONE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                }

            }
        });

        // Same pattern as the completed listener, but for pendingTrade.
        rb_pending.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_completed.setChecked(false);
                rb_canceled.setChecked(false);


                if (pendingTrade.size() > 0) {

                    rvSellTrade.setVisibility(View.VISIBLE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.GONE);

                    //set adapter
                    setAdapter(pendingTrade);

                } else {

                    rvSellTrade.setVisibility(View.GONE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                }

            }
        });

        // Same pattern as the completed listener, but for cancelTrade.
        rb_canceled.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_pending.setChecked(false);
                rb_completed.setChecked(false);


                if (cancelTrade.size() > 0) {

                    rvSellTrade.setVisibility(View.VISIBLE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.GONE);

                    //set adapter
                    setAdapter(cancelTrade);

                } else {

                    rvSellTrade.setVisibility(View.GONE);
                    rv_progressBar.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                }


            }
        });


        return view;
    }

    //get crypto trade pairs
    private void getApiCoinPairCrypto(String way) {

        // Loads crypto pairs. way "1" also labels the button with the first pair and loads its
        // history with the current order type. Any other value only refreshes the cached pair and
        // commission lists. The loader is dismissed on failure and on every response.
        showLoaderDialog(activity);

        // Every callback returns early when the fragment is no longer added, so nothing touches a
        // detached view or a null activity.
        ApiClient.getClient().create(ApiInterface.class).doApiGetTradePair("YOUR_API_TOKEN")
                .enqueue(new Callback<CryptoPairModel>() {
                    @Override
                    public void onFailure(Call<CryptoPairModel> call, Throwable t) {
                        // After onDetach, activity is null and isAdded() is false; this check
                        // stops the toast from using it.
                        if (!isAdded()) return;
                        call.cancel();
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                        dismissLoaderDialog();
                    }

                    @Override
                    public void onResponse(Call<CryptoPairModel> call, Response<CryptoPairModel> response) {
                        if (!isAdded()) return;

                        Log.i(TAG, "onResponse: resonse code--> " + response.code());
                        // Both 200 and 201 count as success. A 401 only dismisses the loader, and
                        // any other code also shows a toast.
                        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {


                            // These replace the cached lists, so a picker opened later copies the
                            // new pairs.
                            pairDetailsData = response.body().getResult().getPairDetails();
                            pairCommissionsData = response.body().getResult().getCommission();

                            if (way.equals("1")) {

                                // Relies on the pair list being non-empty: get(0) on an empty list
                                // throws IndexOutOfBoundsException.
                                btnSelectCurrency.setText(pairDetailsData.get(0).getPair());
                                market = pairDetailsData.get(0).getPair();

                                // Uses the order type the order-type spinner shows.
                                callSellTradeHistory(market, orderType);
                            }


                            //Dismiss loader
                            dismissLoaderDialog();

                        } else if (response.code() == Utils.RESPONSECODE_401) {
                            //Dismiss loader
                            dismissLoaderDialog();
                        } else {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                            dismissLoaderDialog();
                        }
                    }
                });
    }

    //call sell trade history api
    private void callSellTradeHistory(String marketval, String ordertype) {

        // The API expects an underscore in place of the slash: "AAA/BBB" becomes "AAA_BBB". Every
        // slash is replaced; replaceAll treats "/" as a literal here because it has no regex
        // meaning.
        String orgMarketVal = marketval.replaceAll("/", "_");

        // The request body: side "sell", order type, market and user id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "sell");
        map.put("order_type", ordertype);
        map.put("market", orgMarketVal);
        map.put("id", userId);

        Log.i(TAG, "callorderhistorybuy: +" + market + "~~" + ordertype + "map------------->>" + map);
        // Queued asynchronously. The caller has already shown the progress bar, and the branches
        // below replace it with the list or the empty view.
        ApiClient.getClient().create(ApiInterface.class).getCryptoSellTradeHistory("YOUR_API_TOKEN", map)
                .enqueue(new Callback<TradeHistoryModel>() {
                    @Override
                    public void onFailure(Call<TradeHistoryModel> call, Throwable t) {
                        // Failure only shows a toast; the list and progress visibility stay as
                        // they were.
                        if (!isAdded()) return;
                        call.cancel();
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                    }

                    @Override
                    public void onResponse(Call<TradeHistoryModel> call, Response<TradeHistoryModel> response) {
                        if (!isAdded()) return;

                        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {


                            // A 2xx status alone is not enough: the body message must equal
                            // "success" exactly, or the empty view is shown.
                            final String message = response.body().getMessage();
                            Log.i(TAG, "onResponse: in the history-->" + message);
                            if (message.equals("success")) {

                                // The three lists are replaced together, so the status buttons
                                // always switch between results from the same response.
                                completeTrade = response.body().getResult().getTradeData().getCompleted_trade();
                                cancelTrade = response.body().getResult().getTradeData().getCancelled_trade();
                                pendingTrade = response.body().getResult().getTradeData().getPending_trade();


                                // At most one button is checked, so at most one of these branches
                                // can match. If the checked list is empty, control falls to the
                                // empty view.
                                if (rb_completed.isChecked() && completeTrade.size() > 0) {

                                    rvSellTrade.setVisibility(View.VISIBLE);
                                    rv_progressBar.setVisibility(View.GONE);
                                    rlEmptyView.setVisibility(View.GONE);

                                    //set adapter
                                    setAdapter(completeTrade);
                                } else if (rb_canceled.isChecked() && cancelTrade.size() > 0) {

                                    rvSellTrade.setVisibility(View.VISIBLE);
                                    rv_progressBar.setVisibility(View.GONE);
                                    rlEmptyView.setVisibility(View.GONE);

                                    //set adapter
                                    setAdapter(cancelTrade);
                                } else if (rb_pending.isChecked() && pendingTrade.size() > 0) {

                                    rvSellTrade.setVisibility(View.VISIBLE);
                                    rv_progressBar.setVisibility(View.GONE);
                                    rlEmptyView.setVisibility(View.GONE);

                                    //set adapter
                                    setAdapter(pendingTrade);
                                } else {
                                    // The checked status has no entries, or no button is checked.
                                    rvSellTrade.setVisibility(View.GONE);
                                    rv_progressBar.setVisibility(View.GONE);
                                    rlEmptyView.setVisibility(View.VISIBLE);
                                }


                            } else {
                                // The server answered 2xx with a message other than "success".
                                rvSellTrade.setVisibility(View.GONE);
                                rv_progressBar.setVisibility(View.GONE);
                                rlEmptyView.setVisibility(View.VISIBLE);
                            }


                        } else {
                            // On a 401 or any other status only a toast appears, and visibility
                            // stays as the caller set it.
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                        }

                    }
                });
    }

    //get stock trade pairs
    private void getApiCoinPairStock(String way) {

        // Stock counterpart of getApiCoinPairCrypto. way "1" also selects the first stock pair and
        // loads its history; any other value only refreshes the cached stock lists.
        showLoaderDialog(activity);

        ApiClient.getClient().create(ApiInterface.class).doApiGetStackPair("YOUR_API_TOKEN")
                .enqueue(new Callback<StockTradePairModel>() {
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


                            // These replace the cached stock lists that the stock picker copies.
                            pairDetailsDataStock = response.body().getResult().getPairDetails();
                            pairCommissionsDataStock = response.body().getResult().getCommission();

                            if (way.equals("1")) {

                                // As with the crypto pairs, this requires at least one stock pair
                                // in the response.
                                btnSelectCurrency.setText(pairDetailsDataStock.get(0).getPair());
                                market = pairDetailsDataStock.get(0).getPair();

                                // Uses the orderType currently set by the order-type spinner.
                                callStockSellTradeHistory(market, orderType);

                            }


                            //Dismiss loader
                            dismissLoaderDialog();

                        } else if (response.code() == Utils.RESPONSECODE_401) {
                            //Dismiss loader
                            dismissLoaderDialog();
                        } else {
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                            dismissLoaderDialog();
                        }
                    }
                });
    }

    //call sell trade history api
    private void callStockSellTradeHistory(String marketval, String ordertype) {

        // Same slash-to-underscore conversion as the crypto request: "AAA/BBB" becomes "AAA_BBB".
        String orgMarketVal = marketval.replaceAll("/", "_");

        // Same keys as the crypto request; only the endpoint differs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_type", ordertype);
        map.put("market", orgMarketVal);
        map.put("id", userId);
        map.put("type", "sell");

        Log.i(TAG, "callorderhistorybuy: +" + market + "~~" + ordertype + "map------------->>" + map);
        ApiClient.getClient().create(ApiInterface.class).getStockSellTradeHistory("YOUR_API_TOKEN", map)
                .enqueue(new Callback<TradeHistoryModel>() {
                    @Override
                    public void onFailure(Call<TradeHistoryModel> call, Throwable t) {
                        if (!isAdded()) return;
                        call.cancel();
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                    }

                    @Override
                    public void onResponse(Call<TradeHistoryModel> call, Response<TradeHistoryModel> response) {
                        if (!isAdded()) return;

                        // Handled exactly like the crypto history response.
                        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {


                            final String message = response.body().getMessage();
                            Log.i(TAG, "onResponse: in the history-->" + message);
                            if (message.equals("success")) {

                                completeTrade = response.body().getResult().getTradeData().getCompleted_trade();
                                cancelTrade = response.body().getResult().getTradeData().getCancelled_trade();
                                pendingTrade = response.body().getResult().getTradeData().getPending_trade();


                                // Same selection order as the crypto handler: completed, then
                                // cancelled, then pending, then the empty view.
                                if (rb_completed.isChecked() && completeTrade.size() > 0) {

                                    rvSellTrade.setVisibility(View.VISIBLE);
                                    rv_progressBar.setVisibility(View.GONE);
                                    rlEmptyView.setVisibility(View.GONE);

                                    //set adapter
                                    setAdapter(completeTrade);
                                } else if (rb_canceled.isChecked() && cancelTrade.size() > 0) {

                                    rvSellTrade.setVisibility(View.VISIBLE);
                                    rv_progressBar.setVisibility(View.GONE);
                                    rlEmptyView.setVisibility(View.GONE);

                                    //set adapter
                                    setAdapter(cancelTrade);
                                } else if (rb_pending.isChecked() && pendingTrade.size() > 0) {

                                    rvSellTrade.setVisibility(View.VISIBLE);
                                    rv_progressBar.setVisibility(View.GONE);
                                    rlEmptyView.setVisibility(View.GONE);

                                    //set adapter
                                    setAdapter(pendingTrade);
                                } else {
                                    rvSellTrade.setVisibility(View.GONE);
                                    rv_progressBar.setVisibility(View.GONE);
                                    rlEmptyView.setVisibility(View.VISIBLE);
                                }


                            } else {
                                rvSellTrade.setVisibility(View.GONE);
                                rv_progressBar.setVisibility(View.GONE);
                                rlEmptyView.setVisibility(View.VISIBLE);
                            }


                        } else {
                            // On any non-2xx status only a toast appears, and the visibility set
                            // by the caller stays.
                            commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                        }

                    }
                });
    }

    /**
     * Builds a new adapter and a new layout manager on each call instead of updating the existing
     * adapter.
     */
    public void setAdapter(List<HistoryValue> tradedata) {
        Log.i(TAG, "Adapter val: +" + tradedata);
        // The selected trade-type label is passed to the adapter together with the rows.
        adapter = new SellTradeHistoryAdapter(activity, spTradeType.getSelectedItem().toString(), tradedata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvSellTrade.setLayoutManager(layoutManager);
        rvSellTrade.setAdapter(adapter);
    }


    /**
     * Must run before the listeners in onCreateView are attached, because they use every view
     * bound here.
     */
    private void initView(View view) {
        res = activity.getResources();

        spOrderType = (Spinner) view.findViewById(R.id.sp_order_type);
        btnSelectCurrency = (CustomButton) view.findViewById(R.id.btn_select_currency);
        rvSellTrade = (RecyclerView) view.findViewById(R.id.rv_sell);
        rlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_emptyview);
        spTradeType = (Spinner) view.findViewById(R.id.sp_trade_type);
        rb_completed = (RadioButton) view.findViewById(R.id.rb_completed);
        rb_pending = (RadioButton) view.findViewById(R.id.rb_pending);
        rb_canceled = (RadioButton) view.findViewById(R.id.rb_canceled);
        ll_status = (LinearLayout) view.findViewById(R.id.ll_status);
        rv_progressBar = (ProgressBar) view.findViewById(R.id.rv_progressBar);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity. The isAdded() guards in the callbacks return before any late
        // response could use this null value.
        activity = null;
    }

    //call api cancel sell trade
    private void callApiCancelSellTrade(String type, String cancelid) {

        // Cancels one sell order on the stock or crypto endpoint, then reloads history when the
        // server confirms.
        showLoaderDialog(activity);

        // Only the order id and the user id are sent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sell_trade_id", cancelid);
        map.put("id", userId);

        Log.i(TAG, "callApiCancelBuyCrypto: +" + market + "~~" + type + "map------------->>" + map);

        Call<CancelTradeModel> responseCall = null;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // The endpoint follows currencytype: "1" goes to stock and "2" goes to crypto.
        if (currencytype.equals("1")) {
            responseCall = apiInterface.getCancelStockSellTradeHistory("YOUR_API_TOKEN", map);
        } else if (currencytype.equals("2")) {
            responseCall = apiInterface.getCancelCryptoSellTradeHistory("YOUR_API_TOKEN", map);
        }


        responseCall.enqueue(new Callback<CancelTradeModel>() {
            @Override
            public void onFailure(Call<CancelTradeModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<CancelTradeModel> call, Response<CancelTradeModel> response) {
                if (!isAdded()) return;

                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {


                    final String message = response.body().getMessage();
                    Log.i(TAG, "onResponse: in the history-->" + message);
                    // Success needs a 2xx status, the message "success" and the exact success text
                    // below. If only some of these hold, the loader closes with no toast and no
                    // refresh.
                    if (message.equals("success")) {

                        final String success = response.body().getSuccess();
                        // The comparison is exact and case-sensitive, so any other wording skips
                        // the toast and the refresh.
                        if (success.equals("Sell Trade Cancelled Successfully")) {

                            commonToast(activity, Toast.LENGTH_LONG, success);

                            // Reloads the same market and order type so the cancelled order moves
                            // between lists.
                            if (currencytype.equals("1")) {
                                callStockSellTradeHistory(market, orderType);
                            } else if (currencytype.equals("2")) {
                                callSellTradeHistory(market, orderType);
                            }

                        }

                    }


                    //Dismiss loader
                    dismissLoaderDialog();
                } else {
                    //Dismiss loader
                    dismissLoaderDialog();
                    // Here the loader is dismissed before the toast, the reverse of the failure
                    // callback.
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                }
            }
        });
    }

    /**
     * Adapter callback for one row. A currencyType value equal to "Stock" selects the stock fields in
     * the detail dialog.
     */
    @Override
    public void onDialog(HistoryValue historyItem, String currencyType) {
        HistoryItemDetailDialog(currencyType, historyItem);
    }

    /**
     * Fills and shows the detail dialog for one history row. Rows with empty values are hidden,
     * and stock rows get extra price and received fields.
     */
    private void HistoryItemDetailDialog(String currencyType, HistoryValue hItemDetaiData) {
        final Dialog _detail_Dialog = new Dialog(activity);
        _detail_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _detail_Dialog.setContentView(R.layout.dialog_history_item);

        final Window window = _detail_Dialog.getWindow();
        assert window != null;
        window.setGravity(Gravity.CENTER);
        _detail_Dialog.setCancelable(true);
        // Copies the window attributes and widens them to full width. They are applied only after
        // show() at the end of this method, because applying them before show() does not take
        // effect.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(_detail_Dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        final TextView txt_date = _detail_Dialog.findViewById(R.id.txt_date);
        final TextView txt_time = _detail_Dialog.findViewById(R.id.txt_time);
        final TextView txt_price = _detail_Dialog.findViewById(R.id.txt_price);
        final TextView txt_price_eur = _detail_Dialog.findViewById(R.id.txt_price_eur);
        final TextView txt_amount = _detail_Dialog.findViewById(R.id.txt_amount);
        final TextView txt_status = _detail_Dialog.findViewById(R.id.txt_status);
        final TextView txt_remain = _detail_Dialog.findViewById(R.id.txt_remain);
        final TextView txt_cancel = _detail_Dialog.findViewById(R.id.txt_canceled);
        final TextView txt_total = _detail_Dialog.findViewById(R.id.txt_total);
        final TextView txt_fee = _detail_Dialog.findViewById(R.id.txt_fee);
        final TextView txt_paid = _detail_Dialog.findViewById(R.id.txt_paid);
        final TextView title = _detail_Dialog.findViewById(R.id.title);
        final TextView close = _detail_Dialog.findViewById(R.id.close);
        final TextView txt_paid_title = _detail_Dialog.findViewById(R.id.txt_paid_title);
        final LinearLayout ll_paid = _detail_Dialog.findViewById(R.id.ll_paid);
        final LinearLayout ll_eur_price = _detail_Dialog.findViewById(R.id.ll_eur_price);
        final LinearLayout ll_cancel = _detail_Dialog.findViewById(R.id.ll_cancel);
        final LinearLayout ll_remaining = _detail_Dialog.findViewById(R.id.ll_remaining);

        // The title combines the two spinner labels, for example "<trade type> - <order type>".
        title.setText(spTradeType.getSelectedItem().toString() + " - " + spOrderType.getSelectedItem().toString());

        String dateTime = hItemDetaiData.getDate();
        // The date must contain a space: "X Y" puts "X" in the date field and "Y" in the time
        // field. A value without a space makes separatedDT[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] separatedDT = dateTime.split(" ");

        txt_date.setText(separatedDT[0]);
        txt_time.setText(separatedDT[1]);

        txt_amount.setText(hItemDetaiData.getVolume());

        // An empty remaining value hides the whole row rather than showing a blank one. The value
        // must not be null.
        if (hItemDetaiData.getRemaining().isEmpty()) {
            ll_remaining.setVisibility(View.GONE);
        } else {
            ll_remaining.setVisibility(View.VISIBLE);
            txt_remain.setText(hItemDetaiData.getRemaining());
        }

        txt_fee.setText(hItemDetaiData.getFees());
        txt_total.setText(hItemDetaiData.getValue());

        // Only the exact label "Stock" shows the EUR price and received-amount rows; any other
        // value hides them.
        if (currencyType.equals("Stock")) {
            txt_paid_title.setText(getResources().getString(R.string.received_amount));
            txt_price.setText(hItemDetaiData.getPrice());
            txt_price_eur.setText(hItemDetaiData.getEur_price());
            ll_paid.setVisibility(View.VISIBLE);
            ll_eur_price.setVisibility(View.VISIBLE);
            txt_paid.setText(hItemDetaiData.getReceived_amount());

        } else {
            ll_eur_price.setVisibility(View.GONE);
            ll_paid.setVisibility(View.GONE);
            txt_price.setText(hItemDetaiData.getPrice());

        }

        // String.valueOf makes the switch work on the status whether the model stores it as a
        // number or as text.
        String s = String.valueOf(hItemDetaiData.getStatus());
        switch (s) {
            case "0":
                ll_cancel.setVisibility(View.GONE);
                txt_status.setText(R.string.myorderhistory_pending);
                break;
            // Completed orders may still carry a cancelled part, which is shown only when the
            // value is not empty.
            case "1":
                if (hItemDetaiData.getCancelled().isEmpty()) {
                    ll_cancel.setVisibility(View.GONE);
                } else {
                    ll_cancel.setVisibility(View.VISIBLE);
                    txt_cancel.setText(hItemDetaiData.getCancelled());
                }
                txt_status.setText(R.string.myorderhistory_completed);

                break;
            case "2":
                if (hItemDetaiData.getCancelled().isEmpty()) {
                    ll_cancel.setVisibility(View.GONE);
                } else {
                    ll_cancel.setVisibility(View.VISIBLE);
                    txt_cancel.setText(hItemDetaiData.getCancelled());
                }
                txt_status.setText(R.string.withdraw_history_status_2);

                break;
            // For any other status the status and cancelled fields keep whatever the layout
            // defines.
            default:
                break;
        }

        close.setOnClickListener(v -> _detail_Dialog.dismiss());
        _detail_Dialog.show();
        // Applied after show() so the MATCH_PARENT width takes effect.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onSuccess(HashMap<String, Object> map) {
        // Called by the adapter with the order's values; it opens the cancel confirmation.
        showCustomDialog(map);
    }


    /**
     * Pair picker list for crypto. mainModel is the dialog's copy of pairDetailsData, which
     * filter() clears and refills. arraylist is the full snapshot taken at construction.
     */
    public class CoinPairAdapter extends RecyclerView.Adapter<CoinPairAdapter.MyViewHolder> {
        /**
         * mainModel is the visible, filtered list; arraylist keeps every pair so filter can
         * restore entries.
         */
        public List<CryptoPairDetail> mainModel;
        public List<CryptoPairDetail> arraylist;


        /**
         * Follows the filtered list, so the picker's empty-view check sees 0 when nothing matches.
         */
        @Override
        public int getItemCount() {
            return mainModel.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CustomTextView tvPair;
            public CustomTextView txtPrice;
            public RelativeLayout llWalletParent;

            public MyViewHolder(@NonNull View view) {
                super(view);
                llWalletParent = (RelativeLayout) view.findViewById(R.id.ll_wallet_parent);
                tvPair = (CustomTextView) view.findViewById(R.id.tv_coin);
            }
        }

        /**
         * The snapshot in arraylist is taken once. Pairs that arrive later do not reach this
         * adapter; a new picker must be opened for them.
         */
        private CoinPairAdapter(List<CryptoPairDetail> mainModel) {
            this.mainModel = mainModel;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(mainModel);
        }

        @SuppressLint("CommitPrefEdits")
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_coin_pair, viewGroup, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

            // Reads from the filtered list, so positions follow the current search.
            final CryptoPairDetail pairDetail = mainModel.get(i);

            myViewHolder.tvPair.setText(pairDetail.getPair());

            myViewHolder.llWalletParent.setOnClickListener(v -> {

                // The picker closes first, then the selected pair becomes market and its history
                // loads.
                coinPairDialog.dismiss();

                btnSelectCurrency.setText(pairDetail.getPair());
                market = pairDetail.getPair();

                System.out.println("api currencytype==>" + currencytype);
                System.out.println("api orderType==>" + orderType);
                debounceEffectForClick(v);
                // This adapter always loads crypto history, whatever currencytype says.
                callSellTradeHistory(market, orderType);
            });
        }


        // Filter Class
        public void filter(String charText) {
            // Filtering is a case-insensitive substring match. For example "bb" keeps "AAA/BBB"
            // and drops "CCC/DDD".
            charText = charText.toLowerCase();
            // This clears only the dialog's own copy made in showSelectCoinOrCurrencyDialog, so
            // pairDetailsData stays complete.
            mainModel.clear();
            if (charText.length() == 0) {
                // An empty search restores every pair from the snapshot.
                mainModel.addAll(arraylist);
            } else {
                for (CryptoPairDetail wp : arraylist) {
                    if (wp.getPair().toLowerCase().contains(charText)) {
                        mainModel.add(wp);
                    }
                }
            }
            // Notifies a full refresh because the list may have shrunk or grown by any amount.
            notifyDataSetChanged();
        }

    }

    /**
     * Stock counterpart of CoinPairAdapter, filtering a copy of pairDetailsDataStock.
     */
    public class CoinPairAdapterStock extends RecyclerView.Adapter<CoinPairAdapterStock.MyViewHolder> {
        /**
         * Filtered and full lists with the same roles as in CoinPairAdapter.
         */
        public List<StockPairDetailsData> mainModel;
        public List<StockPairDetailsData> arraylist;


        @Override
        public int getItemCount() {
            return mainModel.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CustomTextView tvPair;
            public CustomTextView txtPrice;
            public RelativeLayout llWalletParent;

            public MyViewHolder(@NonNull View view) {
                super(view);
                llWalletParent = (RelativeLayout) view.findViewById(R.id.ll_wallet_parent);
                tvPair = (CustomTextView) view.findViewById(R.id.tv_coin);
            }
        }

        /**
         * Snapshot taken once, as in the crypto adapter.
         */
        private CoinPairAdapterStock(List<StockPairDetailsData> mainModel) {
            this.mainModel = mainModel;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(mainModel);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_coin_pair, viewGroup, false);
            return new MyViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

            final StockPairDetailsData pairDetail = mainModel.get(i);

            myViewHolder.tvPair.setText(pairDetail.getPair());

            // Same click sequence as the crypto picker: close, set the pair, load its history.
            myViewHolder.llWalletParent.setOnClickListener(v -> {

                coinPairDialog.dismiss();

                btnSelectCurrency.setText(pairDetail.getPair());
                market = pairDetail.getPair();


                System.out.println("api currencytype==>" + currencytype);
                System.out.println("api orderType==>" + orderType);
                debounceEffectForClick(v);

                // This adapter always loads stock history, whatever currencytype says.
                callStockSellTradeHistory(market, orderType);
            });
        }


        // Filter Class
        public void filter(String charText) {
            // Same case-insensitive substring filter as the crypto adapter, applied to stock pair
            // names.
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


    /**
     * Confirmation dialog for cancelling a sell order, filled from the map that
     * SellTradeHistoryAdapter sends.
     */
    private void showCustomDialog(HashMap<String, Object> map) {

        final Dialog _normalDialog = new Dialog(activity);
        _normalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _normalDialog.setContentView(R.layout.dialog_cancel_trade);

        final Window window = _normalDialog.getWindow();
        assert window != null;
        window.setGravity(Gravity.CENTER);
        // Not cancelable, so only the two buttons close it.
        _normalDialog.setCancelable(false);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(_normalDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView txtHeader = _normalDialog.findViewById(R.id.txt_header);
        final TextView tv_title = _normalDialog.findViewById(R.id.tv_title);
        final TextView tv_price = _normalDialog.findViewById(R.id.tv_price);
        final TextView tv_amount = _normalDialog.findViewById(R.id.tv_amount);
        final TextView tv_total = _normalDialog.findViewById(R.id.tv_total);
        final TextView tv_fee = _normalDialog.findViewById(R.id.tv_fee);
        final TextView tv_detail_title = _normalDialog.findViewById(R.id.tv_detail_title);
        final TextView tv_refund_fee = _normalDialog.findViewById(R.id.tv_refund_fee);
        final TextView tv_refund_value = _normalDialog.findViewById(R.id.tv_refund_value);

        final Button btn_cancel = _normalDialog.findViewById(R.id.bt_cancel);
        final Button btn_ok = _normalDialog.findViewById(R.id.bt_ok);

        txtHeader.setText(getResources().getString(R.string.cancel_trade));
        tv_title.setText(getResources().getString(R.string.cancel_trade_alrt));
        tv_detail_title.setText(getResources().getString(R.string.ask_detail));


        // Missing keys are not rejected: String.valueOf(null) yields "null", and concatenation
        // shows "Price: null".
        String cancelid = String.valueOf(map.get("cancelid"));
        String type = String.valueOf(map.get("type"));
        String price = "Price: " + map.get("price");
        String amount = "Amount: " + map.get("amount");
        String total = "Total: " + map.get("total");
        String fee = "Fee: " + map.get("fee");
        String refundTotal = "Refund Total: " + map.get("re_amount");
        String refundFee = "Refund Fee: " + map.get("re_fee");


        tv_price.setText(price);
        tv_amount.setText(amount);
        tv_total.setText(total);
        tv_fee.setText(fee);
        tv_refund_fee.setText(refundFee);
        tv_refund_value.setText(refundTotal);


        btn_ok.setOnClickListener(v -> {

            debounceEffectForClick(v);
            // Runs callApiCancelSellTrade, which decides stock or crypto from currencytype; type
            // is forwarded as received.
            callApiCancelSellTrade(type, cancelid);
            _normalDialog.dismiss();
        });

        // Closes the dialog with no request.
        btn_cancel.setOnClickListener(v -> _normalDialog.dismiss());

        _normalDialog.show();
        // Applied after show() so the WRAP_CONTENT size takes effect.
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false.
        return false;
    }


    /**
     * Opens a searchable pair list. type "1" lists stock pairs and "2" lists crypto pairs; any
     * other value leaves no adapter set.
     */
    private void showSelectCoinOrCurrencyDialog(String type) {

        // Each call builds a new dialog and replaces the field the adapters dismiss.
        coinPairDialog = new Dialog(activity);
        coinPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(coinPairDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        coinPairDialog.setContentView(R.layout.dialog_select_coin_pair);
        final CustomEditText search_view = (CustomEditText) coinPairDialog.findViewById(R.id.search_view);


        final RelativeLayout rlEmptyview = (RelativeLayout) coinPairDialog.findViewById(R.id.rl_emptyview);
        final RecyclerView rvCoinOrCurrency = (RecyclerView) coinPairDialog.findViewById(R.id.recyclerview);

        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->" + pairDetailsData.size());

        if (type.equals("1")) {
            // The list is copied so the adapter's filter can clear it without emptying the cached
            // pair list.
            coinPairAdapterStock = new CoinPairAdapterStock(new ArrayList<>(pairDetailsDataStock));
        } else if (type.equals("2")) {
            // Copy of the crypto pairs, for the same reason.
            coinPairAdapter = new CoinPairAdapter(new ArrayList<>(pairDetailsData));
        }

        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                rvCoinOrCurrency.getContext(),
                DividerItemDecoration.VERTICAL
        );
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_01));
        rvCoinOrCurrency.addItemDecoration(dividerItemDecoration);
        if (type.equals("1")) {
            rvCoinOrCurrency.setAdapter(coinPairAdapterStock);
        } else if (type.equals("2")) {
            rvCoinOrCurrency.setAdapter(coinPairAdapter);
        }


        // Only afterTextChanged does work; it filters and switches between the list and the empty
        // view.
        search_view.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Lowercased here and again inside filter, which is harmless.
                String text = search_view.getText().toString().toLowerCase();

                if (type.equals("2")) {
                    coinPairAdapter.filter(text);

                    // When no pair matches, the empty view replaces the list; otherwise the list
                    // returns.
                    if (coinPairAdapter.getItemCount() < 1) {
                        rvCoinOrCurrency.setVisibility(View.GONE);
                        rlEmptyview.setVisibility(View.VISIBLE);
                    } else {
                        rvCoinOrCurrency.setVisibility(View.VISIBLE);
                        rlEmptyview.setVisibility(View.GONE);
                    }
                } else if (type.equals("1")) {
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


        // Sizes the picker to its content, applied after show() as with the other dialogs.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(coinPairDialog.getWindow().getAttributes());
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        coinPairDialog.show();
        coinPairDialog.getWindow().setAttributes(layoutParams);

    }

}
