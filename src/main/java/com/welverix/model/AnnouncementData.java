/*
 * Plain Gson record of one announcement, with fields mapped by their @SerializedName keys.
 * updated_at stays the raw string the server sent, and AnnouncementViewData extends this class to
 * add an image.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One announcement of the getAnnouncementList reply. The description is HTML.
 */
public class AnnouncementData {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("updated_at")
    @Expose
    public String updated_at;

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
