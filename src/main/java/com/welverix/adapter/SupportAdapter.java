/*
 * Lists support tickets under a fixed header row. getItemCount reports one row more than there are
 * tickets, getItemViewType marks position 0 as the header, and onCreateViewHolder inflates the
 * header or ticket layout to match. onBindViewHolder shades the rows; for each ticket row it reads
 * ticket p - 1 for position p, splits the creation timestamp into date and time, and wires the
 * View button. Pressing that button sends the ticket id under "chat_id" to the static
 * successResponse listener, if one is set.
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
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.supportlist.SupportTicket;

import shared.common.helper.support.ApiHelper;

import java.util.HashMap;
import java.util.List;

public class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.ViewHolder> {
    public Context mContext;
    public List<SupportTicket> mainModel;
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    /**
     * Because the field is static, one listener is shared by every instance of this adapter.
     */
    public static SuccessResponse successResponse;

    public SupportAdapter(Context mContext, List<SupportTicket> mainModel) {
        this.mContext = mContext;
        this.mainModel = mainModel;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            View view = inflater.inflate(R.layout.adapter_ticket_header, parent, false);
            // HeaderViewHolder extends ViewHolder, so both row kinds fit the adapter's single
            // holder type.
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_ticket, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HEADER;
        else return ITEM;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0, the header, gets no background here. Other even positions get bg_list_odd
        // and odd positions get bg_list_even; for example, position 1 gets the even drawable and
        // position 2 the odd one.
        if (position % 2 == 0) {
            if (position != 0) {
                ApiHelper.setBackground(mContext, R.drawable.bg_list_odd, holder.llTicketParent);
            }
        } else {
            ApiHelper.setBackground(mContext, R.drawable.bg_list_even, holder.llTicketParent);
        }

        if (holder.getItemViewType() == ITEM) {
            // position 0 is the header row
            final SupportTicket ticket = mainModel.get(position - 1);
            String date = String.valueOf(ticket.getCreatedAt());
            // arrOfStr[1] needs at least one space in the value. A value without one, including
            // the text "null" that String.valueOf returns for a null timestamp, throws
            // ArrayIndexOutOfBoundsException, and any pieces after the second are ignored.
            String[] arrOfStr = date.split(" ");
            holder.tvDate.setText(arrOfStr[0]);
            holder.tvTime.setText(arrOfStr[1]);
            holder.tvTitle.setText(String.valueOf(ticket.getSubject()));
            holder.tvMessage.setText(String.valueOf(ticket.getMessage()));
            holder.tvTicketId.setText(String.valueOf(ticket.getTicketId()));
            holder.btnView.setTag(position);
            holder.btnView.setOnClickListener(view -> {
                int pos = (int) view.getTag();
                HashMap<String, Object> map = new HashMap<>();
                // The ticket is captured from this bind, so a recycled button sends the ticket it
                // currently shows.
                map.put("chat_id", ticket.getTicketId());
                if (successResponse != null)
                    successResponse.onSuccess(map);
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty ticket list still shows one row. With 3 tickets
        // the count is 4, and positions 1 to 3 read tickets 0 to 2.
        return mainModel.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llTicketParent;
        public CustomTextView tvDate, tvTicketId, tvTime, tvTitle, tvMessage;
        public CustomButton btnView;

        public ViewHolder(View itemView) {
            super(itemView);

            llTicketParent = itemView.findViewById(R.id.ll_ticket_parent);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTicketId = itemView.findViewById(R.id.tv_ticket_id);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMessage = itemView.findViewById(R.id.tv_message);
            btnView = itemView.findViewById(R.id.btn_view);
        }
    }

    /**
     * This adds nothing to ViewHolder. Its constructor still looks up the ticket-row ids in the
     * header layout, and any id the header lacks leaves that field null.
     */
    public class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> response);
    }
}
