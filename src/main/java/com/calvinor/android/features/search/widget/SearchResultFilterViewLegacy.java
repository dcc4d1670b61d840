/*
 * A panel that shows the selected instances as one line of text and reports taps on its clear
 * button and instance row to a single listener. setSelectedInstances stores the list for
 * getSelectedInstances and rebuilds the title and its color on each call.
 */
package com.calvinor.android.features.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.core.instance.Instance;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.List;

public final class SearchResultFilterViewLegacy extends FrameLayout {

    public interface SearchResultClickListener {
        void onClearClick();
        void onInstancesClick();
    }

    private final View clearButton;
    private final TextView titleText;
    private final View instanceRow;

    /**
     * Taps are ignored while no listener is set.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == clearButton) {
                if (listener != null) {
                    listener.onClearClick();
                }
            } else if (v == instanceRow) {
                if (listener != null) {
                    listener.onInstancesClick();
                }
            }
        }
    };

    private SearchResultClickListener listener;
    /**
     * Null until setSelectedInstances is first called; the getter returns the same list reference.
     */
    private List<Instance> selectedInstances;

    public SearchResultFilterViewLegacy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultFilterViewLegacy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.search_legacy_result_filter_view_merge, this, true);

        clearButton = findViewById(R.id.search_filter_clear_bt);
        clearButton.setOnClickListener(clickListener);

        titleText = findViewById(R.id.search_filter_instance_title);
        instanceRow = findViewById(R.id.search_filter_instance);
        instanceRow.setOnClickListener(clickListener);
    }

    public List<Instance> getSelectedInstances() {
        return selectedInstances;
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnSearchResultClickListener(SearchResultClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedInstances(List<Instance> instances) {
        selectedInstances = instances;

        final Context context = getContext();
        String title;
        int textColor;

        // A null or empty list shows the select-instances prompt in the secondary text color.
        if (CollectionUtils.isNullOrEmpty(instances)) {
            title = context.getString(R.string.ui_search_filter_selectInstances);
            textColor = androidx.core.content.ContextCompat.getColor(context, R.color.la_text_secondary_normal);
        } else {
            // Otherwise the names from Instance.nameExtractor are joined with ", " in the primary
            // color, so two instances named A and B show "A, B".
            title = Stream.of(instances)
                    .map(Instance.nameExtractor)
                    .collect(Collectors.joiningWith(", "));
            textColor = androidx.core.content.ContextCompat.getColor(context, R.color.la_text_primary_normal);
        }
        titleText.setTextColor(textColor);
        titleText.setText(title);
    }
}
