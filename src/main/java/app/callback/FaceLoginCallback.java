/*
 * Receives the result of a face login check: a failed call is only cancelled, and a 200 or 201
 * response has its body's message read. A null body throws NullPointerException; other codes only
 * log the response code.
 */
package app.callback;

import android.util.Log;

import com.welverix.activity.FaceRecognistaionActivity;
import com.welverix.helper.Utils;
import com.welverix.model.CheckValidLoginModel;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaceLoginCallback implements Callback<CheckValidLoginModel> {

    public FaceLoginCallback(FaceRecognistaionActivity activity) {
    }
    @Override
    public void onFailure(Call<CheckValidLoginModel> call, Throwable t) {
        call.cancel();
    }
    @Override
    public void onResponse(Call<CheckValidLoginModel> call, Response<CheckValidLoginModel> response) {
        Log.e("Login2Fa", "onResponse: resonse code--> " + response.code());
        if (response.code() == Utils.RESPONSECODE_200 || response.code() == Utils.RESPONSECODE_201) {
            String message = Objects.requireNonNull(response.body()).getMessage();
        }
    }
}
