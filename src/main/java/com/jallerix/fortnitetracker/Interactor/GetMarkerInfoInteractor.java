/*
 * Downloads per-week challenge marker descriptions, converts them into a list in week order, and
 * delivers it through the nested output. success is posted to the main looper, while error calls
 * the output on the current thread.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.ChallengeWeekDescriptionEntity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class GetMarkerInfoInteractor extends Interactor{

    /**
     * This list is a field that is never cleared, so a reused instance appends another full set of
     * weeks.
     */
    ArrayList<ChallengeWeekDescriptionEntity> markersInfo = new ArrayList<>();
    GetMarkerInfoInteractorOutput interactorOutput;

    public GetMarkerInfoInteractor(GetMarkerInfoInteractorOutput interactorOutput){
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("https://app-assets.example/fortnite/map/challengesMap.json")
                    .get()
                    .build();

            Response response = client.newCall(request).execute();
            String responseString = response.body().string();

            Log.i("Requesting MARKERS INFO", responseString);

            if (responseString != null && !responseString.equals("")) {
                JSONObject object = new JSONObject(responseString);

                // Keys are "week1" .. "weekN"
                int counter = 0;
                // counter is incremented before use, so for a three-key object the lookups are
                // week1, week2 and week3, and each entity gets its 1-based week number. If a key
                // in that range is missing, as with keys week1, week2 and week4, the week3 lookup
                // throws and the whole run ends in error().
                while(counter < object.length()){
                    counter++;
                    markersInfo.add(new ChallengeWeekDescriptionEntity(object.getJSONObject("week" + counter), counter));
                }

                success(markersInfo);
            } else {
                error();
            }

        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
    }

    protected void success(final ArrayList<ChallengeWeekDescriptionEntity> markersInfo){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetMarkerInfoInteractorOutput_success(markersInfo);
            }
        });
    }

    protected void error(){
        interactorOutput.GetMarkerInfoInteractorOutput_error();
    }

    /**
     * Implementers receive the week descriptions in week order, or a failure signal with no
     * details.
     */
    public interface GetMarkerInfoInteractorOutput{

        void GetMarkerInfoInteractorOutput_success(ArrayList<ChallengeWeekDescriptionEntity> markerInfo);
        void GetMarkerInfoInteractorOutput_error();
    }
}
