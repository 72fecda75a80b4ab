package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welverix.R;
import com.welverix.adapter.DepositHistoryAdapter;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.DepositHistoryData2;
import com.welverix.model.DepositHistoryModel;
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
 * Deposit history tab, the twin of WithdrawHistoryFragment: pick a coin or currency, then its
 * deposits are listed in DepositHistoryAdapter's coin or currency layout. Swipe refresh reloads
 * the last pick.
 */
public class DepositHistoryFragment extends BaseFragment implements BackPressable {

    public RecyclerView rvDeposit;
    public AppCompatActivity activity;
    public LinearLayout searchContainer;
    public CustomTextView searchView;
    public Dialog coinOrCurrencyDialog;
    public String userId;
    public DepositHistoryAdapter adapter;
    public CoinOrCurrencyAdapter adapter1;
    public List<Balance> dataListItems1 = new ArrayList<>();
    public Resources res;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public String type = "";
    public String typeName = "";
    public RelativeLayout rlEmptyView;
    public CustomTextView emptyView;

    /**
     * Coins and currencies open for deposits (enable_status 1), as the deposit tab of the wallet
     * lists them.
     */
    private List<Balance> getBalanceData() {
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

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawhistory, container, false);
        SharedPreferences getStatePref = activity.getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);
        res = activity.getResources();
        searchContainer = view.findViewById(R.id.search_container);
        searchView = view.findViewById(R.id.search_view);
        emptyView = view.findViewById(R.id.empty_view);
        rvDeposit = view.findViewById(R.id.rv_deposit);
        rlEmptyView = view.findViewById(R.id.rl_emptyview);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!typeName.equals("")) {
                callDepositHistory(typeName, type);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        });
        searchContainer.setOnClickListener(view1 -> {
            if (getBalanceList(activity) == null) {
                getWalletBalance();
            } else {
                dataListItems1 = getBalanceList(activity);
                showSelectCoinOrCurrencyDialog();
            }
        });
        return view;
    }

    private void getWalletBalance() {
        showLoaderDialog(activity);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        Call<Example> call = ApiClient.getClient().create(ApiInterface.class).doApiGetWalletBalance("YOUR_ACCESS_TOKEN", params);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    dataListItems1 = Objects.requireNonNull(response.body()).getResult().getBalance();
                    showSelectCoinOrCurrencyDialog();
                }
                dismissLoaderDialog();
            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                call.cancel();
                dismissLoaderDialog();
                commonToast(activity, 0, getString(R.string.somethig_wrong));
            }
        });
    }

    /**
     * Picker rows; filter narrows mainModel from the full list kept in arrayList.
     */
    public class CoinOrCurrencyAdapter extends RecyclerView.Adapter<CoinOrCurrencyAdapter.MyViewHolder> {

        public List<Balance> mainModel;
        public List<Balance> arrayList;

        private CoinOrCurrencyAdapter(List<Balance> mainModel) {
            this.mainModel = mainModel;
            this.arrayList = new ArrayList<>(mainModel);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout llWalletParent;
            public CustomTextView tvCoin;

            public MyViewHolder(View view) {
                super(view);
                llWalletParent = view.findViewById(R.id.ll_wallet_parent);
                tvCoin = view.findViewById(R.id.tv_coin);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_wallet_deposit_coin_or_currency, parent, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Balance model = mainModel.get(position);
            holder.tvCoin.setText(model.getName());
            holder.llWalletParent.setOnClickListener(view -> {
                coinOrCurrencyDialog.dismiss();
                typeName = model.getName();
                type = model.getType();
                debounceEffectForClick(view);
                callDepositHistory(typeName, type);
            });
        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }

        public void filter(String charText) {
            charText = charText.toLowerCase();
            mainModel.clear();
            for (Balance wp : arrayList) {
                if (wp.getName().toLowerCase().contains(charText)) {
                    mainModel.add(wp);
                }
            }
            notifyDataSetChanged();
        }
    }

    private void showSelectCoinOrCurrencyDialog() {
        coinOrCurrencyDialog = new Dialog(activity);
        coinOrCurrencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinOrCurrencyDialog.setContentView(R.layout.dialog_select_coin_or_currency);
        Objects.requireNonNull(coinOrCurrencyDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        coinOrCurrencyDialog.setCancelable(true);

        final CustomEditText search = coinOrCurrencyDialog.findViewById(R.id.search_view);
        final RelativeLayout rlEmpty = coinOrCurrencyDialog.findViewById(R.id.rl_emptyview);
        final RecyclerView rvCoinOrCurrency = coinOrCurrencyDialog.findViewById(R.id.recyclerview);
        adapter1 = new CoinOrCurrencyAdapter(getBalanceData());
        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecor = new DividerItemDecoration(rvCoinOrCurrency.getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.divider_01)));
        rvCoinOrCurrency.addItemDecoration(itemDecor);
        rvCoinOrCurrency.setAdapter(adapter1);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter1.filter(editable.toString());
                rvCoinOrCurrency.setVisibility(adapter1.getItemCount() < 1 ? View.GONE : View.VISIBLE);
                rlEmpty.setVisibility(adapter1.getItemCount() < 1 ? View.VISIBLE : View.GONE);
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(coinOrCurrencyDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        coinOrCurrencyDialog.show();
        coinOrCurrencyDialog.getWindow().setAttributes(lp);
    }

    /**
     * POSTs the picked name as "coin"; the type ("coin" or "currency") picks the adapter's layout.
     */
    private void callDepositHistory(String typeName, String type) {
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
                dismissLoaderDialog();
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    DepositHistoryModel body = Objects.requireNonNull(response.body());
                    if (body.getMessage().equals("success") && body.getResult().getCryptoTransaction().size() > 0) {
                        List<DepositHistoryData2> mainModel = body.getResult().getCryptoTransaction();
                        rvDeposit.setVisibility(View.VISIBLE);
                        rlEmptyView.setVisibility(View.GONE);
                        adapter = new DepositHistoryAdapter(type, activity, mainModel);
                        rvDeposit.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        rvDeposit.setAdapter(adapter);
                    } else {
                        rvDeposit.setVisibility(View.GONE);
                        rlEmptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(String.format(res.getString(R.string.deposit_history_no_records), typeName));
                    }
                } else if (response.code() == Utils.RESPONSECODE_401) {
                    commonToast(activity, 0, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<DepositHistoryModel> call, @NonNull Throwable t) {
                call.cancel();
                dismissLoaderDialog();
                commonToast(activity, 0, getString(R.string.somethig_wrong));
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
