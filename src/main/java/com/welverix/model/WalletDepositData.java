/*
 * Holds the deposit details for one coin: where to send funds, which currency it is, an optional
 * destination tag and a QR code string, all read as strings from the named JSON keys.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletDepositData {

    /**
     * Numeric JSON values for these keys are kept as their text.
     */
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("coin")
    @Expose
    public String coin;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("currency_name")
    @Expose
    public String currencyName;
    /**
     * Stays null when the reply omits the key, so callers showing it must handle null.
     */
    @SerializedName("destination_tag")
    @Expose
    public String destinationTag;
    /**
     * Stored as the raw string from the reply; nothing here decodes or renders it.
     */
    @SerializedName("qr_code")
    @Expose
    public String qrCode;

    public String getAddress() {
        return address;
    }

    public String getCoin() {
        return coin;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getDestinationTag() {
        return destinationTag;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDestinationTag(String destinationTag) {
        this.destinationTag = destinationTag;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

}
