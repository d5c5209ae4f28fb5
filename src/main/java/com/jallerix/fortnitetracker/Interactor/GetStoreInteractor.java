/*
 * Fetches the current store items in English with a blocking GET and builds an ItemEntity for each
 * object of the "items" array. run() does the request and parsing and hands the list to success();
 * an empty body or any exception goes to error(). Both post their callback to the main looper for
 * the GetStoreInteractorOutput.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.ItemEntity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStoreInteractor extends Interactor {

    //Parameters
    GetStoreInteractorOutput interactorOutput;
    /**
     * Filled by run() and handed to the output as this same list object.
     */
    ArrayList<ItemEntity> items = new ArrayList<>();

    public GetStoreInteractor (GetStoreInteractorOutput interactorOutput)
    {
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {

        String responseBodyString = "";
        try
        {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder().url("https://backend.example/fortnite/api/v1/store?lang=en").get().build();

            Response response = client.newCall(request).execute();

            responseBodyString = response.body().string();

            Log.i("Requesting STORE", responseBodyString);

            if (responseBodyString != null && !responseBodyString.equals("")) {


                JSONObject jsonObject = new JSONObject(responseBodyString);
                // A missing "items" key throws and goes to error(); an empty array yields
                // success() with an empty list.
                JSONArray jsonArray = jsonObject.getJSONArray("items");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // An exception from a single ItemEntity abandons the whole list, since the try
                    // wraps the loop.
                    items.add(new ItemEntity(jsonArray.getJSONObject(i)));
                }

                success(items);

            } else {
                error();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            error();
        }

    }

    protected void success (final ArrayList<ItemEntity> items) {

        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetStoreInteractorOutput_Success(items);
            }
        });
    }

    /**
     * Also delivered on the main thread via the main looper.
     */
    protected void error ()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetStoreIteractorOutput_Error();
            }
        });
    }
}
