/*
 * Loads userWallet once per view creation and builds three adapters from the answer: coins and
 * currencies together, stocks, and the separate insurance list. Until that answer arrives the
 * adapters are null and typing in the search box filters nothing; afterwards each keystroke passes
 * the lowercased text to all three. The class also registers itself as the insurance adapter's
 * static listener, so row buttons land in onSuccess, which swaps the main container.
 */
package com.welverix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.adapter.WalletBalanceAdapter;
import com.welverix.adapter.WalletBalanceInsuranceAdapter;
import com.welverix.adapter.WalletBalanceStockAdapter;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.walletbalance.Balance;
import com.welverix.model.walletbalance.Example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Balance tab: the user's coin and currency balances, stock holdings and token insurances from
 * userWallet, each list filtered by the search text. The balance list is kept in the preferences
 * for the deposit and withdraw pickers. An insurance row's buttons open the insure-token history
 * or create screen.
 */
public class WalletBalanceFragment extends BaseFragment implements BackPressable, WalletBalanceInsuranceAdapter.SuccessResponse {

    public String TAG = "WalletBalanceFragment";
    public CustomEditText searchView;
    public RecyclerView rvBalance, rvStock, rvInsurance;
    public WalletBalanceAdapter balanceAdapter;
    public WalletBalanceStockAdapter stockAdapter;
    public WalletBalanceInsuranceAdapter insuranceAdapter;
    /**
     * The "Montex" preferences: read for "userid" and passed to saveBalance with each answer.
     */
    public SharedPreferences getStatePref;
    public String userId;

    public WalletBalanceFragment() {
    }

    public static WalletBalanceFragment newInstance() {
        return new WalletBalanceFragment();
    }

    @Override
    public boolean onBackPressed() {
        // Never handles back itself, so MainActivity's own back order continues.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_balance, container, false);
        // Throws if the fragment is not attached to an activity when its view is built.
        getStatePref = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);

        searchView = view.findViewById(R.id.search_view);
        rvBalance = view.findViewById(R.id.rv_wallet_balance);
        rvStock = view.findViewById(R.id.rv_wallet_stock);
        rvInsurance = view.findViewById(R.id.rv_wallet_insurance);
        rvBalance.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvStock.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvInsurance.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // A static slot, so the most recently created balance tab receives every insurance row's
        // button.
        WalletBalanceInsuranceAdapter.successResponse = this;

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased once here; the adapters filter with this text.
                String text = s.toString().toLowerCase();
                if (balanceAdapter != null) balanceAdapter.filter(text);
                if (stockAdapter != null) stockAdapter.filter(text);
                if (insuranceAdapter != null) insuranceAdapter.filter(text);
            }
        });

        getWalletBalance();
        return view;
    }

    private void getWalletBalance() {
        showLoaderDialog(activity);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        Log.i(TAG, "getWalletBalance~~~~" + map);
        Call<Example> call = ApiClient.getClient().create(ApiInterface.class).doApiGetWalletBalance("YOUR_API_KEY", map);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Log.i(TAG, "onResponse: response code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    // The full list is stored before it is split, so the deposit and withdraw
                    // pickers see stock entries too.
                    List<Balance> balances = Objects.requireNonNull(response.body()).getResult().getBalance();
                    saveBalance(getStatePref.edit(), activity, balances);

                    List<Balance> coins = new ArrayList<>();
                    List<Balance> stocks = new ArrayList<>();
                    // Example: types coin, currency, stock and one other give two balance rows and
                    // one stock row; the other type appears in neither list.
                    for (Balance balance : balances) {
                        if (balance.getType().equals("coin") || balance.getType().equals("currency")) {
                            coins.add(balance);
                        } else if (balance.getType().equals("stock")) {
                            stocks.add(balance);
                        }
                    }
                    balanceAdapter = new WalletBalanceAdapter(activity, coins);
                    stockAdapter = new WalletBalanceStockAdapter(activity, stocks);
                    // Insurances come from their own field of the result, not from the balance
                    // list.
                    insuranceAdapter = new WalletBalanceInsuranceAdapter(activity, response.body().getResult().getInsurance());
                    rvBalance.setAdapter(balanceAdapter);
                    rvStock.setAdapter(stockAdapter);
                    rvInsurance.setAdapter(insuranceAdapter);
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
                // Dismissed after every response code, including the ones that show no message.
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // The request is dropped and the lists stay empty until the view is created again.
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * An insurance row's "history" or "create" button: the insure-token screen of that name.
     */
    @Override
    public void onSuccess(HashMap<String, Object> data) {
        // Any "type" other than "history", or none at all, opens the create screen.
        String screen = "history".equals(data.get("type")) ? "InsureTokenHistoryFragment" : "InsureTokenCreateFragment";
        // The insure-token screens are not bottom tabs, so no bottom item stays checked.
        MainActivity.resetBottomItems();
        Utils.CURRENT_TAG = null;
        // Shown in the main container; the overlay's visibility is left as it is.
        Utils.switchContent(R.id.framelayout_mainactivity, screen, activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }
}
