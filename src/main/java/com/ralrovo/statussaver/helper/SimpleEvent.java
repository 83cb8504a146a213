package com.ralrovo.statussaver.helper;

/**
 * EventBus event; GalleryActivity reloads on id 123123.
 */
public class SimpleEvent {
    private long id;

    public SimpleEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
