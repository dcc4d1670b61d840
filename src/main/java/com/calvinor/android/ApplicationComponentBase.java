package com.calvinor.android;

/**
 * Keeps ApplicationInjector, which InjectingApplication relies on when it casts g() to that type.
 */
public abstract class ApplicationComponentBase implements ApplicationInjector,
        com.calvinor.android.content.ApplicationUpdatedReceiverInjector,
        com.calvinor.android.content.LocaleChangedReceiverInjector,
        com.calvinor.android.features.notification.DeleteReceiverInjector,
        h.a.b.c.d.b.b_2,
        h.a.b.c.d.h_2.a,
        h.a.c.a {}
