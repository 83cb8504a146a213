package com.ralrovo.statussaver.services;

/**
 * The new-status notifications every 24 hours (see MyFirst).
 */
public class MyFourth extends MyFirst {

    @Override
    protected long interval() {
        return 24 * HOUR;
    }
}
