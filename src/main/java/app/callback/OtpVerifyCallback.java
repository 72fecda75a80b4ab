/*
 * Receives the server's answer to an OTP check for OtpVerifyActivity: a failed call is only
 * cancelled, and on a 200 or 201 the body's message is read, with a null body throwing
 * NullPointerException. Every response code is logged under the activity's tag.
 */
package app.callback;

import android.util.Log;

import com.welverix.activity.OtpVerifyActivity;
import com.welverix.helper.Utils;
import com.welverix.model.CheckValidLoginModel;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerifyCallback implements Callback<CheckValidLoginModel> {
    private final OtpVerifyActivity activity;

    public OtpVerifyCallback(OtpVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CheckValidLoginModel> call, Throwable t) {
        call.cancel();
    }

    @Override
    public void onResponse(Call<CheckValidLoginModel> call, Response<CheckValidLoginModel> response) {
        Log.e(activity.tag, "onResponse: resonse code--> " + response.code());
        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
            String message = Objects.requireNonNull(response.body()).getMessage();
        }
    }
}
