/*
 * Lists plain strings, one per row, and reports the string of a tapped row to a static listener.
 * Each bind sets the row text and attaches two listeners. The click listener puts the bound string
 * under "selected" in a map, and the touch listener shows a pressed colour while the finger is
 * down.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectOrderHistoryAdapter extends RecyclerView.Adapter<SelectOrderHistoryAdapter.MyViewHolder> {

    public Context mContext;
    /**
     * Read by position on each bind and click; its size is the row count, with no header row.
     */
    public ArrayList<String> mainModel;

    /**
     * Static, so one listener serves every instance; clicks do nothing while it is null.
     */
    public static SuccessResponse successResponse;

    public SelectOrderHistoryAdapter(Context context, ArrayList<String> data) {
        mContext = context;
        this.mainModel = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txtSelectorderhistory;
        public LinearLayout llSelectorderhistory;
        public MyViewHolder(View itemView) {
            super(itemView);
            llSelectorderhistory =  itemView.findViewById(R.id.ll_selectorderhistory);
            txtSelectorderhistory =  itemView.findViewById(R.id.txt_selectorderhistory);

        }

    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_selectorderhistory, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final String data = mainModel.get(position);
        holder.txtSelectorderhistory.setText(String.valueOf(data));

        // The tag stores the bound position, but the click handler looks the string up through the
        // position captured when the row was bound.
        holder.llSelectorderhistory.setTag(position);
        holder.llSelectorderhistory.setOnClickListener(view -> {
            int i = (Integer) view.getTag();
            HashMap<String, Object> map = new HashMap<>();
            // Re-reads the list at click time, so it sends whatever string is at that index then.
            map.put("selected", mainModel.get(position));
            if (successResponse != null) {
                successResponse.onSuccess(map);
            }
        });

        // Returns false so the touch is not consumed and the click listener above still fires.
        // Down applies the pressed colour and up clears it.
        holder.llSelectorderhistory.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            {
                holder.llSelectorderhistory.setBackgroundColor(Color.parseColor("#2C184D"));
            }
            if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                holder.llSelectorderhistory.setBackgroundColor(Color.TRANSPARENT);
            }
            return false;
        });


    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mainModel.size();
    }

    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> map);
    }
}
