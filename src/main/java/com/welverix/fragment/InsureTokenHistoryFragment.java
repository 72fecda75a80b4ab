/*
 * Shows the user's insure token history as a vertical list, with a button that opens the create
 * screen. When the view is built, the fragment reads the session token and user id from the
 * "Montex" preferences. It then registers itself as the adapter's static success listener, binds
 * the views and toolbar, and requests the history. Pull to refresh repeats that request. Each
 * answer either fills the RecyclerView through a new adapter or hides the list and shows the empty
 * message, and row values handed back through onSuccess are kept in string fields.
 */
package com.welverix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.adapter.InsureTokenHistoryAdapter;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.insuretoken.InsureTokenHistoryData3;
import com.welverix.model.insuretoken.InsureTokenHistoryModel;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class InsureTokenHistoryFragment extends BaseFragment implements BackPressable, InsureTokenHistoryAdapter.SuccessResponse {

  public String                         TAG               = "DepositHistoryFragment";
  public AppCompatActivity                       activity;
  public View                           root_view;
  public CustomTextView                 tvToolbar,txtCreate, emptyView;
  public SharedPreferences              getStatePref;
  public String                         userId, strCoin;
  public String                         coin;
  public Resources                      res;
  public RecyclerView                   rvInsureToken;
  public InsureTokenHistoryAdapter      adapter;
  public List<InsureTokenHistoryData3>  historyList;
  public RelativeLayout                 rlEmptyView;
  public String                         strTrackingNo;
  public String                         strSlipImage;
  public String                         strAmount;
  public SwipeRefreshLayout             mSwipeRefreshLayout;
  public String                         accessToken;
  public SharedPreferences.Editor       putState;
  public String                         strOrderId;

  /**
   * Both start empty and nothing in this class assigns them, so the refresh check against "null"
   * never skips the reload.
   */
  public String type="", typeName="";

  public InsureTokenHistoryFragment() {
  }

  public static InsureTokenHistoryFragment newInstance() {
    return new InsureTokenHistoryFragment();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Kept until onDetach clears it; the cast throws ClassCastException if the host is not an
    // AppCompatActivity.
    activity = (AppCompatActivity) context;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    root_view = inflater.inflate(R.layout.fragment_insuretoken_history, container, false);
    getStatePref = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE);
    accessToken = getStatePref.getString("token", null);
    // This is a static field on the adapter class, so whichever instance of this fragment last
    // built its view receives the onSuccess calls from every adapter.
    InsureTokenHistoryAdapter.successResponse = this;
    putState = Objects.requireNonNull(getActivity()).getSharedPreferences("Montex", Context.MODE_PRIVATE).edit();
    getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
    // Null when no user id was stored; it is still sent as the request's id value.
    userId = getStatePref.getString("userid", null);
    initView(root_view);
    initToolbar();
    callInsureTokenHistory();

    // The bottom items and Utils.CURRENT_TAG are reset before the create fragment is swapped into
    // the main frame layout with a slide animation.
    txtCreate.setOnClickListener(v -> {
      MainActivity.resetBottomItems();
      Utils.CURRENT_TAG = null;
      Utils.switchContent(R.id.framelayout_mainactivity, "InsureTokenCreateFragment", activity, null,
          Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    });

    return root_view;
  }

  private void initView(View view) {
    res = activity.getResources();
    // The title view belongs to the activity's toolbar, not to this fragment's layout, so it is
    // looked up through the activity.
    tvToolbar = activity.findViewById(R.id.toolbar).findViewById(R.id.tv_header_toolbar);
    txtCreate = view.findViewById(R.id.txt_create);
    emptyView = view.findViewById(R.id.empty_view);
    rvInsureToken = view.findViewById(R.id.rv_insure_token);
    rlEmptyView = view.findViewById(R.id.rl_emptyview);
    mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
    // The spinner is stopped straight away because callInsureTokenHistory shows its own loader
    // dialog for the duration of the request.
    mSwipeRefreshLayout.setOnRefreshListener(() -> {
      if (typeName.equals("null")) {
      } else {
        callInsureTokenHistory();
      }
      mSwipeRefreshLayout.setRefreshing(false);
    });
  }

  @Override
  public void hideKeyBoard() {
    // getCurrentFocus returns null when no view has focus, and then there is no window token to
    // hide the keyboard from.
    View view = getActivity().getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public void initToolbar() {
    // The header is formatted with an empty argument, so a single placeholder in the string
    // resource renders as nothing.
    String s = String.format(res.getString(R.string.insure_token_history_header), "");
    tvToolbar.setText(s);
  }

  /**
   * Shows the loader, then requests history for the userid read from the "Montex" preferences. The
   * loader is dismissed on every answer and on failure.
   */
  private void callInsureTokenHistory() {
    showLoaderDialog(activity);
    // The request body holds only {"id": userId}.
    HashMap<String, Object> insureTokenHistoryparams = new HashMap();
    insureTokenHistoryparams.put("id", userId);
    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    Call<InsureTokenHistoryModel> call = apiService.getInsureViewHistory("YOUR_API_KEY", insureTokenHistoryparams);
    call.enqueue(new Callback<InsureTokenHistoryModel>() {
      @Override
      public void onResponse(@NonNull Call<InsureTokenHistoryModel> call, @NonNull Response<InsureTokenHistoryModel> response) {
        // Once the fragment is detached, getString and the views can no longer be used, so answers
        // that arrive late are dropped here.
        if (!isAdded()) return;
        int intResponseCode = response.code();
        // Only 200 and 201 are treated as an answer; the loader is closed before the body is read.
        if (intResponseCode == Utils.RESPONSECODE_200 || intResponseCode == Utils.RESPONSECODE_201) {
          dismissLoaderDialog();
          // get the response and set the list
          String message = Objects.requireNonNull(response.body()).getMessage();
          Log.i(TAG, "onResponse: in the history-->" + message);
          if (message.equals("success")) {
            // Set the adapter here
            if(response.body().getResult().getTokenHistory().getData().size() >0){
              rvInsureToken.setVisibility(View.VISIBLE);
              rlEmptyView.setVisibility(View.GONE);
              historyList = Objects.requireNonNull(response.body()).getResult().getTokenHistory().getData();
              // Each successful load installs a fresh adapter and layout manager, replacing
              // whatever list was shown before.
              adapter = new InsureTokenHistoryAdapter(activity, historyList);
              RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
              rvInsureToken.setLayoutManager(mLayoutManager);
              rvInsureToken.setAdapter(adapter);
            }else {
              rvInsureToken.setVisibility(View.GONE);
              rlEmptyView.setVisibility(View.VISIBLE);
              emptyView.setText(getString(R.string._no_records_insure_token_history));
            }
          } else {
            // no records found
            rvInsureToken.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string._no_records_insure_token_history));
          }

        } else {
          // A 401 or any other code shows the generic error toast.
          commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
          dismissLoaderDialog();
        }
      }

      @Override
      public void onFailure(@NonNull Call<InsureTokenHistoryModel> call, @NonNull Throwable t) {
        if (!isAdded()) return;
        call.cancel();
        commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
        dismissLoaderDialog();
      }
    });
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Released so the fragment keeps no activity after detaching; the network callbacks check
    // isAdded before they touch it.
    activity = null;
  }

  /**
   * When press back from this fragment
   */
  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  public void onSuccess(HashMap<String, Object> data) {
    // String.valueOf on a missing key yields the text "null", so an absent order_id is stored as
    // "null" rather than as a Java null.
    strOrderId = String.valueOf(data.get("order_id"));
    strAmount = String.valueOf(data.get("amount"));
    strCoin = String.valueOf(data.get("coin"));
    strSlipImage = String.valueOf(data.get("slip_image"));
    strTrackingNo = String.valueOf(data.get("tracking_no"));
  }
}
