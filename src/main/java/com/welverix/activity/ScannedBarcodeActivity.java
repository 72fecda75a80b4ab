/*
 * Runs a full-screen camera preview that detects barcodes of every format. The detector, camera
 * source and surface callback are built in each onResume and torn down in onPause, so every
 * foreground period gets fresh ones. Detections go to BarcodeProcessor, and the scan-frame views
 * are handed to a layout listener once they are laid out.
 */
package com.welverix.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.welverix.R;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.LayoutAnimationListener;
import app.callback.CameraSurfaceCallback;
import app.callback.BarcodeProcessor;

public class ScannedBarcodeActivity extends AppCompatActivity {

    /**
     * from is replaced in onCreate and becomes null when the intent has no "from" extra.
     */
    public String tag = ScannedBarcodeActivity.class.getSimpleName(), from = "";
    public SurfaceView cameraView;
    public LinearLayout llQR;
    public CameraSource cameraSource;
    public View vQR;
    public CameraSurfaceCallback surfaceCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);

        from = getIntent().getStringExtra("from");

        cameraView = findViewById(R.id.sv_qr);
        vQR = findViewById(R.id.v_qr);
        llQR = findViewById(R.id.ll_qr);

        // The listener runs on layout passes of llQR and gets both the frame and the vQR view.
        llQR.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAnimationListener(ScannedBarcodeActivity.this, llQR, vQR));
    }

    @Override
    public void onPause() {
        super.onPause();
        // This relies on onResume having built cameraSource. Removing the callback means that
        // after the next resume only the new callback is attached.
        cameraSource.release();
        cameraView.getHolder().removeCallback(surfaceCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();

        // Requests a 1920x1080 preview with autofocus, fed to the detector built above.
        cameraSource = new CameraSource.Builder(this, barcodeDetector).setRequestedPreviewSize(1920, 1080).setAutoFocusEnabled(true).build();

        surfaceCallback = new CameraSurfaceCallback(this);
        cameraView.getHolder().addCallback(surfaceCallback);

        barcodeDetector.setProcessor(new BarcodeProcessor(ScannedBarcodeActivity.this));

    }
}
