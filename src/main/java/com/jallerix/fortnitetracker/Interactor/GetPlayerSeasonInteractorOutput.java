/*
 * Receives a player's statistics looked up by user name, or an error.
 */
package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.PlayerEntity;

public interface GetPlayerSeasonInteractorOutput {

    void GetPlayerSeasonInteractorOutput_Success (PlayerEntity playerStats);
    void GetPlayerSeasonInteractorOutput_Error();
}
