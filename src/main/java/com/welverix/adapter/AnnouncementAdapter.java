/*
 * Binds a list of AnnouncementData into rows of adapter_announcement, one row per list entry in
 * list order. Each bind fills in the title, a plain-text form of the HTML description and the
 * update time. It also attaches a click handler that opens AnnouncementViewActivity for that
 * entry. The list is held by reference, so a caller that changes it must notify the adapter
 * itself.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.activity.AnnouncementViewActivity;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.AnnouncementData;

import java.util.HashMap;
import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.MyViewHolder>{

    public List<AnnouncementData> mainModel;
    public Context mContext;
    public AnnouncementAdapter(Context mContext, List<AnnouncementData> mainModel) {
        this.mContext=mContext;
        this.mainModel=mainModel;
    }

    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> items);
    }

    @NonNull
    @Override
    @SuppressLint("CommitPrefEdits")
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_announcement,parent,false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position maps straight to the list index because this adapter has no header row.
        final AnnouncementData param = mainModel.get(position);


            holder.txt_title.setTextColor(mContext.getResources().getColor(R.color.edt_colorPrimary));
            holder.txt_title.setText(param.getTitle());
            // Html.fromHtml parses the description's markup, toString keeps only the text without
            // styling spans, and trim removes leading and trailing whitespace such as that left by
            // block tags.
            holder.txt_des.setText(Html.fromHtml(param.getDescription()).toString().trim());
            holder.txt_time.setText(param.getUpdated_at());

        // The lambda captures this row's param, so a rebound holder gets a new listener that
        // points at its new entry.
        holder.llMainParent.setOnClickListener(v -> {

            Log.v("AnnouncementAdapter","id= "
                    +param.getId()
                    +" title= "
                    +param.getTitle());

            Intent intent = new Intent(mContext, AnnouncementViewActivity.class);

            // The id is sent as a String under the key "id", so the receiving activity must read
            // it as a string extra.
            intent.putExtra("id",String.valueOf(param.getId()));

            mContext.startActivity(intent);

        });
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return mainModel.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout llMainParent;
        public CustomTextView txt_title,txt_des,txt_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llMainParent=itemView.findViewById(R.id.ll_main_parent);
            txt_title=itemView.findViewById(R.id.txt_title);
            txt_des=itemView.findViewById(R.id.txt_des);
            txt_time=itemView.findViewById(R.id.txt_time);

        }
    }
}
