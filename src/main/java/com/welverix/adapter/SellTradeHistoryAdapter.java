/*
 * Shows a sell trade history table as a RecyclerView list. A header row sits at adapter position
 * 0, and each later row holds one HistoryValue: date, time, price, volume, value and a status
 * label. onBindViewHolder maps position minus one to the list and alternates row backgrounds.
 * Status "0" reveals an action text whose tap sends a cancel payload through the static listener's
 * onSuccess. A view text on every item row passes the item and the constructor's type string to
 * onDialog.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.tradehistory.HistoryValue;

import java.util.HashMap;
import java.util.List;

public class SellTradeHistoryAdapter extends RecyclerView.Adapter<SellTradeHistoryAdapter.ViewHolder> {
    public static final int HEADER = 0;

    public static final int ITEM = 1;
    public Context mContext;
    public List<HistoryValue> mainModel;
    /**
     * Passed unchanged to onDialog together with the row's item.
     */
    public String type ;

    /**
     * Static, so one listener serves every instance; both row actions do nothing while it is null.
     */
    public static SuccessResponse successResponse;

    public SellTradeHistoryAdapter(Context context, String type, List<HistoryValue> data) {
        mContext = context;
        this.type = type;
        this.mainModel = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txtDate,txtTime,txtPrice,txtAmount,txtTotal,txtAccNo,txtStatus,txtAction,txtView;
        public LinearLayout llTicketParent;
        public ViewHolder(View itemView) {
            super(itemView);
            llTicketParent =  itemView.findViewById(R.id.ll_ticket_parent);
            txtDate =  itemView.findViewById(R.id.txt_date);
            txtTime =  itemView.findViewById(R.id.txt_time);
            txtPrice =  itemView.findViewById(R.id.txt_price);
            txtAmount =  itemView.findViewById(R.id.txt_amount);
            txtTotal =  itemView.findViewById(R.id.txt_total);
            txtStatus =  itemView.findViewById(R.id.txt_status);
            txtAction =  itemView.findViewById(R.id.txt_action);
            txtView =  itemView.findViewById(R.id.txt_view);
        }
    }

    /**
     * Adds nothing of its own: the base constructor runs its lookups on the header layout, and
     * binding sets no header field.
     */
    public class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            View view = inflater.inflate(R.layout.adapter_selltrade_history_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_selltrade_history, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The list index for this row, one below the adapter position because the header is at 0;
        // only item rows use it.
        int mPosition = position - 1;
        // Alternate row backgrounds
        if ((position % 2 == 0)) {
            if (position != 0) {
                holder.llTicketParent.setBackground(mContext.getDrawable(R.drawable.bg_homelist_rectangle_odd));
            }
        }
        else {
            holder.llTicketParent.setBackground(mContext.getDrawable(R.drawable.bg_homelist_rectangle_even));
        }

        if (holder.getItemViewType() == ITEM) {

                final HistoryValue singleItem = mainModel.get(mPosition);
                // The date string must contain a space: the text before the first space goes to
                // the date field and the next piece to the time field. Without a space, parts has
                // one element and parts[1] throws.
                String[] parts = singleItem.getDate().split(" ");
                holder.txtDate.setText(parts[0]);
                holder.txtTime.setText(parts[1]);
                holder.txtPrice.setText(String.valueOf(singleItem.getPrice()));
                holder.txtAmount.setText(String.valueOf(singleItem.getVolume()));
                holder.txtTotal.setText(String.valueOf(singleItem.getValue()));

                //Action
                String strStatus = String.valueOf(singleItem.getStatus());
                switch (strStatus) {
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

                //TXT-Action on click
                holder.txtAction.setTag(position);
                holder.txtAction.setOnClickListener(view -> {
                    // Every payload value is converted to a string. Volume goes under "amount",
                    // value under "total", the two refund amounts under "re_amount" and "re_fee",
                    // remaining under "re_total", and "type" is fixed to "sell".
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("cancelid", String.valueOf(singleItem.getId()));
                    map.put("price",String.valueOf(singleItem.getPrice()));
                    map.put("amount", String.valueOf(singleItem.getVolume()));
                    map.put("total", String.valueOf(singleItem.getValue()));
                    map.put("fee", String.valueOf(singleItem.getFees()));
                    map.put("re_amount", String.valueOf(singleItem.getRefund_price_amount()));
                    map.put("re_fee", String.valueOf(singleItem.getRefund_fee_amount()));
                    map.put("re_total", String.valueOf(singleItem.getRemaining()));
                    map.put("type","sell");
                    if (successResponse != null) {
                        successResponse.onSuccess(map);
                    }
                });

                //TXT-View on click
                holder.txtView.setOnClickListener(view -> {
                    if (successResponse != null) {
                        successResponse.onDialog(singleItem, type);
                    }
                });

        }
    }



    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows one row.
        return mainModel.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else
            return ITEM;
    }

    /**
     * onSuccess receives the cancel payload from the action text, and onDialog receives the row
     * item from the view text.
     */
    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> map);
        void onDialog(HistoryValue singleItem, String type);
    }
}
