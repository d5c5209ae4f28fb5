/*
 * Receives the parsed store items, or an error without details.
 */
package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.ItemEntity;

import java.util.ArrayList;

public interface GetStoreInteractorOutput {

    void GetStoreInteractorOutput_Success (ArrayList<ItemEntity> items);
    void GetStoreIteractorOutput_Error();
}
