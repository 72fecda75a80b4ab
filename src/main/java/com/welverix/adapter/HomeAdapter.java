/*
 * Shows one row per HomeData in a RecyclerView, with no header row. Each row renders the coin pair
 * as HTML, with the part before the first slash in bold amber and the rest in white, and formats
 * the price and change percentage through nfConvert. An up, down or flat arrow and a colour are
 * chosen from the sign characters in the percentage string. Tapping a row sends a map holding only
 * the "pair" key to the static successResponse callback, which every instance shares and which is
 * skipped while it is null.
 */
package com.welverix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Utils;
import com.welverix.model.HomeData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    public List<HomeData> mainModel;
    public static SuccessResponse successResponse;
    public Context mContext;

    public HomeAdapter(Context context, List<HomeData> list) {
        mContext = context;
        mainModel = list;
    }

    @Override
    public int getItemCount() {
        // There is no header row, so positions map one-to-one to list indices.
        return mainModel.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        //setting alternate color background
        if (position % 2 == 0) {
            // Position 0 gets the odd drawable here, the reverse of the history adapters, whose
            // position 0 is a header.
            holder.llMainParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_odd));
        } else {
            holder.llMainParent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_homelist_rectangle_even));
        }

        //create object for home data
        HomeData homeData = mainModel.get(position);


        //get string to slash
        String pair = homeData.getPair();
        // Length of the text before the first "/": "BTC/USDT" gives 3, so the amber part is "BTC"
        // and the white part is "/USDT". A pair with no slash is all amber, with an empty white
        // part.
        int slash = pair.split("/")[0].length();

        //change text color
        String txtPairBeforeSlash = "<b><font color='#FFB300'>" + pair.substring(0, slash) + "</font></b>";
        String txtPairAfterSlash = "<font color='#FFFFFF'>" + pair.substring(slash) + "</font>";

        //setting coinpair in textview
        holder.txtCoinPair.setText(Html.fromHtml(txtPairBeforeSlash + txtPairAfterSlash));

        //converted price
        String price = nfConvert(Double.parseDouble(homeData.getPrice()));
        // The price is parsed before nfConvert's try block, so a non-numeric price string throws
        // here instead of showing "0.0".
        holder.txtPrice.setText(price);

        String percentage = homeData.getExchangePercentage();
        // "+" is checked first, so a string containing both signs gets the up arrow. A string with
        // neither sign gets the flat arrow and white text.
        if (percentage.contains("+")) {
            //for up
            holder.txtChange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_exchange, 0);
            holder.txtChange.setTextColor(mContext.getResources().getColor(R.color.exchange_green));
        } else if (percentage.contains("-")) {
            //for down
            holder.txtChange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_exchange, 0);
            holder.txtChange.setTextColor(mContext.getResources().getColor(R.color.exchange_red));
        } else {
            //for no change
            holder.txtChange.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_center_exchange, 0);
            holder.txtChange.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        //setting exchange percentage
        holder.txtChange.setText(nfConvert(Double.parseDouble(homeData.getExchangePercentage())));

        //main layout click event
        holder.llMainParent.setOnClickListener(view -> {
            // The lambda captures the homeData bound at this position, and each bind replaces the
            // listener, so a recycled view reports its current pair.
            HashMap<String, String> map = new HashMap<>();

            map.put("pair", homeData.getPair());

            //send map list
            if (successResponse != null) {
                successResponse.onSuccess(map);
            }
        });

    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        //initialize adapter variable
        public LinearLayout llMainParent;
        public CustomTextView txtCoinPair, txtPrice, txtChange;

        public MyViewHolder(View itemView) {
            super(itemView);

            llMainParent = (LinearLayout) itemView.findViewById(R.id.ll_main_parent);
            //txtCoinPairName
            txtCoinPair = (CustomTextView) itemView.findViewById(R.id.txt_coinpair);
            //txtCoinPriceName
            txtPrice = (CustomTextView) itemView.findViewById(R.id.txt_price);
            //txtChangePercentage
            txtChange = (CustomTextView) itemView.findViewById(R.id.txt_change);
        }
    }

    public interface SuccessResponse {

        void onSuccess(HashMap<String, String> stringStringHashMap);
    }

    /**
     * Rounds by formatting a BigDecimal of the value with Utils.df, parses that text back to a
     * Double, then formats it with Utils.nf. Any exception along the way returns "0.0", including
     * a null money (unboxing) or a NaN or infinite value that BigDecimal rejects.
     */
    private String nfConvert(Double money) {
        try {
            //round decimal
            Double rounded = Double.parseDouble(Utils.df.format(new BigDecimal(money)));

            //comma add
            return String.valueOf(Utils.nf.format(rounded));
        } catch (Exception e) {
            return "0.0";
        }
    }

}
