/*
 * Downloads a JSON array of map markers, builds a MarkerEntity from each element, and delivers the
 * list to the output. Success is posted to the main looper, but error() calls the output directly
 * on the thread that runs it, which after a failed request is the thread executing run.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.MarkerEntity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLootMapInteractor extends Interactor{

    /**
     * This list is a field that is never cleared, so reusing an instance appends a second copy of
     * the markers.
     */
    ArrayList<MarkerEntity> markers = new ArrayList<>();
    GetLootMapInteractorOutput interactorOutput;

    public GetLootMapInteractor(GetLootMapInteractorOutput interactorOutput){
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("http://www.fortnitechests.info/api/markers")
                    .get()
                    .build();

            // This is a blocking call, so run must not execute on the main thread.
            Response response = client.newCall(request).execute();
            String responseString = response.body().string();

            Log.i("Requesting MARKERS", responseString);

            if (responseString != null && !responseString.equals("")) {
                JSONArray markersArray = new JSONArray(responseString);

                for (int i = 0; i < markersArray.length(); i++) {
                    JSONObject marker = markersArray.getJSONObject(i);
                    // A marker that fails to parse throws out of the loop, so the catch reports
                    // error() and no partial list is delivered.
                    markers.add(new MarkerEntity(marker));
                }

                success(markers);
                return;

            } else {
                error();
            }

        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
    }

    protected void success(final ArrayList<MarkerEntity> markers){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetLootMapInteractorOutput_Success(markers);
            }
        });
    }

    protected void error(){
        interactorOutput.GetLootMapInteractorOutput_Error();
    }
}
