/*
 * Shows a list of Insurance records in a RecyclerView, one row per record with token name,
 * insurance amount with a MON suffix, return amount and an image loaded by Picasso. The
 * constructor keeps a snapshot of the records in arraylist, and filter rebuilds the shown list,
 * mainModel, from that snapshot by case-insensitive name match. Each row's create and history
 * buttons report a click through the static successResponse callback. The callback gets a map
 * whose type key is "create" or "history".
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.model.walletbalance.Insurance;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletBalanceInsuranceAdapter extends RecyclerView.Adapter<WalletBalanceInsuranceAdapter.MyViewHolder> {

    public Context mContext;
    public Resources res;
    public AppCompatActivity activity;

    /**
     * Unfiltered snapshot copied once in the constructor. filter reads only from it, so records
     * added to mainModel afterwards are dropped on the next filter call.
     */
    public List<Insurance> arraylist;
    /**
     * This is the caller's own list, not a copy. filter clears and refills it in place, so the
     * caller sees the change, and getItemCount and onBindViewHolder read only this list.
     */
    public List<Insurance> mainModel;
    /**
     * Static, so one listener is shared by every instance of this adapter; while it is null,
     * button clicks do nothing.
     */
    public static SuccessResponse successResponse;

    public WalletBalanceInsuranceAdapter(Context mContext, List<Insurance> mainModel) {
        this.mContext = mContext;
        this.mainModel = mainModel;

        arraylist = new ArrayList<>();
        arraylist.addAll(mainModel);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet_balance_insurance, parent, false);
        // res is set here because RecyclerView creates a holder before it binds one, and
        // onBindViewHolder reads res when it formats the return-amount string.
        res = mContext.getResources();
        return new MyViewHolder(view);
    }

    /**
     * Lower-cases the query and keeps the records whose lower-cased token name contains it. For
     * example, with names Gold, Golden and Silver, the query "GOL" leaves Gold and Golden. An
     * empty query restores the whole snapshot, and a null query throws at toLowerCase.
     * notifyDataSetChanged then redraws every row.
     */
    public void filter(String filtertext) {
        filtertext = filtertext.toLowerCase();
        mainModel.clear();
        if (filtertext.length() == 0) {
            mainModel.addAll(arraylist);
        } else {
            for (Insurance mainmodel : arraylist) {
                if (mainmodel.getCustomTokenName().toLowerCase().contains(filtertext)) {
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
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Alternate row backgrounds
        if (position % 2 == 0) {
            // Stripes follow the position in the current, possibly filtered, list: positions 0, 2
            // and 4 get the first gradient and 1, 3 and 5 the second.
            holder.llWalletParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wallet_balance_gradient_01));
        } else {
            holder.llWalletParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_wallet_balance_gradient_02));
        }

        Insurance model = mainModel.get(position);

        String str_stock_bar_return_amount = String.format(res.getString(R.string.wallet_balance_return_amount), model.getCustomTokenName());

        holder.txtCoin.setText(model.getCustomTokenName());
        holder.txtPrice.setText(model.getInsuranceAmount() + " MON");
        holder.txtReturnPrice.setText(model.getReturnAmountInEth());

        // An empty image string hides the icon with INVISIBLE, which keeps its space in the
        // layout. Otherwise Picasso shows splash_logo while the image loads and if loading fails.
        if (!model.getImg().isEmpty()) {
            RequestCreator creator = Picasso.get().load(Uri.parse(model.getImg()));
            creator.placeholder(R.drawable.splash_logo);
            creator.error(R.drawable.splash_logo);
            creator.into(holder.imgCoinImage, null);
            holder.imgCoinImage.setVisibility(View.VISIBLE);
        } else {
            holder.imgCoinImage.setVisibility(View.INVISIBLE);
        }

        // The position is stored as the button's tag at bind time, so a recycled button carries
        // the tag of the row it was last bound to. The map sent to the callback holds only the
        // type key.
        holder.btnInsureHistory.setTag(position);
        holder.btnInsureHistory.setOnClickListener(view -> {
            int positionVar = (int) view.getTag();

            final HashMap<String, Object> data = new HashMap<>();
            data.put("type", "history");

            if (successResponse != null)
                successResponse.onSuccess(data);

        });

        holder.btnInsureCreate.setTag(position);
        holder.btnInsureCreate.setOnClickListener(view -> {
            int positionVar = (int) view.getTag();

            final HashMap<String, Object> data = new HashMap<>();
            data.put("type", "create");

            if (successResponse != null)
                successResponse.onSuccess(data);
        });
    }

    /**
     * Finds the row's views once per inflated layout so that each bind reuses them instead of
     * searching the view tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout llWalletParent;
        public CustomTextView txtCoin, txtPrice, txtReturnPrice, txtReturnAmount;
        public ImageView imgCoinImage;
        public CustomButton btnInsureCreate, btnInsureHistory;

        public MyViewHolder(View view) {
            super(view);

            llWalletParent = view.findViewById(R.id.ll_wallet_parent);
            txtCoin = view.findViewById(R.id.txt_coin);
            txtPrice = view.findViewById(R.id.txt_price);
            txtReturnPrice = view.findViewById(R.id.txt_return_price);
            txtReturnAmount = view.findViewById(R.id.txt_return_amount);
            imgCoinImage = view.findViewById(R.id.img_coinimage);
            btnInsureCreate = view.findViewById(R.id.btn_insure_create);
            btnInsureHistory = view.findViewById(R.id.btn_insure_history);
        }
    }

    /**
     * Receives a map describing a row action; in this adapter its type entry is "create" or
     * "history".
     */
    public interface SuccessResponse {
        void onSuccess(final HashMap<String, Object> data);
    }
}
