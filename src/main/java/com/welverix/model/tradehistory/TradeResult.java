/*
 * Collects the payload of the trade history response: two coin names with integer commissions, an
 * order type, a profile, trades grouped in TradeData, a list of pairs and a list of market names.
 * Gson builds the nested objects and lists from the JSON keys given in each @SerializedName and
 * leaves any absent part null. Callers reach trades through getTradeData and then the three lists
 * inside it.
 */
package com.welverix.model.tradehistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeResult {

    @SerializedName("coinone")
    @Expose
    public String coinone;
    /**
     * Commissions are Integers, so a fractional JSON number such as 0.5 makes Gson throw a
     * JsonSyntaxException while parsing the whole response.
     */
    @SerializedName("coinonecommission")
    @Expose
    public Integer coinonecommission;
    @SerializedName("cointwo")
    @Expose
    public String cointwo;
    @SerializedName("cointwocommission")
    @Expose
    public Integer cointwocommission;
    @SerializedName("ordertype")
    @Expose
    public String ordertype;

    @SerializedName("profile")
    @Expose
    public ProfileData profile;

    /**
     * The JSON key is "trade" while the field and its accessors use tradeData; only the annotation
     * links them, so keep it if the field is renamed.
     */
    @SerializedName("trade")
    @Expose
    public TradeData tradeData = null;
    /**
     * Starts null and stays null when "pairs" is absent, so loops over it need a null check first.
     */
    @SerializedName("pairs")
    @Expose
    public List<PairsData> pairs = null;



    /**
     * Each array element is read as plain text; the list is null when the key is missing.
     */
    @SerializedName("market")
    @Expose
    public List<String> market = null;

    @SerializedName("user")
    @Expose
    public String user;

    public String getCoinone() {
        return coinone;
    }

    public Integer getCoinonecommission() {
        return coinonecommission;
    }

    public String getCointwo() {
        return cointwo;
    }

    public Integer getCointwocommission() {
        return cointwocommission;
    }

    public List<String> getMarket() {
        return market;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public List<PairsData> getPairs() {
        return pairs;
    }

    public ProfileData getProfile() {
        return profile;
    }

    public TradeData getTradeData() {
        return tradeData;
    }

    public String getUser() {
        return user;
    }

    public void setCoinone(String coinone) {
        this.coinone = coinone;
    }

    public void setCoinonecommission(Integer coinonecommission) {
        this.coinonecommission = coinonecommission;
    }

    public void setCointwo(String cointwo) {
        this.cointwo = cointwo;
    }

    public void setCointwocommission(Integer cointwocommission) {
        this.cointwocommission = cointwocommission;
    }

    public void setMarket(List<String> market) {
        this.market = market;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setPairs(List<PairsData> pairs) {
        this.pairs = pairs;
    }

    public void setProfile(ProfileData profile) {
        this.profile = profile;
    }

    public void setTradeData(TradeData tradeData) {
        this.tradeData = tradeData;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
