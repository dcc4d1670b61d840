package com.calvinor.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Provides getters for {@link android.content.res.Resources} related to themes.
 */
public final class ThemeUtils {

    /**
     * One TypedValue per thread, reused across calls to avoid allocation. Every resolve overwrites
     * it.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<TypedValue>() {
        @Override
        protected TypedValue initialValue() {
            return new TypedValue();
        }
    };

    /**
     * Retrieve a drawable attribute from provided theme.
     *
     * @param context     The current context. You can use a ContextWrapper to override the theme passed to this method.
     * @param attr        The desired attribute identifier.
     *
     * @return Drawable that corresponds to the attribute. Or null if the attribute is not a drawable.
     */
    public static Drawable resolveDrawable(Context context, int attr) {
        final TypedValue typedValue = typedValueCache.get();
        // Passing true follows references, so an attribute pointing at another resource yields
        // that resource's final value.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // Inline color values carry no resource id, so they become a ColorDrawable directly.
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return new ColorDrawable(typedValue.data);
        } else if (typedValue.resourceId != 0) {
            return AppCompatResources.getDrawable(context, typedValue.resourceId);
        }
        // Reached when the attribute is unresolved, or is neither a color nor a resource
        // reference.
        return null;
    }


    /**
     * Equivalent to {@link #getColorOrDefault(Context, int, int) getColorOrDefault(context, attr, 0)}
     */
    public static int getColor(final Context context, int attr) {
        return getColorOrDefault(context, attr, 0);
    }

    /**
     * Gets color value from specified theme attr. Returns default color if attribute not found.
     *
     * @param context The context
     * @param attr    Theme attr's value to be resolved
     * @param defValue Default color value
     * @return Color value corresponding to specified attr
     */
    public static int getColorOrDefault(final Context context, int attr, int defValue) {
        // When the theme lacks the attribute, getColor returns defValue unchanged.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            defValue = typedArray.getColor(0, defValue);
        } finally {
            // Recycled in finally, so the TypedArray is released even if getColor throws.
            typedArray.recycle();
        }
        return defValue;
    }
}
