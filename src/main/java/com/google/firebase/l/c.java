/*
 * Shared ThreadFactory that names every thread it creates heartbeat-information-executor; d_2
 * passes it to its thread pool.
 */
package com.google.firebase.l;

import java.util.concurrent.ThreadFactory;

final class c implements ThreadFactory {
    private static final c a = new c();

    private c() {
    }

    public static ThreadFactory a() {
        return a;
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
