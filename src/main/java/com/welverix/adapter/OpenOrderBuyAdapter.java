/*
 * Shows a buy-side order book as a RecyclerView list. The first row is a column header, and each
 * later row shows one OpenOrderBuyData entry as price, remaining volume and their product.
 * getItemViewType marks adapter position 0 as the header, getItemCount adds one row for it, and
 * onBindViewHolder shifts each later position down by one to index the data list. The pair string
 * given to the constructor is split into static coin and currency names that every instance
 * shares, so the newest adapter's pair is the one used by all header labels and click payloads.
 * Tapping a row hands its price, volume and pair to the static successResponseBuy listener, if one
 * is set.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Utils;
import com.welverix.model.openorder.OpenOrderBuyData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class OpenOrderBuyAdapter extends RecyclerView.Adapter<OpenOrderBuyAdapter.ViewHolder> {
    public static final int HEADER = 0;

    public static final int ITEM = 1;
    public Context mContext;
    public String TAG = "OpenOrderBuyAdapter";
    /**
     * These three are static, so each constructor call replaces them for every instance of this
     * adapter.
     */
    public static String coinpairCombine = "0"; //ETH_SGD
    public static String primaryCoin = "ETH"; //ETH
    public static String secondaryCurrency = "SGD"; //SGD
    /**
     * The constructor gives mainModel and orderList the same list object; binding and the item
     * count read only mainModel.
     */
    public List<OpenOrderBuyData> mainModel;
    public List<OpenOrderBuyData> orderList;

    /**
     * A static listener shared by every instance; row clicks are dropped while it is null.
     */
    public static SuccessResponseBuy successResponseBuy;

    public OpenOrderBuyAdapter(Context context,  String combinepair, List<OpenOrderBuyData> data) {
        mContext = context;
        coinpairCombine = combinepair;
        this.mainModel = data;
        this.orderList = data;
       // The pair must contain an underscore: "ETH_SGD" gives "ETH" and "SGD". A string without
       // one leaves coinpair with a single element, and reading index 1 throws
       // ArrayIndexOutOfBoundsException.
       String coinpair [] =  coinpairCombine.split("_");
        primaryCoin = coinpair[0];
        secondaryCurrency = coinpair[1];
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txtPrice,txtVolume,txtValue;
        public LinearLayout llOpenorderBuyParent;
        public ViewHolder(View itemView) {
            super(itemView);
            llOpenorderBuyParent =  itemView.findViewById(R.id.ll_openorder_parent);
            txtPrice =  itemView.findViewById(R.id.txt_price);
            txtVolume =  itemView.findViewById(R.id.txt_volume);
            txtValue =  itemView.findViewById(R.id.txt_value);

        }
    }

    /**
     * Its redeclared fields hide the base ones. Binding goes through the ViewHolder type, so it
     * reads the base fields, which the base constructor fills from the same three text ids.
     */
    public class HeaderViewHolder extends ViewHolder {
        public CustomTextView txtPrice,txtVolume,txtValue;
        public LinearLayout llOpenorderBuyParent;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            llOpenorderBuyParent =  itemView.findViewById(R.id.ll_openorder_buy_parent);
            txtPrice =  itemView.findViewById(R.id.txt_price);
            txtVolume =  itemView.findViewById(R.id.txt_volume);
            txtValue =  itemView.findViewById(R.id.txt_value);

        }
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) {
            View view = inflater.inflate(R.layout.adapter_openorder_header_buy, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_openorder, parent, false);
            return new ViewHolder(view);
        }

    }

    /**
     * Rounds the number through Utils.df, parses that text back to a double, then formats it with
     * Utils.nf. A null argument fails on unboxing, and NaN or an infinite value makes the
     * BigDecimal constructor throw; these and any other exception are logged and return "0.0".
     */
    private String nfConvert(final Double strResult){
        String formalted = "0.0";
        try {
            double calculated = strResult;
            double rounded = Double.parseDouble(Utils.df.format(new BigDecimal(calculated)));
            formalted = String.valueOf(Utils.nf.format(rounded));
        } catch(Exception e) {
            Log.i(TAG, "nfConvert: error -->"+e);
            formalted = "0.0";
        }
        return formalted;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder.getItemViewType() == ITEM) {
            // Alternate row backgrounds
            if ((position % 2 == 0)) {
                if (position != 0) {
                    holder.llOpenorderBuyParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_buy01_bg));
                }
            }
            else {
                holder.llOpenorderBuyParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_buy02_bg));
            }

            // Subtract one because the header takes position 0: adapter position 3 shows list
            // index 2.
            final OpenOrderBuyData singleItem = mainModel.get(position - 1);
            Log.i("TAG", "onBindViewHolder: remaining-->"+singleItem.getRemaining());
            holder.txtPrice.setText(String.valueOf(singleItem.getPrice()));
            // Price and remaining are parsed here, outside nfConvert's try, so each must be a
            // numeric string for the row to bind.
            holder.txtPrice.setText(nfConvert(Double.parseDouble(singleItem.getPrice())));
            holder.txtVolume.setText(nfConvert(Double.parseDouble(singleItem.getRemaining())));
            // Value is price times remaining before formatting: price "2.5" and remaining "4" give
            // 10.0.
            holder.txtValue.setText(nfConvert(Double.parseDouble(singleItem.getPrice())*Double.parseDouble(singleItem.getRemaining())));

            //Onclick
            holder.llOpenorderBuyParent.setOnClickListener(view -> {
                // The map carries the unparsed price and remaining values, plus a pair label such
                // as "ETH/SGD" built from the static names.
                HashMap<String, Object> map = new HashMap<>();
                map.put("price", singleItem.getPrice());
                map.put("volume", singleItem.getRemaining());
                map.put("pair", primaryCoin+"/"+secondaryCurrency);
                if (successResponseBuy != null) {
                    successResponseBuy.onSuccessBuy(map);
                }
            });
        }
        if (holder.getItemViewType() == HEADER) {
            // Each header format string takes one argument: the currency for value and price, and
            // the coin for volume.
            Resources res = mContext.getResources();
            String strValue = String.format(res.getString(R.string.openorder_value), secondaryCurrency);
            String strVolume = String.format(res.getString(R.string.openorder_volume), primaryCoin);
            String strPrice = String.format(res.getString(R.string.openorder_price), secondaryCurrency);
            holder.txtValue.setText(strValue);
            holder.txtVolume.setText(strVolume);
            holder.txtPrice.setText(strPrice);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return mainModel.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else
            return ITEM;
    }


    /**
     * Implemented by the screen that sets successResponseBuy; the map keys are "price", "volume"
     * and "pair".
     */
    public interface SuccessResponseBuy {
        void onSuccessBuy(HashMap<String, Object> map);
    }
}
