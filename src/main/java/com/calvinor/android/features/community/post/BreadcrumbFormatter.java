/*
 * Joins text items into one styled breadcrumb with a chevron image between neighbours; format only
 * delegates to buildBreadcrumb, which fills a SpannedTextBuilder in order.
 */
package com.calvinor.android.features.community.post;

import android.content.Context;
import android.text.style.ImageSpan;

import com.clarins.inside.android.R;
import com.calvinor.android.text.SpannedTextBuilder;

import java.util.List;

public final class BreadcrumbFormatter {

    private static final String BREADCRUMB_SEPARATOR = ">";

    public static final CharSequence format(List<? extends CharSequence> elements,
            Context context) {
        return buildBreadcrumb(elements, context);
    }

    private static final CharSequence buildBreadcrumb(
            List<? extends CharSequence> breadcrumbItems, Context context) {
        // An empty list yields null, not empty text, so callers must handle null.
        if (breadcrumbItems.isEmpty()) {
            return null;
        }

        final SpannedTextBuilder spanBuilder = new SpannedTextBuilder();

        // First item.
        spanBuilder.append(breadcrumbItems.get(0));

        for (int i = 1, max = breadcrumbItems.size(); i < max; i++) {
            // The span must open before and close after the separator so the chevron drawable
            // replaces just that character; items A, B, C give A>B>C showing two chevrons.
            spanBuilder.openSpan(new ImageSpan(context, R.drawable.ic_chevron_right_small));
            spanBuilder.append(BREADCRUMB_SEPARATOR);
            spanBuilder.closeSpan();
            spanBuilder.append(breadcrumbItems.get(i));
        }

        return spanBuilder.build();
    }
}
