/*
 * Applies theme colours to Android and Material views. Dedicated methods style toolbars, search
 * bars, tabs, bottom navigation, text and windows. applyTint picks a private tinter by the view's
 * runtime type and throws for any type it does not know. Most tinters build a ColorStateList from
 * ThemeColorStates sets matched in array order, so the first matching set decides the colour.
 * Drawable tints go through applyTintList, which mutates the drawable before tinting, and the
 * class keeps no state of its own.
 */
package com.calvinor.android.util.theme;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calvinor.android.features.user.directory.widget.OrganizationChartItemView;
import com.calvinor.android.color.BitmapUtils;
import com.calvinor.android.html.HtmlUtils;
import com.calvinor.android.theme.data.ThemeColorStates;
import com.calvinor.android.util.ThemeUtils;
import com.calvinor.android.widget.CheckableImageView;
import com.calvinor.android.widget.FallbackImageView;
import com.calvinor.android.widget.CalviNorToolbar;
import com.calvinor.android.widget.ThemedBorderlessButton;
import com.calvinor.android.widget.ThemedEditText;
import com.calvinor.android.widget.ThemedRaisedButton;
import com.calvinor.android.widget.ThemedSearchBar;
import com.calvinor.android.widget.ThemedSearchFacetSelectionView;
import com.calvinor.android.widget.ThemedSearchTypeFilterView;
import com.calvinor.android.widget.ThemedThumbnailImageView;
import com.calvinor.android.widget.VoteScoreView;

import org.jsoup.nodes.Document;

import com.clarins.inside.android.R;

/**
 * Holds only static methods; being package-private, it is reachable from this package alone.
 */
final class TintUtils {

    /**
     * Replaces the toolbar background with a flat ColorDrawable on each call, so any previous
     * background drawable is dropped; the four tints then go to the toolbar's own setters.
     */
    public static void styleToolbar(CalviNorToolbar toolbar, int background, int iconTint, int progressTint,
                                    int titleTextTint, int subtitleTextTint) {

        toolbar.setBackground(new ColorDrawable(background));
        toolbar.setIconTint(iconTint);
        toolbar.setProgressIndicatorTint(progressTint);
        toolbar.setTextTints(titleTextTint, subtitleTextTint);
    }

    /**
     * The background becomes a flat ColorDrawable; icon and text tints are handed to the search
     * bar's own setTint.
     */
    public static void styleSearchBar(ThemedSearchBar searchBar, int background, int iconTint, int textTint) {
        searchBar.setBackground(new ColorDrawable(background));
        searchBar.setTint(iconTint, textTint);
    }

    /**
     * Text colours use textColorSelected for selected tabs and indicatorColor for the anyState
     * entry, and tab icons get the same pair.
     */
    public static void styleTabLayout(TabLayout tabLayout, int background, int textColorSelected, int indicatorColor) {
        tabLayout.setBackground(new ColorDrawable(background));

        int[][] states = new int[][]{ThemeColorStates.selected, ThemeColorStates.anyState};
        int[] colors = new int[]{textColorSelected, indicatorColor};

        tabLayout.setTabTextColors(new ColorStateList(states, colors));
        tabLayout.setSelectedTabIndicatorColor(indicatorColor);

        ColorStateList tintColor = new ColorStateList(states, new int[]{textColorSelected, indicatorColor});
        // Icons are tinted only for tabs that exist now and have an icon; tabs added later are not
        // tinted by this call.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null && tabAt.getIcon() != null) {
                applyTintList(tabAt.getIcon(), tintColor);
            }
        }
        // Runs after the earlier indicator call, so the indicator finally shows textColorSelected.
        tabLayout.setSelectedTabIndicatorColor(textColorSelected);
    }

    /**
     * Returns the same Document it was given, after setting its link colour to the RGB part of the
     * colour, so a caller can chain the call.
     */
    public static Document setColorAttribute(Document tag, int color) {

        // Effectively remove the alpha
        color = color & 0x00FFFFFF;

        // Prepare a HTML color from the int color
        String htmlColor = String.format("#%06X", color);

        // Example: 0xFF3366CC becomes 0x003366CC after the mask and "#3366CC" after %06X, which
        // pads to six upper-case hex digits, so 0x0000FF gives "#0000FF".
        HtmlUtils.setLinkColor(tag, htmlColor);

        return tag;
    }

    /**
     * Sets the colour directly on the activity's window status bar.
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Builds the recents entry from the activity title, the app icon turned into a bitmap and the
     * colour; getTitle must return a String, since it is cast rather than converted.
     */
    public static void setTaskColor(Activity activity, int color) {
        Bitmap bitmap = BitmapUtils.toBitmap(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));

        ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(
                (String) activity.getTitle(), bitmap, color);

        activity.setTaskDescription(taskDesc);
    }

    /**
     * The ripple uses rippleColor in the checked state and the theme's colorControlHighlight for
     * the anyState entry; it has no content and no mask layer.
     */
    private static Drawable createRippleDrawable(Context context, int rippleColor) {
        ColorStateList csl = new ColorStateList(
                new int[][]{ThemeColorStates.checked, ThemeColorStates.anyState},
                new int[]{
                        rippleColor,
                        ThemeUtils.getColor(context, R.attr.colorControlHighlight)
                });
        return new RippleDrawable(csl, null, null);
    }

    private static void tintCheckBox(@NonNull CheckBox checkBox, int color) {
        Context context = checkBox.getContext();

        // Holds the theme's colorControlNormal, which the unchecked state uses.
        int pressedStateColor = ThemeUtils.getColor(context, R.attr.colorControlNormal);

        // Order matters: an unchecked box takes the first colour even when enabled, and only a box
        // that misses the unchecked set and matches the enabled set gets the theme colour.
        int[][] states = new int[][]{
                ThemeColorStates.unchecked,
                ThemeColorStates.enabled
        };
        ColorStateList tintColor = new ColorStateList(states, new int[]{pressedStateColor, color});
        checkBox.setButtonTintList(tintColor);


		/*
		 * Tint the ripple to a color matching the theme color
		 */
        if (checkBox.getBackground() != null) {
            // Only boxes that already have a background get the ripple, so one without a
            // background stays without; alpha 66 of 255 is about 26% opacity, e.g. 0xFF2196F3
            // becomes 0x422196F3.
            Drawable ripple = createRippleDrawable(context, androidx.core.graphics.ColorUtils.setAlphaComponent(color, 66));
            checkBox.setBackground(ripple);
        }
    }

    /**
     * The same single-colour list is used for progress, secondary progress and indeterminate
     * tints, so both determinate and indeterminate bars show the colour.
     */
    private static void tintProgressBar(@NonNull ProgressBar progressBar, int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        progressBar.setProgressTintList(colorStateList);
        progressBar.setSecondaryProgressTintList(colorStateList);
        progressBar.setIndeterminateTintList(colorStateList);
    }

    /**
     * Follows the same unchecked-then-enabled order and background-only ripple rule as the
     * checkbox tinter.
     */
    private static void tintRadioButton(@NonNull RadioButton radioButton, int color) {
        Context context = radioButton.getContext();

        int pressedStateColor = ThemeUtils.getColor(context, R.attr.colorControlNormal);

        int[][] states = new int[][]{
                ThemeColorStates.unchecked,
                ThemeColorStates.enabled
        };
        ColorStateList tintColor = new ColorStateList(states, new int[]{pressedStateColor, color});
        radioButton.setButtonTintList(tintColor);

		/*
		 * Tint the ripple to a color matching the theme color
		 */
        if (radioButton.getBackground() != null) {
            Drawable ripple = createRippleDrawable(context, androidx.core.graphics.ColorUtils.setAlphaComponent(color, 66));
            radioButton.setBackground(ripple);
        }
    }

    private static void tintTitle(@NonNull OrganizationChartItemView chartItem, int color) {
        Context context = chartItem.getContext();

        // Activated is tested before disabled, so an item that is both shows the theme colour;
        // items matching neither get the normal text colour through the anyState entry.
        int[][] states = new int[][]{
                ThemeColorStates.activated,
                ThemeColorStates.disabled,
                ThemeColorStates.anyState
        };

        int disabledStateColor = ContextCompat.getColor(context, com.clarins.inside.android.R.color.la_text_primary_disabled);
        int normalStateColor = ContextCompat.getColor(context, com.clarins.inside.android.R.color.la_text_primary_normal);

        int[] colors = new int[]{color, disabledStateColor, normalStateColor };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        chartItem.setTitleTextColor(colorStateList);
    }

    private static void tintCheckableImage(@NonNull CheckableImageView imageView, int color) {
        int[][] states = new int[][]{
                ThemeColorStates.unchecked,
                ThemeColorStates.enabled
        };
        Resources resources = imageView.getResources();
        // Unchecked images keep the default icon colour; the theme colour applies only when the
        // unchecked set does not match and the enabled set does.
        int defaultColor = ResourcesCompat.getColor(resources, com.clarins.inside.android.R.color.la_icon_normal, null);
        int[] colors = new int[]{
                defaultColor,
                color,
        };
        ColorStateList tintColor = new ColorStateList(states, colors);
        // SRC_ATOP keeps the image's alpha shape and paints the tint colour over its opaque
        // pixels.
        imageView.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        imageView.setImageTintList(tintColor);
    }

    private static void tintThemedView(@NonNull FallbackImageView fallbackImageView, int color) {
        fallbackImageView.setColorFilter(color);
    }

    /**
     * Only the text colour changes: disabled buttons use the secondary disabled text colour and
     * the anyState entry gets the theme colour.
     */
    private static void tintBorderlessButton(@NonNull ThemedBorderlessButton borderlessButton, int color) {
        int[][] states = new int[][]{
                ThemeColorStates.disabled,
                ThemeColorStates.anyState
        };
        Resources resources = borderlessButton.getResources();
        int disabledStateColor = ResourcesCompat.getColor(resources, com.clarins.inside.android.R.color.la_text_secondary_disabled, null);
        int[] colors = new int[]{disabledStateColor, color};
        borderlessButton.setTextColor(new ColorStateList(states, colors));
    }

    /**
     * Precondition: the button must have a background, since tintDrawable mutates it; the
     * background is tinted in place.
     */
    private static void tintRaisedButton(@NonNull ThemedRaisedButton raisedButton, int color) {
        Drawable backgroundDrawable = raisedButton.getBackground();

        tintDrawable(backgroundDrawable, color);
    }

    private static void tintFacetSelection(@NonNull ThemedSearchFacetSelectionView facetSelection, int color) {
        int[][] states = new int[][] {
                ThemeColorStates.selected,
                ThemeColorStates.anyState
        };
        Resources resources = facetSelection.getResources();
        // Selected facets use the theme colour, and the anyState entry uses the normal icon
        // colour.
        int disabledStateColor = ResourcesCompat.getColor(resources, com.clarins.inside.android.R.color.la_icon_normal, null);
        int[] colors = new int[]{ color, disabledStateColor };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        facetSelection.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        facetSelection.setImageTintList(colorStateList);
    }

    private static void tintTypeFilter(@NonNull ThemedSearchTypeFilterView facetTypeFilter, int color) {
        // Precondition: the background must be a RippleDrawable with a layer whose id is
        // android.R.id.background, or the cast or the call on that layer throws.
        RippleDrawable drawable = (RippleDrawable) facetTypeFilter.getBackground();
        // Only the background layer is filtered, and mutate keeps the filter from reaching other
        // drawables that share its constant state.
        Drawable back = drawable.findDrawableByLayerId(android.R.id.background);
        (back.mutate()).setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP));
    }

    private static void tintThumbnail(@NonNull ThemedThumbnailImageView thumbnail, int color) {
        thumbnail.setColorFilter(color);
    }

    /**
     * The theme colour goes to the disabled state, with fixed pressed and normal colours from
     * resources; disabled is tested first, so a disabled view never shows the pressed colour.
     */
    private static void tintVoteScore(@NonNull VoteScoreView thumbnail, int color) {
        Resources resources = thumbnail.getResources();
        thumbnail.setBackgroundVoteView(new ColorStateList(
                new int[][]{ThemeColorStates.disabled, ThemeColorStates.pressed, ThemeColorStates.anyState},
                new int[]{
                        color,
                        ResourcesCompat.getColor(resources, com.clarins.inside.android.R.color.la_btn_vote_bkg_pressed, null),
                        ResourcesCompat.getColor(resources, com.clarins.inside.android.R.color.la_btn_vote_bkg_normal, null)
                }));
    }

    /**
     * Activated text gets the given colour and the anyState entry the secondary normal text
     * colour.
     */
    public static void tintText(@NonNull TextView textView, int color) {
        Resources resources = textView.getResources();
        textView.setTextColor(new ColorStateList(
                new int[][]{ThemeColorStates.activated, ThemeColorStates.anyState},
                new int[]{
                        color,
                        ResourcesCompat.getColor(resources, com.clarins.inside.android.R.color.la_text_secondary_normal, null)
                }));
    }

    /**
     * Tint a given view with the specified color.
     *
     * @param view  The view to tint. It cannot be null.
     * @param color The color to apply to the view
     * @throws IllegalArgumentException if the type of the passed view is not supported
     */
    public static void applyTint(@NonNull View view, int color) {
        // Checks run in this order and the first matching type wins, so a view that is an instance
        // of several listed types gets the earlier tinter; both floating action button kinds share
        // tintBackground.
        if (view instanceof CheckBox) {
            tintCheckBox((CheckBox) view, color);

        } else if (view instanceof CheckableImageView) {
            tintCheckableImage((CheckableImageView) view, color);

        } else if (view instanceof FloatingActionButton) {
            tintBackground(view, color);

        } else if (view instanceof ExtendedFloatingActionButton) {
            tintBackground(view, color);

        } else if (view instanceof ThemedThumbnailImageView) {
            tintThumbnail((ThemedThumbnailImageView) view, color);

        } else if (view instanceof FallbackImageView) {
            tintThemedView((FallbackImageView) view, color);

        } else if (view instanceof OrganizationChartItemView) {
            tintTitle((OrganizationChartItemView) view, color);

        } else if (view instanceof ProgressBar) {
            tintProgressBar((ProgressBar) view, color);

        } else if (view instanceof RadioButton) {
            tintRadioButton((RadioButton) view, color);

        } else if (view instanceof ThemedBorderlessButton) {
            tintBorderlessButton((ThemedBorderlessButton) view, color);

        } else if (view instanceof ThemedRaisedButton) {
            tintRaisedButton((ThemedRaisedButton) view, color);

        } else if (view instanceof ThemedSearchFacetSelectionView) {
            tintFacetSelection((ThemedSearchFacetSelectionView) view, color);

        } else if (view instanceof ThemedSearchTypeFilterView) {
            tintTypeFilter((ThemedSearchTypeFilterView) view, color);

        } else if (view instanceof VoteScoreView) {
            tintVoteScore((VoteScoreView) view, color);

        } else {
            // Any type not listed is rejected rather than ignored, so a new themed widget type
            // needs its own branch above.
            throw new IllegalArgumentException("Tinting of view of type " + view.getClass().getName() + " is unsupported.");
        }
    }

    /**
     * Sets a background tint list, leaving the background drawable itself in place.
     */
    private static void tintBackground(@NonNull View view, int color) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{ThemeColorStates.anyState}, new int[]{color});
        view.setBackgroundTintList(colorStateList);
    }

    /**
     * Sets only the badge's background colour.
     */
    public static void setPrimaryColor(@NonNull com.google.android.material.badge.BadgeDrawable viewAndroid, int color) {
        viewAndroid.setBackgroundColor(color);
    }

    /**
     * Selected items use the checked text and icon colours, the anyState entry the plain ones; the
     * ripple list holds only a selected entry.
     */
    public static void tintBottomNavigation(@NonNull BottomNavigationView navView,
                                            int background,
                                            int icon,
                                            int iconChecked,
                                            int rippleColor,
                                            int text,
                                            int textChecked) {
        ColorStateList textColourStateList = new ColorStateList(
                new int[][]{ThemeColorStates.selected, ThemeColorStates.anyState},
                new int[]{textChecked, text});

        ColorStateList itemColorList = new ColorStateList(
                new int[][]{ThemeColorStates.selected, ThemeColorStates.anyState},
                new int[]{iconChecked, icon});

        ColorStateList rippleColourStateList = new ColorStateList(
                new int[][]{ ThemeColorStates.selected },
                new int[]{rippleColor});

        navView.setBackgroundColor(background);
        navView.setItemTextColor(textColourStateList);
        navView.setItemIconTintList(itemColorList);
        navView.setItemRippleColor(rippleColourStateList);
    }

    /**
     * Wraps a single colour in a one-entry list so it goes through the same mutate-then-tint path
     * as state lists.
     */
    private static void tintDrawable(@NonNull Drawable drawable, int color) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{ThemeColorStates.anyState}, new int[]{color});
        applyTintList(drawable, colorStateList);
    }

    private static void applyTintList(@NonNull Drawable backgroundDrawable, @NonNull ColorStateList colorStateList) {
        // mutate returns the same drawable with its own state, so the tint changes only this
        // instance and not others loaded from the same resource.
        Drawable wrappedDrawable = backgroundDrawable.mutate();
        wrappedDrawable.setTintList(colorStateList);
    }

    /**
     * Precondition: the image view must hold a drawable, since it is passed straight to
     * tintDrawable.
     */
    public static void tintImageView(@NonNull ImageView imageView, int color) {
        Drawable drawable = imageView.getDrawable();
        tintDrawable(drawable, color);
    }

    /**
     * Text and hint get single colours, so they do not change with state.
     */
    public static void tintEditText(@NonNull ThemedEditText editText, int textColor, @ColorInt int hintColor) {
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
    }

    /**
     * Links turn pressedColor while pressed and use primaryColor for the anyState entry.
     */
    public static void tintLinkText(@NonNull TextView v, @ColorInt int primaryColor, @ColorInt int pressedColor) {

        ColorStateList csl = new ColorStateList(
                new int[][]{ThemeColorStates.pressed, ThemeColorStates.anyState},
                new int[]{pressedColor, primaryColor}
        );
        v.setLinkTextColor(csl);
    }

    public static void setTextColor(TextView mTextView, @ColorInt int textColor) {
        mTextView.setTextColor(textColor);
    }
}
