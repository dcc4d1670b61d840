package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.clarins.inside.android.R;

/**
 * A {@link NestedScrollView} that wraps a {@link StatefulView} and proxies the state specific
 * operations to it. The scroll view is hidden in state 1 and shown in states 2, 3 and 4.
 */
public class StatefulNestedScrollView extends NestedScrollView {

    /** The listener that receives notifications when controls of the error and empty views are clicked. */
    public interface ActionListener {

        /**
         * Called when the action of the empty view is clicked.
         *
         * @param statefulNestedScrollView The {@link StatefulNestedScrollView} that was clicked.
         */
        void onPrimaryAction(StatefulNestedScrollView statefulNestedScrollView);

        /**
         * Called when the action of the error view is clicked.
         *
         * @param statefulNestedScrollView The {@link StatefulNestedScrollView} that was clicked.
         */
        void onSecondaryAction(StatefulNestedScrollView statefulNestedScrollView);
    }

    /**
     * An adapter that ignores empty-view actions, so subclasses only need to implement
     * onSecondaryAction.
     */
    public abstract static class EmptyActionListener implements ActionListener {

        @Override
        public void onPrimaryAction(StatefulNestedScrollView statefulNestedScrollView) {
        }
    }

    /** Updates the visibility of this view when the state of the inner view changes. */
    private final StatefulView.OnStateUpdatedListener stateListener = (state) -> handleState(state);

    /** Listens for clicks on actions within the {@link StatefulNestedScrollView}. */
    private final StatefulView.OnActionClickListener actionClickListener = new StatefulView.OnActionClickListener() {

        @Override
        public void onEmptyActionClick(StatefulView statefulView) {
            if (actionListener != null) {
                actionListener.onPrimaryAction(StatefulNestedScrollView.this);
            }
        }

        @Override
        public void onErrorActionClick(StatefulView statefulView) {
            if (actionListener != null) {
                actionListener.onSecondaryAction(StatefulNestedScrollView.this);
            }
        }
    };

    /**
     * Interface definition for a callback to be invoked when actions in the empty and error views are
     * clicked.
     */
    private ActionListener actionListener;

    /**
     * The actual view that will be displayed in every state of the {@link StatefulNestedScrollView}.
     * State specific operations are proxied to this view.
     */
    private StatefulView statefulView;

    public StatefulNestedScrollView(Context context, AttributeSet attrs) {
        // Defaults to the theme attribute for this widget's style, so themed defaults apply when
        // the view is inflated from XML.
        this(context, attrs, R.attr.laStatefulNestedScrollViewStyle);
    }

    public StatefulNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_merge_stateful_nested_scroll, this, true);

        // Must run after inflating the merge layout, and before any setter below, since all of
        // them delegate to the inner view.
        statefulView = findViewById(R.id.internal_stateful_view);
        statefulView.setOnStateUpdatedListener(stateListener);

        TypedArray attributes = null;

        try {
            attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.StatefulNestedScrollView,
                defStyleAttr,
                0
            );

            // Missing strings pass null to the CharSequence setters.
            setEmptyTitle(attributes.getString(R.styleable.StatefulNestedScrollView_laEmptyTitle));
            setEmptySubtitle(attributes.getString(R.styleable.StatefulNestedScrollView_laEmptySubtitle));
            setEmptyActionText(attributes.getString(R.styleable.StatefulNestedScrollView_laEmptyActionText));
            // Missing images resolve to resource id 0 and are passed on unchanged.
            setEmptyImageResource(attributes.getResourceId(R.styleable.StatefulNestedScrollView_laEmptyImage, 0));

            setErrorTitle(attributes.getString(R.styleable.StatefulNestedScrollView_laErrorTitle));
            setErrorSubtitle(attributes.getString(R.styleable.StatefulNestedScrollView_laErrorSubtitle));
            setErrorActionText(attributes.getString(R.styleable.StatefulNestedScrollView_laErrorActionText));
            setErrorImageResource(attributes.getResourceId(R.styleable.StatefulNestedScrollView_laErrorImage, 0));

            setLoadingText(attributes.getString(R.styleable.StatefulNestedScrollView_laLoadingText));
            // Without a state attribute the view starts in state 1, which hides it.
            setState(attributes.getInt(R.styleable.StatefulNestedScrollView_laState, 1));
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    /**
     * Keeps this container's visibility in line with the inner view's state; an unknown state
     * fails fast.
     */
    private void handleState(int state) {
        switch (state) {
            case 1:
                setVisibility(GONE);
                break;
            case 2:
            case 3:
            case 4:
                setVisibility(VISIBLE);
                break;
            default:
                throw new IllegalStateException("State " + state + " not handled");
        }
    }

    /**
     * @return the inflated view representing the custom empty view of that the {@link
     *     StatefulNestedScrollView}.
     */
    public View getCustomEmptyView() {
        return statefulView.getCustomEmptyView();
    }

    /**
     * @return the inflated view representing the custom error view of that the {@link
     *     StatefulNestedScrollView}.
     */
    public View getCustomErrorView() {
        return statefulView.getCustomErrorView();
    }

    /**
     * @return the inflated view representing the custom loading view of that the {@link
     *     StatefulNestedScrollView}.
     */
    public View getCustomLoadingView() {
        return statefulView.getCustomLoadingView();
    }

    /** @return the inflated view representing the data view of that the {@link StatefulView}. */
    public View getDataView() {
        return statefulView.getDataView();
    }

    /** @return the current state of the {@link StatefulView}. */
    public int getState() {
        return statefulView.getState();
    }

    /**
     * Sets the inflated view representing the custom empty view of that the {@link
     * StatefulNestedScrollView}.
     *
     * @param viewResource the resource id of the layout for this view's empty content view
     */
    public void setCustomEmptyView(int viewResource) {
        statefulView.setCustomEmptyView(viewResource);
    }

    /**
     * Sets the inflated view representing the custom error view of that the {@link
     * StatefulNestedScrollView}.
     *
     * @param viewResource the resource id of the layout for this view's error content view
     */
    public void setCustomErrorView(int viewResource) {
        statefulView.setCustomErrorView(viewResource);
    }

    /**
     * Sets the inflated view representing the custom loading view of that the {@link
     * StatefulNestedScrollView}.
     *
     * @param viewResource the resource id of the layout for this view's loading content view
     */
    public void setCustomLoadingView(int viewResource) {
        statefulView.setCustomLoadingView(viewResource);
    }

    /**
     * Sets the inflated view representing the data view of that the {@link
     * StatefulNestedScrollView}.
     */
    public void setDataView(View dataView) {
        statefulView.setDataView(dataView);
    }

    /**
     * Sets the action text that will be displayed in the empty state.
     *
     * @param resId The id of the string resource to set as the action text.
     */
    public void setEmptyActionText(int resId) {
        statefulView.setEmptyActionText(resId);
    }

    /**
     * Sets the image resource that will be display in the empty state.
     *
     * @param resId The resource identifier of the drawable.
     */
    public void setEmptyImageResource(int resId) {
        statefulView.setEmptyImageResource(resId);
    }

    /**
     * Sets the subtitle text that will be displayed in the empty state.
     *
     * @param resId The id of the string resource to set as the subtitle.
     */
    public void setEmptySubtitle(int resId) {
        statefulView.setEmptySubtitle(resId);
    }

    /**
     * Sets the title text that will be displayed in the empty state.
     *
     * @param resId The id of the string resource to set as the text.
     */
    public void setEmptyTitle(int resId) {
        statefulView.setEmptyTitle(resId);
    }

    /**
     * Set the enabled state of this view. The interpretation of the enabled state varies by subclass.
     *
     * @param enabled True if this view is enabled, false otherwise.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        statefulView.setEnabled(enabled);
    }

    /**
     * Sets the action text that will be displayed in the error state.
     *
     * @param resId The id of the string resource to set as the action text.
     */
    public void setErrorActionText(int resId) {
        statefulView.setErrorActionText(resId);
    }

    /**
     * Sets the image resource that will be display in the error state.
     *
     * @param resId The resource identifier of the drawable.
     */
    public void setErrorImageResource(int resId) {
        statefulView.setErrorImageResource(resId);
    }

    /**
     * Sets the subtitle text that will be displayed in the error state.
     *
     * @param resId The id of the string resource to set as the subtitle.
     */
    public void setErrorSubtitle(int resId) {
        statefulView.setErrorSubtitle(resId);
    }

    /**
     * Sets the title text that will be displayed in the error state.
     *
     * @param resId The id of the string resource to set as the text.
     */
    public void setErrorTitle(int resId) {
        statefulView.setErrorTitle(resId);
    }

    /**
     * Sets the text that will be displayed in the loading state.
     *
     * @param resId The id of the string resource to set as the text.
     */
    public void setLoadingText(int resId) {
        statefulView.setLoadingText(resId);
    }

    /**
     * Sets a listener to receives a notification when an action is clicked.
     *
     * @param listener the listener to bind to.
     */
    public void setOnActionClickListener(ActionListener listener) {
        actionListener = listener;
        // The inner listener is attached only while an outer listener exists, so a null listener
        // leaves action clicks with no receiver.
        if (actionListener != null) {
            statefulView.setOnActionClickListener(actionClickListener);
        } else {
            statefulView.setOnActionClickListener(null);
        }
    }

    /**
     * Sets the state of the {@link StatefulNestedScrollView}.
     *
     * @param state the desired state for the stateful view
     */
    public void setState(int state) {
        // Afterwards the visibility is copied from the inner view, in case changing the state did
        // not trigger the state listener.
        statefulView.setState(state);
        if (statefulView.getVisibility() != getVisibility()) {
            setVisibility(statefulView.getVisibility());
        }
    }

    /**
     * Sets the custom empty view of the {@link StatefulNestedScrollView}.
     *
     * @param view the view to use as the empty content view
     */
    public void setCustomEmptyView(View view) {
        statefulView.setCustomEmptyView(view);
    }

    /**
     * Sets the custom error view of the {@link StatefulNestedScrollView}.
     *
     * @param view the view to use as the error content view
     */
    public void setCustomErrorView(View view) {
        statefulView.setCustomErrorView(view);
    }

    /**
     * Sets the custom loading view of the {@link StatefulNestedScrollView}.
     *
     * @param view the view to use as the loading content view
     */
    public void setCustomLoadingView(View view) {
        statefulView.setCustomLoadingView(view);
    }

    /**
     * Sets the action text that will be displayed in the empty state.
     *
     * @param text The string to set as the action text.
     */
    public void setEmptyActionText(CharSequence text) {
        statefulView.setEmptyActionText(text);
    }

    /**
     * Sets the subtitle text that will be displayed in the empty state.
     *
     * @param text The string to set as the subtitle.
     */
    public void setEmptySubtitle(CharSequence text) {
        statefulView.setEmptySubtitle(text);
    }

    /**
     * Sets the title text that will be displayed in the empty state.
     *
     * @param text The string to set as the text.
     */
    public void setEmptyTitle(CharSequence text) {
        statefulView.setEmptyTitle(text);
    }

    /**
     * Sets the action text that will be displayed in the error state.
     *
     * @param text The string to set as the action text.
     */
    public void setErrorActionText(CharSequence text) {
        statefulView.setErrorActionText(text);
    }

    /**
     * Sets the subtitle text that will be displayed in the error state.
     *
     * @param text The string to set as the subtitle.
     */
    public void setErrorSubtitle(CharSequence text) {
        statefulView.setErrorSubtitle(text);
    }

    /**
     * Sets the title text that will be displayed in the error state.
     *
     * @param text The string to set as the text.
     */
    public void setErrorTitle(CharSequence text) {
        statefulView.setErrorTitle(text);
    }

    /**
     * Sets the text that will be displayed in the loading state.
     *
     * @param text The string to set as the text.
     */
    public void setLoadingText(CharSequence text) {
        statefulView.setLoadingText(text);
    }

}
