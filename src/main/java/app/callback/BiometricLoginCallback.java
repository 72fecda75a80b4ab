package app.callback;

import android.util.Log;

import com.welverix.activity.BiometricActivity;
import com.welverix.helper.Utils;
import com.welverix.model.CheckValidLoginModel;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity argument is not kept. Failures only cancel the call, and a 200 or 201 only logs the
 * message.
 */
public class BiometricLoginCallback implements Callback<CheckValidLoginModel> {

    public BiometricLoginCallback(BiometricActivity activity) {
    }

    @Override
    public void onFailure(Call<CheckValidLoginModel> call, Throwable t) {
        call.cancel();
    }
    @Override
    public void onResponse(Call<CheckValidLoginModel> call, Response<CheckValidLoginModel> response) {
        Log.e("Login2Fa", "onResponse: response code--> " + response.code());
        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
            // requireNonNull throws if a 200 or 201 response has no body.
            Log.v("Login 2FA", Objects.requireNonNull(response.body()).getMessage());
        }
    }
}
