// Stand-in for the app's copy of an image cropper (com.cropper): its bitmap helper.
package com.cropper.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Utils {

    private Utils() {
    }

    /** The bitmap turned clockwise by degrees (a new bitmap; the same one for a whole turn). */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
