/*
 * Shows the sell side of an order book as a RecyclerView list. A header row at adapter position 0
 * is followed by one row per OpenOrderSellData entry showing formatted price, remaining volume and
 * their product. getItemCount and getItemViewType reserve position 0 for the header, and
 * onBindViewHolder reads list index position minus one for the other rows. The constructor splits
 * the pair into static names that all instances share and that label the header and click
 * payloads. A row tap sends price, volume and pair to the static successResponseSell listener when
 * one is set.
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
import com.welverix.model.openorder.OpenOrderSellData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class OpenOrderSellAdapter extends RecyclerView.Adapter<OpenOrderSellAdapter.ViewHolder> {
    public static final int HEADER = 0;

    public static final int ITEM = 1;
    public Context mContext;
    public String TAG = "OpenOrderSellAdapter";
    public static String order = "0";
    /**
     * Static, so constructing any instance overwrites these names for every other instance as
     * well.
     */
    public static String coinpairCombine = "0"; //ETH_SGD
    public static String primaryCoin = "ETH"; //ETH
    public static String secondaryCurrency = "SGD"; //SGD
    /**
     * The constructor points both lists at the same object; only mainModel is read by binding and
     * counting.
     */
    public List<OpenOrderSellData> mainModel;
    public List<OpenOrderSellData> orderList;
    /**
     * A single static listener for all instances; taps are ignored while it is null.
     */
    public static SuccessResponseSell successResponseSell;

    public OpenOrderSellAdapter(Context context,  String combinepair, List<OpenOrderSellData> data) {
        mContext = context;
        coinpairCombine = combinepair;
        this.mainModel = data;
        this.orderList = data;
        // The pair needs an underscore: "ETH_SGD" yields "ETH" and "SGD", while a string without
        // one has no index 1, so the next-but-one line throws ArrayIndexOutOfBoundsException.
        String coinpair [] =  coinpairCombine.split("_");
        primaryCoin = coinpair[0];
        secondaryCurrency = coinpair[1];
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView txtPrice,txtVolume,txtValue;
        public LinearLayout llOpenorderSellParent;
        public ViewHolder(View itemView) {
            super(itemView);
            llOpenorderSellParent =  itemView.findViewById(R.id.ll_openorder_parent);
            txtPrice =  itemView.findViewById(R.id.txt_price);
            txtVolume =  itemView.findViewById(R.id.txt_volume);
            txtValue =  itemView.findViewById(R.id.txt_value);

        }
    }

    /**
     * These fields hide the base-class fields of the same names. onBindViewHolder reads through
     * the ViewHolder type and so uses the base fields, which super() has already looked up.
     */
    public class HeaderViewHolder extends ViewHolder {


        public CustomTextView txtPrice,txtVolume,txtValue;
        public LinearLayout llOpenorderSellParent;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            llOpenorderSellParent =  itemView.findViewById(R.id.ll_openorder_sell_parent);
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
            View view = inflater.inflate(R.layout.adapter_openorder_header_sell, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.adapter_openorder, parent, false);
            return new ViewHolder(view);
        }

    }

    /**
     * Formats with Utils.df, parses the result back to a double, then formats again with Utils.nf.
     * Any exception, such as unboxing a null or building a BigDecimal from NaN or infinity, is
     * logged and yields "0.0".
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
            // Item rows set the price and volume colour on each bind, and a recycled view keeps
            // that colour afterwards.
            holder.txtPrice.setTextColor(mContext.getResources().getColor(R.color.openorder_text02));
            holder.txtVolume.setTextColor(mContext.getResources().getColor(R.color.openorder_text02));

            // Alternate row backgrounds
            if ((position % 2 == 0)) {
                if (position != 0) {
                    holder.llOpenorderSellParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_sell01_bg));
                }
            }
            else {
                holder.llOpenorderSellParent.setBackgroundColor(mContext.getResources().getColor(R.color.openorder_sell02_bg));
            }

            // Index is one below the adapter position because of the header: position 1 shows the
            // first list entry.
            final OpenOrderSellData singleItem = mainModel.get(position - 1);
           // Builds a BigDecimal from remaining before the display lines run, so a null or
           // non-numeric remaining throws here.
           Log.i("New", "onBindViewHolder: remaining-->"+ Utils.df.format(new BigDecimal(singleItem.getRemaining())));

            // These parses sit outside nfConvert's try, so price and remaining must be numeric
            // strings.
            holder.txtPrice.setText(nfConvert(Double.parseDouble(singleItem.getPrice())));
            holder.txtVolume.setText(nfConvert(Double.parseDouble(singleItem.getRemaining())));
            // The value column is price times remaining: price "3" and remaining "0.5" pass 1.5 to
            // nfConvert.
            holder.txtValue.setText(nfConvert(Double.parseDouble(singleItem.getPrice())*Double.parseDouble(singleItem.getRemaining())));

            //Onclick
            holder.llOpenorderSellParent.setOnClickListener(view -> {
                HashMap<String, Object> map = new HashMap<>();
                // String.valueOf turns a null into the text "null" instead of storing null in the
                // map.
                map.put("price", String.valueOf(singleItem.getPrice()));
                map.put("volume", String.valueOf(singleItem.getRemaining()));
                map.put("pair", primaryCoin+"/"+secondaryCurrency);
                if (successResponseSell != null) {
                    successResponseSell.onSuccessSell(map);
                }
            });
        }
        if (holder.getItemViewType() == HEADER) {
            Resources res = mContext.getResources();
            // The value and price labels take the currency and the volume label takes the coin,
            // each as the single format argument.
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
        // Adds one row for the header, so an empty list still shows one row.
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
     * Receives a tapped row's "price", "volume" and "pair" strings.
     */
    public interface SuccessResponseSell {
        void onSuccessSell(HashMap<String, Object> map);
    }
}
