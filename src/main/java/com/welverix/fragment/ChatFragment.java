/*
 * Shows the messages of one chat, identified by a "ChatId" argument, and lets the user send new
 * ones. On creation it reads the stored user id, sets up back handling on both the toolbar's back
 * icon and the Back key, and loads the list. Each successful send clears the input and reloads the
 * whole list. Both network callbacks return early when the fragment is no longer added, so late
 * responses leave views alone. Removing the fragment hides the activity's fragment container and
 * clears Utils.CURRENT_TAG.
 */
package com.welverix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.adapter.ChatAdapter;
import com.welverix.helper.CustomViews.CustomEditText;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;
import com.welverix.helper.Utils;
import com.welverix.model.SendChatModel;
import com.welverix.model.chat.ChatData;
import com.welverix.model.chat.ChatModel;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends BaseFragment implements BackPressable {
    public View root_view;
    public CustomEditText edtMessage;
    public ImageView imgSend,backToolbar;
    public String TAG = "ChatFragment";
    public AppCompatActivity activity;
    public SharedPreferences getStatePref;
    public String userId, chatId;
    public RecyclerView rvChat;
    public ChatAdapter adapter;
    public Toolbar toolbar;
    public CustomTextView tvToolbar;


    /**
     * No arguments are set here; the caller must supply a "ChatId" string argument, otherwise
     * chatId stays null and is sent as null.
     */
    public static ChatFragment newInstance() {
        ChatFragment myFragment = new ChatFragment();
        return myFragment;
    }

    private void initView(View view) {
        rvChat = view.findViewById(R.id.rv_chat);
        edtMessage = view.findViewById(R.id.edt_message);
        imgSend = view.findViewById(R.id.img_send);


    }

    /**
     * The window token comes from whichever view in the activity has focus; when nothing has
     * focus, nothing is hidden.
     */
    @Override
    public void hideKeyBoard() {
        // Hide the keyboard from the view that currently has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that is not an AppCompatActivity makes this cast throw ClassCastException.
        this.activity = (AppCompatActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_chat, container, false);

        initView(root_view);
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);
        userId = getStatePref.getString("userid", null);
        getStatePref = getActivity().getSharedPreferences("Montex", Context.MODE_PRIVATE);

        initToolbar();


        // Installed here so the Back key works as soon as the view is shown; after a send the
        // callback installs it again, taking focus back from the message field so the root view
        // receives key events.
        onBackButton(root_view);

        if (getArguments() != null) {
            chatId = getArguments().getString("ChatId");
            Log.i(TAG, "onCreateView: " + chatId);
        }

        // The list is requested even when no argument was given.
        callChatList(chatId);


        imgSend.setOnClickListener(view -> {

            // Rejects text that is empty or exactly one space; two or more spaces pass this check.
            if (edtMessage.getText().toString().equals("") || edtMessage.length() < 1
                    || edtMessage.getText().toString().equals(" ")) {
                commonToast((Activity) getContext(), Toast.LENGTH_SHORT, getString(R.string.chat_field_empty));
            } else {
                debounceEffectForClick(view);
                doSentChat(chatId, edtMessage.getText().toString());
            }
        });


        removeFirstEmptySpace(edtMessage);

        return root_view;
    }

    public void initToolbar() {
        // The back icon sits in a toolbar inside this fragment's own layout; tapping it removes
        // the fragment under the same tag the Back key uses.
        View toolbarView = root_view.findViewById(R.id.toolbar_chat);
        backToolbar = toolbarView.findViewById(R.id.img_back_toolbar);
        backToolbar.setOnClickListener(view -> removeFragment("ChatFragment"));

    }

    public void onBackButton(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Returning true consumes every key event that reaches the root view, not only Back; Back
        // acts only on ACTION_UP, so each press removes the fragment once.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideKeyBoard();
                    removeFragment("ChatFragment");
                }
            }
            return true;
        });
    }

    /**
     * The tag must be the one the fragment was added under; the container is hidden and the
     * current tag cleared before the removal is committed.
     */
    public void removeFragment(String TAG) {
        MainActivity.fragmentContainer.setVisibility(View.GONE);
        Utils.CURRENT_TAG = null;

        FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragmentManager.findFragmentByTag(TAG));
        fragmentTransaction.commit();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Posts the message with the chat id as "ticket_id" and the user id; on a "success" message it
     * clears the input, reinstalls back handling and fetches the full list again.
     */
    private void doSentChat(String chatid, String message) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ticket_id", chatid);
        map.put("message", message);
        map.put("id", userId);

        Log.i("doCreateTicket", "~~~~" + map);


        Call<SendChatModel> call = ApiClient.getClient().create(ApiInterface.class)
                .doSendMessage("API_KEY_PLACEHOLDER", map);
        call.enqueue(new Callback<SendChatModel>() {
            @Override
            public void onResponse(Call<SendChatModel> call, Response<SendChatModel> response) {
                // The callback can arrive after the fragment was removed; without this check,
                // getString would throw IllegalStateException and the views would be touched while
                // detached.
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        edtMessage.setText("");
                        onBackButton(root_view);
                        callChatList(chatid);

                    }


                } else if (response.code() == Utils.RESPONSECODE_401) {
                    //UnAuthorized
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

                }
            }

            @Override
            public void onFailure(Call<SendChatModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();
                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

            }
        });

    }


    /**
     * Fetches every message for the chat and builds a new adapter on each call, so each reload
     * rebuilds the list from scratch.
     */
    private void callChatList(String ticketid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ticket_id", ticketid);
        map.put("id", userId);


        Call<ChatModel> call = ApiClient.getClient().create(ApiInterface.class)
                .doChatList("API_KEY_PLACEHOLDER", map);
        call.enqueue(new Callback<ChatModel>() {
            @Override
            public void onResponse(@NonNull Call<ChatModel> call, @NonNull Response<ChatModel> response) {
                if (!isAdded()) return;
                Log.e(TAG, "onResponse: resonse code--> " + response.code());
                if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
                    String message = Objects.requireNonNull(response.body()).getMessage();
                    if (message.equals("success")) {
                        List<ChatData> chatArrayList = Objects.requireNonNull(response.body()).getResult().getData();

                        adapter = new ChatAdapter(getActivity(), chatArrayList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        // With reverse layout and stack-from-end, element 0 is drawn at the bottom
                        // next to the input and later elements stack above it.
                        layoutManager.setReverseLayout(true);
                        layoutManager.setStackFromEnd(true);
                        rvChat.setLayoutManager(layoutManager);
                        rvChat.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }


                } else if (response.code() == Utils.RESPONSECODE_401) {
                    //UnAuthorized
                    commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));
                }
            }

            @Override
            public void onFailure(Call<ChatModel> call, Throwable t) {
                if (!isAdded()) return;
                call.cancel();

                commonToast(activity, Toast.LENGTH_SHORT, getString(R.string.somethig_wrong));

            }
        });
    }

    /**
     * Returns false, meaning this fragment reports that it did not handle the press; its own Back
     * handling is the key listener on the root view.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


}
