/*
 * Registration and broadcast contract that EventDispatcher implements; events carry only two
 * strings.
 */
package com.fenrolin.tosharing.sharingmodule.event;

public interface EventPublisher {
    void addListener(EventListener listener);
    void removeListener(EventListener listener);
    void notifyListeners(String eventType, String data);
}
