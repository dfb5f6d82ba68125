/*
 * Holds an analytics event id, action and label for later submission through GaTool or the click
 * listeners. Instances come only from the factories: the three-argument form normalizes the event
 * id with GaTool.normalizeEventId, and the two-argument form leaves it null. Package-private
 * setters let GaTool's withEventId and withLabel change an event in place.
 */
package com.huawei.musiclogic.tools.stats;

public final class GaEvent {

    private String eventId;

    private String action;

    private String label;

    private GaEvent() {

    }

    public static GaEvent create(String eventId, String action, String label) {
        GaEvent event = new GaEvent();
        event.setEventId(GaTool.normalizeEventId(eventId));
        event.setAction(action);
        event.setLabel(label);
        return event;
    }

    public static GaEvent create(String action, String label) {
        GaEvent event = new GaEvent();
        event.setAction(action);
        event.setLabel(label);
        return event;
    }

    String getEventId() {
        return eventId;
    }

    void setEventId(String eventId) {
        this.eventId = eventId;
    }

    String getAction() {
        return action;
    }

    void setAction(String action) {
        this.action = action;
    }

    String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }
}
