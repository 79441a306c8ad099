package com.cyreto.libs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads an image file, scaled down to fit width x height, or whole when both are 0.
 */
public class ImageFactory {

    public static Bitmap getImage(String path, int width, int height) {
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image == null || (width == 0 && height == 0)) {
            return image;
        }
        // The smaller ratio keeps the aspect and fits both bounds: 2000x1000 into 500x500 gives
        // 0.25, so 500x250.
        float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        // Never scales up.
        if (scale >= 1f) {
            return image;
        }
        // Sizes are kept at least 1 pixel.
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
    }
}
