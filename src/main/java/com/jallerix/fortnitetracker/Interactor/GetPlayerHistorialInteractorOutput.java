/*
 * Receives one player's all-time statistics, or an error; the interactor delivers both on the main
 * thread.
 */
package com.jallerix.fortnitetracker.Interactor;

import com.jallerix.fortnitetracker.Entity.PlayerEntity;

public interface GetPlayerHistorialInteractorOutput {

    void GetPlayerHistoricalInteractorOutput_Success (PlayerEntity playerStats);
    void GetPlayerHistoricalInteractorOutput_Error();
}
