package app.callback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;

import com.welverix.activity.ScannedBarcodeActivity;

import d.i.f.a;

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
            // d.i.e.a.n is called with CAMERA and code 201.
            if (a.a(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.cameraSource.start(activity.cameraPreview.getHolder());
            } else {
                d.i.e.a.n(activity, new String[]{Manifest.permission.CAMERA}, 201);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the camera source when its surface goes away.
        activity.cameraSource.stop();
    }
}
