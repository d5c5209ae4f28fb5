/*
 * Callbacks receiving either the chosen stream URL or an extraction failure.
 */
package com.jallerix.fortnitetracker.Interactor;

public interface ExtractVideoInteractorOutput {

    void ExtractVideoInteractorOutput_Success(String url);
    void ExtractVideoInteractorOutput_Error();
}
