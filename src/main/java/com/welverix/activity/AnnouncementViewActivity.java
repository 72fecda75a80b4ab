/*
 * Shows one announcement: it reads the announcement id from the launching intent, binds the title,
 * time, description, image, progress and scroll views, and requests that announcement's data from
 * the server. The response is handed to AnnouncementViewCallback, which is given this activity, so
 * the views are looked up in onCreate before the request is enqueued.
 */
package com.welverix.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.welverix.R;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;

import app.callback.AnnouncementViewCallback;
import app.core.callback.BaseActivity;

public class AnnouncementViewActivity extends BaseActivity {
    public NestedScrollView scrollView;
    public ImageView backButton, announcementImage;
    /**
     * Starts empty but is replaced in onCreate by the "id" extra, which is null when the intent
     * carries no such extra.
     */
    public String announcementId = "";
    public RelativeLayout progressLayout;
    public CustomTextView titleText, timeText, descriptionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_view);
        setStatusBarColor(AnnouncementViewActivity.this, R.color.colorAccent);

        announcementId = getIntent().getStringExtra("id");
        Log.v("AnnouncementView", "id~~~~~ "+announcementId);
        progressLayout=findViewById(R.id.rl_progress);
        titleText = findViewById(R.id.txt_title);
        timeText = findViewById(R.id.txt_time);
        descriptionText = findViewById(R.id.txt_des);
        announcementImage = findViewById(R.id.iv_announce);
        backButton = findViewById(R.id.img_back);
        scrollView = findViewById(R.id.nested_scroll_view);
        // The back arrow only finishes this screen, returning to whatever activity started it.
        backButton.setOnClickListener(v -> finish());

        String SecToken = "YOUR_SECURITY_TOKEN";
        // The request runs asynchronously via enqueue, so onCreate returns before any data arrives
        // and the callback runs later with this activity.
        ApiClient.getClient().create(ApiInterface.class).getAnnouncementData(SecToken,announcementId)
                .enqueue(new AnnouncementViewCallback(AnnouncementViewActivity.this));
    }
}
