/*
 * Callback contract through which GetDancesInteractor reports either the parsed dance list or a
 * failure; the interactor invokes both methods on the main looper.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Dance.Interactor;

import com.jallerix.fortnitetracker.Entity.DanceEntity;

import java.util.ArrayList;

public interface GetDancesInteractorOutput {
    void GetDancesInteractorOutput_Success(ArrayList<DanceEntity> dances);
    void GetDancesIteractorOutput_Error();
}
