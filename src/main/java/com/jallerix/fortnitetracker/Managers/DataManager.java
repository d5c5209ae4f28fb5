/*
 * Process-wide holder for store items and platform names, also exposing a news list that nothing
 * here fills. requestStore and requestPlatforms each start an interactor on InteractorQueue. The
 * interactor fields double as in-flight flags, so a call made while one is pending is ignored. The
 * success callbacks replace the stored list and post a refreshed event through EventManager; the
 * error callbacks retry, and post a failed event after the third failure in a row.
 */
package com.jallerix.fortnitetracker.Managers;

import com.jallerix.coreaar.EventManager.EventManager;
import com.jallerix.coreaar.KissRater.InteractorQueue;
import com.jallerix.fortnitetracker.Entity.ItemEntity;
import com.jallerix.fortnitetracker.Entity.NewsEntity;
import com.jallerix.fortnitetracker.Interactor.GetPlatformsInteractor;
import com.jallerix.fortnitetracker.Interactor.GetPlatformsInteractorOutput;
import com.jallerix.fortnitetracker.Interactor.GetStoreInteractor;
import com.jallerix.fortnitetracker.Interactor.GetStoreInteractorOutput;

import java.util.ArrayList;

public class DataManager implements GetStoreInteractorOutput, GetPlatformsInteractorOutput {
    /**
     * Stays null until initialize runs; calling initialize again replaces the instance along with
     * its lists and pending state.
     */
    public static DataManager shared;

    public static void initialize() {
        DataManager.shared = new DataManager();
    }

    /**
     * Non-null means a request of that kind is pending; both callbacks reset it to null.
     */
    GetStoreInteractor getStoreInteractor;
    GetPlatformsInteractor getPlatformsInteractor;

    /**
     * Listeners subscribe to these event names, so their string values must stay in step with any
     * code that listens for them.
     */
    public static String DataRefresedEvent = "DataManager_DataRefreshed";

    public static String NewsRefreshedEvent = "DataManager_NewsRefreshed";
    public static String NewsRefreshedEventFailed = "DataManager_NewsRefreshedFailed";

    public static String StoreRefreshedEvent = "DataManager_StoreRefreshed";
    public static String StoreRefreshedEventFailed = "DataManager_StoreRefreshedFailed";

    public static String PlatformsRefreshedEvent = "DataManager_PlatformsRefreshed";
    public static String PlatformsRefreshedEventFailed = "DataManager_PlatformsRefreshedFailed";

    public static String PlayerStatsRefreshedEvent = "DataManager_PlayerStatsRefreshed";
    public static String PlayerStatsRefreshedEventFailed = "DataManager_PlayerStatsRefreshedFailed";

    /**
     * The getters return these live lists. A success callback swaps in a new list reference, so a
     * list fetched earlier keeps its old contents.
     */
    ArrayList<NewsEntity> news = new ArrayList<>();
    ArrayList<ItemEntity> items = new ArrayList<>();
    ArrayList<String> platforms = new ArrayList<>();

    public void requestStore() {
        // A second call while a request is pending returns without queuing anything and gets no
        // extra callback.
        if (getStoreInteractor == null) {
            getStoreInteractor = new GetStoreInteractor(this);
            InteractorQueue.shared.perform(getStoreInteractor);
        }
    }

    public void requestPlatforms() {
        if (getPlatformsInteractor == null) {
            getPlatformsInteractor = new GetPlatformsInteractor(this);
            InteractorQueue.shared.perform(getPlatformsInteractor);
        }
    }

    public ArrayList<NewsEntity> getNews() {
        return news;
    }

    public ArrayList<ItemEntity> getItems() {
        return items;
    }

    public ArrayList<String> getPlatforms() {
        return platforms;
    }

    /**
     * Counts store failures in a row. Errors 1 and 2 retry at once. The third posts
     * StoreRefreshedEventFailed and resets the count to 0, as does a success.
     */
    public static int retryStore = 0;
    @Override
    public void GetStoreInteractorOutput_Success(ArrayList<ItemEntity> items) {
        // Cleared first so a later requestStore can start a new request.
        getStoreInteractor = null;
        retryStore = 0;
        this.items = items;
        EventManager.shared.post(StoreRefreshedEvent, this);
    }

    @Override
    public void GetStoreIteractorOutput_Error() {
        // Cleared before the retry below; otherwise requestStore's null guard would skip the
        // retry.
        getStoreInteractor = null;

        retryStore++;
        if (retryStore < 3) {
            requestStore();
        } else {
            retryStore = 0;
            EventManager.shared.post(StoreRefreshedEventFailed, this);
        }
    }

    /**
     * A static counter using the same scheme as retryStore: failures 1 and 2 retry, the third
     * posts PlatformsRefreshedEventFailed and resets the count to 0, and a success also resets it.
     */
    public static int retryPlatforms = 0;

    @Override
    public void GetPlatformsInteractorOutput_Success(ArrayList<String> platforms) {
        getPlatformsInteractor = null;
        retryPlatforms = 0;
        this.platforms = platforms;
        EventManager.shared.post(PlatformsRefreshedEvent, this);
    }

    @Override
    public void GetPlatformsIteractorOutput_Error() {
        // Cleared first so the requestPlatforms call below is not blocked by the guard.
        getPlatformsInteractor = null;

        retryPlatforms++;
        if (retryPlatforms < 3) {
            requestPlatforms();
        } else {
            retryPlatforms = 0;
            EventManager.shared.post(PlatformsRefreshedEventFailed, this);
        }
    }
}
