package app.callback;

import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.welverix.activity.ScannedBarcodeActivity;
import com.welverix.fragment.OldWalletFragment;
import com.welverix.fragment.WalletWithdrawFragment;

/**
 * Takes the first detected barcode, writes it into the withdraw address field of the fragment that
 * from picks, then closes the scanner.
 */
public class BarcodeProcessor implements Detector.Processor<Barcode> {
    private final ScannedBarcodeActivity activity;

    public BarcodeProcessor(ScannedBarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void release() {
    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        Log.v(activity.tag, "detections = " + detections);
        final SparseArray<Barcode> barcodes = detections.getDetectedItems();
        Log.v(activity.tag, "barcodes = " + barcodes);

        // Empty frames are ignored. The activity finishes only once a code has been seen.
        if (barcodes.size() != 0) {
            String QR_Code_Address = barcodes.valueAt(0).rawValue;
            Log.v(activity.tag, "QR_Code_Address = " + QR_Code_Address);

            // Keeps only the text between the first and second colon. For example, "pay:ADDR"
            // gives "ADDR", "pay:ADDR:x" also gives "ADDR", and "pay:" gives "".
            if (QR_Code_Address.contains(":")) {
                String[] parts = QR_Code_Address.split(":", -1);
                QR_Code_Address = parts[1];
            }

            String finalQR_Code_Address = QR_Code_Address;
            Runnable runnable = activity.from.equals("balance") ? () -> {
                Log.v(activity.tag, "QR_Code_Address et = " + finalQR_Code_Address);
                OldWalletFragment.edtWithdrawAddress.setText(finalQR_Code_Address);
                OldWalletFragment.edtWithdrawAddress.setSelection(finalQR_Code_Address.length());
                activity.cameraSource.stop();
            } : () -> {
                Log.v(activity.tag, "QR_Code_Address et = " + finalQR_Code_Address);
                WalletWithdrawFragment.edtWithdrawAddress.setText(finalQR_Code_Address);
                WalletWithdrawFragment.edtWithdrawAddress.setSelection(finalQR_Code_Address.length());
                activity.cameraSource.stop();
            };

            // post queues the update so the field is touched on its UI thread. from "balance"
            // targets OldWalletFragment; any other value targets WalletWithdrawFragment.
            if (activity.from.equals("balance")) {
                OldWalletFragment.edtWithdrawAddress.post(runnable);
            } else {
                WalletWithdrawFragment.edtWithdrawAddress.post(runnable);
            }

            // finish runs right away, before the posted update has run.
            activity.finish();
        }
    }
}
