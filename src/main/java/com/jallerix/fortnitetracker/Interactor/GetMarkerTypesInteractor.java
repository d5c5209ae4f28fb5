/*
 * Fetches the marker type names with one blocking GET, pairs each name with an image address built
 * from it, and hands the list to a GetMarkerTypesInteractorOutput. run() does the request and
 * parsing, then calls success(), which posts the list to the main looper. An empty body or any
 * exception leads to error() instead.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class GetMarkerTypesInteractor extends Interactor {

    public interface GetMarkerTypesInteractorOutput {

        void GetMarkerTypesInteractorOutput_Success (ArrayList<Pair<String, String>> markerTypes);
        void GetMarkerTypesInteractorOutput_Error();
    }

    //Parameters
    GetMarkerTypesInteractor.GetMarkerTypesInteractorOutput interactorOutput;
    /**
     * Filled by run() and passed to the output as this same list object, not a copy; run() does
     * not clear it first.
     */
    ArrayList<Pair<String,String>> types = new ArrayList<>();

    public GetMarkerTypesInteractor (GetMarkerTypesInteractor.GetMarkerTypesInteractorOutput interactorOutput)
    {
        this.interactorOutput = interactorOutput;
    }

    @Override
    public void run() {

        String responseBodyString = "";
        try
        {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder().url("http://www.fortnitechests.info/api/marker/types").get().build();

            // execute() blocks the calling thread until the response arrives, and network or I/O
            // failures throw into the catch below.
            Response response = client.newCall(request).execute();

            responseBodyString = response.body().string();

            Log.i("Requesting MARKERS", responseBodyString);

            if (responseBodyString != null && !responseBodyString.equals("")) {


                // The body must be a bare JSON array; an object or malformed text throws and ends
                // in error().
                JSONArray jsonArray = new JSONArray(responseBodyString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // For an element "a", the pair is ("a", fixed image base address + "a"): the
                    // first value is the type name, the second its image address.
                    types.add(Pair.create(jsonArray.getString(i),"https://assets.example/fortnite/map/images/"+jsonArray.getString(i)));
                }

                success(types);

            } else {
                error();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            error();
        }

    }

    protected void success (final ArrayList<Pair<String,String>> types) {

        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                interactorOutput.GetMarkerTypesInteractorOutput_Success(types);
            }
        });
    }

    /**
     * Unlike success(), the callback is called directly on the thread running run(), not posted to
     * the main looper.
     */
    protected void error ()
    {
        interactorOutput.GetMarkerTypesInteractorOutput_Error();
    }
}
