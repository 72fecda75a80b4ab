package app.callback;

import android.util.Log;

import com.welverix.activity.OtpVerifyActivity;
import com.welverix.helper.Utils;
import com.welverix.model.CheckValidLoginModel;

import java.util.Objects;

import l.b;
import l.d_2;
import l.n;

/**
 * Failures only cancel the call, and non-2xx codes are just logged.
 */
public class OtpVerifyCallback implements d_2<CheckValidLoginModel> {
    private final OtpVerifyActivity activity;

    public OtpVerifyCallback(OtpVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(b<CheckValidLoginModel> call, Throwable t) {
        call.cancel();
    }

    @Override
    public void onResponse(b<CheckValidLoginModel> call, n<CheckValidLoginModel> response) {
        Log.e(activity.tag, "onResponse: resonse code--> " + response.a.f);
        if (response.a.f == Utils.RESPONSECODE_200 || response.a.f == Utils.RESPONSECODE_201) {
            // Throws NullPointerException when a 200 or 201 response has no body.
            String message = Objects.requireNonNull(response.b).getMessage();
        }
    }
}
