/*
 * Filters a caller-supplied list of cosmetics in memory, with no network access, keeping entries
 * where the query appears as a substring of the name, type, rarity or obtained text. init must
 * store the query and source list before run is called. The result is posted to the main thread,
 * with the query echoed back so the receiver can match the result to its search.
 */
package com.jallerix.fortnitetracker.Interactor;

import android.os.Handler;
import android.os.Looper;

import com.jallerix.coreaar.KissRater.Interactor;
import com.jallerix.fortnitetracker.Entity.CosmeticEntity;

import java.util.ArrayList;

public class SearchCosmeticsInteractor extends Interactor {
    public interface SearchCosmeticsInteractorOutput {
        void SearchCosmeticsInteractorOutput_success(ArrayList<CosmeticEntity> cosmetics, String query);
        void SearchCosmeticsInteractorOutput_error();
    }

    SearchCosmeticsInteractorOutput interactorOutput;

    String query;
    ArrayList<CosmeticEntity> cosmeticEntities;
    ArrayList<CosmeticEntity> filteredEntities = new ArrayList<>();

    public SearchCosmeticsInteractor(SearchCosmeticsInteractorOutput interactorOutput) {
        this.interactorOutput = interactorOutput;
    }

    /**
     * Must be called before run, because run dereferences cosmeticEntities and query with no null
     * check.
     */
    public void init(String query, ArrayList<CosmeticEntity> cosmeticEntities) {
        this.query = query;
        this.cosmeticEntities = cosmeticEntities;
    }

    @Override
    public void run() {
        // Clearing the list lets the same instance be run again without keeping matches from an
        // earlier query.
        filteredEntities.clear();

        for (int i = 0; i < cosmeticEntities.size(); i++) {
            CosmeticEntity cosmeticEntity = cosmeticEntities.get(i);
            // The fields are lower-cased but the query is used as given, so callers pass a
            // lower-case query: "rare" matches a rarity of "Rare", and an empty query matches
            // every entity.
            if (cosmeticEntity.getName().toLowerCase().contains(query)
                    || cosmeticEntity.getType().toLowerCase().contains(query)
                    || cosmeticEntity.getRarity().toLowerCase().contains(query)
                    || cosmeticEntity.getObtained().toLowerCase().contains(query)) {
                filteredEntities.add(cosmeticEntity);
            }
        }

        // filteredEntities is the list itself, not a copy, and the next run clears it.
        success(filteredEntities, query);
    }

    protected void success(final ArrayList<CosmeticEntity> cosmetics, final String query) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                interactorOutput.SearchCosmeticsInteractorOutput_success(cosmetics, query);
            }
        });

    }

    /**
     * Unlike success, this calls the listener directly on the current thread.
     */
    protected void error() {
        interactorOutput.SearchCosmeticsInteractorOutput_error();
    }
}
