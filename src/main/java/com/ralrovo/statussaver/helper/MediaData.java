package com.ralrovo.statussaver.helper;

import java.io.Serializable;

/**
 * One saved file: its path, its last-modified time in ms as a String, and a checked flag
 * (the field isChcked, also set and read through setChcked, setChecked and getChecked).
 */
public class MediaData implements Serializable {
    private final String path;
    private final String date;
    public boolean isChcked;

    public MediaData(String path, String date) {
        this.path = path;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public void setChcked(boolean checked) {
        isChcked = checked;
    }

    public void setChecked(boolean checked) {
        isChcked = checked;
    }

    public boolean getChecked() {
        return isChcked;
    }
}
