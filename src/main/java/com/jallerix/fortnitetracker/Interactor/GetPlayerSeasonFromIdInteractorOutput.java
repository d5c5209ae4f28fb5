/*
 * Receives a player's statistics looked up by account id, or an error without details.
 */
package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.PlayerEntity;

public interface GetPlayerSeasonFromIdInteractorOutput {

    void GetPlayerSeasonFromIdInteractorOutput_Success (PlayerEntity playerStats);
    void GetPlayerSeasonFromIdInteractorOutput_Error();
}
