package com.ralrovo.statussaver.services;

/**
 * The new-status notifications every 6 hours (see MyFirst).
 */
public class MySecond extends MyFirst {

    @Override
    protected long interval() {
        return 6 * HOUR;
    }
}
