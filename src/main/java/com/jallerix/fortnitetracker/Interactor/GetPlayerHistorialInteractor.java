/*
 * Fetches all-time statistics for one account id on one platform with a blocking GET and turns the
 * JSON object into a PlayerEntity. The constructor stores the receiver and query values; run()
 * does the request and parsing. It then calls success() or error(), and both post to the main
 * looper, so the GetPlayerHistorialInteractorOutput is called on the main thread.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.PlayerEntity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPlayerHistorialInteractor extends Interactor {

    //Parameters
    GetPlayerHistorialInteractorOutput interactorOutput;
    String accountId;
    String platform;
    /**
     * Set only by run() after a successful parse; null before that.
     */
    PlayerEntity playerStats;

    public GetPlayerHistorialInteractor(GetPlayerHistorialInteractorOutput interactorOutput, String accountId, String platform )
    {
        this.interactorOutput = interactorOutput;
        this.accountId=accountId;
        this.platform=platform;
    }

    @Override
    public void run() {

        String responseBodyString = "";
        try
        {
            OkHttpClient client = new OkHttpClient();

            // accountId and platform are concatenated without encoding, so they must already be
            // valid inside a query string.
            Request request = new Request.Builder().url("https://backend.example/fortnite/api/v1/player/alltimeid?accountId="+accountId+"&platform="+platform).get().build();

            Response response = client.newCall(request).execute();

            responseBodyString = response.body().string();

            Log.i("Request ALLTIME INFO:", responseBodyString);

            if (responseBodyString != null && !responseBodyString.equals("")) {


                JSONObject jsonObject = new JSONObject(responseBodyString);
                    // Any exception the PlayerEntity constructor throws is caught below and
                    // reported through error().
                    playerStats = new PlayerEntity(jsonObject);

                success(playerStats);

            } else {
                error();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            error();
        }

    }

    protected void success (final PlayerEntity player) {

        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetPlayerHistoricalInteractorOutput_Success(player);
            }
        });
    }

    protected void error ()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetPlayerHistoricalInteractorOutput_Error();
            }
        });
    }
}
