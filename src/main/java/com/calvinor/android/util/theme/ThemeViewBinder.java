package com.calvinor.android.util.theme;

import android.view.View;

/**
 * Binds a view to the theme engine to update its color dynamically.
 */
public final class ThemeViewBinder {

    /**
     * One listener per binder, so rebinding cannot register it twice.
     */
    private final ThemeEngine.ThemeListener themeListener = new ThemeEngine.ThemeListener() {
        @Override
        public void onThemeChanged(ThemeEngine themeEngine) {
            onThemeAltered(themeEngine);
        }
    };

    private final ThemeEngine engine;

    private final Callback viewCallback = new Callback() {
        @Override
        public void run(ThemeEngine themeEngine, View view) {
            // Both callbacks act on the currently bound view and ignore their arguments.
            engine.applyIfTagged(ThemeViewBinder.this.view);
        }
    };
    private final Callback groupCallback = new Callback() {
        @Override
        public void run(ThemeEngine themeEngine, View view) {
            engine.applyRecursively(ThemeViewBinder.this.view);
        }
    };

    /**
     * Zero makes the first check pass for any engine updated after the epoch.
     */
    private long lastRunMillis = 0L;

    private View view;

    private Callback callback;

    public interface Callback {
        void run(ThemeEngine themeEngine, View view);
    }

    public ThemeViewBinder(ThemeEngine engine) {
        this.engine = engine;
    }

    private void onThemeAltered(ThemeEngine themeEngine) {
        refreshIfDue();
    }

    private void refreshIfDue() {
        // Skips the work unless the engine changed after the last run, so repeated notifications
        // stay cheap.
        if (engine.isUpdatedSince(lastRunMillis) && view != null) {
            if (callback != null) {
                callback.run(engine, view);
            }

            // The timestamp advances even when callback is null, which skips that update.
            lastRunMillis = System.currentTimeMillis();
        }
    }

    /**
     * Binds this ThemeViewBinder to a view, so it is updated automatically when the theme alters.
     *
     * @param view A non-null view to alter with a custom callback that will apply tint to it,
     *             presumably. You may want to set a hierarchy by calling {@link #bindRecursive(View)}.
     */
    public void bindTagged(View view) {
        bind(view, viewCallback);
    }

    /**
     * Binds this ThemeViewBinder to a view, so it is updated automatically when the theme alters.
     *
     * @param view A non-null view to alter with a custom callback that will apply tint to it,
     *             presumably. You may want to set a hierarchy by calling {@link #bindRecursive(View)}.
     * @param c    A callback whose {@link Callback#run(ThemeEngine, View)} method will be run.
     */
    public void bind(View view, Callback c) {
        // Rebinding replaces the previous view and callback; only one view is tracked at a time.
        this.view = view;
        this.callback = c;
        this.lastRunMillis = 0L;

        // Applies the current theme at once to the new view, before waiting for later changes.
        refreshIfDue();
        engine.addListener(themeListener);
    }

    /**
     * Binds a view group recursively. This will apply a tint change to all tagged views through
     * {@link ThemeEngine#applyRecursively(View)}.
     *
     * @param view A non-null view.
     */
    public void bindRecursive(View view) {
        bind(view, groupCallback);
    }

    public void unbind() {
        // Removing the listener first stops callbacks from arriving with a null view.
        engine.removeListener(themeListener);
        view = null;
        callback = null;
    }
}
