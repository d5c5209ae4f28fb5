/*
 * Callbacks for the challenge loader: either the parsed weeks of the latest season, or a failure
 * signal with no details.
 */
package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.ChallengeWeekEntity;

import java.util.ArrayList;

public interface GetChallengeMapDataInteractorOutput {

    void GetChallengeMapDataInteractorOutput_Success(ArrayList<ChallengeWeekEntity> weeks);
    void GetChallengeMapDataInteractorOutput_Error();
}
