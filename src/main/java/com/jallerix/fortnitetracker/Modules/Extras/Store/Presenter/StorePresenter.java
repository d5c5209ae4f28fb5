/*
 * Loads the store list through GetStoreInteractor on the shared InteractorQueue and hands the
 * results to StoreActivity. requestStore starts a request only when none is pending. On success
 * the list is stored and the activity is asked to refresh, and its adapters then read
 * getFeaturedItems and getDailyItems. On error the request is retried through requestStore until
 * retryStore reaches its limit, and then the activity is told.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Store.Presenter;

import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.coreaar.Presenter;
import com.jallerix.fortnitetracker.Entity.ItemEntity;
import com.jallerix.fortnitetracker.Interactor.GetStoreInteractor;
import com.jallerix.fortnitetracker.Interactor.GetStoreInteractorOutput;
import com.jallerix.fortnitetracker.Modules.Extras.Store.View.StoreActivity;

import java.util.ArrayList;

public class StorePresenter extends Presenter<StoreActivity> implements GetStoreInteractorOutput {

    private ArrayList<ItemEntity> store;
    /**
     * Static, so every presenter instance shares the count.
     */
    static public int retryStore = 0;

    /**
     * Non-null only while a request is pending, and requestStore's null check uses this so a
     * second call does not queue a duplicate.
     */
    GetStoreInteractor getStoreInteractor;

    public StorePresenter(StoreActivity activity) {
        super(activity);
        store = new ArrayList<>();
    }

    public ArrayList<ItemEntity> getStore() {
        return store;
    }

    /**
     * Builds a new list on each call from items whose featured flag is 1. Items with a flag other
     * than 0 or 1 appear in neither this list nor the daily one.
     */
    public ArrayList<ItemEntity> getFeaturedItems() {
        ArrayList<ItemEntity> itemsFeatured = new ArrayList<>();
        for (int i = 0; i < store.size(); i++) {
            if (store.get(i).getFeatured() == 1) {
                itemsFeatured.add(store.get(i));
            }
        }
        return itemsFeatured;
    }

    public ArrayList<ItemEntity> getDailyItems() {
        ArrayList<ItemEntity> itemsDaily = new ArrayList<>();
        for (int i = 0; i < store.size(); i++) {
            if (store.get(i).getFeatured() == 0) {
                itemsDaily.add(store.get(i));
            }
        }
        return itemsDaily;
    }

    public void requestStore() {
        if (getStoreInteractor == null) {
            getStoreInteractor = new GetStoreInteractor(this);
            InteractorQueue.shared.perform(getStoreInteractor);
        }
    }

    @Override
    public void GetStoreInteractorOutput_Success(ArrayList<ItemEntity> storeData) {
        // Cleared before the refresh so a later requestStore can start a new load.
        getStoreInteractor = null;
        retryStore = 0;
        // The previous list is replaced, not merged.
        this.store = storeData;
        getActivity().refreshData();
    }

    @Override
    public void GetStoreIteractorOutput_Error() {
        getStoreInteractor = null;
        // Starting from 0, the first and second failures in a row retry. The third shows the
        // error and closes the screen, and the count starts again.
        retryStore++;
        if (retryStore < 3) {
            requestStore();
        } else {
            retryStore = 0;
            getActivity().errorGettingStore();
        }
    }
}
