package com.calvinor.android.features.info.widget;

/**
 * Data shown by an info widget.
 */
public interface InfoWidgetData {

    /**
     * Null when the widget has no trailing icon to show, unlike the primitive getters below.
     */
    Integer getTrailingIconRes();

    int getLabelRes();

    int getIconRes();

    boolean isVisible();

}
