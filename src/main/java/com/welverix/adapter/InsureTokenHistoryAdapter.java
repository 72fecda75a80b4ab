/*
 * Feeds a RecyclerView with an insure-token history table: position 0 is a header row, and each
 * later position shows one InsureTokenHistoryData3, shifted by one index. onCreateViewHolder picks
 * a header or row layout by view type, and the same ViewHolder lookups bind both. onBindViewHolder
 * alternates row backgrounds, and for data rows only it fills date, time, token name, formatted
 * token amount, paid amount, refund and action text.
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
import com.welverix.helper.Utils;
import com.welverix.model.insuretoken.InsureTokenHistoryData3;

import java.util.HashMap;
import java.util.List;

public class InsureTokenHistoryAdapter extends RecyclerView.Adapter<InsureTokenHistoryAdapter.ViewHolder> {
    public final static int HEADER = 0, ITEM = 1;
    public Context mContext;
    public List<InsureTokenHistoryData3> mainModel;
    public static SuccessResponse successResponse;

    public InsureTokenHistoryAdapter(Context context, List<InsureTokenHistoryData3> list) {
        mContext = context;
        mainModel = list;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so an empty list still shows the header row alone.
        return mainModel.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }

    @Override
    public void onBindViewHolder(final InsureTokenHistoryAdapter.ViewHolder holder, final int position) {
        //setting alternate color background
        if (position % 2 == 0) {
            // The header at position 0 keeps its layout background; the first data row (position
            // 1) gets the even drawable and the next one the odd drawable.
            if (position != 0) {
                holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_odd));
            }
        } else {
            holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_even));
        }

        // The header row is given no data; list index is position minus one, so position 1 reads
        // entry 0.
        if (holder.getItemViewType() == ITEM) {
            //create object
            InsureTokenHistoryData3 insureTokenHistoryData = mainModel.get(position - 1);

            //separate date and time from created at
            String[] separated = insureTokenHistoryData.getCreatedAt().split(" ");

            //setting claim Date & Time
            holder.txtDate.setText(separated[0]);
            // createdAt needs a space separating date from time; without one, split returns a
            // single element and this index throws.
            holder.txtTime.setText(separated[1]);

            //setting Insurenec Token
            holder.txtInsurenceToken.setText(String.valueOf(insureTokenHistoryData.getCustomTokenName()));
            // The insured token value is turned into text, parsed as a double and grouped by
            // Utils.nf, so a non-numeric value throws NumberFormatException during binding.
            holder.txtTokenAmount.setText(Utils.nf.format(Double.parseDouble(insureTokenHistoryData.getInsuredToken().toString())));
            holder.txtPaidAmount.setText(String.valueOf(insureTokenHistoryData.getPaidAmount()));
            // The refund column is filled from getPaidAmount, the same value as the paid column.
            holder.txtRefund.setText(String.valueOf(insureTokenHistoryData.getPaidAmount()));
            holder.txtClaimAction.setText(String.valueOf(insureTokenHistoryData.getPay()));
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public InsureTokenHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            View itemView = mInflater.inflate(R.layout.adapter_insuretoken_history_header, parent, false);
            return new HeaderViewHolder(itemView);
        } else {
            View itemView = mInflater.inflate(R.layout.adapter_insuretoken_history, parent, false);
            return new ViewHolder(itemView);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llTicketParent;

        public CustomTextView txtDate, txtTime, txtInsurenceToken, txtTokenAmount, txtPaidAmount, txtRefund, txtClaimAction;

        public ViewHolder(View itemView) {
            super(itemView);

            llTicketParent = (LinearLayout) itemView.findViewById(R.id.ll_ticket_parent);
            txtDate = (CustomTextView) itemView.findViewById(R.id.txt_date);
            txtTime = (CustomTextView) itemView.findViewById(R.id.txt_time);
            // Field names differ from the layout ids: the token name goes into txt_pair, the token
            // amount into txt_price, the paid amount into txt_pending and the refund into
            // txt_status.
            txtInsurenceToken = (CustomTextView) itemView.findViewById(R.id.txt_pair);
            txtTokenAmount = (CustomTextView) itemView.findViewById(R.id.txt_price);
            txtPaidAmount = (CustomTextView) itemView.findViewById(R.id.txt_pending);
            txtRefund = (CustomTextView) itemView.findViewById(R.id.txt_status);
            txtClaimAction = (CustomTextView) itemView.findViewById(R.id.txt_action);
        }
    }


    //implements header viewholder
    public class HeaderViewHolder extends ViewHolder {
        /**
         * The header reuses all lookups, so its layout needs ll_ticket_parent for the background
         * step; views its layout lacks come back null.
         */
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Callback contract receiving a map of results keyed by string.
     */
    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> map);
    }
}
