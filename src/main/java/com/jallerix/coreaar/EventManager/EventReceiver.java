/*
 * Callback that EventManager.post invokes with the event name and optional data.
 */
package com.jallerix.coreaar.EventManager;

import android.support.annotation.Nullable;

public interface EventReceiver {

    void handleEvent(String eventName, @Nullable Object data);
}
