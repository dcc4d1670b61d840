package com.calvinor.android.tracking;

public final class ScreenViewEvent extends PrivateEvent {
    /**
     * Stateless event, so one shared instance is used instead of new objects.
     */
    public static final ScreenViewEvent INSTANCE = new ScreenViewEvent();

    private ScreenViewEvent() {
        super(null);
    }
}
