/*
 * Callbacks for the marker loader: the full marker list on success, or a failure signal with no
 * details.
 */
package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.MarkerEntity;

import java.util.ArrayList;

public interface GetLootMapInteractorOutput {

    void GetLootMapInteractorOutput_Success(ArrayList<MarkerEntity> markers);
    void GetLootMapInteractorOutput_Error();
}
