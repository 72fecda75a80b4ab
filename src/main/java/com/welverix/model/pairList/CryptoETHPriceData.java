/*
 * Holds one currency's price record, with the price and timestamps kept as unparsed strings.
 */
package com.welverix.model.pairList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CryptoETHPriceData {

/**
 * Fields use the JSON's snake-case names while the accessors use camel case, so getCreatedAt and
 * setCreatedAt read and write created_at.
 */
@SerializedName("created_at")
@Expose
public String created_at;
@SerializedName("currency")
@Expose
public String currency;
@SerializedName("price")
@Expose
public String price;
@SerializedName("updated_at")
@Expose
public String updated_at;

public String getCreatedAt() {
return created_at;
}

public String getCurrency() {
return currency;
}

public String getPrice() {
return price;
}

public String getUpdatedAt() {
return updated_at;
}

public void setCreatedAt(String createdAt) {
this.created_at = createdAt;
}

public void setCurrency(String currency) {
this.currency = currency;
}

public void setPrice(String price) {
this.price = price;
}

public void setUpdatedAt(String updatedAt) {
this.updated_at = updatedAt;
}

}
