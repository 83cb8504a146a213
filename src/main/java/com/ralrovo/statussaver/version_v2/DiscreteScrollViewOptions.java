package com.ralrovo.statussaver.version_v2;

/**
 * Settings of the main screen's picker.
 */
public class DiscreteScrollViewOptions {
    private static final int TRANSITION_TIME_MS = 150;

    /** The picker's item transition time in ms. */
    public static int getTransitionTime() {
        return TRANSITION_TIME_MS;
    }
}
