// Stand-in for Google Play services' vision TextBlock (its recogniser runs inside Play services, a
// host not available here): one block of text tesseract found, with its box.
package com.google.android.gms.vision.text;

import android.graphics.Rect;

public class TextBlock {

    private final String value;
    private final Rect boundingBox;

    TextBlock(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    /** The block's lines joined with \n. */
    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
