/*
 * Downloads a JSON array of challenges from the given url and reports the outcome on the main
 * thread. run performs a blocking OkHttp GET, so it must not be called on the main thread. Each
 * array element becomes a ChallengeEntity appended to challenges. A non-empty body that parses
 * ends in success with that list. An empty body or any exception, whether from the network or from
 * parsing, ends in error.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Challenge.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.ChallengeEntity;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperContent;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class GetChallengesInteractor extends Interactor {

    /**
     * Held on the instance, so running the same interactor twice appends to the earlier results.
     * success hands out this list itself.
     */
    ArrayList<ChallengeEntity> challenges = new ArrayList<>();
    ArrayList<VideoLooperContent> videos = new ArrayList<>();

    GetChallengesInteractorOutput interactorOutput;
    String url;

    public GetChallengesInteractor (GetChallengesInteractorOutput interactorOutput, String url) {
        this.interactorOutput = interactorOutput;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Response response = client.newCall(request).execute();
            // string() reads the whole body into memory. The status code is not looked at, so any
            // response body goes to the parser, and one that is not a JSON array reaches error
            // through the catch.
            String s = response.body().string();
            Log.i("Requesting CHALLENGES", s);
            if(s!=null&&!s.equals("")) {
                JSONArray rawChallenges = new JSONArray(s);
                for(int i=0;i<rawChallenges.length();i++) {
                    // An element that is not an object throws. One bad entry fails the whole
                    // request, with no partial success.
                    ChallengeEntity challenge = new ChallengeEntity(rawChallenges.getJSONObject(i));
                    challenges.add(challenge);
                }
                success(challenges);
            } else  {
                error();
            }
        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
    }

    protected void success(final ArrayList<ChallengeEntity> list) {
        // Posting to the main looper lets the output update views. list is final because the
        // Runnable captures it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                interactorOutput.GetChallengesInteractorOutput_Success(list);
            }
        });
    }

    protected void error() {
        // Posted to the main looper like success(), so the output can touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetChallengesIteractorOutput_Error();
            }
        });
    }
}
