/*
 * Maps one page of insure-token history, with the page counters and links Gson reads next to the
 * "data" array of InsureTokenHistoryData3 entries. It is reached through
 * InsureTokenHistoryModel.getResult().getTokenHistory(), and each step of that chain can be null.
 * The counters are boxed Integers, so absent keys give null rather than 0.
 */
package com.welverix.model.insuretoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsureTokenHistoryData2 {

    @SerializedName("current_page")
    @Expose
    public Integer currentPage;
    /**
     * The explicit null only matches the field default: a missing "data" key leaves null, not an
     * empty list, so check for null before looping.
     */
    @SerializedName("data")
    @Expose
    public List<InsureTokenHistoryData3> data = null;
    @SerializedName("from")
    @Expose
    public Integer from;
    @SerializedName("last_page")
    @Expose
    public Integer lastPage;
    /**
     * Typed as Object, so a JSON null stays null and link text arrives as a String.
     */
    @SerializedName("next_page_url")
    @Expose
    public Object nextPageUrl;
    @SerializedName("path")
    @Expose
    public String path;
    @SerializedName("per_page")
    @Expose
    public Integer perPage;
    /**
     * Handled like nextPageUrl: null or a String, depending on the JSON.
     */
    @SerializedName("prev_page_url")
    @Expose
    public Object prevPageUrl;
    @SerializedName("to")
    @Expose
    public Integer to;
    /**
     * Boxed, so unboxing it when the key is absent throws a NullPointerException.
     */
    @SerializedName("total")
    @Expose
    public Integer total;

    public Integer getCurrentPage() {
        return this.currentPage;
    }

    public List<InsureTokenHistoryData3> getData() {
        return this.data;
    }

    public Integer getFrom() {
        return this.from;
    }

    public Integer getLastPage() {
        return this.lastPage;
    }

    public Object getNextPageUrl() {
        return this.nextPageUrl;
    }

    public String getPath() {
        return this.path;
    }

    public Integer getPerPage() {
        return this.perPage;
    }

    public Object getPrevPageUrl() {
        return this.prevPageUrl;
    }

    public Integer getTo() {
        return this.to;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(List<InsureTokenHistoryData3> data) {
        this.data = data;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setLastPage(Integer lastPage) {
        this.lastPage = lastPage;
    }

    public void setNextPageUrl(Object nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPerPage(Integer perPage) {
        this.perPage = perPage;
    }

    public void setPrevPageUrl(Object prevPageUrl) {
        this.prevPageUrl = prevPageUrl;
    }

    public void setTo(Integer to) {
        this.to = to;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
