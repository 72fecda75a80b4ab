package app.callback;

import android.net.Uri;
import android.util.Log;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.helper.CircleTransform;
import com.welverix.helper.GetSet;
import com.welverix.helper.Utils;
import com.welverix.model.ProfileViewModel;

import e.g.a.u;
import e.g.a.x;
import e.g.a.y;

import java.util.ArrayList;
import java.util.Objects;

import l.b;
import l.d_2;
import l.n;

/**
 * Writes the user's name and avatar into MainActivity's static views and records the full image
 * URL in GetSet.
 */
public class ProfileCallback implements d_2<ProfileViewModel> {
    private final MainActivity activity;

    public ProfileCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(b<ProfileViewModel> call, Throwable t) {
        call.cancel();
        // The toast goes through the static MainActivity.instance rather than the held activity.
        MainActivity.showToast(MainActivity.instance, 1, activity.getString(R.string.somethig_wrong));
    }

    @Override
    public void onResponse(b<ProfileViewModel> call, n<ProfileViewModel> response) {
        Log.e(activity.tag, "onResponse: resonse code--> " + response.a.f);
        if (response.a.f == Utils.RESPONSECODE_200 || response.a.f == Utils.RESPONSECODE_201) {
            String message = Objects.requireNonNull(response.b).getMessage();
            if (message.equals("success")) {
                if (Objects.requireNonNull(response.b).getSuccess().equals("listing success")) {
                    String id = String.valueOf(Objects.requireNonNull(response.b).getResult().getId());
                    String fname = String.valueOf(Objects.requireNonNull(response.b).getResult().getFname());
                    String lname = String.valueOf(Objects.requireNonNull(response.b).getResult().getLname());
                    String email = String.valueOf(Objects.requireNonNull(response.b).getResult().getEmail());
                    String address = String.valueOf(Objects.requireNonNull(response.b).getResult().getAddress());
                    String chatname = String.valueOf(Objects.requireNonNull(response.b).getResult().getChatName());
                    String country = String.valueOf(Objects.requireNonNull(response.b).getResult().getCountry());
                    String phone = String.valueOf(Objects.requireNonNull(response.b).getResult().getPhone());

                    fname = activity.capitalize(fname);
                    lname = activity.capitalize(lname);

                    Log.i(activity.tag, "lname--> " + lname);

                    // Only the exact text "null" drops the last name. For example, "Ann" with no
                    // last name shows "Ann" rather than "Ann null".
                    if (lname.equals("null")) {
                        MainActivity.userNameText.setText(fname);
                    } else {
                        MainActivity.userNameText.setText(fname + " " + lname);
                    }

                    String img = String.valueOf(Objects.requireNonNull(response.b).getResult().getImg());

                    // The image value is a path joined to BASE_IMAGE_URL, both for loading and for
                    // GetSet. A missing image stores "" instead.
                    if (!img.equals("null")) {
                        y request = u.d().e(Uri.parse(Utils.BASE_IMAGE_URL + img));
                        request.d(R.drawable.ic_profile_placeholder);
                        // Add a circular crop to the request's transformations
                        CircleTransform transform = new CircleTransform();
                        x.b requestData = request.b;
                        // A transformation with a null key is rejected before it is added. The
                        // list is created with capacity 2 when the first one is added.
                        if (transform.key() == null) {
                            throw new IllegalArgumentException("Transformation key must not be null.");
                        }
                        if (requestData.e == null) {
                            requestData.e = new ArrayList<>(2);
                        }
                        requestData.e.add(transform);
                        request.c(MainActivity.profileImage, null);
                        GetSet.setProfile_img(Utils.BASE_IMAGE_URL + img);
                    } else {
                        GetSet.setProfile_img("");
                    }
                }
            } else if (message.equals("Invalid Params")) {
                MainActivity.showToast(MainActivity.instance, 1, String.valueOf(response.b.getError()));
            }
        }
    }
}
