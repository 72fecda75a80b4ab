/*
 * Shows the signed-in user's support tickets in a list and lets the user open a new ticket.
 * onAttach keeps the host activity, then onCreateView reads the user id from shared preferences,
 * sets the toolbar title, wires the create button and starts callSupportList. Submitting the
 * create dialog runs doCreateTicket, and the OK button of the result dialog reloads the list
 * through callSupportList. onSuccess is the SupportAdapter.SuccessResponse handler: it opens the
 * chat screen for the ticket whose params it receives. The activity, userId and rvSupport fields
 * are shared by all of these steps.
 */
package com.welverix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.adapter.SupportAdapter;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.CreateTicketModel;
import com.welverix.model.supportlist.SupportListExample;
import com.welverix.model.supportlist.SupportTicket;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportFragment extends BaseFragment implements BackPressable, SupportAdapter.SuccessResponse {
    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    public AppCompatActivity activity;
    public static SupportFragment newInstance() {
        return new SupportFragment();
    }
    /**
     * Read once per onCreateView; it is null when the preferences hold no "userid" key, and is
     * then sent as a null "id" to both requests.
     */
    public String userId;
    public SharedPreferences getStatePref;

    public RecyclerView rvSupport;
    /**
     * Rebuilt on each list response that carries at least one ticket.
     */
    public SupportAdapter adapter;
    public CustomButton btnCreateTicket;
    public View root_view;
    public String TAG = "SupportFragment";
    public CustomTextView tvToolbar;
  /**
   * Looks the toolbar up in the host activity rather than in this fragment's view, so activity
   * must already be set by onAttach.
   */
  public void initToolbar()
  {
        View view = activity.findViewById(R.id.toolbar);
        tvToolbar = (CustomTextView) view.findViewById(R.id.tv_header_toolbar);
        tvToolbar.setText(getString(R.string.support_header));
  }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(com.welverix.R.layout.fragment_support, container, false);
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);
        // Registers this fragment in a static field on SupportAdapter so that ticket events reach
        // onSuccess below.
        SupportAdapter.successResponse = this;
        initToolbar();
        initView(root_view);
        // Assigned right after initView and before the list request is sent; the asynchronous
        // response binds the adapter to this view.
        rvSupport = root_view.findViewById(R.id.rv_support);
        callSupportList();
        btnCreateTicket.setOnClickListener(view -> {
            showCreateTicketDialog();
        });
        return root_view;
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void initView(View view) {
        btnCreateTicket = view.findViewById(R.id.btn_create_ticket);
    }

    /**
     * Posts the user id, shows the loader and binds the tickets only when message is "success",
     * success is "support view listed" and the ticket list is non-null and non-empty. For example,
     * a 200 response whose list is empty only dismisses the loader, and nothing new is bound.
     */
    private void callSupportList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userId);
        showLoaderDialog(activity);
        Call<SupportListExample> call = ApiClient.getClient().create(ApiInterface.class).getSupportList("YOUR_API_KEY", params);
        call.enqueue(new Callback<SupportListExample>() {
            @Override
            public void onResponse(Call<SupportListExample> call, Response<SupportListExample> response) {
                // The callback can arrive after the fragment is detached; getString would then
                // throw IllegalStateException and activity is null, so the response is dropped.
                if (!isAdded()) return;
                Log.d(TAG, "onResponse: resonse code--> " + response.code());
                int code = response.code();
                // Both success codes take the same path; 401 only dismisses the loader and shows
                // no message; other codes are a failed request.
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                        // Objects.requireNonNull throws NullPointerException when a 200 or 201
                        // response has no body.
                        if (Objects.requireNonNull(response.body()).getMessage().equals("success")) {
                            if (Objects.requireNonNull(response.body()).getSuccess().equals("support view listed")) {
                               if (Objects.requireNonNull(response.body()).getResult().getSupportTicket() != null)
                               {

                                   List<SupportTicket> supportTickets = Objects.requireNonNull(response.body()).getResult().getSupportTicket();
                                    if (supportTickets.size()>0)
                                    {
                                        adapter = new SupportAdapter(activity, supportTickets);
                                        // Vertical, non-reversed layout, so tickets appear top to
                                        // bottom in list order.
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

                                        rvSupport.setLayoutManager(layoutManager);
                                        rvSupport.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                   dismissLoaderDialog();
                               } else {
                                   dismissLoaderDialog();
                               }
                            } else {
                                // Reached when message is "success" but the success text differs;
                                // String.valueOf shows "null" if the error is null.
                                commonToast(activity, Toast.LENGTH_LONG, String.valueOf(Objects.requireNonNull(response.body()).getError()));
                                dismissLoaderDialog();
                            }
                        } else {
                            dismissLoaderDialog();
                        }
                } else if (code == Utils.RESPONSECODE_401) {
                       dismissLoaderDialog();
                } else {
                    dismissLoaderDialog();
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(Call<SupportListExample> call, Throwable t) {
                // Same detach guard as onResponse; after it passes, the loader is closed and a
                // generic error toast is shown.
                if (!isAdded()) return;
                dismissLoaderDialog();
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
            }
        });
    }

    /*
     * creating create ticket dialog
     * */
    private void showCreateTicketDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_ticket);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the cancel button or a valid submit closes the dialog.
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the window's current attributes and sets only width and height to wrap
        // content; they are applied after dialog.show() below.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        CustomEditText edtName = dialog.findViewById(R.id.edt_name);
        CustomEditText edtMessage = dialog.findViewById(R.id.edt_message);
        TextView tvReset = dialog.findViewById(R.id.tv_reset);
        removeFirstEmptySpace(edtMessage);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            dialog.dismiss();
        });
        // Reset clears both fields but keeps the dialog open.
        tvReset.setOnClickListener(view -> {
            edtName.setText("");
            edtMessage.setText("");
        });
        dialog.findViewById(R.id.bt_submit).setOnClickListener(view -> {
            // The name is checked before the message, so only one toast is shown. For example, a
            // name of three spaces trims to "" and gives the empty-title toast.
            if ((edtName.getText().toString().trim().equals("")) || edtName.length() < 1) {
                commonToast((Activity) getContext(), Toast.LENGTH_SHORT, getString(R.string.support_title_is_empty));
            } else if (edtMessage.getText().toString().trim().equals("") || edtMessage.length() < 1) {
                commonToast((Activity) getContext(), Toast.LENGTH_SHORT, getString(R.string.support_message_is_empty));
            } else {
                debounceEffectForClick(view);
                // The untrimmed field texts are sent, so leading or trailing spaces reach the
                // request.
                doCreateTicket(edtName.getText().toString(), edtMessage.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(params);
    }

    /*
     * creating create ticket
     * */
    private void doCreateTicket(String name, String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject", name);
        params.put("message", message);
        params.put("id", userId);

        showLoaderDialog(activity);
        Log.i("doCreateTicket", "~~~~" + params);
        Call<CreateTicketModel> call = ApiClient.getClient().create(ApiInterface.class).doCreateTicket("YOUR_API_KEY", params);
        call.enqueue(new Callback<CreateTicketModel>() {
            @Override
            public void onResponse(Call<CreateTicketModel> call, Response<CreateTicketModel> response) {
                if (!isAdded()) return;
                Log.d(TAG, "onResponse: resonse code--> " + response.code());
                int code = response.code();
                // Inside the success codes, the result is chosen by the body's message: "success"
                // opens the result dialog, "Invalid Params" and "User not Found" toast the server
                // error, and any other text only closes the loader.
                if (code == Utils.RESPONSECODE_200 || code == Utils.RESPONSECODE_201) {
                        String message = Objects.requireNonNull(response.body()).getMessage();
                        if (message.equals("success")) {
                            String success = Objects.requireNonNull(response.body()).getSuccess();
                            // The server's success text becomes the dialog body under the support
                            // header.
                            showCustomDialog("1", getString(R.string.support_header), success);
                            dismissLoaderDialog();
                        } else if (message.equals("Invalid Params")) {
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(Objects.requireNonNull(response.body()).getError()));
                            dismissLoaderDialog();
                        } else if (message.equals("User not Found")) {
                            dismissLoaderDialog();
                            commonToast(activity, Toast.LENGTH_LONG, String.valueOf(Objects.requireNonNull(response.body()).getError()));
                        } else {
                            dismissLoaderDialog();
                        }
                } else if (code == Utils.RESPONSECODE_401) {
                        dismissLoaderDialog();
                } else {
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                    dismissLoaderDialog();
                }
            }

            @Override
            public void onFailure(Call<CreateTicketModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                dismissLoaderDialog();
            }
        });
    }

    /*
     * creating custom dialog
     * */
    private void showCustomDialog(String type, String header, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView tvHeader = dialog.findViewById(R.id.tv_header);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);

        tvHeader.setText(header);
        tvTitle.setText(message);

        dialog.findViewById(R.id.bt_ok).setOnClickListener(view -> {
            // Reloads the list before closing, so a newly created ticket shows up after OK.
            callSupportList();
            dialog.dismiss();
        });
        dialog.show();
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    // Cleared so the activity is not held after detach; the request callbacks check isAdded before
    // they use it.
    this.activity=null;
    }

    @Override
    public void onSuccess(HashMap<String, Object> params) {

        // Makes the shared container from MainActivity visible before the chat fragment is
        // switched into R.id.framelayout.
        MainActivity.fragmentContainer.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putString("ChatId", String.valueOf(params.get("chat_id")));
        // Utils.CURRENT_TAG is reset before Utils.switchContent loads "ChatFragment" with a
        // slide-in, slide-out animation.
        Utils.CURRENT_TAG = null;
        Utils.switchContent(R.id.framelayout, "ChatFragment", activity, bundle, Utils.AnimationType.SLIDE_IN_SLIDE_OUT);
    }
}
