/*
 * Fills the inherited coin picker with the deposit-enabled coins and currencies, and on a pick
 * asks getDepositHistory for that name and user, showing either the list or an empty message
 * naming the pick. The fields it uses (balance list, views, user id, resources) come from
 * WithdrawHistoryFragment, which decides when these two overrides are called.
 */
package com.welverix.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welverix.R;
import com.welverix.adapter.DepositHistoryAdapter;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.DepositHistoryData2;
import com.welverix.model.DepositHistoryModel;
import com.welverix.model.walletbalance.Balance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deposit history tab, the twin of WithdrawHistoryFragment with its screen, coin picker and swipe
 * refresh: the picked coin or currency's deposits are listed in DepositHistoryAdapter's coin or
 * currency layout.
 */
public class DepositHistoryFragment extends WithdrawHistoryFragment {

    /**
     * Coins and currencies open for deposits (enable_status 1), as the deposit tab of the wallet
     * lists them.
     */
    @Override
    protected List<Balance> getBalanceData() {
        // Each entry is a new Balance carrying only name and type, so the picker never touches the
        // wallet's own objects. Example: a coin with enable_status 1, a currency with 0 and a
        // stock give a one-entry list holding the coin.
        List<Balance> arrayList = new ArrayList<>();
        for (Balance item : dataListItems1) {
            if ((item.getType().equals("coin") || item.getType().equals("currency")) && item.getEnableStatus() == 1) {
                Balance balance = new Balance();
                balance.setName(item.getName());
                balance.setType(item.getType());
                arrayList.add(balance);
            }
        }
        return arrayList;
    }

    /**
     * POSTs the picked name as "coin"; the type ("coin" or "currency") picks the adapter's layout.
     */
    @Override
    protected void callWithdrawHistory(String typeName, String type) {
        // The search box shows the picked name, centred, while the request runs.
        searchView.setText(typeName);
        searchView.setGravity(Gravity.CENTER);
        showLoaderDialog(activity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("coin", typeName);
        params.put("id", userId);
        Call<DepositHistoryModel> call = ApiClient.getClient().create(ApiInterface.class).getDepositHistory("YOUR_ACCESS_TOKEN", params);
        call.enqueue(new Callback<DepositHistoryModel>() {
            @Override
            public void onResponse(@NonNull Call<DepositHistoryModel> call, @NonNull Response<DepositHistoryModel> response) {
                // A response after the fragment has left its activity is dropped before any view
                // or dialog is touched.
                if (!isAdded()) return;
                dismissLoaderDialog();
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    DepositHistoryModel body = Objects.requireNonNull(response.body());
                    // A "success" message with zero transactions falls to the empty view, just
                    // like any other message.
                    if (body.getMessage().equals("success") && body.getResult().getCryptoTransaction().size() > 0) {
                        List<DepositHistoryData2> mainModel = body.getResult().getCryptoTransaction();
                        rvDeposit.setVisibility(View.VISIBLE);
                        rlEmptyView.setVisibility(View.GONE);
                        // A fresh manager and adapter on every pick, so rows from the previous
                        // coin are not reused; the type string tells the adapter which row layout
                        // to inflate.
                        rvDeposit.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        rvDeposit.setAdapter(new DepositHistoryAdapter(type, activity, mainModel));
                    } else {
                        rvDeposit.setVisibility(View.GONE);
                        rlEmptyView.setVisibility(View.VISIBLE);
                        // Example: picking "BTC" formats deposit_history_no_records with "BTC" in
                        // its placeholder.
                        emptyView.setText(String.format(res.getString(R.string.deposit_history_no_records), typeName));
                    }
                } else {
                    // Codes other than 200 and 201 keep the previous list on screen and only show
                    // a toast.
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<DepositHistoryModel> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                // Cancelled before the toast so the call is marked done.
                call.cancel();
                dismissLoaderDialog();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
            }
        });
    }
}
