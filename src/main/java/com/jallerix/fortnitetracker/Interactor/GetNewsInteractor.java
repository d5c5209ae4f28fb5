/*
 * Downloads news entries with a blocking GET to the address held in CoreApplication.NewsUrl,
 * builds a NewsEntity from each object of the "br" array, and reports to a
 * GetNewsInteractorOutput. run() does the network and parsing work; success() and error() both
 * post their callback to the main looper. An empty body or any exception, including a missing "br"
 * key, leads to error().
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.NewsEntity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewsInteractor extends Interactor
{
    //Parameters
    GetNewsInteractorOutput interactorOutput;
    /**
     * Appended to by run() and handed to the output as this same list object.
     */
    ArrayList<NewsEntity> news = new ArrayList<>();

    public GetNewsInteractor (GetNewsInteractorOutput interactorOutput)
    {
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {

        String responseBodyString = "";
        try
        {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder().url(CoreApplication.NewsUrl).get().build();

            Response response = client.newCall(request).execute();

            // string() reads the whole body into memory; the HTTP status is not checked, so a body
            // that is not JSON fails at parsing and reaches error().
            responseBodyString = response.body().string();

            Log.i("Requesting NEWS", responseBodyString);

            if (responseBodyString != null && !responseBodyString.equals("")) {


                JSONObject jsonObject = new JSONObject(responseBodyString);
                // getJSONArray throws when "br" is absent or not an array, which sends control to
                // the catch.
                JSONArray jsonArray = jsonObject.getJSONArray("br");

                for (int i = 0; i < jsonArray.length(); i++) {
                    news.add (new NewsEntity(jsonArray.getJSONObject(i)));
                }

                success(news);

            } else {
                error();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            error();
        }

    }

    protected void success (final ArrayList<NewsEntity> news) {

        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetNewsInteractorOutput_Success(news);
            }
        });
    }

    /**
     * Posted to the main looper like success(), so the callback runs on the main thread.
     */
    protected void error ()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetNewsIteractorOutput_Error();
            }
        });
    }
}
