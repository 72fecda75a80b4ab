/*
 * The settings (quality, maximum width and height) are set by chaining the setters, then
 * compressToBitmap decodes the file in two passes: bounds first, then a subsampled bitmap that is
 * scaled and re-encoded. The result is the JPEG decoded back into a Bitmap, so it already shows
 * the compression loss.
 */
package com.welverix.helper.imagezipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Shrinks a photo before upload: scales it down to fit the maximum width and height, keeping its
 * shape, and re-encodes it as JPEG at the given quality. The EXIF orientation is left to the caller.
 */
public class ImageZipper {

    private int quality = 80;
    private int maxWidth = 612;
    private int maxHeight = 816;

    public ImageZipper(Context context) {
    }

    public ImageZipper setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageZipper setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageZipper setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Bitmap compressToBitmap(File imageFile) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
        // When BitmapFactory cannot read the file it leaves the bounds at zero or below, and that
        // is reported as an IOException instead of a null bitmap.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + imageFile);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image would still cover both limits; a
        // 4000x3000 file with the defaults stops at 2, since a further halving would give 750
        // rows, under 816, so it decodes at 2000x1500.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imageFile);
        }
        // Shrinks by the tighter ratio and never enlarges: the 2000x1500 decode gets min(0.306,
        // 0.544) and ends at 612x459.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
