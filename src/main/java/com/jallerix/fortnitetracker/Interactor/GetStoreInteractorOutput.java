package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.ItemEntity;

import java.util.ArrayList;

/**
 * Success arrives on the main thread, and error on the thread that ran the interactor.
 */
public interface GetStoreInteractorOutput {

    void GetStoreInteractorOutput_Success (ArrayList<ItemEntity> items);
    void GetStoreIteractorOutput_Error();
}
