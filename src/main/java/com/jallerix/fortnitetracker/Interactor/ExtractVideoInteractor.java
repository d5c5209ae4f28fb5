/*
 * Receives the stream list from the video extractor base class, picks one stream by container
 * format and height, and reports either its URL or a failure to the output. Both callbacks are
 * posted to the main looper, so the output runs on the UI thread whichever thread finishes
 * extraction.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

public class ExtractVideoInteractor extends YouTubeExtractor {

    ExtractVideoInteractorOutput interactorOutput;

    public ExtractVideoInteractor(Context con, ExtractVideoInteractorOutput interactorOutput) {
        super(con);
        this.interactorOutput = interactorOutput;
    }

    @Override
    protected void onExtractionComplete(SparseArray<YtFile> ytFiles, final VideoMeta vMeta) {
        int i;
        // Stays -1 when no stream matches. It is an index into the sparse array's values, not a
        // stream key.
        int tag = -1;

        if(ytFiles != null) {
            // Pick the last 360p mp4 stream
            for (i = 0; i < ytFiles.size(); i++) {
                // Example: with matching streams at indexes 1 and 4, tag is set to 1 and then
                // overwritten with 4.
                if (ytFiles.valueAt(i).getFormat().getExt().equals("mp4") && ytFiles.valueAt(i).getFormat().getHeight() == 360) {
                    tag = i;
                }
            }
        }else{
            error();
        }

        if(ytFiles != null && tag != -1) {

            final String url = ytFiles.valueAt(tag).getUrl();
            Log.e("LINK: ", url);
            success(url);
        }
        else if(ytFiles != null){
            // This is reached only for a non-null list with no match. The null case already
            // reported an error above, and this guard keeps error from firing twice.
            error();
        }
    }

    protected void success(final String url){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.ExtractVideoInteractorOutput_Success(url);
            }
        });
    }

    protected void error(){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.ExtractVideoInteractorOutput_Error();
            }
        });
    }
}
