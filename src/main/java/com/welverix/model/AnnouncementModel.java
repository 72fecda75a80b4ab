/*
 * Nests the list under result so Gson reads the reply's two levels; a reply without these keys
 * leaves result or the list null, so callers must check before reading.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getAnnouncementList: result.announcement is the list.
 */
public class AnnouncementModel {

    @SerializedName("result")
    @Expose
    public Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        @SerializedName("announcement")
        @Expose
        public List<AnnouncementData> announcement;

        public List<AnnouncementData> getAnnouncement() {
            return announcement;
        }
    }
}
