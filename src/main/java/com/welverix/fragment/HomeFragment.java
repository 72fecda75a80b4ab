/*
 * Shows a list of live prices and a chart in a WebView, and lets a spinner switch between two
 * price feeds. The spinner's selection sets a type of "1" or "2" and calls getLivePrice, which
 * sends an asynchronous Retrofit request. Its callback swaps in the returned rows, rebuilds the
 * RecyclerView adapter and loads the chart for the first row's pair. When a row reports a pair
 * through HomeAdapter's static successResponse hook, onSuccess points the same WebView at that
 * pair's chart.
 */
package com.welverix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.adapter.HomeAdapter;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.HomeData;
import com.welverix.model.HomeModel;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * Also acts as HomeAdapter.SuccessResponse, so row events from the list arrive in onSuccess.
 */
public class HomeFragment extends BaseFragment implements BackPressable, HomeAdapter.SuccessResponse {

    public View root_view;
    public AppCompatActivity activity;
    public SharedPreferences getStatePref;
    public CustomTextView tvToolbar;
    public RecyclerView rvHome;
    public String TAG = "HomeFragment";
    /**
     * Replaced by a new list on each 200 or 201 response rather than filled in place, which is why
     * the adapter is rebuilt there.
     */
    public List<HomeData> dataListItems = new ArrayList<>();
    public HomeAdapter adapter;
    public Spinner spTradeType;
    public String[] orderTypeList;
    /**
     * Holds "1" for the first spinner entry and "2" for the second, matching the type that
     * getLivePrice tests.
     */
    public String currencyValue="1";
    public RelativeLayout rlProgress;

    public WebView webviewProductDetails;

    public LinearLayout llHeaderExchangeParent;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    public void initToolbar() {
        tvToolbar = (CustomTextView) activity.findViewById(R.id.toolbar).findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.app_name));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a AppCompatActivity, or this cast throws.
        activity = (AppCompatActivity) context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.fragment_home, container, false);
        // The hook is a static field, so the fragment view created most recently receives the row
        // callbacks.
        HomeAdapter.successResponse = this;
        getStatePref = activity.getSharedPreferences("Montex", Context.MODE_PRIVATE);

        initToolbar();
        rvHome = root_view.findViewById(R.id.rv_home);
        spTradeType = root_view.findViewById(R.id.sp_trade_type);
        rlProgress = root_view.findViewById(R.id.rl_progress);
        llHeaderExchangeParent = root_view.findViewById(R.id.ll_header_exchange_parent);

        webviewProductDetails = root_view.findViewById(R.id.webview_product_details);

        // Without a WebViewClient, chart links could open outside the app instead of in this view.
        webviewProductDetails.setWebViewClient(new WebViewClient());
        webviewProductDetails.getSettings().setJavaScriptEnabled(true);
        adapter = new HomeAdapter(getActivity(), dataListItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvHome.setLayoutManager(linearLayoutManager);
        rvHome.setAdapter(adapter);

        orderTypeList = getResources().getStringArray(R.array.home_type);
        ArrayAdapter<String> dataAdapterTradeType = new ArrayAdapter<String>(activity, R.layout.custom_spinner_order_type, orderTypeList);
        dataAdapterTradeType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTradeType.setAdapter(dataAdapterTradeType);
        spTradeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is made by comparing the selected text with the home_type array, so
                // only its first two entries start a request and any others are ignored.
                if (spTradeType.getSelectedItem().toString().equals(orderTypeList[0])) {
                    System.out.println("spTradeType ===>>>1" + spTradeType.getSelectedItem().toString());
                    currencyValue = "1";
                    getLivePrice(currencyValue);
                } else if (spTradeType.getSelectedItem().toString().equals(orderTypeList[1])) {
                    System.out.println("spTradeType ===>>>2" + spTradeType.getSelectedItem().toString());
                    currencyValue = "2";
                    getLivePrice(currencyValue);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing, just another required interface callback
            }
        });
        // The first entry is selected when the spinner is laid out, which makes onItemSelected
        // start the first load with type "1".
        spTradeType.setSelection(0);
        return root_view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Any type other than "1" falls through to the stock request, so "2" and unknown values behave
     * the same.
     */
    private void getLivePrice(String type) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<HomeModel> call=null;
        if (type.equals("1")){
            call = apiInterface.doApiGetLivePrice("YOUR_API_KEY");
        }else{
            call = apiInterface.doApiGetStockLivePrice("YOUR_API_KEY");
        }
        System.out.println("type of currency==>>"+type);
        call.enqueue(new Callback<HomeModel>() {
            @Override
            public void onResponse(Call<HomeModel> call, Response<HomeModel> responce) {
                Log.i(TAG, "onResponse: resonse code--> " + responce.code());
                int code = responce.code();
                // Any code other than 200, 201 or 401 leaves the views as they were.
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                    // Rows are taken from the body's result list, and the chart below uses only
                    // the first row's pair.
                    dataListItems = responce.body().getResult();
                    Log.i(TAG, "onResponse: size of datalist" + dataListItems.size());
                    rlProgress.setVisibility(View.GONE);
                    rvHome.setVisibility(View.VISIBLE);
                    llHeaderExchangeParent.setVisibility(View.VISIBLE);
                    // An empty result loads no chart.
                    if (!dataListItems.isEmpty()) {
                        Log.i(TAG, "CHART_URL= " + Utils.CHART_URL + dataListItems.get(0).getPair());

                        // The URL is Utils.CHART_URL with the pair appended, so a pair of "ABC"
                        // loads CHART_URL followed by "ABC".
                        webviewProductDetails.loadUrl(Utils.CHART_URL + dataListItems.get(0).getPair());
                    }
                    // A new adapter is built because dataListItems now refers to a different list
                    // from the one the previous adapter was given.
                    adapter = new HomeAdapter(getActivity(), dataListItems);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                    rvHome.setLayoutManager(linearLayoutManager);
                    rvHome.setAdapter(adapter);
                } else if (code == Utils.RESPONSECODE_401) {
                    rlProgress.setVisibility(View.VISIBLE);
                    rvHome.setVisibility(View.GONE);
                    llHeaderExchangeParent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<HomeModel> call, Throwable t) {
                // A network error hides the list and header and shows the progress layout, the
                // same view state as a 401.
                call.cancel();
                Log.i(TAG, "onFailure: --->" + t.toString());
                rlProgress.setVisibility(View.VISIBLE);
                rvHome.setVisibility(View.GONE);
                llHeaderExchangeParent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSuccess(HashMap<String, String> map) {
        String pair = map.get("pair");
        Log.i(TAG, "CHART_URL= " + Utils.CHART_URL + pair);
        webviewProductDetails.loadUrl(Utils.CHART_URL + pair);
    }
}
