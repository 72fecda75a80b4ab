package com.welverix.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.microsoft.projectoxford.face.contract.Face;
import com.welverix.R;
import com.welverix.fragment.OldWalletFragment;
import com.welverix.fragment.SettingFragment;
import com.welverix.fragment.WalletWithdrawFragment;
import com.welverix.helper.CameraErrorCallback;
import com.welverix.helper.Controller;
import com.welverix.helper.CustomViews.CustomButton;
import com.welverix.helper.CustomViews.CustomTextView;
import com.welverix.helper.Retrofit.ApiClient;
import com.welverix.helper.Retrofit.ApiInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import app.callback.FaceLoginCallback;
import app.callback.FaceScanLayoutListener;

/**
 * Face login and confirmation screen. A picture from the front camera goes to the face service;
 * a face found there confirms the page that opened this screen: "login" logs the stored face
 * user in, "setting" turns face login on, "token" and "withdraw" answer the wallet screen's
 * request. A scan line sweeps the face frame meanwhile.
 */
public class FaceRecognistaionActivity extends AppCompatActivity implements Camera.PictureCallback, SurfaceHolder.Callback {
    public static final String TAG = FaceRecognistaionActivity.class.getSimpleName();

    public View faceFrame, scanLine;
    public ObjectAnimator scanAnimator;
    public SurfaceView cameraView;
    public CustomTextView faceMessage;
    public CustomButton scanButton;
    public Camera camera;
    public String page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition);

        faceFrame = findViewById(R.id.face_frame);
        scanLine = findViewById(R.id.scan_line);
        cameraView = findViewById(R.id.sv_face);
        faceMessage = findViewById(R.id.tv_face_message);
        scanButton = findViewById(R.id.btn_face_scan);
        page = getIntent().getStringExtra("page");

        faceFrame.getViewTreeObserver().addOnGlobalLayoutListener(new FaceScanLayoutListener(this));
        cameraView.getHolder().addCallback(this);

        scanButton.setOnClickListener(v -> {
            if (camera != null) {
                scanButton.setEnabled(false);
                faceMessage.setText(getString(R.string.face_scanning));
                camera.takePicture(null, null, this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open(frontCameraId());
            camera.setErrorCallback(new CameraErrorCallback());
            // back from a pause that kept the preview surface
            Surface surface = cameraView.getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                surfaceCreated(cameraView.getHolder());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "onResume: camera not available", e);
            camera = null;
            faceMessage.setText(getString(R.string.face_camera_error));
        }
    }

    // The preview starts once the preview surface exists.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Log.e(TAG, "surfaceCreated: no preview", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }

    // The front camera if the device has one, else the first camera.
    public int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The JPEG from the camera. The face service is a network call, so it runs off the main
     * thread and the answer comes back on it.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        new Thread(() -> {
            Face[] faces;
            try {
                faces = Controller.getFaceServiceClient().detect(new ByteArrayInputStream(data), true, false, null);
            } catch (Exception e) {
                Log.e(TAG, "onPictureTaken: face detection failed", e);
                faces = new Face[0];
            }
            boolean found = faces.length > 0;
            runOnUiThread(() -> onFaceResult(found));
        }).start();
    }

    public void onFaceResult(boolean found) {
        scanButton.setEnabled(true);
        if (!found) {
            faceMessage.setText(getString(R.string.face_not_found));
            // Taking a picture stops the preview.
            if (camera != null) {
                camera.startPreview();
            }
            return;
        }

        if ("login".equals(page)) {
            String faceUserId = getSharedPreferences("Montex_New", MODE_PRIVATE).getString("faceuserid", null);
            SharedPreferences.Editor prefsEditor = getSharedPreferences("Montex", MODE_PRIVATE).edit();
            prefsEditor.putString("userid", faceUserId);
            prefsEditor.apply();
            // the main screen in a new task: no login screen is left under it
            startActivity(new Intent(FaceRecognistaionActivity.this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            callUserLogin(faceUserId);
        } else if ("setting".equals(page)) {
            SettingFragment.faceRecognistiaonState(true);
        } else {
            // "token" and "withdraw": the wallet screen confirms with FACE on request code 2.
            if ("token".equals(page)) {
                OldWalletFragment.backButtonFace(1);
            } else {
                WalletWithdrawFragment.backButtonFace(1);
            }
            setResult(RESULT_OK);
        }
        finish();
    }

    private void callUserLogin(String faceUserId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", faceUserId);
        params.put("type", "FACE");
        Log.v("callUserLogin", "~~~~ " + params);
        ApiClient.getClient().create(ApiInterface.class).doApiCheckValidLogin("YOUR_SECURITY_TOKEN", params)
                .enqueue(new FaceLoginCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Leaving without a face turns the setting's switch back off, or the wallet's face confirmation.
        if ("setting".equals(page)) {
            SettingFragment.faceRecognistiaonState(false);
        } else if ("withdraw".equals(page)) {
            WalletWithdrawFragment.backButtonFace(0);
        } else if ("token".equals(page)) {
            OldWalletFragment.backButtonFace(0);
        }
        super.onBackPressed();
    }
}
