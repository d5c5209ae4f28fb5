/*
 * Receives the platform name list, or an error with no detail.
 */
package com.jallerix.fortnitetracker.Interactor;

import java.util.ArrayList;

public interface GetPlatformsInteractorOutput {

    void GetPlatformsInteractorOutput_Success (ArrayList<String> platforms);
    void GetPlatformsIteractorOutput_Error();
}
