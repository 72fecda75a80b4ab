/*
 * Gathers the stock pair-list result: a kyc_status code, one_eth_to_mon_price as text, and lists
 * of pair details, commission entries and ETH price data. Each list stays null when its key is
 * absent, so a caller must check for null before iterating.
 */
package com.welverix.model.stockpairlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockTradePairResult {
    /**
     * Integer, so a missing kyc_status is null rather than zero.
     */
    @SerializedName("kyc_status")
    @Expose
    public Integer kycStatus;
    /**
     * Left as the raw string from the JSON; nothing here converts it to a number.
     */
    @SerializedName("one_eth_to_mon_price")
    @Expose
    public String oneEthToMonPrice;

    @SerializedName("pair_details")
    @Expose
    public List<StockPairDetailsData> pairDetails = null;
    /**
     * Unlike CryptoPairResult, there is no live-price list here: beside the pair details, this
     * result carries only commission and ETH price data.
     */
    @SerializedName("commission")
    @Expose
    public List<StockPairCommissionData> commission = null;
    @SerializedName("eth_price_data")
    @Expose
    public List<StockEthPriceData> ethPriceData = null;

    public List<StockPairCommissionData> getCommission() {
        return commission;
    }

    public List<StockEthPriceData> getEthPriceData() {
        return ethPriceData;
    }

    public Integer getKycStatus() {
        return kycStatus;
    }

    public String getOneEthToMonPrice() {
        return oneEthToMonPrice;
    }

    public List<StockPairDetailsData> getPairDetails() {
        return pairDetails;
    }

    public void setCommission(List<StockPairCommissionData> commission) {
        this.commission = commission;
    }

    public void setEthPriceData(List<StockEthPriceData> ethPriceData) {
        this.ethPriceData = ethPriceData;
    }

    public void setKycStatus(Integer kycStatus) {
        this.kycStatus = kycStatus;
    }

    public void setOneEthToMonPrice(String oneEthToMonPrice) {
        this.oneEthToMonPrice = oneEthToMonPrice;
    }

    public void setPairDetails(List<StockPairDetailsData> pairDetails) {
        this.pairDetails = pairDetails;
    }
}
