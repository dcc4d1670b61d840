package com.calvinor.android.util.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.ThemedEditText;
import com.calvinor.android.widget.ThemedSearchBar;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

/**
 * This singleton class handles dynamic theming: it keeps the colors used to tint our widgets and
 * applies them to tagged views.
 */
public final class ThemeEngine {

    /**
     * The single instance. Only the application context is kept, hence the suppressed warning.
     */
    @SuppressLint("StaticFieldLeak")
    private static ThemeEngine instance;

    /**
     * Listener for callbacks when theme changes.
     */
    public interface ThemeListener {
        void onThemeChanged(ThemeEngine themeEngine);
    }

    private final List<ThemeListener> listeners = new ArrayList<>();

    /**
     * The color given to the last custom theme, or null when the default theme is in use.
     */
    private Integer colorOverride;

    private final Context context;

    /**
     * The dark navigation flag given to the last custom theme, or null when the default theme is
     * in use.
     */
    private Boolean darkOverride;

    private long lastUpdated;

    /**
     * The colors object is immutable so we need to regenerate it when data changes.
     */
    private ThemeColors colors;

    /**
     * Whether the theme is marked as applied. Listeners are notified when this changes, or when
     * a change is forced.
     */
    private boolean applied = false;

    /**
     * Private constructor.
     *
     * @param context The context: this is only really needed to list color resources.
     */
    private ThemeEngine(Context context) {
        // Keeping only the application context lets the static singleton outlive activities
        // without holding one.
        this.context = context.getApplicationContext();
        colors = ThemeColors.fromDefaultPrimary(this.context);
        lastUpdated = System.currentTimeMillis();
        darkOverride = null;
        colorOverride = null;

        // Starts unapplied; refresh only notifies when the state changes, and no listener exists
        // yet.
        refresh(false);
    }

    /**
     * Applies the customization to all tagged descendants of this view group.
     *
     * @param vg The view to search for tagged widgets to be tinted by the ThemeEngine. This is
     *           executed recursively.
     */
    private void applyToChildren(ViewGroup vg) {
        final long start = System.currentTimeMillis();

        // Tagged groups are tinted themselves and then scanned for tagged descendants.
        for (int i = 0; i < vg.getChildCount(); ++i) {
            final View child = vg.getChildAt(i);
            final Object tag = child.getTag();
            // Only String tags are processed here, because applyCustomization casts the tag to
            // String.
            if (tag instanceof String) {
                timber.log.Timber.d("Processing view: %s", child.getClass().getSimpleName());
                applyCustomization(child);
            }

            if (child instanceof ViewGroup) {
                timber.log.Timber.d("Processing group: %s", child.getClass().getSimpleName());
                applyToChildren((ViewGroup) child);
            }
        }

        final long end = System.currentTimeMillis();
        final long diff = end - start;

        timber.log.Timber.d("Theme engine applied in %dms (%d seconds).", diff, diff / 1000);
    }

    /**
     * This is the singleton factory.
     *
     * @param context A context to build the class; only the application context is kept.
     * @return The instance.
     */
    public static ThemeEngine getInstance(Context context) {
        // Locking on the class keeps two threads from building two instances.
        synchronized (ThemeEngine.class) {
            if (instance == null) {
                instance = new ThemeEngine(context.getApplicationContext());
            }

            return instance;
        }
    }

    /**
     * Notify listeners that the color scheme has changed. The list of listeners is locked while
     * the callbacks run.
     */
    private void notifyListeners() {
        // Listeners must not call addListener or removeListener from the callback on the same
        // thread, since changing the list while iterating throws ConcurrentModificationException.
        synchronized (listeners) {
            for (ThemeListener listener : listeners) {
                listener.onThemeChanged(this);
            }
        }
    }

    /**
     * We apply the right customization to a view. This just delegates the work to the TintUtils
     * helper class in many branches of a switch statement.
     *
     * @param view The view to modify. It must be tagged.
     */
    private void applyCustomization(View view) {
        final String tag = (String) view.getTag();
        // Every tag must be listed here; any other tag, including a non-customization tag, throws.
        // Each branch casts the view to the widget type it expects.
        switch (tag) {
            case "customization_toolbar_tab": {
                TintUtils.styleTabLayout(
                    (com.google.android.material.tabs.TabLayout) view,
                    colors.getPrimaryColor(),
                    colors.getTabIconSelectedColor(),
                    colors.getTabIconNormalColor()
                );

                break;
            }

            case "customization_checkbox":
            case "customization_button_searchFacet":
            case "customization_button_fab": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }

            case "customization_toolbar": {
                TintUtils.styleToolbar(
                    (CalviNorToolbar) view,
                    colors.getPrimaryColor(),
                    colors.getIconColor(),
                    colors.getAccentColor(),
                    colors.getTextColor(),
                    colors.getAccentColor()
                );
                break;
            }

            case "customization_button_raised":
            case "customization_progress_bar": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }

            case "customization_inputField_inverse": {
                TintUtils.tintEditText(
                    (ThemedEditText) view,
                    colors.getTextColor(),
                    colors.getHintTextColor()
                );
                break;
            }
            case "customization_text_link": {
                TintUtils.tintLinkText(
                    (TextView) view,
                    colors.getBaseColor(),
                    colors.getDarkenedBaseColor());
                break;
            }
            case "customization_text": {
                TintUtils.setTextColor((TextView) view, colors.getBaseColor());
                break;
            }
            case "customization_icon_inverse": {
                TintUtils.tintImageView(
                    (ImageView) view,
                    colors.getIconColor()
                );
                break;
            }
            case "customization_toolbar_search": {
                TintUtils.styleSearchBar(
                    (ThemedSearchBar) view,
                    colors.getPrimaryColor(),
                    colors.getTextColor(),
                    colors.getHintTextColor()
                );

                break;
            }
            case "customization_button_vote":
            case "customization_button_borderless": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }
            case "customization_bottomNavigation": {
                TintUtils.tintBottomNavigation(
                    (BottomNavigationView) view,
                    colors.getPrimaryColor(),
                    colors.getTabIconNormalColor(),
                    colors.getTabIconSelectedColor(),
                    colors.getAccentColor(),
                    colors.getTabIconNormalColor(),
                    colors.getTabIconSelectedColor()
                );
                break;
            }
            case "customization_text_activated": {
                TintUtils.tintText((TextView) view, colors.getBaseColor());
                break;
            }
            case "customization_radio": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }
            case "customization_thumbnailView": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }
            case "customization_newBadDrawable": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }
            case "customization_button_searchTypeFilter": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }
            case "customization_organizationChartSelf": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }
            case "customization_more_posts": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }
            case "customization_checkableImageView": {
                TintUtils.applyTint(view, colors.getBaseColor());
                break;
            }
            default: {
                // Fails fast so an unknown tag on a view is noticed instead of silently left
                // untinted.
                throw new IllegalArgumentException("The tag “" + tag + "” is not handled here.");
            }
        }
    }

    private void setApplied(boolean value, boolean force) {
        // Without force, notification happens only on a real change of the applied state.
        if (applied == value && !force) {
            return;
        }

        applied = value;
        notifyListeners();
    }

    /**
     * Sets the base tint on the given style.
     *
     * @param style The style to change.
     * @return The same style but with our base tint.
     */
    public Document applyStyle(Document style) {
        TintUtils.setColorAttribute(style, colors.getBaseColor());
        return style;
    }

    /**
     * Sets the status bar and the task color of the given activity.
     *
     * @param activity The target for updating the color.
     */
    public void applyToActivity(Activity activity) {
        TintUtils.setStatusBarColor2(activity, colors.getPrimaryDarkColor());
        TintUtils.setTaskColor(activity, colors.getPrimaryColor());
    }

    /**
     * Applies the customization to the given view if it is tagged and, when it is a view group,
     * to all its tagged descendants.
     *
     * @param target The target views to scan.
     */
    public void applyRecursively(View target) {
        applyIfTagged(target);
        if (target instanceof ViewGroup) {
            applyToChildren((ViewGroup) target);
        }
    }

    /**
     * Uses the accent color as the navigation view's primary color.
     */
    public void applyToNavigation(com.google.android.material.badge.BadgeDrawable navigationView) {
        TintUtils.setPrimaryColor(navigationView, colors.getAccentColor());
    }

    /**
     * Applies the color if tagged. If not this method does nothing at all.
     *
     * @param target The target view.
     */
    public void applyIfTagged(View target) {
        // Any String tag goes on to applyCustomization, which throws unless the tag is a handled
        // String.
        if (target.getTag() instanceof String) {
            applyCustomization(target);
        }
    }

    /**
     * Puts the default colors back into place. This may notify listeners, so call it with care.
     */
    public void resetToDefault() {
        // Resets the fields in the same order as the constructor so both paths stay consistent.
        colors = ThemeColors.fromDefaultPrimary(context);
        lastUpdated = System.currentTimeMillis();
        darkOverride = null;
        colorOverride = null;

        // Marks the theme unapplied; listeners hear about it only if it was applied before.
        refresh(false);
    }

    public boolean isUpdatedSince(long time) {
        // Strictly later: an update stamped in the same millisecond as time counts as not updated.
        return lastUpdated > time;
    }

    /**
     * Returns true if either the given value of dark navigation is the opposite or the color has
     * changed.
     *
     * @param darkNavigation True if the dark navigation is active.
     * @param colorValue     The active color as an int.
     * @return True if changed.
     */
    public boolean isChanged(boolean darkNavigation, int colorValue) {
        // Boolean.valueOf returns the cached TRUE or FALSE, so comparing by reference works; a
        // null darkOverride, meaning the default theme, always counts as changed. colorOverride !=
        // colorValue unboxes and compares by value.
        return darkOverride != Boolean.valueOf(darkNavigation) || colorOverride == null || colorOverride != colorValue;
    }

    /**
     * Overrides the colors of this theme. To reset, call {@link #resetToDefault()}.
     *
     * @param darkNavigation If true, the dark navigation colors are used.
     * @param colorValue     A color value as an Int.
     */
    public void setCustomTheme(boolean darkNavigation, int colorValue) {
        colors = ThemeColors.create(context, darkNavigation, colorValue);
        // The timestamp is set before notification so that binders see isUpdatedSince as true.
        lastUpdated = System.currentTimeMillis();
        darkOverride = darkNavigation;
        colorOverride = colorValue;

        // Listeners are notified even if the theme was already marked as applied.
        setApplied(/* value = */ true, /* force = */ true);

    }

    public ThemeColors getColors() {
        return colors;
    }

    public void addListener(ThemeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Refreshes the apply status.
     *
     * @param flag True if applied.
     */
    public void refresh(boolean flag) {
        setApplied(flag, false);
    }

    public void removeListener(ThemeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
