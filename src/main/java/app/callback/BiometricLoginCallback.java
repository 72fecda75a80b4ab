package app.callback;

import android.util.Log;

import com.welverix.activity.BiometricActivity;
import com.welverix.helper.Utils;
import com.welverix.model.CheckValidLoginModel;

import java.util.Objects;

import l.b;
import l.d_2;
import l.n;

/**
 * The activity argument is not kept. Failures only cancel the call, and a 200 or 201 only logs the
 * message.
 */
public class BiometricLoginCallback implements d_2<CheckValidLoginModel> {

    public BiometricLoginCallback(BiometricActivity activity) {
    }

    @Override
    public void onFailure(b<CheckValidLoginModel> call, Throwable t) {
        call.cancel();
    }
    @Override
    public void onResponse(b<CheckValidLoginModel> call, n<CheckValidLoginModel> response) {
        Log.e("Login2Fa", "onResponse: response code--> " + response.a.f);
        if (response.a.f == Utils.RESPONSECODE_200 || response.a.f == Utils.RESPONSECODE_201) {
            // requireNonNull throws if a 200 or 201 response has no body.
            Log.v("Login 2FA", Objects.requireNonNull(response.b).getMessage());
        }
    }
}
