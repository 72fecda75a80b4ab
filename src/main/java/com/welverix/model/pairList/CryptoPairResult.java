/*
 * Gathers the four lists in the pair-list result: pair details, commission entries, live prices
 * tied to ETH and ETH price data. Each list stays null unless its key appears in the JSON. The
 * Java field names differ from the keys; for example, livePriceETH reads live_price_in_eth.
 */
package com.welverix.model.pairList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CryptoPairResult {

/**
 * A single pair_details key can hold many CryptoPairDetail entries; their order is whatever the
 * JSON array gives, since nothing here sorts or indexes them.
 */
@SerializedName("pair_details")
@Expose
public List<CryptoPairDetail> pairDetails = null;

    @SerializedName("commission")
    @Expose
    public List<CryptoCommissionDetail> commission = null;

    @SerializedName("live_price_in_eth")
    @Expose
    public List<CryptoLivePriceToETH> livePriceETH = null;

    @SerializedName("eth_price_data")
    @Expose
    public List<CryptoETHPriceData> ethPrice = null;

    public List<CryptoCommissionDetail> getCommission() {
        return commission;
    }

    public List<CryptoETHPriceData> getEthPrice() {
        return ethPrice;
    }

    public List<CryptoLivePriceToETH> getLivePriceETH() {
        return livePriceETH;
    }

    public List<CryptoPairDetail> getPairDetails() {
        return pairDetails;
    }

    public void setCommission(List<CryptoCommissionDetail> commission) {
        this.commission = commission;
    }

    public void setEthPrice(List<CryptoETHPriceData> ethPrice) {
        this.ethPrice = ethPrice;
    }

    public void setLivePriceETH(List<CryptoLivePriceToETH> livePriceETH) {
        this.livePriceETH = livePriceETH;
    }

    public void setPairDetails(List<CryptoPairDetail> pairDetails) {
        this.pairDetails = pairDetails;
    }
}
