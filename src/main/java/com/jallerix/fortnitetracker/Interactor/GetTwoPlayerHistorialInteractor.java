/*
 * Fetches all-time statistics for two accounts, each on its own platform, and returns both
 * PlayerEntity objects in one callback. run() makes the two blocking GETs in sequence: the second
 * request is sent only after the first body is non-empty and parsed. An empty body or an exception
 * on either side produces a single error(), so the output gets both players or neither. success()
 * and error() post to the main looper.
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

public class GetTwoPlayerHistorialInteractor extends Interactor {

    //Parameters
    GetTwoPlayerHistorialInteractorOutput interactorOutput;
    String platform1;
    String accountId1;
    PlayerEntity playerStats1;

    String platform2;
    String accountId2;
    PlayerEntity playerStats2;

    /**
     * Argument order: both account ids first, then both platforms.
     */
    public GetTwoPlayerHistorialInteractor(GetTwoPlayerHistorialInteractorOutput interactorOutput,String accountId1, String accountId2, String platform1,String platform2)
    {
        this.interactorOutput = interactorOutput;
        this.accountId1=accountId1;
        this.accountId2=accountId2;
        this.platform1=platform1;
        this.platform2=platform2;
    }

    @Override
    public void run() {

        String responseBodyString1 = "";
        String responseBodyString2 = "";
        try
        {
            OkHttpClient client = new OkHttpClient();

            Request request1 = new Request.Builder().url("https://backend.example/fortnite/api/v1/player/alltimeid?accountId="+accountId1+"&platform="+platform1).get().build();
            Response response1 = client.newCall(request1).execute();
            // A failure here stops run() before the second request is built.
            responseBodyString1 = response1.body().string();



            Log.i("Req COM_PLAYER_ALLTIME:", responseBodyString1);

            if (responseBodyString1 != null && !responseBodyString1.equals("")) {


                    JSONObject jsonObject1 = new JSONObject(responseBodyString1);
                playerStats1 = new PlayerEntity(jsonObject1);



                    Request request2 = new Request.Builder().url("https://backend.example/fortnite/api/v1/player/alltimeid?accountId="+accountId2+"&platform="+platform2).get().build();
                    // A new OkHttpClient is created for this call instead of reusing client; the
                    // request does not depend on the first.
                    Response response2 = new OkHttpClient().newCall(request2).execute();
                    responseBodyString2 = response2.body().string();


                // playerStats1 is already set when this check fails, but only error() is sent.
                if (responseBodyString2 != null && !responseBodyString2.equals("")) {


                    JSONObject jsonObject2 = new JSONObject(responseBodyString2);
                    playerStats2 = new PlayerEntity(jsonObject2);

                    success(playerStats1, playerStats2);
                }else{
                    error();
                }


            } else {
                error();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            error();
        }

    }

    /**
     * player2 is not declared final but is captured by the Runnable; it is never reassigned, so
     * Java 8 treats it as effectively final.
     */
    protected void success (final PlayerEntity player1, PlayerEntity player2) {

        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetTwoPlayerHistoricalInteractorOutput_Success(player1, player2);
            }
        });
    }

    protected void error ()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetTwoPlayerHistoricalInteractorOutput_Error();
            }
        });
    }

    /**
     * Receives both players' statistics in request order, or one error if either lookup failed.
     */
    public interface GetTwoPlayerHistorialInteractorOutput {

        void GetTwoPlayerHistoricalInteractorOutput_Success (PlayerEntity playerStats1, PlayerEntity playerStats2);
        void GetTwoPlayerHistoricalInteractorOutput_Error();
    }
}
