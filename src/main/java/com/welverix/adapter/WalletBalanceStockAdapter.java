/*
 * Shows a list of Balance records in a RecyclerView, one row per record with its name, an image
 * and four amounts: balance, escrow, pending and total. Each amount is rendered through
 * String.valueOf. The constructor copies the records into arraylist as an unfiltered snapshot, and
 * filter rebuilds the shown list, mainModel, from it by case-insensitive name match.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.walletbalance.Balance;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletBalanceStockAdapter extends RecyclerView.Adapter<WalletBalanceStockAdapter.MyViewHolder> {

    public Context mContext;

    public List<Balance> arraylist;
    /**
     * This is the caller's list itself, not a copy. filter clears and refills it in place, and
     * every row count and binding reads from it.
     */
    public List<Balance> mainModel;

    public WalletBalanceStockAdapter(Context mContext, List<Balance> mainModel) {
        this.mContext = mContext;
        this.mainModel = mainModel;

        arraylist = new ArrayList<>();
        arraylist.addAll(mainModel);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public WalletBalanceStockAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_balance_stock, parent, false);
        return new WalletBalanceStockAdapter.MyViewHolder(view);
    }

    /**
     * Matching is a substring test on lower-cased names. For example, with names Apple and
     * Pineapple, the query "APP" keeps both because each contains "app". An empty query restores
     * every snapshot record, and notifyDataSetChanged then redraws all rows.
     */
    public void filter(String filtertext) {
        filtertext = filtertext.toLowerCase();
        mainModel.clear();
        if (filtertext.length() == 0) {
            mainModel.addAll(arraylist);
        } else {
            for (Balance mainmodel : arraylist) {
                if (mainmodel.getName().toLowerCase().contains(filtertext)) {
                    mainModel.add(mainmodel);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mainModel.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(WalletBalanceStockAdapter.MyViewHolder holder, int position) {
        // Alternate row backgrounds
        if (position % 2 == 0) {
            // Even positions of the current list get the first gradient and odd ones the second,
            // so after filtering the stripes start again from the top.
            holder.llWalletParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wallet_balance_gradient_01));
        } else {
            holder.llWalletParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wallet_balance_gradient_02));
        }

        Balance model = mainModel.get(position);
        model.getName();

        holder.txtCoin.setText(model.getName());
        holder.txtPrice.setText(String.valueOf(model.getBalance()));
        holder.txtTradePrice.setText(String.valueOf(model.getEscrowBalance()));
        holder.txtPendingPrice.setText(String.valueOf(model.getPendingBalance()));
        holder.txtTotalPrice.setText(String.valueOf(model.getTotalBalance()));

        // When there is no image URL, INVISIBLE rather than GONE keeps the icon's space in the
        // layout. With a URL, splash_logo is shown while the image loads and if loading fails.
        if (!model.getImg().isEmpty()) {
            RequestCreator creator = Picasso.get().load(Uri.parse(model.getImg()));
            creator.placeholder(R.drawable.splash_logo);
            creator.error(R.drawable.splash_logo);
            creator.into(holder.imgCoinImage, null);
            holder.imgCoinImage.setVisibility(View.VISIBLE);
        } else {
            holder.imgCoinImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the row's views, found once when the layout is inflated and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout llWalletParent;
        public CustomTextView txtCoin, txtPrice, txtTradePrice, txtPendingPrice, txtTotalPrice;
        public ImageView imgCoinImage;

        public MyViewHolder(View view) {
            super(view);

            llWalletParent = view.findViewById(R.id.ll_wallet_parent);
            txtCoin = view.findViewById(R.id.txt_coin);
            txtPrice = view.findViewById(R.id.txt_price);
            txtTradePrice = view.findViewById(R.id.txt_trade_price);
            txtPendingPrice = view.findViewById(R.id.txt_pending_balance_price);
            txtTotalPrice = view.findViewById(R.id.txt_total_price);
            imgCoinImage = view.findViewById(R.id.img_coinimage);
        }
    }

    public interface SuccessResponse {
        void onSuccess(final HashMap<String, Object> data);
    }
}
