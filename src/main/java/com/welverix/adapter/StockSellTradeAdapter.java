/*
 * Shows open sell orders in a RecyclerView with the same flow as the buy list, but with its own
 * row layout and sell colours. onCreateViewHolder inflates adapter_sell_trade, and
 * onBindViewHolder shades each row by position, fills four text views from the OpenOrderData at
 * that index and sets a tap handler. The handler sends the EUR price and volume in a map to the
 * static successResponseSell listener, and only when one is set.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.OpenOrderData;

import shared.common.helper.support.ApiHelper;

import java.util.HashMap;
import java.util.List;

public class StockSellTradeAdapter extends RecyclerView.Adapter<StockSellTradeAdapter.ViewHolder> {
    public Context mContext;
    public List<OpenOrderData> openOrderData;
    public static final int ITEM = 1;
    /**
     * Because the field is static, one listener serves every instance of this adapter until it is
     * reassigned.
     */
    public static SuccessResponseSell successResponseSell;


    public StockSellTradeAdapter(Context mContext, List<OpenOrderData> openOrderData) {
        this.mContext = mContext;
        this.openOrderData = openOrderData;

    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ApiHelper.inflate(parent, R.layout.adapter_sell_trade, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // This always returns ITEM, so every row passes the type check in onBindViewHolder.
        return ITEM;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM) {
            // Colours alternate by parity: position 0 uses openorder_sell01_bg, position 1 uses
            // openorder_sell02_bg, position 2 uses sell01 again.
            if (position % 2 == 0) {
                holder.llOpenorderBuyParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_sell01_bg));
            } else {
                holder.llOpenorderBuyParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_sell02_bg));
            }
            final OpenOrderData data = openOrderData.get(position);
            holder.txtPrice.setText(data.getEur_price());
            holder.txt_price_eth.setText(data.getPrice());
            holder.txtVolume.setText(data.getVolume());
            holder.txtValue.setText(data.getValue());

            // The listener is set on every bind, so a recycled holder always reports the item it
            // currently shows, never an earlier one.
            holder.llOpenorderBuyParent.setOnClickListener(view -> {
                HashMap<String, Object> map = new HashMap<>();
                // "price" carries the EUR price from txtPrice, not the getPrice value in
                // txt_price_eth.
                map.put("price", data.getEur_price());
                map.put("volume", data.getVolume());
                if (successResponseSell != null)
                    successResponseSell.onSuccessBuy(map);
            });
        }
    }


    @Override
    public int getItemCount() {
        return openOrderData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txtPrice, txtVolume, txtValue, txt_price_eth;
        public LinearLayout llOpenorderBuyParent;

        public ViewHolder(View itemView) {
            super(itemView);
            llOpenorderBuyParent = itemView.findViewById(R.id.ll_openorder_parent);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txt_price_eth = itemView.findViewById(R.id.txt_price_eth);
            txtVolume = itemView.findViewById(R.id.txt_volume);
            txtValue = itemView.findViewById(R.id.txt_value);

        }
    }


    /**
     * Its method has the same signature as the buy interface's onSuccessBuy, so a class that
     * implements both interfaces gets one shared body for buy and sell taps.
     */
    public interface SuccessResponseSell {
        void onSuccessBuy(HashMap<String, Object> response);
    }
}
