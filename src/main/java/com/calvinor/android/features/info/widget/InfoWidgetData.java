package com.calvinor.android.features.info.widget;

/**
 * Data shown by an info widget.
 */
public interface InfoWidgetData {

    /**
     * Null when the widget has no count to show, unlike the primitive getters below.
     */
    Integer getCount();

    int getIconRes();

    int getColor();

    boolean isVisible();

}
