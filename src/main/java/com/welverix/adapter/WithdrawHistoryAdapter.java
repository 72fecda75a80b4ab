/*
 * Lists withdrawal records in a RecyclerView under a header row, in one of two layouts chosen by
 * the static order string. "coin" rows show date, time, amounts, fee, total, address and a colored
 * status. "currency" rows show date, time, total, fee, amount and a status text. Position 0 is
 * always the header, and data record n sits at position n+1. onCreateViewHolder, the ViewHolder
 * constructor and onBindViewHolder each branch on order, so they agree only while order keeps one
 * value.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.WithdrawHistoryData2;

import java.util.HashMap;
import java.util.List;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.ViewHolder> {

    public Context mContext;
    public List<WithdrawHistoryData2> mainModel;
    /**
     * Static, so one value is shared by every instance and each constructor call overwrites it.
     * The default "0" matches neither layout name.
     */
    public static String order = "0";

    /**
     * View types returned by getItemViewType: HEADER only for position 0 and ITEM for every other
     * position.
     */
    public static final int HEADER = 0;
    public static final int ITEM = 1;

    /**
     * Static listener shared by every instance of this adapter.
     */
    public static SuccessResponse successResponse;

    public WithdrawHistoryAdapter(String order, Context context, List<WithdrawHistoryData2> mainModel) {
        WithdrawHistoryAdapter.order = order;
        this.mContext = context;
        this.mainModel = mainModel;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // The coin and currency branches each pick a header layout or a row layout. Any other
        // order falls through to the coin layouts below.
        if (order.equals("coin")) {
            if (viewType == HEADER) {
                View view = layoutInflater.inflate(R.layout.adapter_withdrawhistory_header, parent, false);
                return new HeaderViewHolder(view);
            } else {
                View view = layoutInflater.inflate(R.layout.adapter_withdrawhistory, parent, false);
                return new ViewHolder(view);
            }
        } else if (order.equals("currency")) {
            if (viewType == HEADER) {
                View view = layoutInflater.inflate(R.layout.adapter_withdrawhistory_currency_header, parent, false);
                return new HeaderViewHolder(view);
            } else {
                View view = layoutInflater.inflate(R.layout.adapter_withdrawhistory_currency, parent, false);
                return new ViewHolder(view);
            }
        }

        if (viewType == HEADER) {
            View view = layoutInflater.inflate(R.layout.adapter_withdrawhistory_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.adapter_withdrawhistory, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * With three records the count is 4: the header sits at position 0 and records 0 to 2 at
     * positions 1 to 3.
     */
    @Override
    public int getItemCount() {
        // One extra row for the header
        return mainModel.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (order.equals("coin")) {
            // Position 0 is the header and keeps its layout's background. Other even positions get
            // the odd drawable and odd positions the even one, so the first data row, at position
            // 1, gets the even drawable.
            if (position % 2 == 0) {
                if (position == 0) {
                } else {
                    holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_odd));
                }
            } else {
                holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_even));
            }

            if (holder.getItemViewType() == ITEM) {
                // Subtracting one skips the header, so position 1 reads record 0.
                WithdrawHistoryData2 model = mainModel.get(position - 1);

                // Splits createdAt at spaces, taking the first part as the date and the second as
                // the time. A value without a space has no index 1 and throws
                // ArrayIndexOutOfBoundsException.
                String[] date1 = model.getCreatedAt().split(" ");
                String date = date1[0];
                String time = date1[1];

                holder.txtDate.setText(date);
                holder.txtTime.setText(time);
                // Both the request field and the received field show getAmount().
                holder.txtRequestAmount.setText(String.valueOf(model.getAmount()));
                holder.txtReceivedAmount.setText(String.valueOf(model.getAmount()));
                holder.txtWithdrawFee.setText(String.valueOf(model.getFee()));
                holder.txtTotalFee.setText(String.valueOf(model.getTotalDeductedAmount()));
                holder.txtToAddress.setText(String.valueOf(model.getAddress()));

                // String.valueOf lets the switch compare the status as text, whatever type
                // getStatus returns. Codes 0, 1 and 2 each set a string and a fixed color. Any
                // other code leaves the text and color the recycled view already had.
                String tempStatus = String.valueOf(model.getStatus());
                switch (tempStatus) {
                    case "0":
                        holder.txtStatus.setText(R.string.withdraw_history_status_0);
                        holder.txtStatus.setTextColor(Color.parseColor("#FFB300"));
                        break;
                    case "1":
                        holder.txtStatus.setText(R.string.withdraw_history_status_1);
                        holder.txtStatus.setTextColor(Color.parseColor("#56AC4D"));
                        break;
                    case "2":
                        holder.txtStatus.setText(R.string.withdraw_history_status_2);
                        holder.txtStatus.setTextColor(Color.parseColor("#FFFFFF"));
                        break;
                }
            }
        } else if (order.equals("currency")) {
            // Same striping as the coin branch, with position 0 left to the header layout.
            if (position % 2 == 0) {
                if (position == 0) {
                } else {
                    holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_odd));
                }
            } else {
                holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_even));
            }

            if (holder.getItemViewType() == ITEM) {
                WithdrawHistoryData2 model = mainModel.get(position - 1);

                String[] date1 = model.getCreatedAt().split(" ");
                String date = date1[0];
                String time = date1[1];

                holder.txtDate.setText(date);
                holder.txtTime.setText(time);
                holder.txtTotal.setText(String.valueOf(model.getTotalDeductedAmount()));
                holder.txtFee.setText(String.valueOf(model.getFee()));
                holder.txtAmount.setText(String.valueOf(model.getAmount()));

                // This branch sets only the status text; unlike the coin branch, it sets no color.
                String tempStatus = String.valueOf(model.getStatus());
                switch (tempStatus) {
                    case "0":
                        holder.txtStatus.setText(R.string.myorderhistory_pending);
                        break;
                    case "1":
                        holder.txtStatus.setText(R.string.myorderhistory_completed);
                        break;
                    case "2":
                        holder.txtStatus.setText(R.string.myorderhistory_cancel_status);
                        break;
                }
            }
        }
    }

    /**
     * One holder class serves both header and data rows. Which fields are looked up depends on
     * order when the holder is built, and the fields belonging to the other layout stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llTicketParent;

        public CustomTextView txtDate;
        public CustomTextView txtTime;
        public CustomTextView txtToAddress;
        public CustomTextView txtRequestAmount;
        public CustomTextView txtWithdrawFee;
        public CustomTextView txtTotalFee;
        public CustomTextView txtReceivedAmount;
        public CustomTextView txtStatus;
        public CustomTextView txtTotal;
        public CustomTextView txtFee;
        public CustomTextView txtAmount;

        public ViewHolder(View itemView) {
            super(itemView);

            // For any order other than coin or currency, no view is looked up and every field
            // stays null. onBindViewHolder touches none of them because it has no branch for that
            // order.
            if (order.equals("coin")) {
                llTicketParent = itemView.findViewById(R.id.ll_ticket_parent);

                txtDate = itemView.findViewById(R.id.txt_date);
                txtTime = itemView.findViewById(R.id.txt_time);
                txtToAddress = itemView.findViewById(R.id.txt_address);

                txtRequestAmount = itemView.findViewById(R.id.txt_request_amount);
                txtWithdrawFee = itemView.findViewById(R.id.txt_withdraw_fee);

                txtTotalFee = itemView.findViewById(R.id.txt_total_fee);
                txtReceivedAmount = itemView.findViewById(R.id.txt_received_amount);

                txtStatus = itemView.findViewById(R.id.txt_status);
            } else if (order.equals("currency")) {
                llTicketParent = itemView.findViewById(R.id.ll_ticket_parent);

                txtDate = itemView.findViewById(R.id.txt_date);
                txtTime = itemView.findViewById(R.id.txt_time);

                txtTotal = itemView.findViewById(R.id.txt_total_amount);
                txtFee = itemView.findViewById(R.id.txt_fee);

                txtAmount = itemView.findViewById(R.id.txt_amount);
                txtStatus = itemView.findViewById(R.id.txt_status);
            }
        }
    }

    /**
     * Used only for HEADER rows. It runs the same lookups against the header layout, and
     * onBindViewHolder never sets a background or text at position 0.
     */
    public class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface SuccessResponse {
        void onSuccess(final HashMap<String, Object> data);
    }
}
