package app.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.welverix.activity.AnnouncementViewActivity;
import com.welverix.helper.Utils;
import com.welverix.model.AnnouncementViewData;

import d.x.t;

import e.b.a.c_2;
import e.b.a.h_2;
import e.b.a.i_2;
import e.b.a.m.p.b.g_2;
import e.b.a.m.p.b.j_2;

import l.b;
import l.d_2;
import l.n;

/**
 * Fills the announcement screen from the fetched record. The progress layout and the scroll view
 * are toggled as a pair, so only one of them is visible.
 */
public class AnnouncementViewCallback implements d_2<AnnouncementViewData> {
    private final AnnouncementViewActivity activity;

    public AnnouncementViewCallback(AnnouncementViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(b<AnnouncementViewData> call, Throwable t) {
        call.cancel();
        Log.i("AnnouncementView", "onFailure: --->" + t.toString());
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(b<AnnouncementViewData> call, n<AnnouncementViewData> response) {
        Log.e("AnnouncementView", "onResponse: resonse code--> " + response.a.f);
        // Only 200 and 201 fill the screen. A 401 keeps the progress layout, and any other code
        // leaves the views untouched.
        if (response.a.f == Utils.RESPONSECODE_200 || response.a.f == Utils.RESPONSECODE_201) {
            // Assumes body, result and announcement are all non-null; a missing one throws
            // NullPointerException here.
            AnnouncementViewData.Result.Announcement data = response.b.getResult().getAnnouncement();
            Log.i("AnnouncementView", "onResponse: data"+data);
            activity.titleText.setText(data.getTitle());
            activity.timeText.setText(data.getUpdated_at());
            // The description arrives as HTML, so it is rendered as styled text rather than shown
            // with its tags.
            activity.descriptionText.setText(Html.fromHtml(data.getDescription()));
            String img = data.getImage();
            // Load the announcement image, choosing the transformation from the view's scale type
            t.j(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            i_2 requestManager = c_2.b(activity).g.b(activity);
            h_2 requestBuilder = new h_2(requestManager.a_4, requestManager, Drawable.class, requestManager.b);
            requestBuilder.i = img;
            requestBuilder.k = true;
            ImageView imageView = activity.announcementImage;
            e.b.a.s.i_2.a();
            t.j(imageView, "Argument must not be null");
            e.b.a.q.d_2 options = requestBuilder.g;
            // The reassigned options, not requestBuilder.g itself, are what the load at the end
            // receives.
            if (!e.b.a.q.d_2.h(options.b, 2048) && options.o && imageView.getScaleType() != null) {
                // CENTER_INSIDE and FIT_XY get the same pair of arguments, and the three FIT_
                // types share another. Any other scale type leaves options as it was.
                switch (imageView.getScaleType()) {
                    case CENTER_CROP:
                        options = options.clone().i(j_2.b, new g_2());
                        break;
                    case CENTER_INSIDE:
                        options = options.clone().i(j_2.c, new e.b.a.m.p.b.h_2());
                        options.z = true;
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        options = options.clone().i(j_2.a, new e.b.a.m.p.b.n());
                        options.z = true;
                        break;
                    case FIT_XY:
                        options = options.clone().i(j_2.c, new e.b.a.m.p.b.h_2());
                        options.z = true;
                        break;
                    default:
                        break;
                }
            }
            Class transcodeClass = requestBuilder.d_4;
            e.b.a.q.g.d_2 target;
            // A Bitmap transcode class gets one target type and any Drawable subclass gets
            // another. Every other class is rejected with IllegalArgumentException.
            if (Bitmap.class.equals(transcodeClass)) {
                target = new e.b.a.q.g.b(imageView);
            } else {
                if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                target = new e.b.a.q.g.c_2(imageView);
            }
            requestBuilder.c(target, null, options);
            // The views are swapped as soon as the load is started, not when the image arrives.
            activity.progressLayout.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
        } else if (response.a.f == Utils.RESPONSECODE_401) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.GONE);
        }
    }
}
