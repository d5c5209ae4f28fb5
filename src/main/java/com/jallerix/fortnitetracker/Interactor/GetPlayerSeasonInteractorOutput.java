package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.PlayerEntity;

/**
 * Success arrives on the main thread, and error on the thread that ran the interactor.
 */
public interface GetPlayerSeasonInteractorOutput {

    void GetPlayerSeasonInteractorOutput_Success (PlayerEntity playerStats);
    void GetPlayerSeasonInteractorOutput_Error();
}
