package com.calvinor.android.tracking;

public final class SignInSuccessEvent extends PrivateEvent {
    /**
     * Stateless event, so one shared instance is used instead of new objects.
     */
    public static final SignInSuccessEvent INSTANCE = new SignInSuccessEvent();

    private SignInSuccessEvent() {
        super(null);
    }
}
