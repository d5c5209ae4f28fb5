/*
 * Serves image requests through a single daemon worker thread. perform queues a job that calls
 * load and then posts the bitmap, or null, to the main looper of the given context. load checks
 * LocalStorage for the request's dir and file name, downloads with OkHttp only when that file is
 * missing, saves the bytes, then decodes the stored file at the request's size.
 * LocalStorage.shared must be initialized before the first job runs. A failure at any step becomes
 * null and therefore an imageDownloadError.
 */
package com.jallerix.coreaar.ImageQueue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.jallerix.coreaar.LocalStorage.LocalStorage;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images one at a time on a background thread. A file already in LocalStorage is used as
 * is; otherwise the URL is downloaded and its bytes stored there. The handler is called on the
 * main thread with the request's UUID.
 */
public class ImageQueue {

    public static ImageQueue shared;

    public static void initialize() {
        shared = new ImageQueue();
    }

    private final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread runs jobs in submission order, one download at a time. The daemon flag keeps
     * the thread from holding the process open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageQueue");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void perform(Context context, final ImageRequest request, final ImageHandler handler) {
        // The handler is bound to the main looper, so the callbacks below run on the UI thread
        // even though load does not.
        final Handler mainHandler = new Handler(context.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            handler.imageDownloadSuccess(request.getUUID(), bitmap);
                        } else {
                            handler.imageDownloadError(request.getUUID());
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(ImageRequest request) {
        try {
            String[] dir = request.getDir();
            String fileName = request.getFileName();
            // The cache key is only dir plus file name and not the URL, so an existing file is
            // reused even when the URL differs.
            if (!new File(LocalStorage.shared.getPath(dir, fileName)).exists()) {
                Response response = client.newCall(new Request.Builder().url(request.getURL()).build()).execute();
                try {
                    // A non-2xx response or a failed save returns null before any decode. The
                    // whole body is read into memory first.
                    if (!response.isSuccessful() || !LocalStorage.shared.save(dir, fileName, response.body().bytes())) {
                        return null;
                    }
                } finally {
                    // Closing in finally releases the connection on both the success path and the
                    // failure path.
                    response.close();
                }
            }
            // The file just saved, or the one already present, is decoded at the size the request
            // asks for.
            return LocalStorage.shared.loadBitmapWithSize(dir, fileName, request.getSize());
        } catch (Exception e) {
            return null;
        }
    }
}
