package com.calvinor.android.tracking;

public final class SharerSuccessEvent extends PrivateEvent {
    /**
     * Stateless event, so one shared instance is used instead of new objects.
     */
    public static final SharerSuccessEvent INSTANCE = new SharerSuccessEvent();

    private SharerSuccessEvent() {
        super(null);
    }
}
