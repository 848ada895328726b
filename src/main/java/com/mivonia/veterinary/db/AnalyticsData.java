/*
 * Plain holder for one analytics event: an event name plus title, type and id parameters. Each is
 * a String read and written through its getter and setter with no checks, so a field stays null
 * until it is set.
 */
package com.mivonia.veterinary.db;

public class AnalyticsData {

    private String eventName;

    private String eventParamTitle;

    private String eventParamType;

    private String eventParamId;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventParamTitle() {
        return eventParamTitle;
    }

    public void setEventParamTitle(String eventParamTitle) {
        this.eventParamTitle = eventParamTitle;
    }

    public String getEventParamType() {
        return eventParamType;
    }

    public void setEventParamType(String eventParamType) {
        this.eventParamType = eventParamType;
    }

    public String getEventParamId() {
        return eventParamId;
    }

    public void setEventParamId(String eventParamId) {
        this.eventParamId = eventParamId;
    }
}
