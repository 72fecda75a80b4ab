/*
 * Adds one level of nesting between InsureTokenHistoryModel and the paged history in
 * InsureTokenHistoryData2, under the "token_history" key.
 */
package com.welverix.model.insuretoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsureTokenHistoryData1 {

    /**
     * Null if the JSON has no "token_history" key.
     */
    @SerializedName("token_history")
    @Expose
    public InsureTokenHistoryData2 tokenHistory;

    public InsureTokenHistoryData2 getTokenHistory() {
        return this.tokenHistory;
    }

    public void setTokenHistory(InsureTokenHistoryData2 tokenHistory) {
        this.tokenHistory = tokenHistory;
    }
}
