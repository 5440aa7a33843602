/*
 * Callback contract: update receives the event type string and its payload.
 */
package com.fenrolin.tosharing.sharingmodule.event;

public interface EventListener {
    public void update(String eventType, String data);
}
