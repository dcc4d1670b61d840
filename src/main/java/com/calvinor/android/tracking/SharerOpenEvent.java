package com.calvinor.android.tracking;

public final class SharerOpenEvent extends PrivateEvent {
    /**
     * Stateless event, so one shared instance is used instead of new objects.
     */
    public static final SharerOpenEvent INSTANCE = new SharerOpenEvent();

    private SharerOpenEvent() {
        super(null);
    }
}
