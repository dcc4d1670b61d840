package com.calvinor.android.features.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

/**
 * Debounced scheduler used when a notification just got received. It will delays the display of multiple notifications
 * and display all of them at once, when the {@link NotificationDisplayService} is started.
 */
public final class NotificationScheduler {

    private static final int MESSAGE_DISPLAY = 257;

    /**
     * 200 ms window: calls within it collapse into one display service start.
     */
    private static final long DISPLAY_DELAY_MS = TimeUnit.MILLISECONDS.toMillis(200);

    /**
     * Static, so one lock is shared by all scheduler instances.
     */
    private static final Object LOCK = new Object();

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_DISPLAY) {
                synchronized (LOCK) {
                    NotificationDisplayService.start(context);
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    NotificationScheduler(Context context) {
        this.context = context;
    }

    /**
     * Only schedules when no display message is pending; five calls within 200 ms start the
     * display service once.
     */
    public void scheduleDisplay() {
        synchronized (LOCK) {
            if (!handler.hasMessages(MESSAGE_DISPLAY)) {
                handler.sendEmptyMessageDelayed(MESSAGE_DISPLAY, DISPLAY_DELAY_MS);
            }
        }
    }
}
