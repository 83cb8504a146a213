package com.ralrovo.statussaver.services;

/**
 * The new-status notifications every 12 hours (see MyFirst).
 */
public class MyThird extends MyFirst {

    @Override
    protected long interval() {
        return 12 * HOUR;
    }
}
