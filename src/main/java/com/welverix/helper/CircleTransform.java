/*
 * Picasso transformation that crops a bitmap to its centred square, then paints that square
 * through a shader as a circle on a new bitmap of the same size, leaving the corners undrawn.
 */
package com.welverix.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int miniSize = Math.min(source.getWidth(), source.getHeight());

        // These offsets centre the crop: a 300x200 source gives miniSize 200, x 50 and y 0.
        int x = (source.getWidth() - miniSize) / 2;
        int y = (source.getHeight() - miniSize) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, miniSize, miniSize);
        // createBitmap can return the source itself when the crop covers it whole, so the source
        // is recycled only when a separate copy came back; that copy feeds the shader below.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(miniSize, miniSize, source.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = miniSize / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The squared copy is no longer needed once drawn, and Picasso expects the input to be
        // recycled when a new bitmap is returned.
        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key, so every image with this transformation shares
        // the same suffix.
        return "circle";
    }
}
