/*
 * Shows a user's withdrawal history for one coin or currency, chosen from a searchable picker
 * dialog. On view creation it reads the user id from shared preferences and, when the arguments
 * carry page "Withdraw", loads that history at once. Tapping the search container opens the
 * picker, first fetching wallet balances from the server when getBalanceList returns null. Picking
 * an entry stores its name and type in the fragment's fields and calls callWithdrawHistory, which
 * fills the list or shows an empty message; swipe-to-refresh repeats the last choice. The fragment
 * registers itself as the adapter's static success listener, so onSuccess can switch to the order
 * history screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.adapter.WithdrawHistoryAdapter;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.WithdrawHistoryData2;
import com.welverix.model.WithdrawHistoryModel;
import com.welverix.model.walletbalance.Balance;
import com.welverix.model.walletbalance.Example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawHistoryFragment extends BaseFragment implements BackPressable, WithdrawHistoryAdapter.SuccessResponse {


    public RecyclerView rvDeposit;
    public AppCompatActivity activity;
    public String TAG = "WithdrawHistoryFragment";
    public LinearLayout searchContainer;
    public CustomTextView searchView;
    public Dialog coinOrCurrencyDialog;
    public String coin, userId;
    public WithdrawHistoryAdapter adapter;
    public WalletDepositCoinOrCurrencyAdapter coinOrCurrencyAdapter;
    public SharedPreferences getStatePref;

    public SharedPreferences.Editor putState;
    /**
     * Raw wallet balances, either read through getBalanceList or replaced by getWalletBalance;
     * getBalanceData filters them before the picker shows them.
     */
    public List<Balance> dataListItems1 = new ArrayList<>();
    public Resources res;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last selected type and name; they start empty, so swipe-to-refresh does nothing until a
     * selection exists.
     */
    public String type = "";
    public String typeName = "";
    public String page = "";
    public RelativeLayout rlEmptyView;
    public CustomTextView emptyView;

    /**
     * Builds a new list of Balance copies holding only name, balance, type and image, keeping
     * entries whose type is "coin" or "currency" and whose lock status equals the boxed Integer 1.
     * For example [BTC coin 1, ETH coin 0, USD currency 1, X token 1] yields [BTC, USD]. Because
     * the list is new, the picker's filter can clear and refill it without touching
     * dataListItems1.
     */
    protected List<Balance> getBalanceData() {
        List<Balance> arrayList = new ArrayList<>();
        System.out.println("DS" + arrayList);
        for (int i = 0; i < dataListItems1.size(); i++) {
            System.out.println(dataListItems1.get(i).getLockstatus());
            if (dataListItems1.get(i).getType().equals("coin") || dataListItems1.get(i).getType().equals("currency")) {
                if (dataListItems1.get(i).getLockstatus().equals(1)) {
                    Balance balance = new Balance();
                    balance.setName(dataListItems1.get(i).getName());
                    balance.setBalance(dataListItems1.get(i).getBalance());
                    balance.setType(dataListItems1.get(i).getType());
                    balance.setImg(dataListItems1.get(i).getImg());
                    arrayList.add(balance);
                }
            }

        }
        return arrayList;
    }

    public static WithdrawHistoryFragment newInstance() {
        return new WithdrawHistoryFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast needs the host to be an AppCompatActivity, or it throws ClassCastException; the
        // stored activity backs dialogs, loaders, resources and toasts.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the network callbacks return early through isAdded before they touch
        // it.
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawhistory, container, false);
        putState = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);

        putState.apply();
        // Null when no "userid" key is stored, and then sent as a null id in both requests.
        userId = this.getStatePref.getString("userid", null);
        // A static slot, so the adapter calls back into whichever instance most recently created
        // its view.
        WithdrawHistoryAdapter.successResponse = this;
        // Has to run before callWithdrawHistory, which writes to searchView, rvDeposit,
        // rlEmptyView and emptyView.
        initView(view);
        if(getArguments()!=null) {
            type= getArguments().getString("type");
            typeName=getArguments().getString("typeName");
            page=getArguments().getString("page");
            Log.i(TAG, "onCreateView: "+typeName);
            // History loads immediately only for page "Withdraw"; in any other case the user must
            // pick a coin first.
            if(page.equals("Withdraw")){
                callWithdrawHistory(typeName,type);

            }
        }

        searchContainer.setOnClickListener(view1 -> {
            Log.i(TAG, "onClick: getpreference--->"+getBalanceList(activity));
            // A null list means nothing is stored, so the balances are fetched and that callback
            // opens the dialog itself; otherwise the stored list is used directly.
            if (getBalanceList(activity) == null) {
                getWalletBalance();

            } else {
                dataListItems1 = getBalanceList(activity);
                showSelectCoinOrCurrencyDialog();
            }



        });
        return view;
    }

    private void initView(View view) {
        res = activity.getResources();
        searchContainer = (LinearLayout) view.findViewById(R.id.search_container);
        searchView = (CustomTextView) view.findViewById(R.id.search_view);
        emptyView = (CustomTextView) view.findViewById(R.id.empty_view);
        rvDeposit = (RecyclerView) view.findViewById(R.id.rv_deposit);
        rlEmptyView = (RelativeLayout) view.findViewById(R.id.rl_emptyview);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped right away because callWithdrawHistory shows its own loader
            // dialog.
            if (typeName != null && !typeName.equals("")) {
                callWithdrawHistory(typeName,type);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        });


    }

    /**
     * Sends the user id to the wallet balance endpoint; on 200 or 201 it replaces dataListItems1
     * with the returned balances and opens the picker. The loader is dismissed on every success,
     * error and failure path.
     */
    private void getWalletBalance() {
        showLoaderDialog(activity);
        ApiInterface apiInterface;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        Log.i(TAG, "getWalletBalance~~~~" + params);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Example> call = apiInterface.doApiGetWalletBalance("YOUR_ACCESS_TOKEN", params);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(@NonNull Call<Example> call, @NonNull Response<Example> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.raw().code());
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    dataListItems1 = Objects.requireNonNull(response.body()).getResult().getBalance();
                    dataListItems1 = response.body().getResult().getBalance();
                    Log.i(TAG, "onResponse: size of getBalance" + response.body().getResult().getBalance());
                    Log.i(TAG, "onResponse: size of datalist" + dataListItems1.size());
                    showSelectCoinOrCurrencyDialog();
                    dismissLoaderDialog();

                } else {

                    dismissLoaderDialog();

                }


            }

            @Override
            public void onFailure(@NonNull Call<Example> call, @NonNull Throwable t) {
                call.cancel();
                dismissLoaderDialog();

            }
        });
    }

    /**
     * Picker list adapter: mainModel is the list currently shown, while arrayList is a copy of
     * every entry taken at construction, so filter can always rebuild mainModel from the full set.
     */
    public class WalletDepositCoinOrCurrencyAdapter extends RecyclerView.Adapter<WalletDepositCoinOrCurrencyAdapter.MyViewHolder> {

        public List<Balance> mainModel;
        public List<Balance> arrayList;

        private WalletDepositCoinOrCurrencyAdapter(List<Balance> MainModel) {
            this.mainModel = MainModel;
            arrayList = new ArrayList<>();
            this.arrayList.addAll(MainModel);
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

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Balance model = mainModel.get(position);
            holder.tvCoin.setText(model.getName());
            // Closes the picker and saves the choice in the fragment fields so a later refresh
            // repeats it, then loads that coin's history.
            holder.llWalletParent.setOnClickListener(view -> {
                coinOrCurrencyDialog.dismiss();
                typeName=model.getName();
                type=model.getType();
                debounceEffectForClick(view);
                callWithdrawHistory(model.getName(),model.getType());

            });

        }

        @NonNull
        @SuppressLint("CommitPrefEdits")
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_wallet_deposit_coin_or_currency, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }

        /**
         * Case-insensitive substring match on the name. With BTC, BCH and ETH, the text "b" keeps
         * BTC and BCH, "bt" keeps only BTC, and empty text restores all three.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase();
            mainModel.clear();
            if (charText.length() == 0) {
                mainModel.addAll(arrayList);
            } else {
                for (Balance wp : arrayList) {
                    if (wp.getName().toLowerCase().contains(charText)) {
                        mainModel.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Creates a new dialog on each call and builds its adapter from getBalanceData, so
     * dataListItems1 must already hold the balances. The empty view is switched only after the
     * search text changes.
     */
    private void showSelectCoinOrCurrencyDialog() {
        coinOrCurrencyDialog = new Dialog(this.activity);
        coinOrCurrencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinOrCurrencyDialog.setContentView(R.layout.dialog_select_coin_or_currency);
        Objects.requireNonNull(coinOrCurrencyDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        coinOrCurrencyDialog.setCancelable(true);

        // This local search field is the dialog's edit text and hides the fragment's searchView
        // label inside this method.
        final CustomEditText searchView = coinOrCurrencyDialog.findViewById(R.id.search_view);
        final RelativeLayout rlEmptyView = coinOrCurrencyDialog.findViewById(R.id.rl_emptyview);
        final RecyclerView rvCoinOrCurrency = coinOrCurrencyDialog.findViewById(R.id.recyclerview);
        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->");
        coinOrCurrencyAdapter = new WalletDepositCoinOrCurrencyAdapter(getBalanceData());


        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecor = new DividerItemDecoration(rvCoinOrCurrency.getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.divider_01)));
        rvCoinOrCurrency.addItemDecoration(itemDecor);
        rvCoinOrCurrency.setAdapter(coinOrCurrencyAdapter);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = Objects.requireNonNull(searchView.getText()).toString().toLowerCase();
                coinOrCurrencyAdapter.filter(text);
                // Swaps the list for the empty view when no name matches the typed text.
                if (coinOrCurrencyAdapter.getItemCount() < 1) {
                    rvCoinOrCurrency.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                } else {
                    rvCoinOrCurrency.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                }

            }
        });
        // Width and height are set to wrap content and applied after show(), on attributes copied
        // from the dialog's own window.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(coinOrCurrencyDialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        coinOrCurrencyDialog.show();
        coinOrCurrencyDialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows the chosen name centred in the fragment's search label, then posts coin and user id to
     * the withdraw history endpoint. A 200 or 201 with message "success" and at least one crypto
     * transaction gets a new WithdrawHistoryAdapter; any other 200 or 201 body shows the
     * no-records text; any other code or failure shows a toast.
     */
    protected void callWithdrawHistory(String typeName, String type) {

        searchView.setText(typeName);
        searchView.setGravity(Gravity.CENTER);
        showLoaderDialog(activity);
        ApiInterface apiInterface;
        final HashMap<String, Object> params = new HashMap<>();
        params.put("coin", typeName);
        params.put("id", userId);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<WithdrawHistoryModel> call = apiInterface.getWithdrawHistory("YOUR_ACCESS_TOKEN", params);
        call.enqueue(new Callback<WithdrawHistoryModel>() {
            @Override
            public void onResponse(@NonNull Call<WithdrawHistoryModel> call, @NonNull Response<WithdrawHistoryModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.raw().code());
                if (response.raw().code() == Utils.RESPONSECODE_200 || response.raw().code() == Utils.RESPONSECODE_201) {
                    // The loader is dismissed before the body is read, so it is already closed if
                    // requireNonNull throws on a null body.
                    dismissLoaderDialog();
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    // The coin name in the empty-state message comes from the response, not from
                    // the requested typeName.
                    String coin = Objects.requireNonNull(response.body()).getResult().getCoin();
                    if (message.equals("success")) {
                        if (response.body().getResult().getCryptoTransaction().size() > 0) {
                            rvDeposit.setVisibility(View.VISIBLE);
                            rlEmptyView.setVisibility(View.GONE);
                            List<WithdrawHistoryData2> mainModel = Objects.requireNonNull(response.body()).getResult().getCryptoTransaction();
                            // Inside this callback, type is the method parameter, which hides the
                            // field of the same name.
                            adapter = new WithdrawHistoryAdapter(type,activity, mainModel);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            rvDeposit.setLayoutManager(layoutManager);
                            rvDeposit.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            rvDeposit.setVisibility(View.GONE);
                            rlEmptyView.setVisibility(View.VISIBLE);
                            // The no-records string is a format pattern that takes the coin name.
                            emptyView.setText(String.format(res.getString(R.string.withdraw_history_no_records), coin));
                        }
                    } else {
                        rvDeposit.setVisibility(View.GONE);
                        rlEmptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(String.format(res.getString(R.string.withdraw_history_no_records), coin));
                    }

                } else {
                    // A 401 shows the generic error toast, as do other non-success codes.
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<WithdrawHistoryModel> call, @NonNull Throwable t) {
                // Returns before touching the activity or resources if the fragment is no longer
                // attached.
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();

            }
        });
    }


    @Override
    public boolean onBackPressed() {
        // Returns false for every back press.
        return false;
    }


    @Override
    public void onSuccess(HashMap<String, Object> params) {
        MainActivity.mainContainer.setVisibility(View.VISIBLE);
        Utils.switchContent(R.id.framelayout_mainactivity, "MyOrderHistoryFragment", activity, null, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);

    }
}
