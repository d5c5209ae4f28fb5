/*
 * Callbacks receiving either the current map image name or a failure signal.
 */
package com.jallerix.fortnitetracker.Interactor;

public interface GetMapUrlInteractorOutput {

    void GetMapInteractorOutput_Success(String url);
    void GetMapInteractorOutput_Error();
}
