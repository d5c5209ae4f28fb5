/*
 * Downloads challenge data and finds the highest season number among the keys of its "challenges"
 * object. Each key of that season's object is then turned into a week entity. Any network, JSON or
 * number-parsing failure ends in error(), while a single week that fails to parse is only logged
 * and dropped. Both outcomes are posted to the main looper.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.ChallengeWeekEntity;
import com.shopgun.android.utils.log.L;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class GetChallengeMapDataInteractor extends Interactor{

    GetChallengeMapDataInteractorOutput output;

    public GetChallengeMapDataInteractor(GetChallengeMapDataInteractorOutput output){
        this.output = output;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("http://www.fortnitechests.info/api/challenges")
                    .get()
                    .build();

            // execute() blocks until the response arrives, so run has to execute off the main
            // thread.
            Response response = client.newCall(request).execute();
            String responseString = response.body().string();

            Log.i("ChallengeMapData", responseString);

            if (responseString != null && !responseString.equals("")) {
                JSONObject object = new JSONObject(responseString).getJSONObject("challenges");

                // Find the latest season among the "seasonN" keys
                int latestSeason = 0;
                Iterator<String> iterator = object.keys();

                while(iterator.hasNext()){
                    String original = iterator.next();
                    // A key that is not "season" followed by digits makes Integer.valueOf throw,
                    // and the outer catch turns that into error(). The comparison is numeric, so
                    // keys season3 and season10 yield 10.
                    int current = Integer.valueOf(original.replace("season", ""));

                    if(current > latestSeason){
                        latestSeason = current;

                    }
                }

                // With no keys, latestSeason stays 0, the lookup of season0 throws, and the run
                // ends in error().
                JSONObject objectSeason = object.getJSONObject("season" + latestSeason);
                ArrayList<ChallengeWeekEntity> weeks = getWeeksArray(objectSeason);
                success(weeks);

            } else {
                error();
            }

        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
    }

    private ArrayList<ChallengeWeekEntity> getWeeksArray(JSONObject object){

        ArrayList<ChallengeWeekEntity> weeks = new ArrayList<>();

        Iterator<String> iterator = object.keys();

        while(iterator.hasNext()){

            String original = iterator.next();

            try {
                // Each week entity receives its own key together with the whole season object, and
                // reads its data from that object.
                ChallengeWeekEntity week = new ChallengeWeekEntity(original, object);
                weeks.add(week);
            }
            catch (Exception e){
                L.e("Parse Error", e.getLocalizedMessage());
            }
        }

        return weeks;
    }

    protected void success(final ArrayList<ChallengeWeekEntity> weeks){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                output.GetChallengeMapDataInteractorOutput_Success(weeks);
            }
        });
    }

    protected void error(){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                output.GetChallengeMapDataInteractorOutput_Error();
            }
        });
    }
}
