/*
 * Fills MainActivity's navigation header from the profile response. A 200 or 201 whose message is
 * "success" and whose success text is "listing success" sets the username view and loads the
 * profile image; "Invalid Params" shows the body's error, and a failed call shows the generic
 * error. Other codes and messages do nothing. The views are static fields of MainActivity and
 * toasts use MainActivity.instance, not the activity passed in, which supplies only its tag,
 * strings and capitalize.
 */
package app.callback;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.welverix.R;
import com.welverix.activity.MainActivity;
import com.welverix.helper.CircleTransform;
import com.welverix.helper.GetSet;
import com.welverix.helper.Utils;
import com.welverix.model.ProfileViewModel;

import com.squareup.picasso.Picasso;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileCallback implements Callback<ProfileViewModel> {
    private final MainActivity activity;

    public ProfileCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ProfileViewModel> call, Throwable t) {
        call.cancel();
        MainActivity.showToast(MainActivity.instance, Toast.LENGTH_LONG, activity.getString(R.string.somethig_wrong));
    }

    @Override
    public void onResponse(Call<ProfileViewModel> call, Response<ProfileViewModel> response) {
        Log.e(activity.tag, "onResponse: resonse code--> " + response.code());
        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
            // A null body throws NullPointerException here, and a null message throws at equals.
            String message = Objects.requireNonNull(response.body()).getMessage();
            if (message.equals("success")) {
                if (Objects.requireNonNull(response.body()).getSuccess().equals("listing success")) {
                    // String.valueOf turns a null field into the text "null".
                    String id = String.valueOf(Objects.requireNonNull(response.body()).getResult().getId());
                    String fname = String.valueOf(Objects.requireNonNull(response.body()).getResult().getFname());
                    String lname = String.valueOf(Objects.requireNonNull(response.body()).getResult().getLname());
                    String email = String.valueOf(Objects.requireNonNull(response.body()).getResult().getEmail());
                    String address = String.valueOf(Objects.requireNonNull(response.body()).getResult().getAddress());
                    String chatname = String.valueOf(Objects.requireNonNull(response.body()).getResult().getChatName());
                    String country = String.valueOf(Objects.requireNonNull(response.body()).getResult().getCountry());
                    String phone = String.valueOf(Objects.requireNonNull(response.body()).getResult().getPhone());

                    fname = activity.capitalize(fname);
                    lname = activity.capitalize(lname);

                    Log.i(activity.tag, "lname--> " + lname);

                    // A missing last name was the text "null", which capitalize made "Null"; only
                    // that text drops it. For example, "Ann" with no last name shows "Ann" rather
                    // than "Ann Null".
                    if (lname.equals("Null")) {
                        MainActivity.navUsernameView.setText(fname);
                    } else {
                        // A present last name is joined with one space, so "Ann" and "Lee" give
                        // "Ann Lee".
                        MainActivity.navUsernameView.setText(fname + " " + lname);
                    }

                    String img = String.valueOf(Objects.requireNonNull(response.body()).getResult().getImg());

                    // A "null" image skips loading, so the header keeps its current picture.
                    if (!img.equals("null")) {
                        // The stored img is a path joined to BASE_IMAGE_URL: for img "a.png" the
                        // load is BASE_IMAGE_URL followed by "a.png", drawn circular with a
                        // placeholder while loading.
                        Picasso.get().load(Uri.parse(Utils.BASE_IMAGE_URL + img))
                                .placeholder(R.drawable.ic_profile_placeholder)
                                .transform(new CircleTransform())
                                .into(MainActivity.navProfileImage);
                        // GetSet keeps the same full URL, and the empty string records that there
                        // is none.
                        GetSet.setProfile_img(Utils.BASE_IMAGE_URL + img);
                    } else {
                        GetSet.setProfile_img("");
                    }
                }
            } else if (message.equals("Invalid Params")) {
                // A null error shows as the text "null".
                MainActivity.showToast(MainActivity.instance, Toast.LENGTH_LONG, String.valueOf(response.body().getError()));
            }
        }
    }
}
