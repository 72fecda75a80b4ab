/*
 * Shows the deposit address, an optional destination tag and a QR image for one coin or currency
 * the user picks. Tapping the search container fills dataListItems, either from getBalanceList or,
 * when that returns null, from the wallet-balance request. It then opens a dialog that lists the
 * enabled coin and currency entries through the inner adapter. Tapping a row closes the dialog and
 * calls getDepositData, whose response fills the deposit views or shows a dialog or toast. The
 * user id read from the "Montex" preferences in onCreateView goes with both requests, so
 * onCreateView must run before either.
 */
package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Retrofit.RetrofitBuilder;
import com.welverix.helper.Utils;
import com.welverix.model.WalletDepositModel;
import com.welverix.model.walletbalance.Balance;
import com.welverix.model.walletbalance.Example;

import androidx.appcompat.app.AppCompatActivity;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class
WalletDepositFragment extends BaseFragment implements BackPressable {
    public AppCompatActivity activity;
    public String TAG = "WalletDepositFragment";
    public SharedPreferences getStatePref;
    public SharedPreferences.Editor putState;
    public LinearLayout searchContainer, llDepositMainLayout, llDestinationTag;
    public CustomTextView searchView, tvAddressLabel, tvAddress, tvDestTagLabel, tvDestTag;
    public Dialog coinOrCurrencyDialog;
    public String userId;
    public ImageView ivQrcode;
    public CustomButton btnCopyAddress, btnCopyDestinationTag;
    /**
     * The list the picker is built from. It is replaced as a whole, either by the stored balance
     * list or by the network result, and only getBalanceData reads it, copying the entries that
     * match.
     */
    public List<Balance> dataListItems = new ArrayList<>();

    public Resources res;
    /**
     * A new adapter is created each time the picker dialog opens, and that dialog's text watcher
     * filters through this field.
     */
    public WalletDepositCoinOrCurrencyAdapter adapter;

    public WalletDepositFragment() {

    }

    /**
     * No argument Bundle is set, so the fragment carries no start-up state.
     */
    public static WalletDepositFragment newInstance() {
        return new WalletDepositFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an AppCompatActivity or this cast throws. It is cleared in onDetach, so
        // the network callbacks return without touching it once the fragment is detached.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets the activity be released once this fragment is detached.
        activity = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallet_deposit, container, false);

        putState = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        putState.apply();
        // If no "userid" entry exists, userId is null, and HashMap sends that null value in both
        // request maps.
        userId = getStatePref.getString("userid", null);
        // Kept for formatting the address and tag labels in getDepositData.
        res = activity.getResources();
        initView(view);

        Log.i(TAG, "onCreateView: userid--->" + userId);

        // Copies whatever address text is on screen. Only an exactly empty string counts as
        // missing, so a whitespace-only value would still be copied.
        btnCopyAddress.setOnClickListener(view1 -> {
            String text  = tvAddress.getText().toString();

            if(!text.equals("")){
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("address", text);
                clipboard.setPrimaryClip(clip);

                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_deposit_your_address_is_copied));
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_deposit_address_is_empty));
            }
        });

        // Same flow for the destination tag, reusing the "address" clip label. The tag row is only
        // shown when getDepositData received a usable tag.
        btnCopyDestinationTag.setOnClickListener(view1 -> {
            String text  = tvDestTag.getText().toString();

            if(!text.equals("")){
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("address", text);
                clipboard.setPrimaryClip(clip);

                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_deposit_your_dest_tag_is_copied));
            } else {
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.wallet_deposit_dest_tag_is_empty));
            }
        });

        // A null result falls back to getWalletBalance, which opens the dialog itself on success.
        // Otherwise the returned list becomes dataListItems before the dialog is built from it.
        searchContainer.setOnClickListener(v -> {
            Log.i(TAG, "onClick: get preference--->" + getBalanceList(activity));
            if (getBalanceList(activity) == null) {
                getWalletBalance();
            } else {
                dataListItems = getBalanceList(activity);
                showSelectCoinOrCurrencyDialog();
            }
        });

        return view;
    }

    /**
     * Must run before any listener is attached or any callback fires, because they all read these
     * fields directly.
     */
    private void initView(View view) {
        searchContainer = view.findViewById(R.id.search_container);
        llDepositMainLayout = view.findViewById(R.id.ll_deposit_main_layout);
        searchView = view.findViewById(R.id.search_view);
        tvAddressLabel = view.findViewById(R.id.tv_address_label);
        btnCopyAddress = view.findViewById(R.id.btn_copy_address);
        tvAddress = view.findViewById(R.id.tv_address);
        llDestinationTag = view.findViewById(R.id.ll_destination_tag);
        tvDestTagLabel = view.findViewById(R.id.tv_dest_tag_label);
        btnCopyDestinationTag = view.findViewById(R.id.btn_copy_destination_tag);
        tvDestTag = view.findViewById(R.id.tv_dest_tag);
        ivQrcode = view.findViewById(R.id.iv_qrcode);
    }

    /**
     * Builds a new dialog and adapter on every call. Each keystroke lowercases the query, filters
     * the adapter, and then shows the recycler or the empty view depending on whether any row is
     * left.
     */
    private void showSelectCoinOrCurrencyDialog() {
        coinOrCurrencyDialog = new Dialog(activity);
        coinOrCurrencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        coinOrCurrencyDialog.setContentView(R.layout.dialog_select_coin_or_currency);
        Window window = coinOrCurrencyDialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        coinOrCurrencyDialog.setCancelable(true);

        RecyclerView rvCoinOrCurrency;

        CustomEditText searchView = coinOrCurrencyDialog.findViewById(R.id.search_view);
        RelativeLayout rlEmptyView = coinOrCurrencyDialog.findViewById(R.id.rl_emptyview);
        rvCoinOrCurrency = coinOrCurrencyDialog.findViewById(R.id.recyclerview);

        // Only entries whose type is exactly "coin" or "currency" are offered. getBalanceData
        // reads elements 0 and 1 of this array.
        String[] stringType = new String[]{"coin", "currency"};

        Log.i(TAG, "showSelectCoinOrCurrencyDialog: size--->" + getBalanceData(stringType).size());

        // The adapter gets its own list from getBalanceData. Filtering clears and refills that
        // list, so it never changes dataListItems.
        adapter = new WalletDepositCoinOrCurrencyAdapter(getBalanceData(stringType));
        rvCoinOrCurrency.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvCoinOrCurrency.getContext(), LinearLayoutManager.VERTICAL);

        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity, R.drawable.divider_01)));
        rvCoinOrCurrency.addItemDecoration(dividerItemDecoration);
        rvCoinOrCurrency.setAdapter(adapter);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = Objects.requireNonNull(searchView.getText()).toString().toLowerCase();
                adapter.filter(text);

                if (adapter.getItemCount() < 1) {
                    rvCoinOrCurrency.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.VISIBLE);
                } else {
                    rvCoinOrCurrency.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                }
            }
        });

        // Width and height are copied onto the window's existing attributes, so nothing else about
        // the window changes; they are applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(coinOrCurrencyDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        coinOrCurrencyDialog.show();
        coinOrCurrencyDialog.getWindow().setAttributes(lp);
    }

    /**
     * A modal message dialog that cannot be cancelled: back presses and outside taps are ignored,
     * so the OK button is the only way to close it.
     */
    private void showCustomDialog(String dialogHeaderText, String dialogText) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        CustomTextView tvHeader, tvTitle;
        CustomButton okButton;

        tvHeader = dialog.findViewById(R.id.tv_header);
        tvTitle = dialog.findViewById(R.id.tv_title);
        okButton = dialog.findViewById(R.id.bt_ok);

        tvHeader.setText(dialogHeaderText);
        tvTitle.setText(dialogText);

        okButton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Keeps entries whose type equals either type[0] or type[1] and whose enable status is 1. It
     * copies only name, balance, type and image into new Balance objects. Example: from {alpha
     * coin 1, beta currency 0, gamma coin 1}, only alpha and gamma are returned. An empty
     * dataListItems gives an empty list, and an entry with a null type throws on equals.
     */
    private List<Balance> getBalanceData(String[] type) {
        List<Balance> list = new ArrayList<>();

        for (int i = 0; i < dataListItems.size(); i++) {
            if ((dataListItems.get(i).getType().equals(type[0]) || dataListItems.get(i).getType().equals(type[1])) && dataListItems.get(i).getEnableStatus() == 1) {
                Balance balance = new Balance();

                balance.setName(dataListItems.get(i).getName());
                balance.setBalance(dataListItems.get(i).getBalance());
                balance.setType(dataListItems.get(i).getType());
                balance.setImg(dataListItems.get(i).getImg());
                list.add(balance);
            }
        }

        return list;
    }

    /**
     * On success with a body, this replaces dataListItems and opens the picker. Any other status
     * only dismisses the loader.
     */
    private void getWalletBalance() {
        // The loader is shown before the request and dismissed on every path below except a
        // response that arrives after detach.
        showLoaderDialog(activity);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);

        Log.i(TAG, "getWalletBalance~~~~" + params);
        Call<Example> call = RetrofitBuilder.create(ApiInterface.class).doApiGetWalletBalance("API_KEY_PLACEHOLDER", params);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // If the fragment has been detached, the response is dropped without dismissing
                // the loader or opening the dialog.
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: response code--> " + response.code());
                if (response.code() == (Utils.RESPONSECODE_200) || response.code() == (Utils.RESPONSECODE_201)) {
                    if (response.body() != null) {
                        // The result must be in dataListItems before
                        // showSelectCoinOrCurrencyDialog runs, because that method filters from
                        // this field.
                        dataListItems = response.body().getResult().getBalance();
                        Log.i(TAG, "onResponse: size of getBalance" + response.body().getResult().getBalance());
                        Log.i(TAG, "onResponse: size of data list" + dataListItems.size());
                        showSelectCoinOrCurrencyDialog();
                    }

                    dismissLoaderDialog();
                } else {
                    if (response.code() == (Utils.RESPONSECODE_401)) {
                        dismissLoaderDialog();
                    } else {
                        dismissLoaderDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // A failure only closes the loader; the user sees no message.
                call.cancel();
                dismissLoaderDialog();
            }
        });
    }

    /**
     * Sends the user id together with the picked entry's name as "coin". On a 200 or 201 the
     * body's message decides the outcome. "success" fills the deposit views, "Coming up soon"
     * shows that message in a dialog and hides them, and any other message toasts the body's error
     * and hides them.
     */
    private void getDepositData(String coinOrCurrency) {
        showLoaderDialog(activity);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        params.put("coin", coinOrCurrency);

        Log.i(TAG, "getDepositData~~~~" + params);
        Call<WalletDepositModel> call = RetrofitBuilder.create(ApiInterface.class).doApiGetWalletDeposit("API_KEY_PLACEHOLDER", params);
        call.enqueue(new Callback<WalletDepositModel>() {
            @Override
            public void onResponse(Call<WalletDepositModel> call, Response<WalletDepositModel> response) {
                if (!isAdded()) return;
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == (Utils.RESPONSECODE_200) || response.code() == (Utils.RESPONSECODE_201)) {
                    // The match is an exact string comparison, and a null body throws through
                    // requireNonNull.
                    switch (Objects.requireNonNull(response.body()).getMessage()) {
                        case "success":
                            llDepositMainLayout.setVisibility(View.VISIBLE);
                            // On both this path and the coming-soon path, the picked name replaces
                            // the search label and is centred.
                            searchView.setText(coinOrCurrency);
                            searchView.setGravity(Gravity.CENTER);

                            String address = Objects.requireNonNull(response.body()).getResult().getAddress();
                            String destTag = Objects.requireNonNull(response.body()).getResult().getDestinationTag();
                            String qrCodeUrl = Objects.requireNonNull(response.body()).getResult().getQrCode();

                            // The label is the wallet_deposit_address string with coinOrCurrency
                            // passed to String.format.
                            String formatDepositAddress = String.format(res.getString(R.string.wallet_deposit_address), coinOrCurrency);
                            tvAddressLabel.setText(formatDepositAddress);
                            tvAddress.setText(address);

                            // The tag row is shown only for a non-null tag that is neither empty
                            // nor the literal text "null". For example, null, "" and "null" hide
                            // it, while "123" is labelled and shown.
                            if (destTag != null) {
                                if(destTag.equals("null") || destTag.isEmpty()){
                                    llDestinationTag.setVisibility(View.GONE);
                                } else {
                                    String formatDestinationTag = String.format(res.getString(R.string.wallet_deposit_destination_tag), coinOrCurrency);
                                    tvDestTagLabel.setText(formatDestinationTag);
                                    tvDestTag.setText(destTag);

                                    llDestinationTag.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llDestinationTag.setVisibility(View.GONE);
                            }

                            // The splash logo is shown while the QR image loads and also if
                            // loading fails; the null callback means nothing runs when loading
                            // completes.
                            RequestCreator creator = Picasso.get().load(Uri.parse(qrCodeUrl));
                            creator.placeholder(R.drawable.splash_logo);
                            creator.error(R.drawable.splash_logo);
                            creator.into(ivQrcode, null);
                            dismissLoaderDialog();
                            break;
                        case "Coming up soon":
                            searchView.setText(coinOrCurrency);
                            searchView.setGravity(Gravity.CENTER);
                            // The security_alrt title is paired with the server's own message
                            // text.
                            String title = getResources().getString(R.string.security_alrt);
                            String message = response.body().getMessage();

                            showCustomDialog(title, message);
                            llDepositMainLayout.setVisibility(View.GONE);
                            dismissLoaderDialog();
                            break;
                        default:
                            // String.valueOf turns a null error into the text "null".
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
                            llDepositMainLayout.setVisibility(View.GONE);
                            dismissLoaderDialog();
                    }

                    dismissLoaderDialog();
                } else {
                    // Statuses other than 200, 201 and 401 are handled as a failure: the layout
                    // stays unchanged.
                    if (response.code() == (Utils.RESPONSECODE_401)) {
                        // A 401 hides the deposit layout without showing a toast.
                        llDepositMainLayout.setVisibility(View.GONE);
                        dismissLoaderDialog();
                    } else {
                        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                        dismissLoaderDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<WalletDepositModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /**
     * arrayList holds a fixed copy of the starting entries, while mainModel is the list passed in
     * and is the one displayed. filter rebuilds mainModel from arrayList each time, so clearing
     * the query brings every entry back.
     */
    public class WalletDepositCoinOrCurrencyAdapter extends RecyclerView.Adapter<WalletDepositCoinOrCurrencyAdapter.MyViewHolder> {
        public List<Balance> arrayList;
        public List<Balance> mainModel;

        private WalletDepositCoinOrCurrencyAdapter(List<Balance> mainModel) {
            this.mainModel = mainModel;
            arrayList = new ArrayList<>();
            arrayList.addAll(mainModel);
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_deposit_coin_or_currency, parent, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Binding reads from the filtered list, so positions match the count getItemCount
            // reports.
            final Balance model = mainModel.get(position);

            holder.tvCoin.setText(model.getName());

            // Tapping a row closes the picker first, then requests deposit data using the entry's
            // display name as the coin.
            holder.llWalletParent.setOnClickListener(view -> {
                coinOrCurrencyDialog.dismiss();
                getDepositData(model.getName());
            });
        }

        @Override
        public int getItemCount() {
            return mainModel.size();
        }

        /**
         * Case-insensitive substring match on the name. With "Alpha" and "Beta", the query "ph"
         * keeps only Alpha, and an empty query keeps both. An entry with a null name throws on
         * toLowerCase.
         */
        public void filter(String text) {
            text = text.toLowerCase();

            mainModel.clear();

            if (text.length() == 0) {
                mainModel.addAll(arrayList);
            } else {
                for (Balance wp : arrayList) {
                    if (wp.getName().toLowerCase().contains(text)) {
                        mainModel.add(wp);
                    }
                }
            }

            // A full refresh is used because any number of rows may have changed.
            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout llWalletParent;
            public CustomTextView tvCoin;

            public MyViewHolder(View itemView) {
                super(itemView);

                llWalletParent = itemView.findViewById(R.id.ll_wallet_parent);
                tvCoin = itemView.findViewById(R.id.tv_coin);
            }
        }
    }
}
