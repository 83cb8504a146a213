package com.ralrovo.statussaver.helper;

/**
 * Used only as an EventBus sticky event type; holds nothing.
 */
public class MessageEvent {
}
