/*
 * Shows wallet tokens as rows with a name, balance, icon and deposit, withdraw and history
 * actions, and supports search plus removing and re-inserting a single row. mainModel is the list
 * on screen, and arraylist is a snapshot of the starting items copied in the constructor. filter
 * rebuilds mainModel from that snapshot. removeItem and restoreItem change only mainModel, so a
 * later filter call brings back removed rows and leaves out inserted rows that are not in the
 * snapshot. Each action tap passes the row's OldWallet to the static successResponse listener,
 * when one is set.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.walletbalance.OldWallet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import shared.common.helper.support.ApiHelper;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyViewHolder> {

    public Context mContext;
    /**
     * This is the caller's own list object. filter clears and refills it, so the caller sees the
     * same contents.
     */
    public List<OldWallet> mainModel;
    /**
     * Because the field is static, every instance of this adapter shares one listener for all
     * three actions.
     */
    public static SuccessResponse successResponse;
    /**
     * This copy is filled once in the constructor. Later edits to mainModel never reach it, and
     * filter always searches it.
     */
    public List<OldWallet> arraylist;

    public WalletAdapter(Context mContext, List<OldWallet> mainModel) {
        this.mContext = mContext;
        this.mainModel = mainModel;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(mainModel);
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ApiHelper.inflate(parent, R.layout.adapter_old_wallet_balance, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Backgrounds alternate by parity: position 0 gets gradient_01, position 1 gets
        // gradient_02, and so on.
        if (position % 2 == 0) {
            holder.view_foreground.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wallet_balance_gradient_01));
        } else {
            holder.view_foreground.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wallet_balance_gradient_02));
        }
        final OldWallet wallet = mainModel.get(position);
        holder.txt_name.setText(wallet.getToken_name());
        holder.txt_balance.setText(wallet.getBalance());
        Log.v("Adapter", "Token img= " + wallet.getImg());
        // Picasso shows splash_logo while the image loads and also in place of a load that fails.
        RequestCreator creator = Picasso.get().load(Uri.parse(wallet.getImg()));
        creator.placeholder(R.drawable.splash_logo);
        creator.error(R.drawable.splash_logo);
        creator.into(holder.img_coinimage, null);

        // All three handlers capture this bind's wallet, so taps on a recycled row report the
        // token it currently shows.
        holder.txt_deposit.setOnClickListener(v -> {
            if (successResponse != null)
                successResponse.onDeposit(wallet);
        });
        holder.txt_withdraw.setOnClickListener(v -> {
            if (successResponse != null)
                successResponse.onWithdraw(wallet);
        });
        holder.txt_history.setOnClickListener(v -> {
            if (successResponse != null)
                successResponse.onHistory(wallet);
        });
    }

    @Override
    public int getItemCount() {
        return mainModel.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txt_name, txt_balance, txt_deposit, txt_withdraw, txt_history;
        public RelativeLayout ll_wallet_parent, view_background, view_foreground;
        public ImageView img_coinimage;

        public MyViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            txt_balance = view.findViewById(R.id.txt_balance);
            txt_deposit = view.findViewById(R.id.txt_deposit);
            txt_withdraw = view.findViewById(R.id.txt_withdraw);
            txt_history = view.findViewById(R.id.txt_history);
            ll_wallet_parent = view.findViewById(R.id.ll_wallet_parent);
            img_coinimage = view.findViewById(R.id.img_coinimage);
            view_background = view.findViewById(R.id.view_background);
            view_foreground = view.findViewById(R.id.view_foreground);
        }
    }

    /**
     * The query is lowercased with the default locale and matched as a substring of each
     * lowercased token name; for example, "eth" keeps a token named "Ethereum". An empty query
     * restores the whole snapshot, and a null query throws NullPointerException at toLowerCase.
     * notifyDataSetChanged redraws every row, because any number of rows may have changed.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        mainModel.clear();
        if (charText.length() == 0) {
            mainModel.addAll(arraylist);
        } else {
            for (OldWallet model : arraylist) {
                if (model.getToken_name().toLowerCase().contains(charText)) {
                    mainModel.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and size - 1, or List.remove throws IndexOutOfBoundsException.
     * notifyItemRemoved updates only that row instead of redrawing the whole list.
     */
    public void removeItem(int position) {
        mainModel.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may run from 0 to size; when it equals size, the wallet goes at the end.
     * notifyItemInserted then shows only that row.
     */
    public void restoreItem(OldWallet oldWallet, int position) {
        mainModel.add(position, oldWallet);
        // notify item added by position
        notifyItemInserted(position);
    }

    public interface SuccessResponse {
        void onDeposit(OldWallet oldWallet);

        void onWithdraw(OldWallet oldWallet);

        void onHistory(OldWallet oldWallet);
    }
}
