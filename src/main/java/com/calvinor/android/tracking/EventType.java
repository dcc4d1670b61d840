/*
 * The two tracked event kinds: screen views and user actions.
 */
package com.calvinor.android.tracking;

public enum EventType {
    SCREEN_VIEW,
    USER_ACTION
}
