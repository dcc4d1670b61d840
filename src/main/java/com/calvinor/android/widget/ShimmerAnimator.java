/*
 * Makes registered views pulse by fading them to 0.6 alpha and back, on the main thread.
 * startBlink adds a view and, if the list was empty, schedules the first pulse two seconds out.
 * The runnable pulses every view and reposts itself while any remain, and stopBlink removes a view
 * and cancels the schedule once none are left.
 */
package com.calvinor.android.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ShimmerAnimator {
    private static final long ANIMATION_DURATION = TimeUnit.SECONDS.toMillis(1);
    private static final long RESTART_DELAY = 2 * ANIMATION_DURATION;
    private final Animation blinkAnimation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> views = new ArrayList<>();
    private final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            blinkAll();
            if (views.size() > 0) {
                handler.postDelayed(blinkRunnable, RESTART_DELAY);
            }
        }
    };

    public ShimmerAnimator() {
        blinkAnimation = new AlphaAnimation(1, 0.6f);
        blinkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        blinkAnimation.setDuration(ANIMATION_DURATION);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        // One repeat in reverse mode fades out over one second and back in over the next, so each
        // two-second pulse ends as the next is posted.
        blinkAnimation.setRepeatCount(1);
    }

    private void blinkAll() {
        for (View view : views) {
            // Clearing first makes the shared animation restart from its start on every view.
            view.clearAnimation();
            view.startAnimation(blinkAnimation);
        }
    }

    public void startBlink(View view) {
        if (views.size() == 0) {
            handler.removeCallbacks(blinkRunnable);
            handler.postDelayed(blinkRunnable, RESTART_DELAY);
        }

        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void stopBlink(View view) {
        views.remove(view);
        if (views.size() == 0) {
            handler.removeCallbacks(blinkRunnable);
        }
    }
}
