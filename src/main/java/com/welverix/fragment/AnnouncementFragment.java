/*
 * Shows a vertical list of announcements fetched from the server, with the toolbar title set to
 * the promotion string. onCreateView inflates the layout, sets the title, queues the request and
 * attaches an adapter over the still-empty list. The Retrofit callback later hides the progress
 * view and shows either the fetched list or the empty view. The toolbar lookup goes through the
 * activity stored in onAttach, so the view must be created while the fragment is attached.
 */
package com.welverix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.adapter.AnnouncementAdapter;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.AnnouncementData;
import com.welverix.model.AnnouncementModel;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity field here hides BaseFragment's field of the same name; both get set, because
 * super.onAttach runs first and stores its own copy.
 */
public class AnnouncementFragment extends BaseFragment implements BackPressable {
    public String TAG = "AnnouncementFragment";
    public AppCompatActivity activity;
    public View root_view;
    public CustomTextView tvToolbar;
    public RecyclerView rvAnnounce;
    public RelativeLayout rlProgress, rl_emptyview;
    /**
     * Starts empty so the first adapter has a list to bind; the success callback replaces this
     * reference with the response's list rather than adding to it.
     */
    public List<AnnouncementData> dataListItems = new ArrayList<>();
    public AnnouncementAdapter adapter;

    public static AnnouncementFragment newInstance() {
        return new AnnouncementFragment();
    }

    /**
     * Looks in the host activity's layout, not this fragment's view, so it needs activity set by
     * onAttach and a toolbar holding tv_header_toolbar.
     */
    public void initToolbar() {
        View toolbar = activity.findViewById(R.id.toolbar);

        tvToolbar = (CustomTextView) toolbar.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.nav_promotion));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_announcement, container, false);

        initToolbar();

        rvAnnounce = root_view.findViewById(R.id.rv_announce);
        rlProgress = root_view.findViewById(R.id.rl_progress);
        rl_emptyview = root_view.findViewById(R.id.rl_emptyview);
        // The request is only queued here; its result arrives later on the callback, after the
        // adapter below is already attached.
        getAnnouncement();
        // Giving the RecyclerView an adapter now lets it lay out at once with no rows; the
        // callback later swaps in a new adapter and layout manager.
        adapter = new AnnouncementAdapter(getActivity(), dataListItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvAnnounce.setLayoutManager(mLayoutManager);
        rvAnnounce.setAdapter(adapter);
        return root_view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears this subclass's copy of the activity; super.onDetach clears the base class copy.
        activity = null;
    }

    @Override
    public boolean onBackPressed() {
        // Always reports false to whoever calls it.
        return false;
    }

    private void getAnnouncement() {

        String authToken = "YOUR_API_TOKEN";

        // Builds the service interface from the client ApiClient returns, on every call of this
        // method.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getAnnouncement(authToken).enqueue(new Callback<AnnouncementModel>() {

            @Override
            public void onResponse(Call<AnnouncementModel> call, Response<AnnouncementModel> response) {
                // Only 200 and 201 fill the list. 401 and any other status show the empty view,
                // as a failure does.
                Log.i(TAG, "onResponse: resonse code--> " + response.code());
                int statusCode = response.code();
                if (statusCode == Utils.RESPONSECODE_200 || statusCode == Utils.RESPONSECODE_201) {
                    AnnouncementModel responseData = response.body();
                    // The field now points at a new list, so the adapter made in onCreateView
                    // still holds the old empty one; that is why a fresh adapter is built below.
                    dataListItems = responseData.getResult().getAnnouncement();
                    Log.i(TAG, "onResponse: size of datalist" + dataListItems.size());
                    rlProgress.setVisibility(View.GONE);
                    rl_emptyview.setVisibility(View.GONE);
                    rvAnnounce.setVisibility(View.VISIBLE);
                    adapter = new AnnouncementAdapter(getActivity(), dataListItems);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    rvAnnounce.setLayoutManager(mLayoutManager);
                    rvAnnounce.setAdapter(adapter);

                } else {
                    rlProgress.setVisibility(View.GONE);
                    rvAnnounce.setVisibility(View.GONE);
                    rl_emptyview.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<AnnouncementModel> call, Throwable t) {
                // Log error here since request failed
                call.cancel();

                Log.i(TAG, "onFailure: --->" + t.toString());
                rlProgress.setVisibility(View.GONE);
                rvAnnounce.setVisibility(View.GONE);
                rl_emptyview.setVisibility(View.VISIBLE);

            }
        });
    }
}
