/*
 * Feeds a RecyclerView with a deposit history table: position 0 is a header row, and each later
 * position shows one DepositHistoryData2 from the list, offset by one. The static order string,
 * set by the constructor, decides which layouts onCreateViewHolder inflates, which views the
 * ViewHolder constructor looks up, and which fields onBindViewHolder fills. In "coin" mode a row
 * shows date, time, recipient, sender, formatted amount, txid and a fixed status, while "currency"
 * mode shows only date, time and the raw amount. Because order is static, the most recently
 * constructed adapter sets the mode for every instance and every holder created afterwards.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Utils;
import com.welverix.model.DepositHistoryData2;

import java.util.HashMap;
import java.util.List;

public class DepositHistoryAdapter extends RecyclerView.Adapter<DepositHistoryAdapter.ViewHolder> {
    /**
     * View types from getItemViewType; HEADER is returned only for position 0, and every other
     * position is ITEM.
     */
    public final static int HEADER = 0, ITEM = 1;
    public Context mContext;
    public List<DepositHistoryData2> mainModel;
    public static SuccessResponse successResponse;
    /**
     * Static mode string read by onCreateViewHolder, onBindViewHolder and the ViewHolder
     * constructor. Only "coin" and "currency" have bindings: any other value inflates the currency
     * layouts but leaves every view field null and binds nothing.
     */
    public static String order = "0";

    /**
     * Writes the shared static order, so this also changes the mode seen by any other live
     * instance of this adapter.
     */
    public DepositHistoryAdapter(String order, Context context, List<DepositHistoryData2> list) {
        DepositHistoryAdapter.order = order;
        mContext = context;
        mainModel = list;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header row, so an empty list still shows the header alone, and a
        // list of 3 entries yields positions 0 to 3.
        return mainModel.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (order.equals("coin")) {
            //setting alternate color background
            if (position % 2 == 0) {
                // Position 0 is the header and keeps the background from its layout. Other even
                // positions get the odd drawable and odd positions get the even drawable, so the
                // first data row (position 1) uses bg_homelist_rectangle_even.
                if (position != 0) {
                    holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_odd));
                }

            } else {
                holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_even));
            }

            if (holder.getItemViewType() == ITEM) {
                //create object
                DepositHistoryData2 depositHistoryData = mainModel.get(position - 1);

                //separate date and time from created at
                String[] separated = depositHistoryData.getCreatedAt().split(" ");

                //setting deposit Date & Time
                holder.txtDate.setText(separated[0]);
                // createdAt must contain a space: a value split into "A B" gives date "A" and time
                // "B", while a value with no space yields one element and this line throws
                // ArrayIndexOutOfBoundsException.
                holder.txtTime.setText(separated[1]);

                //setting recipient address
                holder.txtRecipient.setText(String.valueOf(depositHistoryData.getReceipient()));
                //setting amount
                holder.txtAmount.setText(Utils.nf.format(Double.parseDouble(depositHistoryData.getAmount())));
                //setting tax id
                holder.txtTaxid.setText(String.valueOf(depositHistoryData.getTxid()));

                // A non-empty sender makes the sender column visible. This branch never sets it to
                // GONE, so a hidden sender on a row comes only from its layout.
                if (!depositHistoryData.getSender().equals("")) {
                    holder.txtSender.setVisibility(View.VISIBLE);
                }

                //setting sender address
                holder.txtSender.setText(String.valueOf(depositHistoryData.getSender()));

                //setting status
                holder.txtStatus.setText(mContext.getString(R.string.myorderhistory_completed));
            } else if (holder.getItemViewType() == HEADER) {
                // Position is 0 here, so this reads the first data entry: the header hides its
                // sender column when that entry's sender is empty. The isEmpty check stops get
                // from throwing on an empty list.
                if (!mainModel.isEmpty() && mainModel.get(position).getSender().equals("")) {
                    holder.txtSender.setVisibility(View.GONE);
                }
            }
        } else if (order.equals("currency")) {
            //setting alternate color background
            if (position % 2 == 0) {
                if (position != 0) {
                    holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_odd));
                }
            } else {
                holder.llTicketParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_even));
            }

            // Currency rows fill only date, time and amount. The amount is shown as the string
            // from getAmount, without Utils.nf formatting, and the other looked-up views keep
            // their layout text.
            if (holder.getItemViewType() == ITEM) {
                //create object
                DepositHistoryData2 depositHistoryData = mainModel.get(position - 1);

                //separate date and time from created at
                String[] separated = depositHistoryData.getCreatedAt().split(" ");

                //setting deposit Date & Time
                holder.txtDate.setText(separated[0]);
                holder.txtTime.setText(separated[1]);

                //set amount
                holder.txtAmount.setText(String.valueOf(depositHistoryData.getAmount()));
            }
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Each mode has its own header and row layouts; the ViewHolder constructor must run with
        // the same order value so its findViewById ids match the inflated layout.
        if (order.equals("coin")) {
            if (viewType == HEADER) {
                View itemView = mInflater.inflate(R.layout.adapter_deposithistory_coin_header, parent, false);
                return new HeaderViewHolder(itemView);
            } else {
                View itemView = mInflater.inflate(R.layout.adapter_deposithistory_coin, parent, false);
                return new ViewHolder(itemView);
            }
        } else if (order.equals("currency")) {
            if (viewType == HEADER) {
                View itemView = mInflater.inflate(R.layout.adapter_deposithistory_header, parent, false);
                return new HeaderViewHolder(itemView);
            } else {
                View itemView = mInflater.inflate(R.layout.adapter_deposithistory, parent, false);
                return new ViewHolder(itemView);
            }
        } else {
            // Falls back to the currency layouts, but because order is neither mode, the
            // ViewHolder leaves its fields null.
            if (viewType == HEADER) {
                View itemView = mInflater.inflate(R.layout.adapter_deposithistory_header, parent, false);
                return new HeaderViewHolder(itemView);
            } else {
                View itemView = mInflater.inflate(R.layout.adapter_deposithistory, parent, false);
                return new ViewHolder(itemView);
            }
        }
    }


    /**
     * One holder type serves both modes. The fields a mode does not look up stay null, so
     * onBindViewHolder touches only the fields its own branch assigned.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llTicketParent, llbtnLayout;

        public CustomTextView txtDate, txtTime, txtRecipient, txtAmount, txtTaxid, txtStatus, txtSender, txtAction, txtTrackingNo, txtBank, txtOrderNo;
        public ImageButton imgbtnUpdate, imgbtnView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Reads the static order at construction time, not the order in effect when the holder
            // is later bound.
            if (DepositHistoryAdapter.order.equals("coin")) {
                llTicketParent = (LinearLayout) itemView.findViewById(R.id.ll_ticket_parent);
                txtDate = (CustomTextView) itemView.findViewById(R.id.txt_date);
                txtTime = (CustomTextView) itemView.findViewById(R.id.txt_time);
                txtRecipient = (CustomTextView) itemView.findViewById(R.id.txt_recipient);
                txtSender = (CustomTextView) itemView.findViewById(R.id.txt_sender);
                txtAmount = (CustomTextView) itemView.findViewById(R.id.txt_amount);
                txtTaxid = (CustomTextView) itemView.findViewById(R.id.txt_taxid);
                txtStatus = (CustomTextView) itemView.findViewById(R.id.txt_status);
                txtAction = (CustomTextView) itemView.findViewById(R.id.txt_action);

            } else if (DepositHistoryAdapter.order.equals("currency")) {
                llTicketParent = (LinearLayout) itemView.findViewById(R.id.ll_ticket_parent);
                //title date
                txtDate = (CustomTextView) itemView.findViewById(R.id.txt_date);
                //title time
                txtTime = (CustomTextView) itemView.findViewById(R.id.txt_time);
                //txt bank name
                txtBank = (CustomTextView) itemView.findViewById(R.id.txt_bank);
                //txt order no
                txtOrderNo = (CustomTextView) itemView.findViewById(R.id.txt_order_no);
                //txt amount
                txtAmount = (CustomTextView) itemView.findViewById(R.id.txt_amount);
                txtTrackingNo = (CustomTextView) itemView.findViewById(R.id.txt_tracking_no);
                //txt status
                txtStatus = (CustomTextView) itemView.findViewById(R.id.txt_status);
                //ll btn layout
                llbtnLayout = (LinearLayout) itemView.findViewById(R.id.ll_btnlayout);
                //imgbtn Update
                imgbtnUpdate = (ImageButton) itemView.findViewById(R.id.imgbtn_update);
                //imgbtn View
                imgbtnView = (ImageButton) itemView.findViewById(R.id.imgbtn_view);
            }
        }
    }


    //implements header viewholder
    public class HeaderViewHolder extends ViewHolder {
        /**
         * Runs the same lookups as a data row, so the header layouts need the same ids (at least
         * ll_ticket_parent, plus txt_sender in coin mode) for the header branch of
         * onBindViewHolder to find them.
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
