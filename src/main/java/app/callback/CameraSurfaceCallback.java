/*
 * Binds the barcode scanner's camera to its preview surface: the camera source starts when the
 * surface is created and stops when it is destroyed, while size changes are ignored.
 */
package app.callback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welverix.activity.ScannedBarcodeActivity;

import java.io.IOException;

public class CameraSurfaceCallback implements SurfaceHolder.Callback {
    private final ScannedBarcodeActivity activity;

    public CameraSurfaceCallback(ScannedBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The camera starts only with CAMERA granted. Otherwise the start is skipped and
            // the CAMERA permission is requested with code 201.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.cameraSource.start(activity.cameraView.getHolder());
            } else {
                // Code 201 identifies this request in the activity's permission result; the camera
                // is not started from here.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 201);
            }
        } catch (IOException e) {
            // An IOException from start is only printed, leaving the preview blank.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the feed once there is no surface to draw into.
        activity.cameraSource.stop();
    }
}
