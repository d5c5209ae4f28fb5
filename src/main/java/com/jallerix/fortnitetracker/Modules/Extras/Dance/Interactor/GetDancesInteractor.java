/*
 * Downloads a JSON array of dances from the URL given at construction, turns each element into a
 * DanceEntity and hands the list to a GetDancesInteractorOutput. run() does the blocking HTTP GET
 * and the parsing, then reports through success() or error(). Both of these post the callback to
 * the main looper, so the output is called on the main thread. An empty body, and any exception
 * thrown during the request or the parsing, lead to the error callback.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Dance.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.DanceEntity;
import com.jallerix.fortnitetracker.Modules.VideoLooperPlayer.VideoLooperContent;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

public class GetDancesInteractor extends Interactor {

    GetDancesInteractorOutput interactorOutput;
    /**
     * run() appends each parsed dance to this list and then passes this same list object to
     * success().
     */
    ArrayList<DanceEntity> dances = new ArrayList<>();
    ArrayList<VideoLooperContent> videos = new ArrayList<>();
    String url;

    public GetDancesInteractor(GetDancesInteractorOutput interactorOutput,String url){
        this.interactorOutput = interactorOutput;
        this.url = url;
    }

    @Override
    public void run() {

        try{
            OkHttpClient okHttpClient = new OkHttpClient();

            Request mRequest = new Request.Builder()
                    .url( this.url)
                    .get()
                    .build();
            // execute() blocks the calling thread until the response arrives or the call fails.
            okhttp3.Response response = okHttpClient.newCall(mRequest).execute();

            String res = response.body().string();

            Log.i("Requesting DANCES",res);
            if(res != null && !res.equals("")){
                // The body must be a top-level JSON array; an object or other text throws a
                // JSONException, which the catch below turns into error().
                JSONArray danceDict = new JSONArray(res);

                for(int i = 0; i < danceDict.length(); i++){
                    dances.add(new DanceEntity(danceDict.getJSONObject(i)));
                }

                success(dances);
            }else{
                // Like success, error() reaches the output on the main looper.
                error();
            }
        }catch (Exception e){
            e.printStackTrace();
            error();
        }
    }

    protected void success(final ArrayList<DanceEntity> dances){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetDancesInteractorOutput_Success(dances);
            }
        });
    }

    protected void error(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetDancesIteractorOutput_Error();
            }
        });
    }
}
