/*
 * Shows open buy orders in a RecyclerView, one row per OpenOrderData item, with row colours that
 * alternate. onCreateViewHolder inflates the row, the ViewHolder caches its text views, and
 * onBindViewHolder fills them from the item at the same position. Tapping a row puts the item's
 * EUR price and volume into a map and passes it to the static successResponseBuy listener. If no
 * listener has been set, the tap does nothing.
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

public class StockBuyTradeAdapter extends RecyclerView.Adapter<StockBuyTradeAdapter.ViewHolder> {
    public Context mContext;
    /**
     * The constructor keeps the caller's list itself, not a copy, so changes the caller makes
     * appear only after the adapter is notified.
     */
    public List<OpenOrderData> openOrderData;
    public static final int ITEM = 1;
    /**
     * Because the field is static, every instance of this adapter shares one listener, and the
     * last assignment wins.
     */
    public static SuccessResponseBuy successResponseBuy;


    public StockBuyTradeAdapter(Context mContext, List<OpenOrderData> openOrderData) {
        this.mContext = mContext;
        this.openOrderData = openOrderData;

    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ApiHelper.inflate(parent, R.layout.adapter_buy_trade, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so the ITEM check in onBindViewHolder always passes.
        return ITEM;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM) {
            // Even positions get the first colour and odd positions the second. For example,
            // position 0 gets openorder_buy01_bg and position 3 gets openorder_buy02_bg.
            if (position % 2 == 0) {
                holder.llOpenorderBuyParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_buy01_bg));
            } else {
                holder.llOpenorderBuyParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_buy02_bg));
            }
            final OpenOrderData data = openOrderData.get(position);
            holder.txt_price_eth.setText(data.getPrice());
            holder.txtPrice.setText(data.getEur_price());
            holder.txtVolume.setText(data.getVolume());
            holder.txtValue.setText(data.getValue());

            // The map's "price" entry holds getEur_price, the value shown in txtPrice, and not the
            // getPrice value shown in txt_price_eth.
            holder.llOpenorderBuyParent.setOnClickListener(view -> {
                HashMap<String, Object> map = new HashMap<>();
                map.put("price", data.getEur_price());
                map.put("volume", data.getVolume());
                if (successResponseBuy != null)
                    successResponseBuy.onSuccessBuy(map);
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


    public interface SuccessResponseBuy {
        void onSuccessBuy(HashMap<String, Object> response);
    }
}
