/*
 * Two stateless helpers: one upper-cases the first character of a string, and one decodes image
 * bytes at a reduced sample size for a requested view size.
 */
package com.jallerix.coreaar.Common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CoreUtils {

    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character changes, for example "ps4" becomes "Ps4"; null and "" are
        // returned unchanged by the check above.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Decodes the image, halving it while both sides stay at least the requested size.
     */
    public static Bitmap decodeSampledBitmapFromResource(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Example: a 1000x800 image with a requested 200x200 size gives halves of 500x400, so
        // inSampleSize goes 1 → 2 → 4 and stops at 125 < 200. The result decodes at 250x200. A
        // zero or negative requested size keeps 1.
        while (reqWidth > 0 && reqHeight > 0
                && halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
