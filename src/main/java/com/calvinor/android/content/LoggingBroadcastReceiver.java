/*
 * Broadcast receiver base that logs every received intent at info level under a tag fixed per
 * instance.
 */
package com.calvinor.android.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public abstract class LoggingBroadcastReceiver extends BroadcastReceiver {

    private final String logTag;

    public LoggingBroadcastReceiver(String logTag) {
        super();

        // A null tag throws NullPointerException here, at construction, rather than at the first
        // log call.
        this.logTag = Objects.requireNonNull(logTag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        timber.log.Timber.tag(logTag).i("onReceive(intent=%s)", intent);
    }
}
