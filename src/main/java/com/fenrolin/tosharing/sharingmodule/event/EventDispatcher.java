/*
 * A process-wide publish/subscribe hub. getInstance lazily builds one dispatcher, and addListener
 * and removeListener edit its listener list. notifyListeners calls update on each registered
 * listener in registration order, passing the event type and message. reset empties the list and
 * drops the singleton, so the next getInstance starts fresh.
 */
package com.fenrolin.tosharing.sharingmodule.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EventDispatcher implements EventPublisher {
    /**
     * Listeners are held strongly in insertion order; one added twice is stored twice, gets update
     * twice per event, and a single remove drops only its first copy.
     */
    private List<EventListener> listeners;
    private static volatile EventDispatcher instance = null;
    private EventDispatcher(){

        listeners = new ArrayList<EventListener>();
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock stop
     * two threads from each building a dispatcher.
     */
    public static EventDispatcher getInstance() {

        if(instance == null) {

            synchronized (EventDispatcher.class) {

                if(instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void addListener(EventListener listener) {
        WeakReference<EventListener> weakReference = new WeakReference<EventListener>(listener);
        if(weakReference != null && weakReference.get() != null){
            listeners.add(weakReference.get());
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        WeakReference<EventListener> weakReference = new WeakReference<EventListener>(listener);
        if(weakReference != null && weakReference.get() != null) {
            listeners.remove(weakReference.get());
        }
    }

    @Override
    public void notifyListeners(String eventType, String msg) {
        // iterate over a copy so listeners may unregister while being notified
        ArrayList<EventListener> snapshot = new ArrayList<EventListener>(listeners);
        for (EventListener listener : snapshot) {
            listener.update(eventType, msg);
        }
        snapshot.clear();
    }

    public void reset(){

        if(listeners != null ){
            listeners.clear();
            // Callers still holding the old instance keep an empty dispatcher that is separate
            // from the one getInstance returns afterwards.
            instance = null;
        }
    }
}
