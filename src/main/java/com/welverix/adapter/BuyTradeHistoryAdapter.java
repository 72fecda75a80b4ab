/*
 * Shows a buy trade history table whose first row is a fixed header and whose other rows each show
 * one HistoryValue. Adapter positions are shifted by one against the list: position p shows
 * mainModel entry p-1, and the count is one more than the list size. Rows alternate backgrounds
 * and show a status label. Clicks go to one static SuccessResponse: the action button sends a map
 * of order details through onSuccess, and the view button passes the entry and the adapter's type
 * through onDialog.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.tradehistory.HistoryValue;

import java.util.HashMap;
import java.util.List;

public class BuyTradeHistoryAdapter extends RecyclerView.Adapter<BuyTradeHistoryAdapter.ViewHolder>{

    public static final int HEADER = 0;
    public static final int ITEM = 1;

    public List<HistoryValue> mainModel;
    public String type;
    public Context mContext;
    /**
     * Static, so every instance of this adapter shares one listener. It must be set before rows
     * are tapped; while it is null, action and view clicks do nothing.
     */
    public static SuccessResponse successResponse;
    public BuyTradeHistoryAdapter(Context mContext,String type,List<HistoryValue> mainModel) {
        this.mContext=mContext;
        this.type=type;
        this.mainModel=mainModel;

    }

    /**
     * Row-click callback: onDialog gets the raw entry plus the adapter's type, and onSuccess gets
     * the key/value map built by the action button.
     */
    public interface SuccessResponse {
        void onDialog(HistoryValue param,String type);

        void onSuccess(HashMap<String, Object> items);


    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view;
        if (viewType == HEADER) {
             view = layoutInflater.inflate(R.layout.adapter_buytrade_history_header, parent, false);
            // HeaderViewHolder reuses the ViewHolder constructor, so the same view lookups run
            // against the header layout; any id that layout lacks gives a null field.
            return new HeaderViewHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.adapter_buytrade_history, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so every list entry sits one position later than its
        // index.
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Backgrounds alternate by position: odd positions get the even drawable, and even
        // positions other than 0 get the odd drawable. Position 0 is skipped because it is the
        // header. Example: position 1 gets the even drawable and position 2 the odd one.
        if(position % 2 == 0) {
            if(position != 0) {
                holder.llTicketParent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_homelist_rectangle_odd));
            }
        }else{
            holder.llTicketParent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_homelist_rectangle_even));
        }


        Log.v("BuyTradeHistory","Adapter type = "+type);


        if (holder.getItemViewType() == ITEM) {

            // position 0 is the header row
            final HistoryValue param = mainModel.get(position-1);
            // The date must contain a space. The piece before the first space goes to txtDate and
            // the next piece goes to txtTime; any further pieces are not shown.
            String[] date_split= param.getDate().split(" ");
            holder.txtDate.setText(date_split[0]);
            holder.txtTime.setText(date_split[1]);
            holder.txtPrice.setText(param.getPrice());
            holder.txtAmount.setText(param.getVolume());
            holder.txtTotal.setText(param.getValue());
            // Status is turned into text before matching. Only 0 (pending) keeps the action button
            // visible, and that button sends the order's cancel details; 1 and 2 hide it.
            switch (String.valueOf(param.getStatus())) {
                case "0":
                    holder.txtStatus.setText(R.string.myorderhistory_pending);
                    holder.txtAction.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    holder.txtStatus.setText(R.string.myorderhistory_completed);
                    holder.txtAction.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.txtStatus.setText(R.string.withdraw_history_status_2);
                    holder.txtAction.setVisibility(View.GONE);
                    break;
            }


            // The tag holds the adapter position, which counts the header, so the list index is
            // the tag minus 1; for example, tag 3 refers to mainModel.get(2).
            holder.txtAction.setTag(position);

            holder.txtAction.setOnClickListener(v -> {

                        // Each value is turned into a String with String.valueOf, so a null object
                        // field arrives as the text "null" rather than a null entry.
                        HashMap<String, Object> items = new HashMap<>();
                        items.put("cancelid", String.valueOf(param.getId()));
                        items.put("price", String.valueOf(param.getPrice()));
                        items.put("amount", String.valueOf(param.getVolume()));
                        items.put("total",String.valueOf(param.getValue()));
                        items.put("fee",String.valueOf(param.getFees()));

                        items.put("re_amount",String.valueOf(param.getRefund_price_amount()));
                        items.put("re_fee",String.valueOf(param.getRefund_fee_amount()));


                        // The type key is always "buy" here, whatever the type field passed to the
                        // constructor holds.
                        items.put("type","buy");
                        if (successResponse != null) {
                            successResponse.onSuccess(items);
                        }

            });
            holder.txtView.setOnClickListener(v -> {
                if (successResponse != null) {
                    successResponse.onDialog(param,type);
                }
            });
        }
    }


    public class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * An empty list still yields a count of 1, so only the header is shown.
     */
    @Override
    public int getItemCount() {
        // one extra row for the header
        return mainModel.size()+1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout llTicketParent;
        public CustomTextView txtDate,txtTime,txtPrice,txtAmount,txtTotal,txtStatus,txtView,txtAction,txtAccNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            llTicketParent=itemView.findViewById(R.id.ll_ticket_parent);

            txtDate= itemView.findViewById(R.id.txt_date);
            txtTime=itemView.findViewById(R.id.txt_time);
            txtPrice =itemView.findViewById(R.id.txt_price);
            txtAmount=itemView.findViewById(R.id.txt_amount);
            txtTotal=itemView.findViewById(R.id.txt_total);
            txtStatus=itemView.findViewById(R.id.txt_status);
            txtAction=itemView.findViewById(R.id.txt_action);
            txtView=itemView.findViewById(R.id.txt_view);


        }
    }
}
