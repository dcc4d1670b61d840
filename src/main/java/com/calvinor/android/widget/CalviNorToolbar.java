/*
 * Extends the AppCompat toolbar so that the navigation icon, overflow icon, menu icons, title and
 * menu text, and a progress spinner kept as a menu item all follow tint colors set by callers.
 * Each of those colors can be replaced by a fixed light color through a force-light flag. Every
 * setter stores its value, works out the effective color through the getters that apply those
 * flags, and then repaints the affected parts. The spinner is shown while at least one request id
 * is held, and visibility changes are posted to the UI thread so that several in a row collapse
 * into one. Navigation-up mode decides whether the stored navigation icon is shown at all, and
 * that mode is switched on by the custom click listener.
 */
package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.clarins.inside.android.R;
import com.calvinor.android.util.theme.ThemeEngine;
import com.calvinor.android.util.theme.ThemeViewBinder;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class CalviNorToolbar extends androidx.appcompat.widget.Toolbar {

    /**
     * Binds this toolbar to the theme engine while it is attached to a window, and unbinds it on
     * detach.
     */
    private final ThemeViewBinder attachTracker;

    /**
     * Fixed light colors read once in the constructor; each one replaces the caller's tint
     * whenever its matching force-light flag is set.
     */
    private final int iconTintLight;
    private final int progressTintLight;
    private final int textTintLight;
    private boolean forceLightIconTint;
    private boolean forceLightProgressIndicatorTint;
    /**
     * One flag covers both the title text and the menu text.
     */
    private boolean forceLightTextTint;

    /**
     * Ids of callers that currently ask for the spinner. Because this is a set, adding the same id
     * twice still takes only one removal to withdraw it.
     */
    private final Set<Integer> progressRequests = new HashSet<>();
    /**
     * Posted by updateProgressVisibility. It reads progressShowing, which is assigned before the
     * post and so is non-null when this runs.
     */
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgressVisible(progressShowing);
        }
    };
    private int iconTint;
    /**
     * Only while this is true is navigationIcon passed to the base toolbar; otherwise the base
     * toolbar receives null.
     */
    private boolean navigatingUp;
    /**
     * Kept through clearNavigationUp, so a later setNavigationUp reuses this icon instead of
     * loading the default arrow.
     */
    Drawable navigationIcon;
    private OnNavigationClickListener navigationClickListener;
    /**
     * Installed on the base toolbar in up mode. It forwards clicks to the custom listener and
     * ignores them when no listener is set.
     */
    private final View.OnClickListener navigationUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (navigationClickListener != null) {
                navigationClickListener.onNavigationClick(view);
            }
        }
    };
    /**
     * Menu item that hosts the progress bar action view; it is replaced each time
     * setupProgressItem inflates it again.
     */
    private MenuItem progressItem;
    /**
     * Visibility last applied to progressItem, as opposed to the visibility wanted.
     */
    private boolean progressVisible;
    /**
     * Wanted visibility. It is null until the first update, and that null forces the first call to
     * schedule an update.
     */
    private Boolean progressShowing;
    private int menuTextTint;
    private int progressIndicatorTint;
    private int textTint;

    /**
     * Drawn over the children in dispatchDraw; only setForegroundCompat sets it.
     */
    private Drawable foregroundDrawable;

    public CalviNorToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public
    void clearMenu() {
        // Clearing also removes the progress item, so setupProgressItem inflates it again straight
        // after. Items added before this call are lost.
        getMenu().clear();
        setupProgressItem();
    }

    public
    void clearNavigationUp() {
        // The icon is hidden by passing null to the base toolbar, but the stored navigationIcon
        // stays for later reuse.
        navigatingUp = false;
        setNavigationContentDescription(null);
        tintNavigationIcon(getIconTintWithForcedLight());
        setNavigationClickListenerSuper(null);
    }

    public
    void setNavigationUp() {
        // The flag must be set first: tintNavigationIcon shows the icon only while navigatingUp is
        // true, so without it the default arrow loaded below would be cleared again. That default
        // arrow is loaded only when no icon was set before.
        navigatingUp = true;
        setNavigationContentDescription(R.string.ui_navigate_up_contentDesc);
        if (navigationIcon == null) {
            setNavigationIcon(
                    ContextCompat.getDrawable(
                            getContext(), R.drawable.ic_action_navigation_up)
            );
        }
        else {
            tintNavigationIcon(getIconTintWithForcedLight());
        }
        // Goes through the private super call, because the public listener setter of this class
        // throws.
        setNavigationClickListenerSuper(navigationUpClickListener);
    }

    public
    MenuItem findMenuItem(int itemId) {
        // Scans only the top-level items and returns the first whose id matches, or null if none
        // does.
        final Menu menu = getMenu();
        final int size = menu.size();
        for (int i = 0; i < size; i++) {
            final MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == itemId) {
                return menuItem;
            }
        }
        return null;
    }

    public
    void setMenuItemVisibleById(int menuItemId, boolean visible) {
        // An unknown id gives null, which setMenuItemVisible then ignores.
        setMenuItemVisible(findMenuItem(menuItemId), visible);
    }

    public
    void setMenuItemVisible(MenuItem menuItem, boolean visible) {
        final Menu menu = getMenu();
        final int size = menu.size();
        boolean found = false;
        // Items are matched by reference. A null item, or one that is not in this toolbar's menu,
        // changes nothing, and the tints are then not applied again.
        for (int i = 0; i < size && !found; i++) {
            if (menu.getItem(i) == menuItem) {
                menuItem.setVisible(visible);
                found = true;
            }
        }
        if (found) {
            // After a match, the current icon and text tints are applied again to every menu icon
            // and to every text view under the toolbar.
            tintMenuIcons(getIconTintWithForcedLight());
            tintTitleAndMenuText(getTextTintWithForcedLight(), getMenuTextTintWithForcedLight());
        }
    }

    public
    void setProgressRequested(Integer requestId, boolean requested) {
        // Example: ids 1 and 2 are added, then 1 is removed. The set still holds 2, so the spinner
        // stays until 2 is removed as well. Removing an id that was never added leaves the set
        // unchanged.
        if (requested) {
            progressRequests.add(requestId);
        }
        else {
            progressRequests.remove(requestId);
        }
        updateProgressVisibility();
    }

    public
    void setTextTints(int titleTint, int menuTextTint) {
        // Repaints only when at least one of the two colors differs from the stored value.
        if (textTint != titleTint ||
            this.menuTextTint != menuTextTint) {
            this.textTint = titleTint;
            this.menuTextTint = menuTextTint;
            tintTitleAndMenuText(getTextTintWithForcedLight(), getMenuTextTintWithForcedLight());
        }
    }

    @Override
    protected
    void dispatchDraw(Canvas canvas) {
        // The foreground is drawn after super so it sits above the children. Its bounds are reset
        // on every draw to its intrinsic size, anchored at the top-left corner.
        super.dispatchDraw(canvas);
        if (foregroundDrawable != null) {
            foregroundDrawable.setBounds(0, 0, foregroundDrawable.getIntrinsicWidth(), foregroundDrawable.getIntrinsicHeight());
            foregroundDrawable.draw(canvas);
        }
    }

    @ColorInt
    public
    int getIconTint() {
        return iconTint;
    }

    @ColorInt
    public
    int getMenuTextTint() {
        return menuTextTint;
    }

    @ColorInt
    public
    int getProgressIndicatorTint() {
        return progressIndicatorTint;
    }

    @ColorInt
    public
    int getTextTint() {
        return textTint;
    }

    @Override
    protected
    void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachTracker.bindTagged(this);
    }

    @Override
    protected
    void onDetachedFromWindow() {
        // Unbinds before the base class detaches, the reverse of the attach order.
        attachTracker.unbind();
        super.onDetachedFromWindow();
    }

    public
    void setForceLightIconTint(boolean forceLightIconTint) {
        // Applies the new flag at once, with no check against the old value; the navigation icon
        // is tinted again only in up mode.
        this.forceLightIconTint = forceLightIconTint;
        applyOverflowTint(getIconTintWithForcedLight());
    }

    public
    void setForceLightProgressIndicatorTint(boolean forceLightProgressIndicatorTint) {
        this.forceLightProgressIndicatorTint = forceLightProgressIndicatorTint;
        tintProgressIndicator(getProgressIndicatorTintWithForcedLight());
    }

    public
    void setForceLightTextTint(boolean forceLightTextTint) {
        this.forceLightTextTint = forceLightTextTint;
        tintTitleAndMenuText(getTextTintWithForcedLight(), getMenuTextTintWithForcedLight());
    }

    public
    void setIconTint(@ColorInt int iconTint) {
        // The effective color may still be the light one if forceLightIconTint is set.
        if (this.iconTint != iconTint) {
            this.iconTint = iconTint;
            applyOverflowTint(getIconTintWithForcedLight());
        }
    }

    @Override
    public final
    void setNavigationIcon(@DrawableRes int resId) {
        setNavigationIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public final
    void setNavigationIcon(Drawable icon) {
        // Outside up mode the icon is only stored, and the base toolbar is given null. In up mode
        // a null icon fails the non-null check in tintNavigationIcon.
        this.navigationIcon = icon;
        tintNavigationIcon(getIconTintWithForcedLight());
    }

    @Override
    public
    void setNavigationOnClickListener(View.OnClickListener listener) {
        // This blocks the inherited listener setter so that the base listener stays under this
        // class's control.
        throw new UnsupportedOperationException("You need to use setOnNavigationClickListener(OnNavigationClickListener onNavigationClickListener) instead");
    }

    public
    void setOnNavigationClickListener(OnNavigationClickListener onNavigationClickListener) {
        this.navigationClickListener = onNavigationClickListener;
        // A non-null listener also switches on up mode. Passing null keeps the current mode, and
        // clicks then reach no one.
        if (onNavigationClickListener != null) {
            setNavigationUp();
        }
    }

    public
    void setProgressIndicatorTint(int tint) {
        if (this.progressIndicatorTint != tint) {
            this.progressIndicatorTint = tint;
            tintProgressIndicator(getProgressIndicatorTintWithForcedLight());
        }
    }

    @Override
    public
    void inflateMenu(int resId) {
        // Runs for every inflation, including the progress menu in setupProgressItem, so newly
        // inflated icons and text pick up the current tints.
        super.inflateMenu(resId);
        tintMenuIcons(getIconTintWithForcedLight());
        tintTitleAndMenuText(getTextTintWithForcedLight(), getMenuTextTintWithForcedLight());
    }

    private
    void applyOverflowTint(int tint) {
        // A new overflow drawable is created on each call rather than tinting the previous one
        // again.
        setOverflowIcon(
                createOverflowIcon(tint)
        );
        if (navigatingUp) {
            tintNavigationIcon(tint);
        }
        tintMenuIcons(tint);
    }

    private
    Drawable createOverflowIcon(int tint) {
        // requireNonNull throws if the resource cannot be loaded. mutate gives the drawable its
        // own state, so the tint does not spread to other drawables loaded from the same resource.
        final Drawable overflowIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_overflow_menu);
        Objects.requireNonNull(overflowIcon);
        overflowIcon.mutate().setTint(tint);
        return overflowIcon;
    }

    private
    int getIconTintWithForcedLight() {
        return forceLightIconTint ? iconTintLight : iconTint;
    }

    private
    int getMenuTextTintWithForcedLight() {
        // When forced light, the menu text shares textTintLight with the title.
        return forceLightTextTint ? textTintLight : menuTextTint;
    }

    private
    int getProgressIndicatorTintWithForcedLight() {
        return forceLightProgressIndicatorTint ? progressTintLight : progressIndicatorTint;
    }

    private
    int getTextTintWithForcedLight() {
        return forceLightTextTint ? textTintLight : textTint;
    }

    private
    void scheduleProgressUpdate() {
        // post runs the runnable on the UI thread after the current message. Several requests made
        // in one pass therefore produce a single visibility change.
        post(updateProgressRunnable);
    }

    private
    void setupProgressItem() {
        // The order is: inflate, locate the item, restore the last applied visibility, schedule
        // the wanted one, then tint the bar. The menu resource must contain action_progress, or
        // setVisible fails on null.
        inflateMenu(R.menu.base_progress);
        progressItem = getMenu().findItem(R.id.action_progress);
        progressItem.setVisible(progressVisible);
        updateProgressVisibility();
        tintProgressIndicator(getProgressIndicatorTintWithForcedLight());
    }

    private
    void setProgressVisible(boolean visible) {
        // Skips the change while no progress item exists yet, and when the visibility is already
        // applied.
        if (progressItem != null && (progressVisible != visible)) {
            progressVisible = visible;
            progressItem.setVisible(visible);
        }
    }

    private
    void setNavigationClickListenerSuper(OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
    }

    private
    void setNavigationIconSuper(Drawable icon) {
        super.setNavigationIcon(icon);
    }

    private
    void tintMenuIcons(@ColorInt int color) {
        final Menu menu = getMenu();
        // Only top-level items are visited, and items without an icon are skipped.
        for (int i = 0, size = menu.size(); i < size; i++) {
            final Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon.mutate().setTint(color);
            }
        }
    }

    private
    void tintNavigationIcon(@ColorInt int color) {
        if (navigatingUp) {
            // Up mode requires an icon, which comes either from setNavigationUp or from a caller.
            Objects.requireNonNull(navigationIcon);
            navigationIcon.mutate().setTint(color);
            setNavigationIconSuper(navigationIcon);
        }
        else {
            setNavigationIconSuper(null);
        }
    }

    private
    void tintProgressIndicator(int tint) {
        if (progressItem != null) {
            final ProgressBar progressBar = progressItem.getActionView().findViewById(R.id.menu_item_progress_bar);
            // A single color becomes a state list that has the same tint in every state. It is set
            // for indeterminate, primary and secondary progress, so the bar uses it in any mode.
            ColorStateList colorStateList = ColorStateList.valueOf(tint);
            progressBar.setIndeterminateTintList(colorStateList);
            progressBar.setProgressTintList(colorStateList);
            progressBar.setSecondaryProgressTintList(colorStateList);
        }
    }

    private
    void tintTitleAndMenuText(@ColorInt int titleTint, @ColorInt int menuTint) {
        // The base toolbar keeps this color for its title view. The recursive walk then colors the
        // menu text and any other text views.
        setTitleTextColor(titleTint);
        tintTextViews(this, titleTint, menuTint);
    }

    private
    void tintTextViews(ViewGroup target, int textTint, int menuTextTint) {
        // Walks all descendants depth-first. TintedMenuItemView is tested first so that it gets
        // the menu color even if it is also a TextView, and the children of a matched view are not
        // visited.
        for (int i = 0, count = target.getChildCount(); i < count; i++) {
            final View child = target.getChildAt(i);
            if (child instanceof TintedMenuItemView) {
                final TintedMenuItemView menuItemView = (TintedMenuItemView) child;
                menuItemView.setTextColor(menuTextTint);
            }
            else if (child instanceof TextView) {
                ((TextView) child).setTextColor(textTint);
            }
            else if (child instanceof ViewGroup) {
                tintTextViews((ViewGroup) child, textTint, menuTextTint);
            }
        }
    }

    private
    void updateProgressVisibility() {
        final boolean requested = !progressRequests.isEmpty();
        // Example: on the first call progressShowing is null, so an update is scheduled. Later,
        // request 7 makes requested true against a stored false, so it schedules again. It also
        // schedules when the stored value matches the request but progressVisible still differs,
        // which means a posted update has not yet run.
        if ((progressShowing == null) || (progressShowing != requested || progressShowing != progressVisible)) {
            progressShowing = requested;
            // Removes any pending post, so at most one update waits in the queue.
            removeCallbacks(updateProgressRunnable);
            scheduleProgressUpdate();
        }
    }

    private
    void setForegroundCompat(Drawable d) {
        // Layout and redraw are requested only when the drawable really changes.
        if (foregroundDrawable != d) {
            foregroundDrawable = d;
            requestLayout();
            invalidate();
        }
    }

    public
    interface OnNavigationClickListener {
        /**
         * Receives the clicked navigation view while in up mode.
         */
        void onNavigationClick(View v);
    }

    /**
     * The light colors must be read before any tint setter uses them. The progress item must exist
     * before setProgressIndicatorTint so that the tint reaches the bar. The tint fields start at
     * zero, so each setter's change check here compares against zero.
     */
    public
    CalviNorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        attachTracker = new ThemeViewBinder(ThemeEngine.getInstance(context));

        iconTintLight = ContextCompat.getColor(context, R.color.navigation_iconColorLight);
        progressTintLight = ContextCompat.getColor(context, R.color.navigation_accentColorLight);
        textTintLight = ContextCompat.getColor(context, R.color.navigation_textColorLight);

        setupProgressItem();
        setIconTint(ContextCompat.getColor(context, R.color.navigation_iconColor));
        setProgressIndicatorTint(ContextCompat.getColor(context, R.color.default_primary));
        setTextTints(ContextCompat.getColor(context, R.color.navigation_textColor), ContextCompat.getColor(context, R.color.navigation_textColor));
    }
}
