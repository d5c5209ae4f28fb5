/*
 * Requests all-time player rankings for a platform and stat field, sorted descending, and reduces
 * the raw results to a list with at most one entry per account id. run caps the input size,
 * filterRankings walks the entries in order and checks each against the last kept entry, and the
 * result goes to the nested output on the main looper. A failed request or top-level parse reports
 * error(), while a single bad entry is skipped.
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

public class GetHistoricalRankingInteractor extends Interactor{

    /**
     * rankings and ids are filled by filterRankings. ids records every account id ever added,
     * including ids whose entry was later replaced. Neither is cleared, so a second run on the
     * same instance starts from the first run's state.
     */
    ArrayList<RankingEntity> rankings = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    GetHistoricalRankingInteractorOutput interactorOutput;
    String field;
    String platform;

    /**
     * field is also handed to each RankingEntity built from the results.
     */
    public GetHistoricalRankingInteractor(GetHistoricalRankingInteractorOutput interactorOutput, String platform, String field){
        this.interactorOutput = interactorOutput;
        this.platform = platform;
        this.field = field;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("https://stats-server.example/fortnite/api/v1/player/stats/alltimesearch?platform=" + platform +"&field="+field + "&order=desc")
                    .get()
                    .build();

            Response response = client.newCall(request).execute();
            String responseString = response.body().string();

            // The trailing Z is a quoted literal, so timestamps are read in the formatter's
            // default time zone. Ordering between entries is unaffected because all of them use
            // the same format.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

            Log.i("Requesting PLAYER INFO:", responseString);

            if (responseString != null && !responseString.equals("")) {
                JSONObject rankingObject = new JSONObject(responseString);

                JSONArray rankingArray = rankingObject.getJSONArray("result");

                int size = rankingArray.length();
                // Caps the work at the first 2000 results.
                if(size > 2000){
                    // Example: 3500 results become 2000 processed entries, and the entries past
                    // that point are never read.
                    size = 2000;
                }

                filterRankings(format, rankingArray, size, rankings, ids);
                success(rankings);

            } else {
                error();
            }

        } catch (Exception e) {
            e.printStackTrace();
            error();
        }
    }

    /**
     * Each entry is compared with the last kept entry. ids keeps an account
     * id from being added twice. An entry that fails to parse is logged and skipped, without
     * stopping the loop.
     */
    private void filterRankings(SimpleDateFormat format, JSONArray array, int size, ArrayList<RankingEntity> list, ArrayList<String> ids){
        for(int i = 0; i < size; i++){
            try {
                Date date = format.parse(array.getJSONObject(i).getString(RankingEntity.getKey_created_at()));
                Date lastDate;

                if(list.size() > 0) {
                    lastDate = format.parse(list.get(list.size() - 1).getCreatedAt());
                    String username = array.getJSONObject(i).getString(RankingEntity.getKey_username());
                    String lastUsername = list.get(list.size() - 1).getUserName();

                    // When the last kept entry has the same username, only an entry with a newer
                    // created_at and an unseen account id is considered.
                    if(lastUsername.equals(username)) {
                        // When the user name is the same but the timestamp is older or equal, the
                        // kept entry stays in place and this one is dropped.
                        if (date.after(lastDate)) {
                            if(!ids.contains(array.getJSONObject(i).getString(RankingEntity.getKey_accountId()))) {
                                // The replaced entry's account id stays in ids, so that account
                                // can never be added again. Trace: A/id1 is kept; A/id2 with a
                                // later time replaces it, giving ids={id1,id2}; B/id1 is then
                                // skipped because id1 is already recorded.
                                list.remove(list.size() - 1);
                                list.add(new RankingEntity(array.getJSONObject(i), field));
                                ids.add(array.getJSONObject(i).getString(RankingEntity.getKey_accountId()));
                            }
                        }
                    }
                    else {
                        // An entry with a different user name is appended unless its account id
                        // was already seen, whatever its date.
                        if(!ids.contains(array.getJSONObject(i).getString(RankingEntity.getKey_accountId()))) {
                            list.add(new RankingEntity(array.getJSONObject(i), field));
                            ids.add(array.getJSONObject(i).getString(RankingEntity.getKey_accountId()));
                        }
                    }
                }
                else if(list.size() == 0){
                    // The first entry is taken without any checks, which seeds both the list and
                    // ids.
                    list.add(new RankingEntity(array.getJSONObject(i), field));
                    ids.add(array.getJSONObject(i).getString(RankingEntity.getKey_accountId()));
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    protected void success(final ArrayList<RankingEntity> rankings){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetHistoricalRankingInteractorOutput_Success(rankings);
            }
        });
    }

    protected void error(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.GetHistoricalRankingInteractorOutput_Error();
            }
        });
    }

    public interface GetHistoricalRankingInteractorOutput{

        void GetHistoricalRankingInteractorOutput_Success(ArrayList<RankingEntity> rankings);
        void GetHistoricalRankingInteractorOutput_Error();
    }
}
