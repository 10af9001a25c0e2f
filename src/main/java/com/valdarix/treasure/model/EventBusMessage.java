package com.valdarix.treasure.model;

/**
 * A message posted on the EventBus: an event code and a text payload.
 */
public class EventBusMessage {
    private int event;
    private String message;

    public int getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }

    private EventBusMessage(int event, String message) {
        this.event = event;
        this.message = message;
    }

    /**
     * Makes a new message on every call.
     */
    public static EventBusMessage getInstance(int event, String message) {
        return new EventBusMessage(event, message);
    }
}
