/*
 * Logs errors from the legacy android.hardware.Camera API at error level under the class tag and
 * takes no other action.
 */
package com.welverix.helper;

import android.hardware.Camera;
import android.util.Log;

public class CameraErrorCallback implements Camera.ErrorCallback {
    public static final String TAG = "CameraErrorCallback";

    @Override
    public void onError(int error, Camera camera) {
        Log.e(TAG, "Encountered an unexpected camera error: " + error);
    }
}
