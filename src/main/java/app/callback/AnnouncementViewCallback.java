/*
 * Fills the announcement screen from a Retrofit response by writing straight into the activity's
 * public views. A 200 or 201 copies the title, update time and HTML description into text views,
 * loads the image with Glide, then swaps the progress layout for the scroll view. A failed call or
 * a 401 leaves the progress layout shown and the content hidden; any other code changes nothing.
 */
package app.callback;

import android.text.Html;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.welverix.activity.AnnouncementViewActivity;
import com.welverix.helper.Utils;
import com.welverix.model.AnnouncementViewData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementViewCallback implements Callback<AnnouncementViewData> {
    private final AnnouncementViewActivity activity;

    public AnnouncementViewCallback(AnnouncementViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<AnnouncementViewData> call, Throwable t) {
        call.cancel();
        Log.i("AnnouncementView", "onFailure: --->" + t.toString());
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<AnnouncementViewData> call, Response<AnnouncementViewData> response) {
        Log.e("AnnouncementView", "onResponse: resonse code--> " + response.code());
        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
            // A null body throws NullPointerException here, before any view is touched.
            AnnouncementViewData.Result.Announcement data = response.body().getResult().getAnnouncement();
            Log.i("AnnouncementView", "onResponse: data"+data);
            activity.titleText.setText(data.getTitle());
            activity.timeText.setText(data.getUpdated_at());
            // fromHtml turns the description's markup into styled text, so tags are rendered
            // rather than shown as text.
            activity.descriptionText.setText(Html.fromHtml(data.getDescription()));
            String img = data.getImage();
            // Load the announcement image, choosing the transformation from the view's scale type
            Glide.with(activity).load(img).into(activity.announcementImage);
            // Content is revealed only after every field has been set.
            activity.progressLayout.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
        } else if (response.code() == Utils.RESPONSECODE_401) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.GONE);
        }
    }
}
