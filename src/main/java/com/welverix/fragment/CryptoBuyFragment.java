/*
 * Runs the buy side of a crypto trading screen. The user picks a coin pair and fills either a
 * limit form (price and amount) or a market form (amount only), and fees and totals are computed
 * on the device. onCreateView binds the views and then starts getAppVersion, which sets
 * tradeVisibleState, and getApiCoinPair, which loads pairs, commissions and ETH prices and passes
 * one pair to initializeCoinPair. Every buy takes two server calls in order: a check call whose
 * "success" opens showConfirmBuy, then an update call from that dialog's button. Text watchers and
 * spinner listeners recompute fees from the shared commission and price fields.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.adapter.CryptoSellTradeAdapter;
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
import com.welverix.model.pairList.CryptoPairModel;
import com.welverix.model.trade.CrtyptoBuyLimitUpdateModel;
import com.welverix.model.walletbalance.Balance;
import com.welverix.model.walletbalance.Example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The public fields below are shared state between the listeners, the network callbacks and the
 * fee methods. SuccessResponseSell links the fragment to the sell-order list through onSuccessBuy.
 */
public class CryptoBuyFragment extends BaseFragment implements BackPressable, CryptoSellTradeAdapter.SuccessResponseSell {
    /**
     * Passed as the first argument of every ApiInterface call in this class, both the check and
     * update calls and the data loads.
     */
    private static final String HEADER_KEY = "YOUR_API_KEY";

    // Variable Declaration
    public AppCompatActivity activity;
    public String TAG = CryptoBuyFragment.class.getSimpleName();
    /**
     * Gates both buy buttons. It stays false until getAppVersion receives trade_status "1", so a
     * click before that answer, or after any other status, opens the maintenance dialog instead of
     * an order.
     */
    public boolean tradeVisibleState;
    /**
     * Set by initializeCoinPair from a pair string such as "BTC/ETH". primaryCoin is the text
     * before the slash and labels the amount fields; secondaryCurrency is the text after it and
     * labels price, total and wallet balance. selectedCoinPairId is sent as pair_id or buypair.
     */
    public String selectedCoinPairId, userId, primaryCoin, secondaryCurrency;
    public String[] orderTypeList, feeCoinTypeList;
    /**
     * These four lists are replaced as a whole by each successful getApiCoinPair, not merged.
     * initializeCoinPair reads the commission and live-price lists, and the picker dialog lists a
     * copy of pairDetailsData.
     */
    public List<CryptoPairDetail> pairDetailsData = new ArrayList<>();
    public List<CryptoCommissionDetail> pairCommissionsData = new ArrayList<>();
    public List<CryptoETHPriceData> ethPriceData = new ArrayList<>();
    public List<CryptoLivePriceToETH> livePriceToETHS = new ArrayList<>();
    public Dialog coinPairDialog, confirmBuyDialog;
    public CoinPairAdapter coinPairAdapter;
    /**
     * The two commissions are the buy_trade_fee of the "MON" and "ETH" commission entries.
     * oneEthToMonPrice is the "MON" entry of the ETH price list, and ethLivePrice is the
     * live-to-ETH price of the current secondary currency. Each keeps its last value when a later
     * lookup finds no match.
     */
    public double tradeMONCommission = 0.0, tradeETHCommission = 0.0, oneEthToMonPrice = 0.0, ethLivePrice = 0.0;
    public SharedPreferences getStatePref;
    public List<Balance> dataListBalance = new ArrayList<>();
    /**
     * Only the 100% radio button sets this flag. The next ETH-fee pass of updateTotalAndFees
     * clears it when it trims the amount, so the trim happens once per click.
     */
    public boolean percentageClick = false;
    /**
     * Hold the getDecimal() text of the commission entries for primaryCoin and secondaryCurrency.
     * Only the two market calls send them, and those calls first replace null or the text "null"
     * with "8.00000000".
     */
    public String decimalPlaceOne, decimalPlaceTwo;
    public int pair_status = 0;
    // Layout view Id's
    public CustomTextView tvFee, tvWalletBalance, tvWalletBalanceCurrency;
    public Spinner spOrderType, spFeeCurrency, spFeeCurrencyMarket;
    public CustomEditText edtPrice, edtPriceCurrency, edtAmount, edtAmountCurrency, edtTotal, edtTotalCurrency, edtFee, edtFeeCurrency;
    public CustomEditText edtPriceMarket, edtPriceCurrencyMarket, edtAmountMarket, edtAmountCurrencyMarket, edtFeeMarket, edtFeeCurrencyMarket;
    public CustomButton btnSelectCurrency, btnBuy, btnBuyMarket;
    public RadioGroup rgPercentage;
    public LinearLayout llLimitOrder, llMarketOrder;
    public RecyclerView rv_open_order;
    public CustomTextView txtPrice, txtVolume, txtValue, txt_empty_order;


    /**
     * First step of a limit buy: sends price, volume, total, fee and fee currency as typed, with
     * order_type "1", for a server-side check. Only a "success" message moves on, to the confirm
     * dialog. "failure" opens a result dialog, "Invalid Params" shows the server error as a toast,
     * and any other message just closes the loader.
     */
    private void callApiCheckCryptoBuyLimit() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("pair_id", selectedCoinPairId);
        params.put("buyprice", Objects.requireNonNull(edtPrice.getText()).toString());
        params.put("buyvolume", Objects.requireNonNull(edtAmount.getText()).toString());
        params.put("buytotal", Objects.requireNonNull(edtTotal.getText()).toString());
        params.put("fees", Objects.requireNonNull(edtFee.getText()).toString());
        params.put("order_type", "1");
        params.put("fee_type", spFeeCurrency.getSelectedItem().toString());
        Log.i(TAG, "callApiUpdateCryptoBuyLimit~~~~" + params);

        showLoaderDialog(activity);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CrtyptoBuyLimitUpdateModel> responseCall = apiInterface.checkCryptoBuyLimit(HEADER_KEY, params);
        // Retrofit's enqueue runs the request in the background and, on Android, delivers these
        // callbacks on the main thread, so they may touch views directly.
        responseCall.enqueue(new Callback<CrtyptoBuyLimitUpdateModel>() {
            @Override
            public void onFailure(Call<CrtyptoBuyLimitUpdateModel> call, Throwable t) {
                // The fragment may have been detached while the request ran. getString and the
                // toast need an attached fragment, and onDetach has already set activity to null,
                // so the callback stops here.
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<CrtyptoBuyLimitUpdateModel> call, Response<CrtyptoBuyLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.raw().code());
                // Only the two success-code constants lead to reading the body. Every other
                // status, including an error body, ends in the generic error toast.
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    // requireNonNull throws if a success response carries no body. getMessage()
                    // chooses the outcome and must equal one of these strings exactly, including
                    // case.
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        case "failure":
                            showCustomDialog("failure", "Buy Limit", String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "success":
                            // showConfirmBuy reads the form fields again when it builds the
                            // dialog, so it shows the values as they are now rather than a stored
                            // copy of what was checked.
                            showConfirmBuy("limit");
                            dismissLoaderDialog();
                            break;
                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getResources().getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }
        });
    }

    /**
     * Market counterpart of the limit check. It sends no price or total, only the market amount
     * with order_type "2", the pair's decimal settings and the selected market fee currency.
     * Outcomes match the limit check, plus a short toast for RESPONSECODE_401.
     */
    private void callApiCheckCryptoBuyMarket() {
        // A pair whose commission entry has no decimal value leaves these fields null, and a
        // server null can arrive as the text "null". Both become "8.00000000", and the value is
        // written back to the field, so it stays until initializeCoinPair assigns a new one.
        if (decimalPlaceOne == null || decimalPlaceOne.equals("null")) {
            decimalPlaceOne = "8.00000000";
        }

        if (decimalPlaceTwo == null || decimalPlaceTwo.equals("null")) {
            decimalPlaceTwo="8.00000000";
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("buypair", selectedCoinPairId);
        params.put("buymarketvolume", Objects.requireNonNull(edtAmountMarket.getText()).toString());
        // Sends the text of the market amount-currency box, which initializeCoinPair fills with
        // primaryCoin.
        params.put("buy_market_fee_type", Objects.requireNonNull(edtAmountCurrencyMarket.getText()).toString());
        params.put("order_type", "2");
        params.put("decimalplaceone", decimalPlaceOne);
        params.put("decimalplacetwo", decimalPlaceTwo);
        params.put("fee_type", spFeeCurrencyMarket.getSelectedItem().toString());
        Log.i(TAG, "callApiUpdateCryptoBuyLimit~~~~" + params);

        showLoaderDialog(activity);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CrtyptoBuyLimitUpdateModel> responseCall = apiInterface.checkCryptoBuyMarket(HEADER_KEY, params);
        responseCall.enqueue(new Callback<CrtyptoBuyLimitUpdateModel>() {
            @Override
            public void onFailure(Call<CrtyptoBuyLimitUpdateModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<CrtyptoBuyLimitUpdateModel> call, Response<CrtyptoBuyLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.raw().code());
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        case "failure":
                            showCustomDialog("failure", "Buy Market", String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "success":
                            showConfirmBuy("market");
                            dismissLoaderDialog();
                            break;
                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else if (response.raw().code() == Utils.RESPONSECODE_401) {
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
     * Second step of a limit buy, started by the confirm dialog's buy button with that dialog
     * passed in. It posts the same limit fields as the check plus device_type "Android" to
     * updateCryptoBuyLimit. Only the check call's "success" opens that dialog, so this call always
     * follows a passed check.
     */
    private void callApiUpdateCryptoBuyLimit(Dialog buyDialog) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("pair_id", selectedCoinPairId);
        params.put("buyprice", Objects.requireNonNull(edtPrice.getText()).toString());
        params.put("buyvolume", Objects.requireNonNull(edtAmount.getText()).toString());
        params.put("buytotal", Objects.requireNonNull(edtTotal.getText()).toString());
        params.put("fees", Objects.requireNonNull(edtFee.getText()).toString());
        params.put("order_type", "1");
        params.put("device_type", "Android");
        params.put("fee_type", spFeeCurrency.getSelectedItem().toString());
        Log.i(TAG, "callApiUpdateCryptoBuyLimit~~~~" + params);

        showLoaderDialog(activity);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CrtyptoBuyLimitUpdateModel> responseCall = apiInterface.updateCryptoBuyLimit(HEADER_KEY, params);
        responseCall.enqueue(new Callback<CrtyptoBuyLimitUpdateModel>() {
            @Override
            public void onFailure(Call<CrtyptoBuyLimitUpdateModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<CrtyptoBuyLimitUpdateModel> call, Response<CrtyptoBuyLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.raw().code());
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        case "failure":
                            showCustomDialog("failure", "Buy Limit", String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "success":
                            // Completion counts only when getSuccess() equals this exact sentence.
                            // Any other success text closes the loader but leaves the confirm
                            // dialog open and the form filled.
                            String message = Objects.requireNonNull(response.body()).getSuccess();
                            if (message.equals("Buy Trade Placed Successfully.")) {
                                dismissLoaderDialog();
                                buyDialog.dismiss();
                                // buyPairId is recorded in CryptoFragment for the other screens.
                                // The result dialog type "buy_limit" (not "failure") makes its OK
                                // button switch the pager, and clearAll then empties the form for
                                // the next order.
                                CryptoFragment.buyPairId = selectedCoinPairId;
                                showCustomDialog("buy_limit", "Buy Limit", message);
                                clearAll();
                            } else {
                                dismissLoaderDialog();
                            }
                            break;
                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else {
                    commonToast(activity, Toast.LENGTH_LONG, getResources().getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }
        });
    }

    /**
     * Places the market order: the market check's parameters plus device_type and commission, the
     * current tradeETHCommission sent as a number. Success needs the exact text "Trade Completed
     * Successfully."; otherwise it behaves like callApiUpdateCryptoBuyLimit, with an extra 401
     * toast.
     */
    private void callApiUpdateCryptoBuyMarket(Dialog buyDialog) {
        if (decimalPlaceOne == null || decimalPlaceOne.equals("null")) {
            decimalPlaceOne = "8.00000000";
        }

        if (decimalPlaceTwo == null || decimalPlaceTwo.equals("null")) {
            decimalPlaceTwo="8.00000000";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("buypair", selectedCoinPairId);
        params.put("buymarketvolume", Objects.requireNonNull(edtAmountMarket.getText()).toString());
        params.put("buy_market_fee_type", Objects.requireNonNull(edtAmountCurrencyMarket.getText()).toString());
        params.put("order_type", "2");
        params.put("decimalplaceone", decimalPlaceOne);
        params.put("decimalplacetwo", decimalPlaceTwo);
        params.put("fee_type", spFeeCurrencyMarket.getSelectedItem().toString());
        params.put("commission", tradeETHCommission);
        params.put("device_type", "Android");
        Log.i(TAG, "callApiUpdateCryptoBuyLimit~~~~" + params);

        showLoaderDialog(activity);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CrtyptoBuyLimitUpdateModel> responseCall = apiInterface.updateCryptoBuyMarket(HEADER_KEY, params);
        responseCall.enqueue(new Callback<CrtyptoBuyLimitUpdateModel>() {
            @Override
            public void onFailure(Call<CrtyptoBuyLimitUpdateModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<CrtyptoBuyLimitUpdateModel> call, Response<CrtyptoBuyLimitUpdateModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.raw().code());
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        case "failure":
                            showCustomDialog("failure", "Buy Market", String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "Invalid Params":
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            dismissLoaderDialog();
                            break;
                        case "success":
                            String message = Objects.requireNonNull(response.body()).getSuccess();
                            if (message.equals("Trade Completed Successfully.")) {
                                dismissLoaderDialog();
                                buyDialog.dismiss();
                                CryptoFragment.buyPairId = selectedCoinPairId;
                                showCustomDialog("buy_market", "Buy Market", message);
                                clearAll();
                            } else {
                                dismissLoaderDialog();
                            }
                            break;
                        default:
                            dismissLoaderDialog();
                            break;
                    }
                } else if (response.raw().code() == Utils.RESPONSECODE_401) {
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
     * Loads pairs, commissions and prices in one response and then chooses the pair to show. It
     * runs from onCreateView, and from the select button when no pair list exists. The loader
     * stays up until a result arrives.
     */
    private void getApiCoinPair() {
        showLoaderDialog(activity);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CryptoPairModel> responseCall = apiInterface.doApiGetTradePair(HEADER_KEY);
        responseCall.enqueue(new Callback<CryptoPairModel>() {
            @Override
            public void onFailure(Call<CryptoPairModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }

            @Override
            public void onResponse(Call<CryptoPairModel> call, Response<CryptoPairModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.body());
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    pairDetailsData = Objects.requireNonNull(response.body()).getResult().getPairDetails();
                    pairCommissionsData = response.body().getResult().getCommission();
                    ethPriceData = response.body().getResult().getEthPrice();
                    livePriceToETHS = response.body().getResult().getLivePriceETH();

                    // The last "MON" entry wins. Without one, oneEthToMonPrice keeps its earlier
                    // value, 0.0 on the first load, which makes the MON fee in updateTotalAndFees
                    // zero and blank.
                    for (int i = 0; i < ethPriceData.size(); i++) {
                        if (ethPriceData.get(i).getCurrency().equals("MON")) {
                            oneEthToMonPrice = Double.parseDouble(ethPriceData.get(i).getPrice());
                        }
                    }

                    Log.i(TAG, "onResponse: one eth mon price--->" + oneEthToMonPrice);
                    Log.i(TAG, "onResponse: pairDetailsDataPair--->" + pairDetailsData.get(0).getPair());

                    if (pairDetailsData != null) {
                        Log.i(TAG, "sellPairId--->" + CryptoFragment.sellPairId);
                        // CryptoFragment.sellPairId lets another screen ask for a pair. Empty
                        // means the first pair in the list; otherwise the pair with that id is
                        // initialized, and if no id matches, no pair is set up. initializeCoinPair
                        // resets sellPairId to "", so each request is used only once.
                        if (CryptoFragment.sellPairId.equals("")) {
                            initializeCoinPair(pairDetailsData.get(0).getPair_status(),pairDetailsData.get(0).getPair(), pairDetailsData.get(0).getPrice(), String.valueOf(pairDetailsData.get(0).getId()), pairDetailsData.get(0).getSell_trade());
                        } else {
                            for (int i = 0; i < pairDetailsData.size(); i++) {
                                if (CryptoFragment.sellPairId.equals(String.valueOf(pairDetailsData.get(i).getId())))
                                    initializeCoinPair(pairDetailsData.get(i).getPair_status(),pairDetailsData.get(i).getPair(), pairDetailsData.get(i).getPrice(), String.valueOf(pairDetailsData.get(i).getId()), pairDetailsData.get(i).getSell_trade());
                            }
                        }
                    }
                    dismissLoaderDialog();
                } else if (response.raw().code() == Utils.RESPONSECODE_401) {
                    dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }
        });
    }

    /**
     * Reads only the trade switch. trade_status "1" enables buying through tradeVisibleState, and
     * any other value disables it. Status codes other than success and 401 leave the flag
     * unchanged, and no loader is shown for this call.
     */
    private void getAppVersion() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AppVerison> responseCall = apiInterface.getAppVersion(HEADER_KEY);
        responseCall.enqueue(new Callback<AppVerison>() {
            @Override
            public void onFailure(Call<AppVerison> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
            }

            @Override
            public void onResponse(Call<AppVerison> call, Response<AppVerison> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.raw().code());
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    String trade_status = Objects.requireNonNull(response.body()).getResult().getTrade_status();
                    tradeVisibleState = trade_status.equals("1");
                } else if (response.raw().code() == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_LONG, getString(R.string.somethig_wrong));
                }
            }
        });
    }

    /**
     * Fetches all wallet balances for userId and shows the first one whose name equals the given
     * currency. If no name matches, tvWalletBalance keeps its old text. updatePercentageClick
     * parses that text, so percentage buys depend on this call. A failed request is dropped
     * without any message.
     */
    private void getWalletBalance(String secondaryCurrency) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        Log.i(TAG, "getWalletBalance~~~~" + params);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Example> responseCall = apiInterface.doApiGetWalletBalance(HEADER_KEY, params);
        responseCall.enqueue(new Callback<Example>() {
            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                call.cancel();
            }

            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.raw().code());
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    // The full balance list is kept in dataListBalance, although only the matching
                    // entry is displayed here.
                    dataListBalance = Objects.requireNonNull(response.body()).getResult().getBalance();
                    for (int i = 0; i < dataListBalance.size(); i++) {
                        if (dataListBalance.get(i).getName().equals(secondaryCurrency)) {
                            tvWalletBalance.setText(dataListBalance.get(i).getBalance());
                            break;
                        }
                    }
                }
            }
        });
    }

    // Method Override
    @Override
    public boolean onBackPressed() {
        // Returns false, so this fragment never claims the back press for itself.
        return false;
    }

    @Override
    public void onSuccessBuy(HashMap<String, Object> map) {
        Log.v(TAG, "Open buy order map = " + map);
        Log.v(TAG, "Open type = " + spOrderType.getSelectedItem().toString());
        if (spOrderType.getSelectedItem().toString().equals("Limit Order")) {
            edtPrice.setText(String.valueOf(map.get("price")));
            edtAmount.setText(String.valueOf(map.get("volume")));
        } else {
            edtAmountMarket.setText(String.valueOf(map.get("volume")));
            // Puts the cursor after the inserted volume so the user can keep typing at the end.
            edtAmountMarket.setSelection(String.valueOf(map.get("volume")).length());
        }
    }

    // Class Adapter For Select Coin Pair
    public class CoinPairAdapter extends RecyclerView.Adapter<CoinPairAdapter.MyViewHolder> {
        public List<CryptoPairDetail> mainModel;
        public List<CryptoPairDetail> arrayList;

        private CoinPairAdapter(List<CryptoPairDetail> mainModel) {
            this.mainModel = mainModel;
            this.arrayList = new ArrayList<CryptoPairDetail>();
            this.arrayList.addAll(mainModel);
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so the search watcher can tell when no pair matches.
            return mainModel.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(CoinPairAdapter.MyViewHolder holder, int position) {
            final CryptoPairDetail detail = mainModel.get(position);
            holder.tvPair.setText(detail.getPair());
            holder.llWalletParent.setOnClickListener(view -> {
                coinPairDialog.dismiss();
                initializeCoinPair(detail.getPair_status(),detail.getPair(), detail.getPrice(), String.valueOf(detail.getId()), detail.getSell_trade());
            });
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public CoinPairAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coin_pair, parent, false);
            return new CoinPairAdapter.MyViewHolder(itemView);
        }

        /**
         * Case-insensitive substring match on getPair(): the query "et" keeps both "BTC/ETH" and
         * "eth/usdt". An empty query restores every pair from arrayList. mainModel is cleared
         * first, so it must be a list this adapter is allowed to change.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase();
            mainModel.clear();
            if (charText.length() == 0) {
                mainModel.addAll(arrayList);
            } else {
                for (CryptoPairDetail post : arrayList) {
                    if (post.getPair().toLowerCase().contains(charText)) {
                        mainModel.add(post);
                    }
                }
            }
            // A full refresh, because any number of rows may appear or disappear with each change
            // to the query.
            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout llWalletParent;
            public CustomTextView tvPair;

            public MyViewHolder(View view) {
                super(view);
                llWalletParent = view.findViewById(R.id.ll_wallet_parent);
                tvPair = view.findViewById(R.id.tv_coin);
            }
        }
    }

    // Newly Instanced method
    public static CryptoBuyFragment newInstance() {
        // No arguments bundle is attached. All state comes from SharedPreferences and the API
        // calls made in onCreateView.
        CryptoBuyFragment fragment = new CryptoBuyFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException. The activity is then used for dialogs, adapters and toasts.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when the fragment is detached. Network callbacks check isAdded() before they use
        // it.
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crypto_buy, container, false);
        // userId is null when the "userid" key was never saved, and every request sends it as id
        // unchanged.
        getStatePref = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);

        btnSelectCurrency = view.findViewById(R.id.btn_select_currency);
        spOrderType = view.findViewById(R.id.sp_order_type);
        llLimitOrder = view.findViewById(R.id.ll_limit_order);
        edtPrice = view.findViewById(R.id.edt_price);
        edtPriceCurrency = view.findViewById(R.id.edt_price_currency);
        edtAmount = view.findViewById(R.id.edt_amount);
        edtAmountCurrency = view.findViewById(R.id.edt_amount_currency);
        rgPercentage = view.findViewById(R.id.rg_percentage);
        edtTotal = view.findViewById(R.id.edt_total);
        edtTotalCurrency = view.findViewById(R.id.edt_total_currency);
        edtFee = view.findViewById(R.id.edt_fee);
        edtFeeCurrency = view.findViewById(R.id.edt_fee_currency);
        spFeeCurrency = view.findViewById(R.id.sp_fee_currency);
        tvFee = view.findViewById(R.id.tv_fee);
        btnBuy = view.findViewById(R.id.btn_buy);
        llMarketOrder = view.findViewById(R.id.ll_market_order);
        edtPriceMarket = view.findViewById(R.id.edt_price_market);
        edtPriceCurrencyMarket = view.findViewById(R.id.edt_price_currency_market);
        edtAmountMarket = view.findViewById(R.id.edt_amount_market);
        edtAmountCurrencyMarket = view.findViewById(R.id.edt_amount_currency_market);
        edtFeeMarket = view.findViewById(R.id.edt_fee_market);
        edtFeeCurrencyMarket = view.findViewById(R.id.edt_fee_currency_market);
        spFeeCurrencyMarket = view.findViewById(R.id.sp_fee_currency_market);
        btnBuyMarket = view.findViewById(R.id.btn_buy_market);
        rv_open_order = view.findViewById(R.id.rv_open_order);
        txtPrice = view.findViewById(R.id.txt_price);
        txtVolume = view.findViewById(R.id.txt_volume);
        txtValue = view.findViewById(R.id.txt_value);
        txt_empty_order = view.findViewById(R.id.txt_empty_order);
        tvWalletBalanceCurrency = view.findViewById(R.id.tv_wallet_balance_currency);
        tvWalletBalance = view.findViewById(R.id.tv_wallet_balance);

        // Registers this fragment in the adapter's static field so that sell-order rows can call
        // onSuccessBuy. Because the field is static, it refers to the fragment whose view was
        // created most recently.
        CryptoSellTradeAdapter.successResponseSell = CryptoBuyFragment.this;
        // Every amount-type field starts with the (24, 8) DecimalDigitsInputFilter.
        // initializeCoinPair later gives price the (24, 2) filter for "EUR" pairs and amount the
        // (24, 2) filter for "HRN" pairs.
        edtPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
        edtAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
        edtTotal.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
        edtAmountMarket.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});

        // Order matters: the order-type listener treats index 0 of R.array.order_type as the limit
        // form and index 1 as the market form.
        orderTypeList = getResources().getStringArray(R.array.order_type);
        ArrayAdapter arrayAdapterOrderType = new ArrayAdapter<>(activity, R.layout.custom_spinner_order_type, orderTypeList);
        arrayAdapterOrderType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrderType.setAdapter(arrayAdapterOrderType);

        feeCoinTypeList = getResources().getStringArray(R.array.fee);
        ArrayAdapter arrayAdapterFeeCoinType = new ArrayAdapter<>(activity, R.layout.custom_spinner_order_type, feeCoinTypeList);
        arrayAdapterFeeCoinType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFeeCurrency.setAdapter(arrayAdapterFeeCoinType);

        // Tapping the read-only currency box opens the spinner. Each selection copies the item
        // into that box and recomputes the limit total and fee; this also runs for the spinner's
        // initial selection.
        edtFeeCurrency.setOnClickListener(view1 -> spFeeCurrency.performClick());
        spFeeCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edtFeeCurrency.setText(spFeeCurrency.getSelectedItem().toString());
                updateTotalAndFees();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        arrayAdapterFeeCoinType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Both fee spinners share one adapter, so they always offer the same R.array.fee entries,
        // while their selections stay independent.
        spFeeCurrencyMarket.setAdapter(arrayAdapterFeeCoinType);
        edtFeeCurrencyMarket.setOnClickListener(view1 -> spFeeCurrencyMarket.performClick());
        spFeeCurrencyMarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The market form recomputes only its fee, since it has no price or total.
                edtFeeCurrencyMarket.setText(spFeeCurrencyMarket.getSelectedItem().toString());
                updateFeeMarket();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Shows exactly one of the two forms; the other form's fields keep their text
                // while hidden.
                if (spOrderType.getSelectedItem().toString().equals(orderTypeList[0])) {
                    llLimitOrder.setVisibility(View.VISIBLE);
                    llMarketOrder.setVisibility(View.GONE);
                } else if (spOrderType.getSelectedItem().toString().equals(orderTypeList[1])) {
                    llLimitOrder.setVisibility(View.GONE);
                    llMarketOrder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Opens the picker when a pair list exists; when the list is null, it loads the pairs
        // again instead.
        btnSelectCurrency.setOnClickListener(view1 -> {
            if (pairDetailsData != null) {
                showSelectCoinOrCurrencyDialog();
            } else {
                getApiCoinPair();
            }
        });

        // Both limit inputs get a watcher that reruns updateTotalAndFees after each edit.
        onTextChange(edtPrice);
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
                updateFeeMarket();
            }
        });

        // Limit buy: requires tradeVisibleState, then price and amount text that is neither empty
        // nor "0" and parses to more than zero, so "0.0" passes the text test but fails here. Only
        // then is the button debounced and the check call started. A text-test failure re-enables
        // btnBuy and shows a toast.
        btnBuy.setOnClickListener(view1 -> {
            if (tradeVisibleState) {
                if (Objects.requireNonNull(edtPrice.getText()).toString().length() > 0 && !edtPrice.getText().toString().equals("0") && !edtPrice.getText().toString().equals("") && Objects.requireNonNull(edtAmount.getText()).toString().length() > 0 && !edtAmount.getText().toString().equals("0") && !edtAmount.getText().toString().equals("")) {
                    double priceDouble = Double.parseDouble(edtPrice.getText().toString());
                    double amountDouble = Double.parseDouble(edtAmount.getText().toString());
                    if (priceDouble > 0 && amountDouble > 0) {
                        debounceEffectForClick(view1);
                        callApiCheckCryptoBuyLimit();
                    } else {
                        commonToast((Activity) Objects.requireNonNull(getContext()), Toast.LENGTH_LONG, getString(R.string.trade_err_limit_Amount_empty));
                    }
                } else {
                    btnBuy.setEnabled(true);
                    commonToast((Activity) Objects.requireNonNull(getContext()), Toast.LENGTH_LONG, getString(R.string.trade_err_limit_Amount_empty));
                }
            } else {
                showMaintenanceDialog();
            }
        });

        // Market buy checks only the amount text, not empty and not "0", with no numeric parse, so
        // values such as "0.0" reach the server check.
        btnBuyMarket.setOnClickListener(view1 -> {
            if (tradeVisibleState) {
                if (Objects.requireNonNull(edtAmountMarket.getText()).toString().length() > 0 && !edtAmountMarket.getText().toString().equals("0") && !edtAmountMarket.getText().toString().equals("")) {
                    debounceEffectForClick(view1);
                    callApiCheckCryptoBuyMarket();
                } else {
                    btnBuyMarket.setEnabled(true);
                    commonToast((Activity) Objects.requireNonNull(getContext()), Toast.LENGTH_SHORT, getString(R.string.trade_err_limit_Amount_empty));
                }
            } else {
                showMaintenanceDialog();
            }
        });

        // Each option fills the limit amount from that share of the wallet balance. Only 100% sets
        // percentageClick, which lets updateTotalAndFees lower the amount so that total plus ETH
        // fee fits. The clearCheck() in clearAll reports an id that matches no case, so it changes
        // nothing.
        rgPercentage.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_100:
                    percentageClick = true;
                    updatePercentageClick(100.0);
                    break;
                case R.id.rb_75:
                    updatePercentageClick(75.0);
                    break;
                case R.id.rb_50:
                    updatePercentageClick(50.0);
                    break;
                case R.id.rb_25:
                    updatePercentageClick(25.0);
                    break;
            }
        });
        // Both requests run side by side. Until getAppVersion answers, tradeVisibleState stays
        // false and buy clicks open the maintenance dialog.
        getAppVersion();
        getApiCoinPair();
        return view;
    }


    // Method or Implementation
    private void showSelectCoinOrCurrencyDialog() {
        // A new dialog and adapter are created each time the picker opens. They are stored in
        // fields that the row click and the search watcher read.
        coinPairDialog = new Dialog(activity);
        coinPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinPairDialog.setContentView(R.layout.dialog_select_coin_pair);
        Objects.requireNonNull(coinPairDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPairDialog.setCancelable(true);

        CustomEditText searchView = coinPairDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyView = coinPairDialog.findViewById(R.id.rl_emptyview);
        RecyclerView rvCoinOrCurrency = coinPairDialog.findViewById(R.id.recyclerview);

        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->" + pairDetailsData.size());
        // The adapter is given a copy of pairDetailsData, so a search narrows only the dialog's
        // list and the next dialog lists every pair again.
        coinPairAdapter = new CoinPairAdapter(new ArrayList<>(pairDetailsData));

        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(rvCoinOrCurrency.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.divider_01)));
        rvCoinOrCurrency.addItemDecoration(itemDecoration);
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
                // Each change to the query re-filters, and the empty view replaces the list when
                // no pair matches.
                String text = Objects.requireNonNull(searchView.getText()).toString().toLowerCase();
                coinPairAdapter.filter(text);
                if (coinPairAdapter.getItemCount() < 1) {
                    rvCoinOrCurrency.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                } else {
                    rvCoinOrCurrency.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                }
            }
        });
        // The WRAP_CONTENT size is copied into the window attributes and applied after show().
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(coinPairDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        coinPairDialog.show();
        coinPairDialog.getWindow().setAttributes(params);
    }

    /**
     * Empties both forms and the percentage choice. Clearing price and amount fires their
     * watchers, so updateTotalAndFees also runs while the form is cleared.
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
    public void initializeCoinPair(int pair_status,String pair, String price, String pairId, List<OpenOrderData> sell_trade) {
        clearAll();
        Log.i(TAG, "Pair price: --->" + pair_status);
        // Only pair_status 1 enables the limit buy button; btnBuyMarket is not changed here.
        if (pair_status == 1) {
            btnBuy.setEnabled(true);
        } else {
            btnBuy.setEnabled(false);
        }
        selectedCoinPairId = pairId;
        btnSelectCurrency.setText(pair);

        // The pair text must contain "/": "BTC/ETH" gives primaryCoin "BTC" and secondaryCurrency
        // "ETH". Without a slash, parts[1] throws, and any text after a second slash is ignored.
        String[] parts = pair.split("/");
        primaryCoin = parts[0];
        secondaryCurrency = parts[1];

        // The last matching entry sets ethLivePrice; with no match it keeps the previous pair's
        // value.
        for (int i = 0; i < livePriceToETHS.size(); i++) {
            if (livePriceToETHS.get(i).getCurrency().equals(secondaryCurrency)) {
                ethLivePrice = Double.parseDouble(livePriceToETHS.get(i).getPrice());
            }
        }

        tvWalletBalanceCurrency.setText(secondaryCurrency);
        getWalletBalance(secondaryCurrency);

        // Current Decimal  Restriction
        Log.i(TAG, "initialize price: --->" + price);
        // EUR prices are rounded to two places with Locale.US so the separator is always '.', e.g.
        // "12.3456" becomes "12.35", and the price field gets the (24, 2) filter. Other currencies
        // get (24, 8) and the price unchanged. The filter is set before setText, and that setText
        // fires updateTotalAndFees.
        if (secondaryCurrency.equals("EUR")) {
            price = String.format(Locale.US, "%.2f", Double.parseDouble(price));
            edtPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 2)});
            Log.i(TAG, "initialize after valid 2 digit price: --->" + price);
        } else {
            edtPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
            Log.i(TAG, "initialize after valid 8 digit price: --->" + price);
        }
        edtPrice.setText(price);

        // Only an "HRN" primary coin narrows the amount field; every other coin goes back to (24,
        // 8).
        if (primaryCoin.equals("HRN")) {
            edtAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 2)});
        } else {
            edtAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(24, 8)});
        }

        // Puts the cursor after the filled-in price.
        edtPrice.setSelection(price.length());

        edtPriceCurrency.setText(secondaryCurrency);
        edtAmountCurrency.setText(primaryCoin);
        edtTotalCurrency.setText(secondaryCurrency);

        // The market form shows a fixed market-price label instead of a number, since market buys
        // send no price.
        edtPriceMarket.setText(getResources().getString(R.string.market_price));
        edtPriceCurrencyMarket.setText(secondaryCurrency);
        edtAmountCurrencyMarket.setText(primaryCoin);

        // One pass over the commission list. The "MON" and "ETH" entries give the buy-fee
        // percentages, and the entries for primaryCoin and secondaryCurrency give decimalPlaceOne
        // and decimalPlaceTwo. If a currency appears twice, the later entry wins. A coin with no
        // entry keeps the previous pair's decimal value, or null on first use.
        for (int i = 0; i < pairCommissionsData.size(); i++) {
            if (pairCommissionsData.get(i).getCurrency().equals("MON")) {
                Log.i(TAG, "intializeCoinPair: trade MON--->" + pairCommissionsData.get(i).getBuy_trade_fee());
                tradeMONCommission = Double.parseDouble(pairCommissionsData.get(i).getBuy_trade_fee());
            }

            if (pairCommissionsData.get(i).getCurrency().equals("ETH")) {
                Log.i(TAG, "intializeCoinPair: trade ETH--->" + pairCommissionsData.get(i).getBuy_trade_fee());
                tradeETHCommission = Double.parseDouble(pairCommissionsData.get(i).getBuy_trade_fee());
            }

            if (pairCommissionsData.get(i).getCurrency().equals(primaryCoin)) {
                decimalPlaceOne = pairCommissionsData.get(i).getDecimal();
            }
            if (pairCommissionsData.get(i).getCurrency().equals(secondaryCurrency)) {
                decimalPlaceTwo = pairCommissionsData.get(i).getDecimal();
            }
        }

        // A new CryptoSellTradeAdapter is attached each time a pair is chosen. An empty sell list
        // shows txt_empty_order instead of the list.
        if (sell_trade.size() > 0) {
            txt_empty_order.setVisibility(View.GONE);
            rv_open_order.setVisibility(View.VISIBLE);
            CryptoSellTradeAdapter cryptoSellTradeAdapter = new CryptoSellTradeAdapter(getActivity(), sell_trade);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rv_open_order.setLayoutManager(layoutManager);
            rv_open_order.setAdapter(cryptoSellTradeAdapter);
        } else {
            txt_empty_order.setVisibility(View.VISIBLE);
            rv_open_order.setVisibility(View.GONE);
        }

        // This method also runs from a network callback, so the activity is checked first. The
        // column headers insert the pair's currencies into the openorder_* format strings.
        if (activity!=null) {
            Resources resources = activity.getResources();
            String openOrderValue = String.format(resources.getString(R.string.openorder_value), secondaryCurrency);
            String openOrderVolume = String.format(resources.getString(R.string.openorder_volume), primaryCoin);
            String openOrderPrice = String.format(resources.getString(R.string.openorder_price), secondaryCurrency);

            txtValue.setText(openOrderValue);
            txtVolume.setText(openOrderVolume);
            txtPrice.setText(openOrderPrice);
        }
        // Marks the requested pair as used, so the next getApiCoinPair starts from the first pair
        // again unless another screen sets a new id.
        CryptoFragment.sellPairId = "";
    }

    /**
     * Fills the market fee field. With "MON" selected, it shows tradeMONCommission cut to an int
     * as a percentage, e.g. 50.9 gives "50%  of ETH Fees", or blank when that is 0 or less. For
     * other fee currencies, a positive amount shows tradeETHCommission itself, not scaled by the
     * amount.
     */
    public void updateFeeMarket() {
        // Runs first so that text such as "." is turned into "0." before it is parsed below.
        setDecimalInitialize(edtAmountMarket);

        if (spFeeCurrencyMarket.getSelectedItem().toString().equals("MON")) {
            int commission_MON = (int) tradeMONCommission;
            String commission = commission_MON + "%  of ETH Fees";
            edtFeeMarket.setText(commission);
            if (commission_MON <= 0) {
                edtFeeMarket.setText("");
            }
        } else {
            String amountMarketText = Objects.requireNonNull(edtAmountMarket.getText()).toString();
            // getTypeOfVariable sorts the amount text into "double", "int" or "string". Each
            // numeric branch blanks the fee for zero or less, and the "string" branch blanks it
            // for "." or "0.". Any other result blanks it too.
            switch (getTypeOfVariable(amountMarketText)) {
                case "double":
                    double amountMarketDoubleText = Double.parseDouble(amountMarketText);
                    if (amountMarketDoubleText <= 0) {
                        edtFeeMarket.setText("");
                    } else {
                        edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                    }
                    break;
                case "int":
                    int amountMarketIntText = Integer.parseInt(amountMarketText);
                    if (amountMarketIntText <= 0) {
                        edtFeeMarket.setText("");
                    } else {
                        edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                    }
                    break;
                case "string":
                    if (edtAmountMarket.getText().toString().equals(".") || edtAmountMarket.getText().toString().equals("0.")) {
                        edtFeeMarket.setText("");
                    } else {
                        edtFeeMarket.setText(String.valueOf(tradeETHCommission));
                    }
                    break;
                default:
                    edtFeeMarket.setText("");
                    break;
            }
        }
    }

    /**
     * Recomputes total = price × amount and the limit fee after every price or amount edit and
     * fee-currency change. Both fee branches start from the ETH commission percentage of the
     * total, multiply by ethLivePrice when it is not 0, and raise any positive-total fee below
     * 0.0001 to 0.0001.
     */
    public void updateTotalAndFees() {
        setDecimalInitialize(edtPrice);
        setDecimalInitialize(edtAmount);

        String spDataPrice = Objects.requireNonNull(edtPrice.getText()).toString();
        String spDataAmount = Objects.requireNonNull(edtAmount.getText()).toString();
        String spDataTotal = Objects.requireNonNull(edtTotal.getText()).toString();

        Log.i(TAG, "AMT total --->" + edtAmount.getText().toString());
        // Read before this pass writes edtTotal, so it holds the total from the previous pass,
        // which the 100% trim below compares against.
        double previousTotal = 0.0;
        if (!spDataTotal.equals("")) {
            previousTotal = Double.parseDouble(spDataTotal);
        }

        double price = Utils.emptyDouble;
        if (!spDataPrice.equals("")) {
            price = Double.parseDouble(edtPrice.getText().toString());
        } else {
            edtTotal.setText("");
            edtFee.setText("");
        }

        Log.i(TAG, "AMT total --->" + spDataAmount);
        double amount = Utils.emptyDouble;
        // An empty, zero or negative amount blanks total and fee, and amount stays
        // Utils.emptyDouble for the product below.
        if (spDataAmount.equals("") || (!spDataAmount.equals("") && Double.parseDouble(spDataAmount) <= 0)) {
            edtTotal.setText("");
            edtFee.setText("");
        } else {
            amount = Double.parseDouble(edtAmount.getText().toString());
        }

        double total = price * amount;
        Log.i(TAG, "updateTotalAndFee: total --->" + total);
        // A zero product leaves edtTotal as it is, which may be the blank set above.
        if (total != 0.0) {
            edtTotal.setText(Utils.df.format(total));
        }

        Log.i(TAG, "updateTotalAndFee: --->" + total + "~~~~" + spFeeCurrency.getSelectedItem().toString());
        // MON fee: trade_fee is tradeMONCommission percent of the ETH-based fee, and edtFee shows
        // trade_fee times oneEthToMonPrice. Example: total 6, ETH commission 0.2 and no live price
        // give fee 0.012; MON commission 50 gives trade_fee 0.006, and oneEthToMonPrice 1000 gives
        // 6.
        if (spFeeCurrency.getSelectedItem().toString().equals("MON")) {
            double fee = ((tradeETHCommission / 100) * total);
            if (ethLivePrice != 0.0) {
                fee = fee * ethLivePrice;
            }

            // Minimum fee for small orders: a total of 0.01 at 0.2% gives 0.00002, which is raised
            // to 0.0001. A zero total keeps the fee at 0.
            if (fee < 0.0001 && total > 0.0) {
                fee = 0.0001;
            }
            double trade_fee = (fee * tradeMONCommission / 100);
            double amountToFeeETH = (trade_fee * oneEthToMonPrice);
            Log.i(TAG, "updateTotalAndFee: if --->" + amountToFeeETH + "~~~~" + amountToFeeETH);
            edtFee.setText(Utils.df.format(amountToFeeETH));
            tvFee.setText(" ( " + Utils.df.format(trade_fee) + " ETH ) ");
            // The " ( … ETH ) " hint is shown only while trade_fee is positive, and a non-positive
            // MON amount blanks edtFee.
            if (trade_fee > 0) {
                tvFee.setVisibility(View.VISIBLE);
            } else {
                tvFee.setVisibility(View.GONE);
            }
            if (amountToFeeETH <= 0) {
                edtFee.setText("");
            }
        } else if (spFeeCurrency.getSelectedItem().toString().equals("ETH")) {
            // ETH fee: price 2 and amount 3 give total 6. Commission 0.2 turns that into 0.012,
            // ethLivePrice 0.5 then makes 0.006, and 0.006 is written to edtFee.
            double fee = (tradeETHCommission / 100) * total;
            if (ethLivePrice != 0.0) {
                fee = fee * ethLivePrice;
            }
            if (fee < 0.0001 && total > 0.0) {
                fee = 0.0001;
            }
            Log.i(TAG, "updateTotalAndFee: else --->" + total + "~~~~" + Objects.requireNonNull(edtTotalCurrency.getText()).toString());
            Log.i(TAG, "updateTotalAndFee: else --->" + total + "~~~~" + spFeeCurrency.getSelectedItem().toString());

            // After a 100% click on an ETH-priced pair, the amount is reduced so that total plus
            // fee fits the balance. Balance 10 at price 2 gives amount 5, total 10 and fee 0.02 at
            // 0.2%. previousTotal is below 10.02, so amount becomes (10 − 0.02) / 2 = 4.99.
            // Writing edtAmount re-enters this method with the flag cleared, and that pass writes
            // the fee.
            if (percentageClick && previousTotal < total + fee && edtTotalCurrency.getText().toString().equals("ETH")) {
                percentageClick = false;
                amount = ((total - fee) / price);

                edtAmount.setText(Utils.df.format(amount));
                edtAmount.setSelection(edtAmount.getText().length());
            } else {
                edtFee.setText(Utils.df.format(fee));
                tvFee.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a leading "." into "0." and moves the cursor to the end, because
     * Double.parseDouble(".") would throw. This setText fires the field's watcher again, which
     * then sees "0" first and leaves the text alone.
     */
    public void setDecimalInitialize(CustomEditText editText) {
        if (editText.length() >= 1) {
            String typeText = Objects.requireNonNull(editText.getText()).toString().substring(0, 1);
            if (typeText.equals(".")) {
                editText.setText("0.");
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * The watcher also fires on changes made by code, such as setText in initializeCoinPair,
     * onSuccessBuy, clearAll and the 100% trim, so each of those recomputes the totals.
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
                updateTotalAndFees();
            }
        });
    }

    /**
     * Fills the limit amount from a share of the wallet balance: amount = balance × percent / 100
     * / price. Balance 10, 50% and price 2 give 2.5. tvWalletBalance must hold a number, which
     * getWalletBalance puts there. Writing edtAmount then triggers updateTotalAndFees through its
     * watcher. Without a price only a toast is shown.
     */
    public void updatePercentageClick(Double persentageNum) {
        Log.i(TAG, "updatePercentageClick: click percentage--->" + persentageNum);
        double price = Utils.emptyDouble;
        if (!Objects.requireNonNull(edtPrice.getText()).toString().equals("")) {
            price = Double.parseDouble(edtPrice.getText().toString());
        } else {
            commonToast(activity, Toast.LENGTH_SHORT, getResources().getString(R.string.price_required));
            return;
        }

        // persentageNum is 100, 75, 50 or 25, as passed from the radio group listener.
        double dataPercentage = persentageNum / 100;
        double walletBalance = Double.parseDouble(tvWalletBalance.getText().toString());
        double amount = walletBalance * dataPercentage / price;

        edtAmount.setText(Utils.df.format(amount));
        edtAmount.setSelection(Objects.requireNonNull(edtAmount.getText()).length());
    }

    /**
     * Shows a non-cancelable result dialog. For type "failure", OK only closes it. For any other
     * type, here "buy_limit" or "buy_market", OK also sets CryptoFragment's pager adapter again
     * and moves to page 1, but only when that adapter exists.
     */
    private void showCustomDialog(String type, String title, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView tvTitle = dialog.findViewById(R.id.tv_header);
        TextView tvMgs = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvMgs.setText(message);

        dialog.findViewById(R.id.bt_ok).setOnClickListener(view -> {
            if (type.equals("failure")) {
                dialog.dismiss();
            } else {
                dialog.dismiss();

                if (CryptoFragment.sectionsPagerAdapter != null) {
                    CryptoFragment.cryptoViewPager.setAdapter(CryptoFragment.sectionsPagerAdapter);
                    CryptoFragment.cryptoViewPager.setCurrentItem(1);
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Same dialog layout as showCustomDialog, with fixed alert and under-maintenance texts; OK
     * only closes it.
     */
    private void showMaintenanceDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView tvTitle = dialog.findViewById(R.id.tv_header);
        TextView tvMgs = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.alert));
        tvMgs.setText(getResources().getString(R.string.under_maintenance));

        dialog.findViewById(R.id.bt_ok).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Builds the confirmation from the current form text. "limit" shows price, volume, fee and
     * total, each with its currency box. Any other value is treated as market: price and total
     * rows are hidden, and only volume and fee are shown.
     */
    private void showConfirmBuy(String orderType) {
        confirmBuyDialog = new Dialog(activity);
        confirmBuyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmBuyDialog.setContentView(R.layout.dialog_confirm_trade);
        Objects.requireNonNull(confirmBuyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmBuyDialog.setCancelable(true);

        CustomTextView tvPriceLabel, tvPrice, tvVolume, tvFeePrice, tvBuyTotalLabel, tvBuyTotalPriceLabel, tvSplit, tvBuyTotalPrice;
        tvPriceLabel = confirmBuyDialog.findViewById(R.id.tv_buy_price_label);
        tvSplit = confirmBuyDialog.findViewById(R.id.tv_buy_price_split);
        tvPrice = confirmBuyDialog.findViewById(R.id.tv_buy_price);
        tvVolume = confirmBuyDialog.findViewById(R.id.tv_buy_volume);
        tvFeePrice = confirmBuyDialog.findViewById(R.id.tv_fee_price);
        tvBuyTotalLabel = confirmBuyDialog.findViewById(R.id.tv_buy_total_label);
        tvBuyTotalPriceLabel = confirmBuyDialog.findViewById(R.id.tv_buy_total_split);
        tvBuyTotalPrice = confirmBuyDialog.findViewById(R.id.tv_buy_total_price);

        Button btnBuy = confirmBuyDialog.findViewById(R.id.btn_buy);
        ImageView btnCancel = confirmBuyDialog.findViewById(R.id.btn_cancel);

        if (orderType.equals("limit")) {
            tvPrice.setText(Objects.requireNonNull(edtPrice.getText()).toString() + " " + Objects.requireNonNull(edtPriceCurrency.getText()).toString());
            tvVolume.setText(Objects.requireNonNull(edtAmount.getText()).toString() + " " + Objects.requireNonNull(edtAmountCurrency.getText()).toString());
            tvFeePrice.setText(Objects.requireNonNull(edtFee.getText()).toString() + " " + Objects.requireNonNull(edtFeeCurrency.getText()).toString());
            tvBuyTotalPrice.setText(Objects.requireNonNull(edtTotal.getText()).toString() + " " + Objects.requireNonNull(edtTotalCurrency.getText()).toString());
        } else {
            tvPriceLabel.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
            tvSplit.setVisibility(View.GONE);
            tvBuyTotalLabel.setVisibility(View.GONE);
            tvBuyTotalPrice.setVisibility(View.GONE);
            tvBuyTotalPriceLabel.setVisibility(View.GONE);


            // Uses edtAmountCurrency from the limit form; initializeCoinPair sets both that box
            // and edtAmountCurrencyMarket to the same primaryCoin.
            tvVolume.setText(Objects.requireNonNull(edtAmountMarket.getText()).toString() + " " + Objects.requireNonNull(edtAmountCurrency.getText()).toString());
            // For MON, shows the text that updateFeeMarket put in edtFeeMarket; for other
            // currencies, shows the raw ETH commission followed by " ETH".
            if (spFeeCurrencyMarket.getSelectedItem().toString().equals("MON")) {
                tvFeePrice.setText(Objects.requireNonNull(edtFeeMarket.getText()).toString());
            } else {
                tvFeePrice.setText(tradeETHCommission + " ETH");
            }
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(confirmBuyDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // debounceEffectForClick is applied to the confirm button before the order request starts.
        // The dialog is passed on so the update call can close it, which happens only on the exact
        // success text.
        btnBuy.setOnClickListener(view -> {
            debounceEffectForClick(view);
            if (orderType.equals("limit")) {
                callApiUpdateCryptoBuyLimit(confirmBuyDialog);
            } else {
                callApiUpdateCryptoBuyMarket(confirmBuyDialog);
            }
        });

        // Cancel only closes the dialog: no request is sent and the form keeps its values.
        btnCancel.setOnClickListener(view -> confirmBuyDialog.dismiss());
        confirmBuyDialog.show();
        confirmBuyDialog.getWindow().setAttributes(params);
    }
}
