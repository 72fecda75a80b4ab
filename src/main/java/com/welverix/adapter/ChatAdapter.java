/*
 * Shows a chat thread as rows of adapter_chat. Each row is laid out either on the left as an admin
 * reply or on the right as the user's own message. The side is chosen per ChatData: a null message
 * marks a reply, and a null reply marks a user message. Right-side rows also load the stored
 * profile picture from GetSet through Picasso. Each position reports its own view type, so a
 * holder is only reused for the same position.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.GetSet;
import com.welverix.model.chat.ChatData;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder>{

    public List<ChatData> mainModel;
    public Context mContext;
    public ChatAdapter(Context mContext, List<ChatData> mainModel) {
        this.mContext=mContext;
        this.mainModel=mainModel;
    }

    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> items);
    }

    @NonNull
    @Override
    @SuppressLint("CommitPrefEdits")
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChatData param = mainModel.get(position);


        // An entry with no message is shown as an admin reply: the left block is made visible, the
        // right block is hidden, and the reply text and creation time fill the left views.
        if(param.getMessage()==null){

            holder.chatLeftMsgLayout.setVisibility(View.VISIBLE);

            holder.chatRightMsgLayout.setVisibility(View.GONE);
            holder.chatRightMsgLayout.setVisibility(View.GONE);

            holder.txtUsernameLeft.setText("Admin");
            holder.chatLeftMsgTextView.setText(param.getReply().toString());

            holder.txtDateLeft.setText(param.getCreatedAt());

        }else if(param.getReply()==null){

            // Reached only when the message is set and the reply is null; the right block then
            // shows the user's message. An entry with both fields set matches neither branch, so
            // its views keep the layout's defaults.
            holder.chatRightMsgLayout.setVisibility(View.VISIBLE);

            holder.chatLeftMsgLayout.setVisibility(View.GONE);

            // The profile image is loaded only when the stored path is set and non-empty. Otherwise
            // (no picture, or the profile not loaded yet) the image view keeps what the layout gives it.
            if (GetSet.getProfile_img() != null && !GetSet.getProfile_img().equals(""))
            {
                // Picasso loads the stored path as a Uri and shows splash_logo both while loading
                // and if the load fails. The null callback means nothing runs when the load
                // finishes.
                RequestCreator picassoRequest = Picasso.get().load(Uri.parse(GetSet.getProfile_img()));
                picassoRequest.placeholder(R.drawable.splash_logo);
                picassoRequest.error(R.drawable.splash_logo);
                picassoRequest.into(holder.imgProfileimageRight,null);
            }

            // Both names are fixed labels; neither side shows a name taken from the data.
            holder.txtUsernameRight.setText("User");
            holder.chatRightMsgTextView.setText(param.getMessage());

            holder.txtDateRight.setText(param.getCreatedAt());
        }




    }

    @Override
    public int getItemCount() {
        return mainModel.size();
    }

    /**
     * Returning the position gives each row a distinct view type, so RecyclerView only recycles a
     * holder back into the same position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    /**
     * Holds lookups for both the left and the right blocks of adapter_chat; each bind shows one
     * block and hides the other.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout chatLeftMsgLayout;
        public RelativeLayout rlProfileimageLeft;
        public ImageView imgProfileimageLeft;
        public CustomTextView txtUsernameLeft;
        public RelativeLayout rlMsgLayout;
        public CustomTextView chatLeftMsgTextView;
        public CustomTextView txtDateLeft;
        public RelativeLayout chatRightMsgLayout;
        public RelativeLayout rlProfileimageRight;
        public ImageView imgProfileimageRight;
        public CustomTextView txtUsernameRight;
        public RelativeLayout rlMsgLayoutRight;
        public CustomTextView chatRightMsgTextView;
        public CustomTextView txtDateRight;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            chatLeftMsgLayout=itemView.findViewById(R.id.chat_left_msg_layout);
            rlProfileimageLeft=itemView.findViewById(R.id.rl_profileimage_left);
            imgProfileimageLeft=itemView.findViewById(R.id.img_profileimage_left);
            txtUsernameLeft=itemView.findViewById(R.id.txt_username_left);
            rlMsgLayout=itemView.findViewById(R.id.rl_msg_layout);
            chatLeftMsgTextView=itemView.findViewById(R.id.chat_left_msg_text_view);
            txtDateLeft=itemView.findViewById(R.id.txt_date_left);
            chatRightMsgLayout=itemView.findViewById(R.id.chat_right_msg_layout);
            rlProfileimageRight=itemView.findViewById(R.id.rl_profileimage_right);
            imgProfileimageRight=itemView.findViewById(R.id.img_profileimage_right);
            txtUsernameRight=itemView.findViewById(R.id.txt_username_right);
            rlMsgLayoutRight=itemView.findViewById(R.id.rl_msg_layout_right);
            chatRightMsgTextView=itemView.findViewById(R.id.chat_right_msg_text_view);
            txtDateRight=itemView.findViewById(R.id.txt_date_right);

        }
    }

}
