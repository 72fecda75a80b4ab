/*
 * Shows per-coin wallet balances (available, escrow, pending and total) with a coin icon,
 * alternating row backgrounds and a search filter. For rows whose type is "currency", each amount
 * is parsed as a double and formatted through Utils.df2; other types show the strings as received.
 * mainModel is the displayed list and arraylist is a snapshot copied in the constructor. filter
 * searches that snapshot by name to rebuild mainModel and then redraws every row.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Utils;
import com.welverix.model.walletbalance.Balance;

import shared.common.helper.support.ApiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletBalanceAdapter extends RecyclerView.Adapter<WalletBalanceAdapter.MyViewHolder> {

    public Context mContext;
    /**
     * This is the caller's list itself, so filter's clear and refill change the caller's list too.
     */
    public List<Balance> mainModel;
    /**
     * Copied once at construction, it is the only source filter draws from.
     */
    public List<Balance> arraylist;

    public WalletBalanceAdapter(Context mContext, List<Balance> mainModel) {
        this.mContext = mContext;
        this.mainModel = mainModel;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(mainModel);
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ApiHelper.inflate(parent, R.layout.adapter_wallet_balance, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Even positions use gradient_01 and odd positions gradient_02; for example, position 4
        // gets gradient_01.
        if (position % 2 == 0) {
            holder.llWalletParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wallet_balance_gradient_01));
        } else {
            holder.llWalletParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wallet_balance_gradient_02));
        }
        final Balance balance = mainModel.get(position);
        String name = balance.getName();
        holder.txtCoin.setText(balance.getName());
        // equals is called on getType, so a null type throws NullPointerException. In currency
        // rows, Double.parseDouble throws NumberFormatException for a non-numeric amount and
        // NullPointerException for a null one.
        if (balance.getType().equals("currency")){
            holder.txtPrice.setText(Utils.df2.format(Double.parseDouble(balance.getBalance())));
            holder.txtTradePrice.setText(Utils.df2.format(Double.parseDouble(balance.getEscrowBalance())));
            holder.txtPendingPrice.setText(Utils.df2.format(Double.parseDouble(balance.getPendingBalance())));
            holder.txtTotalPrice.setText(Utils.df2.format(Double.parseDouble(balance.getTotalBalance())));
        }else {
            // Concatenating with "" turns a null amount into the text "null" instead of throwing.
            holder.txtPrice.setText(balance.getBalance() + "");
            holder.txtTradePrice.setText(balance.getEscrowBalance() + "");
            holder.txtPendingPrice.setText(balance.getPendingBalance() + "");
            holder.txtTotalPrice.setText(balance.getTotalBalance() + "");
        }
        // A null image string throws at isEmpty. An empty string makes the icon INVISIBLE, which
        // still keeps its layout space.
        if (!balance.getImg().isEmpty()){
            RequestCreator creator = Picasso.get().load(Uri.parse(balance.getImg()));
            creator.placeholder(R.drawable.splash_logo);
            creator.error(R.drawable.splash_logo);
            creator.into(holder.imgCoinImage, null);
            // VISIBLE is set again because a recycled holder may have been hidden by an earlier
            // bind with no image.
            holder.imgCoinImage.setVisibility(View.VISIBLE);
        }else {
            holder.imgCoinImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mainModel.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txtCoin, txtPrice, txtTradePrice, txtPendingPrice, txtTotalPrice;
        public RelativeLayout llWalletParent;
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

    /**
     * This works like a name search: the lowercased query must appear in the lowercased getName.
     * For example, "bt" keeps "BTC". An empty query restores every snapshot row, and a null query
     * throws NullPointerException.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        mainModel.clear();
        if (charText.length() == 0) {
            mainModel.addAll(arraylist);
        } else {
            for (Balance model : arraylist) {
                if (model.getName().toLowerCase().contains(charText)) {
                    mainModel.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }


    public interface SuccessResponse {
        void onSuccess(HashMap<String, Object> response);
    }
}
