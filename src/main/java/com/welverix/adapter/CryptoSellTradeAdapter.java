/*
 * Lists open sell orders, one OpenOrderData per row of adapter_sell_crypto_trade, showing price,
 * volume and value. Rows alternate two background colours by position. Tapping a row sends that
 * order's price and volume in a map to the static SuccessResponseSell listener through its
 * onSuccessBuy method, if a listener is set.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.OpenOrderData;

import java.util.HashMap;
import java.util.List;

public class CryptoSellTradeAdapter extends RecyclerView.Adapter<CryptoSellTradeAdapter.ViewHolder> {

    public static final int ITEM = 1;
    public Context mContext;
    public List<OpenOrderData> openOrderData;
    /**
     * Static, so one listener is shared by every instance; while it is null, row taps have no
     * effect.
     */
    public static SuccessResponseSell successResponseSell;

    public CryptoSellTradeAdapter(Context mContext, List<OpenOrderData> openOrderData) {
        this.mContext = mContext;
        this.openOrderData = openOrderData;
    }

    public interface SuccessResponseSell {
        void onSuccessBuy(HashMap<String, Object> items);
    }

    @NonNull
    @Override
    @SuppressLint("CommitPrefEdits")
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sell_crypto_trade, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemViewType always returns ITEM, so every row passes this check.
        if (holder.getItemViewType() == ITEM) {
            // Even positions take openorder_sell01_bg and odd positions take openorder_sell02_bg;
            // for example, position 3 gets the second colour.
            if (position % 2 == 0) {
                holder.llOpenorderBuyParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_sell01_bg));
            } else {
                holder.llOpenorderBuyParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_sell02_bg));
            }

            final OpenOrderData param = openOrderData.get(position);
            holder.txtPrice.setText(param.getPrice());
            holder.txtVolume.setText(param.getVolume());
            holder.txtValue.setText(param.getValue());

            // The map carries the getter values unchanged under the keys "price" and "volume",
            // matching what txtPrice and txtVolume show.
            holder.llOpenorderBuyParent.setOnClickListener(v -> {
                        HashMap<String, Object> items = new HashMap<>();
                        items.put("price", param.getPrice());
                        items.put("volume", param.getVolume());
                        if(successResponseSell!=null){successResponseSell.onSuccessBuy(items);}
                    }
            );

        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the list held by reference; a caller that changes that list must
        // notify the adapter.
        return openOrderData.size();
    }


    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llOpenorderBuyParent;
        public CustomTextView txtPrice, txtVolume, txtValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llOpenorderBuyParent = itemView.findViewById(R.id.ll_openorder_parent);
            txtPrice = itemView.findViewById(R.id.txt_price);
            txtVolume = itemView.findViewById(R.id.txt_volume);
            txtValue = itemView.findViewById(R.id.txt_value);
        }
    }


}
