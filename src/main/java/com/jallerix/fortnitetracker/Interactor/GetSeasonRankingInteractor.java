/*
 * Requests a platform's player statistics sorted in descending order by a given field, then builds
 * a ranking list from at most the first 2000 results. run() does the blocking GET and reads the
 * "result" array. filterRankings() drops repeats by comparing each entry with the last kept one
 * and by tracking account ids already seen. success() posts the list to the main looper, and any
 * failure outside the per-entry filter goes to error(), which is also posted there.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.RankingEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSeasonRankingInteractor extends Interactor
{

    /**
     * Receives the filtered ranking list, or an error without details.
     */
    public interface GetSeasonRankingInteractorOutput {

        void GetSeasonRankingInteractorOutput_Success (ArrayList<RankingEntity> rankings);
        void GetSeasonRankingInteractorOutput_Error();
    }

    //Parameters
    GetSeasonRankingInteractor.GetSeasonRankingInteractorOutput interactorOutput;
    /**
     * rankings and ids are filled together by filterRankings(); ids can keep account ids whose
     * entry was later replaced.
     */
    ArrayList<RankingEntity> rankings = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    String platform;
    /**
     * Stat field name, used both for the server's sort and for each RankingEntity that is built.
     */
    String field;


    public GetSeasonRankingInteractor (GetSeasonRankingInteractor.GetSeasonRankingInteractorOutput interactorOutput, String platform, String field)
    {
        this.interactorOutput = interactorOutput;
        this.platform = platform;
        this.field = field;
    }

    @Override
    public void run() {

        String responseBodyString = "";
        try
        {
            OkHttpClient client = new OkHttpClient();
            // platform and field are inserted unencoded; order=desc asks for highest values first,
            // and the filter keeps that order.
            Request request = new Request.Builder().url("https://backend.example/fortnite/api/v1/player/stats/search?platform="+ platform + "&field="+ field + "&order=desc").get().build();

            Response response = client.newCall(request).execute();

            responseBodyString = response.body().string();
            // The 'Z' is matched as a literal letter, so dates are read in the device's default
            // time zone; every date goes through this one parser, so only their relative order
            // matters to the filter.
            SimpleDateFormat parserSDF=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

            Log.i("Requesting PLAYER INFO:", responseBodyString);

            if (responseBodyString != null && !responseBodyString.equals("")) {

                JSONObject jsonObject = new JSONObject(responseBodyString);
                JSONArray jsonArray= jsonObject.getJSONArray("result");

                //Take at most 2000 entries
                int size;
                int arraySize = jsonArray.length();
                // For example, 2500 results are cut to the first 2000, while 150 results are all
                // walked.
                if (arraySize >2000){
                    size =2000;
                }else {
                    size = arraySize;
                }
                filterRankings(parserSDF, jsonArray, size, rankings, ids);

                success(rankings);

            } else {
                error();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            error();
        }

    }

    /**
     * Walks the first arraySize entries in server order, comparing each with the last kept entry.
     * Results are appended to rankings and ids.
     */
    private void filterRankings(SimpleDateFormat parserSDF, JSONArray jsonArray, int arraySize, ArrayList<RankingEntity> rankings, ArrayList<String> ids) {
        for (int i = 0; i < arraySize; i++) {

            //Filter rates
            try {
                // A missing key or an unparsable date throws; the catch below skips only this
                // entry and the loop goes on.
                Date created_atSearch = parserSDF.parse(jsonArray.getJSONObject(i).getString(RankingEntity.getKey_created_at()));
                if (rankings.size()>0) {
                    // The last kept entry's date is parsed again from its string on each pass.
                    Date created_atStored = parserSDF.parse(rankings.get(rankings.size() - 1).getCreatedAt());
                    String nickSearch = jsonArray.getJSONObject(i).getString(RankingEntity.getKey_username());
                String nickFromRanking = rankings.get(rankings.size() - 1).getUserName();
                    // When the name matches the last kept entry, this entry is considered only if
                    // its created_at is strictly newer and its account id is unseen.
                    if (nickFromRanking.equals(nickSearch)) {
                        if (created_atSearch.after(created_atStored)) {
                            //not stored yet
                            if (!ids.contains(jsonArray.getJSONObject(i).getString(RankingEntity.getKey_accountId()))) {
                                // Trace with entries A/id1/10:00, A/id2/11:00, B/id3, A/id1/12:00:
                                // the first is kept; the second has the same name, is newer and
                                // id2 is unseen, so it replaces the first and ids becomes id1,
                                // id2; B is added; the last A is dropped because id1 is still in
                                // ids.
                                rankings.remove(rankings.size() - 1);
                                rankings.add(new RankingEntity(jsonArray.getJSONObject(i), field));
                                ids.add(jsonArray.getJSONObject(i).getString(RankingEntity.getKey_accountId()));
                            }
                        }
                    } else {
                        //Nick search its not already stored
                        if (!ids.contains(jsonArray.getJSONObject(i).getString(RankingEntity.getKey_accountId()))) {
                            // When the name differs from the last kept entry, it is added unless
                            // its account id is already in ids.
                            rankings.add(new RankingEntity(jsonArray.getJSONObject(i), field));
                            ids.add(jsonArray.getJSONObject(i).getString(RankingEntity.getKey_accountId()));
                        }
                    }
                } else if (rankings.size()==0){
                    // Reached only for the first entry that parses; size() cannot be negative, so
                    // this acts as a plain else.
                    rankings.add(new RankingEntity(jsonArray.getJSONObject(i), field));
                    ids.add(jsonArray.getJSONObject(i).getString(RankingEntity.getKey_accountId()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    protected void success (final ArrayList<RankingEntity> rankings) {

        Handler uiHandler = new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetSeasonRankingInteractorOutput_Success(rankings);
            }
        });
    }

    /**
     * Posted to the main looper like success(), so the output can touch views.
     */
    protected void error ()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetSeasonRankingInteractorOutput_Error();
            }
        });
    }
}
