/*
 * Results of an ImageQueue load, delivered on the main thread and keyed by the request's UUID.
 */
package com.jallerix.coreaar.ImageQueue;

import android.graphics.Bitmap;

public interface ImageHandler {

    void imageDownloadSuccess(String key, Bitmap bitmap);

    void imageDownloadError(String key);
}
