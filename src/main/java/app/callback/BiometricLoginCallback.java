/*
 * Handles the server's answer to a fingerprint login check for BiometricActivity. Success needs
 * both a 200 or 201 code and a body message of exactly "success", compared case-sensitively. Only
 * then is fingerUserId written under "userid" through the activity's preferences editor, after
 * which MainActivity starts and the biometric screen finishes, so back does not return to it.
 */
package app.callback;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.welverix.R;
import com.welverix.activity.BiometricActivity;
import com.welverix.activity.MainActivity;
import com.welverix.helper.Utils;
import com.welverix.model.CheckValidLoginModel;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fingerprint login is taken only once the server accepts it: then the user id is saved and
 * the main screen opened. A refusal or a failed call only shows a toast.
 */
public class BiometricLoginCallback implements Callback<CheckValidLoginModel> {
    private final BiometricActivity activity;
    /**
     * The id to persist; it is stored only when the login is accepted, never on failure.
     */
    private final String fingerUserId;

    public BiometricLoginCallback(BiometricActivity activity, String fingerUserId) {
        this.activity = activity;
        this.fingerUserId = fingerUserId;
    }

    @Override
    public void onFailure(Call<CheckValidLoginModel> call, Throwable t) {
        call.cancel();
        MainActivity.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.somethig_wrong));
    }
    @Override
    public void onResponse(Call<CheckValidLoginModel> call, Response<CheckValidLoginModel> response) {
        Log.e("Login2Fa", "onResponse: response code--> " + response.code());
        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
            // requireNonNull throws on an empty body instead of reaching the toast branch.
            String message = Objects.requireNonNull(response.body()).getMessage();
            Log.v("Login 2FA", message);
            if (message.equals("success")) {
                activity.prefsEditor.putString("userid", fingerUserId);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so MainActivity can already read the id.
                activity.prefsEditor.apply();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            } else {
                MainActivity.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.somethig_wrong));
            }
        } else {
            MainActivity.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.somethig_wrong));
        }
    }
}
