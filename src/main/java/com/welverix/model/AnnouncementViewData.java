/*
 * Mirrors the two-level reply: Result holds one Announcement, which inherits id, title, HTML
 * description and updated_at from AnnouncementData and adds the image path, so the same getters
 * serve both replies.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of announcementView: result.announcement is one record of the list, plus its image URL.
 */
public class AnnouncementViewData {

    @SerializedName("result")
    @Expose
    public Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        @SerializedName("announcement")
        @Expose
        public Announcement announcement;

        public Announcement getAnnouncement() {
            return announcement;
        }

        public class Announcement extends AnnouncementData {

            @SerializedName("image")
            @Expose
            public String image;

            public String getImage() {
                return image;
            }
        }
    }
}
