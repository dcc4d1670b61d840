package com.calvinor.android.features.community.ui.details.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Callback for a click on a view.
 */
public interface ClickListener {

    /**
     * The view is the one that was clicked, never null.
     */
    void onClick(@NonNull View view);

}
