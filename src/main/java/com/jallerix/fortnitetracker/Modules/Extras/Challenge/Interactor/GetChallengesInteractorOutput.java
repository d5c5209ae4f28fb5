/*
 * Main-thread callbacks from GetChallengesInteractor: the parsed challenge list on success, or an
 * error with no details.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Challenge.Interactor;

import com.jallerix.fortnitetracker.Entity.ChallengeEntity;

import java.util.ArrayList;

public interface GetChallengesInteractorOutput {

    void GetChallengesInteractorOutput_Success(ArrayList<ChallengeEntity> list);
    void GetChallengesIteractorOutput_Error();

}
