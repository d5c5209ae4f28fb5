/*
 * Keeps a map from event name to receivers on the single instance that initialize creates; calling
 * initialize again discards every subscription. Subscribe, remove and the lookup in post all lock
 * the instance, and post calls the receivers after releasing the lock.
 */
package com.jallerix.coreaar.EventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named events delivered synchronously, on the poster's thread, to the receivers subscribed at the
 * time of posting. A receiver is subscribed at most once per event.
 */
public class EventManager {

    public static EventManager shared;

    public static void initialize() {
        shared = new EventManager();
    }

    /**
     * A name's list is created on its first subscription and stays in the map even after it
     * becomes empty.
     */
    private final Map<String, List<EventReceiver>> receivers = new HashMap<>();

    public synchronized void subscribeTo(String eventName, EventReceiver receiver) {
        List<EventReceiver> list = receivers.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(eventName, list);
        }
        // Uses equals, so a receiver equal to one already listed is not added a second time.
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    public synchronized void removeSubscriber(String eventName, EventReceiver receiver) {
        List<EventReceiver> list = receivers.get(eventName);
        if (list != null) {
            list.remove(receiver);
        }
    }

    /**
     * The copy made under the lock lets a receiver subscribe or unsubscribe inside handleEvent
     * without disturbing this loop. A receiver removed during delivery still gets the current
     * event.
     */
    public void post(String eventName, Object data) {
        List<EventReceiver> list;
        synchronized (this) {
            List<EventReceiver> current = receivers.get(eventName);
            if (current == null) {
                return;
            }
            list = new ArrayList<>(current);
        }
        for (EventReceiver receiver : list) {
            receiver.handleEvent(eventName, data);
        }
    }
}
