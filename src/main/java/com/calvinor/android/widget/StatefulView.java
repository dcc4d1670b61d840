package com.calvinor.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.clarins.inside.android.R;

/**
 * <p>A layout that displays a specific {@link android.view.View} depending on its state.</p>
 * <p>The {@link StatefulView} can be in 4 possible states: {@link #STATE_NORMAL},
 * {@link #STATE_EMPTY}, {@link #STATE_ERROR}, {@link #STATE_LOADING}.</p>
 * <p>Depending on the state, the view will display a matching view which can either be
 * set when it inflates or later at run time with one of the following methods:
 * {@link #setDataView(View)}, {@link #setCustomEmptyView(int)}, {@link #setCustomErrorView(int)},
 * {@link #setCustomLoadingView(int)}; or the default views shipped with the StatefulView:
 * {@link EmptyView} and {@link ProgressLabel}.</p>
 *
 * @see android.view.ViewGroup
 * @see EmptyView
 * @see ProgressLabel
 */
public class StatefulView extends FrameLayout {

    /**
     * Interface to implement in order to listen for {@link StatefulView}'s state changes.
     *
     * @see #setOnStateUpdatedListener(StatefulView.OnStateUpdatedListener)
     */
    public interface OnStateUpdatedListener {
        void onStateChanged(int state);
    }

    /**
     * Interface to implement in order to listen for "EmptyView" action button clicks on
     * {@link StatefulView} empty views.
     *
     * @see #setOnActionClickListener(OnActionClickListener)
     */
    public interface OnActionClickListener {
        /**
         * Called when the "Empty View" action button
         * in {@link StatefulView#STATE_EMPTY} state is clicked.
         *
         * @param statefulView The {@link StatefulView} containing the "Empty View".
         */
        void onEmptyActionClick(StatefulView statefulView);

        /**
         * Called when the "Empty View" action button
         * in {@link StatefulView#STATE_ERROR} state is clicked.
         *
         * @param statefulView The {@link StatefulView} containing the "Empty View".
         */
        void onErrorActionClick(StatefulView statefulView);
    }

    /**
     * Simple class avoiding to override all {@link OnActionClickListener}'s callbacks.
     */
    public static class EmptyActionClickAdapter implements OnActionClickListener {
        @Override
        public void onEmptyActionClick(StatefulView statefulView) {
            // nothing to do
        }

        @Override
        public void onErrorActionClick(StatefulView statefulView) {
            // nothing to do
        }
    }

    /**
     * Action clicks are routed by the current state: only STATE_EMPTY and STATE_ERROR reach the
     * listener, and a click in any other state is dropped.
     */
    private final View.OnClickListener actionClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (state) {
                case STATE_EMPTY:
                    if (actionClickListener != null) {
                        actionClickListener.onEmptyActionClick(StatefulView.this);
                    }
                    break;
                case STATE_ERROR:
                    if (actionClickListener != null) {
                        actionClickListener.onErrorActionClick(StatefulView.this);
                    }
                    break;
            }
        }
    };
    /**
     * Views and texts below are kept even while hidden so that applyState() can rebuild the
     * display for any state at any time.
     */
    private View dataView;
    private CharSequence emptyTitle;
    private CharSequence emptySubtitle;
    private CharSequence emptyActionText;
    private int emptyImageRes;
    private CharSequence errorTitle;
    private CharSequence errorSubtitle;
    private CharSequence errorActionText;
    private int errorImageRes;
    private CharSequence loadingText;
    private EmptyView emptyView;
    private ProgressLabel progressLabel;
    private ViewStub emptyViewStub;
    private ViewStub progressLabelStub;

    private View customLoadingView;
    private View customEmptyView;
    private View customErrorView;

    private int state;
    private OnActionClickListener actionClickListener;

    private OnStateUpdatedListener stateListener;

    public StatefulView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.laStatefulViewStyle);
    }

    public StatefulView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = null;
        int initialState = STATE_NORMAL;
        try {
            // Attributes are resolved against defStyle, so values set in a theme style apply
            // unless the XML tag overrides them.
            a = context.obtainStyledAttributes(attrs, R.styleable.StatefulView, defStyle, 0);

            setEmptyTitle(a.getString(R.styleable.StatefulView_laEmptyTitle));
            setEmptySubtitle(a.getString(R.styleable.StatefulView_laEmptySubtitle));
            setEmptyActionText(a.getString(R.styleable.StatefulView_laEmptyActionText));
            setEmptyImageResource(a.getResourceId(R.styleable.StatefulView_laEmptyImage, 0));

            setErrorTitle(a.getString(R.styleable.StatefulView_laErrorTitle));
            setErrorSubtitle(a.getString(R.styleable.StatefulView_laErrorSubtitle));
            setErrorActionText(a.getString(R.styleable.StatefulView_laErrorActionText));
            setErrorImageResource(a.getResourceId(R.styleable.StatefulView_laErrorImage, 0));

            setLoadingText(a.getString(R.styleable.StatefulView_laLoadingText));

            // The state field starts at 0, which matches no STATE_* constant, so any declared
            // state differs from it and runs applyState() once the stubs are looked up.
            initialState = a.getInt(R.styleable.StatefulView_laState, STATE_NORMAL);
        } finally {
            if (a != null)
                a.recycle();
        }

        // The merge layout adds the stubs as direct children, so they can only be looked up after
        // this call.
        LayoutInflater.from(context).inflate(R.layout.view_merge_stateful, this);

        emptyViewStub = (ViewStub) findViewById(R.id.empty_view);

        progressLabelStub = (ViewStub) findViewById(R.id.progress_label);

        setState(initialState);
    }

    @Nullable
    private CharSequence resolveString(@StringRes int stringRes) {
        // A resource id of 0 yields null, so passing 0 to an int setter clears the text.
        return stringRes == 0 ? null : getContext().getString(stringRes);
    }

    /**
     * hideEmptyView stays true only when the forced state has a custom view and no default is
     * needed. For example, forceEmptyViewVisible with customEmptyView null shows the default
     * EmptyView with the empty texts. With both flags false, every custom view is hidden and the
     * default EmptyView is set to GONE.
     */
    private void updateViews(boolean forceEmptyViewVisible, boolean forceErrorViewVisible) {
        boolean hideEmptyView = true;

        if (forceEmptyViewVisible) {
            if (customEmptyView != null) {
                customEmptyView.setVisibility(VISIBLE);
            } else {
                hideEmptyView = false;
            }
        } else if (customEmptyView != null) {
            customEmptyView.setVisibility(GONE);
        }

        if (forceErrorViewVisible) {
            if (customErrorView != null) {
                customErrorView.setVisibility(VISIBLE);
            } else {
                hideEmptyView = false;
            }
        } else if (customErrorView != null) {
            customErrorView.setVisibility(GONE);
        }

        if (hideEmptyView) {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }
        } else if (forceEmptyViewVisible || forceErrorViewVisible) {
            if (emptyView == null) {
                // The ViewStub can inflate only once. Setting it to null marks the EmptyView as
                // inflated, and onConfigurationChanged relies on that.
                emptyView = (EmptyView) emptyViewStub.inflate();

                emptyViewStub = null;
            }

            // The default EmptyView is shared by the empty and error states. Any state other than
            // STATE_EMPTY fills it with the error texts.
            final boolean isEmpty = STATE_EMPTY == state;

            emptyView.setVisibility(VISIBLE);
            emptyView.setTitle(isEmpty ? emptyTitle : errorTitle);
            emptyView.setSubtitle(isEmpty ? emptySubtitle : errorSubtitle);
            emptyView.setActionText(isEmpty ? emptyActionText : errorActionText);
            emptyView.setImageResource(isEmpty ? emptyImageRes : errorImageRes);
            // The handler is reattached on every show, and it checks the state at click time.
            emptyView.setOnActionClickListener(actionClickHandler);
        } else if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * STATE_NORMAL hides this whole view and shows dataView instead. Unknown state values fall
     * into the default branch and behave as STATE_NORMAL.
     */
    private void applyState() {
        switch (state) {
            default:
            case STATE_NORMAL:
                setVisibility(GONE);
                setProgressLabelVisible(false);
                updateViews(false, false);
                if (dataView != null) {
                    dataView.setVisibility(VISIBLE);
                }
                break;

            case STATE_LOADING:
                setVisibility(VISIBLE);
                setProgressLabelVisible(true);
                updateViews(false, false);
                if (dataView != null) {
                    dataView.setVisibility(GONE);
                }
                break;

            case STATE_EMPTY:
                setVisibility(VISIBLE);
                setProgressLabelVisible(false);
                updateViews(true, false);
                if (dataView != null) {
                    dataView.setVisibility(GONE);
                }
                break;

            case STATE_ERROR:
                setVisibility(VISIBLE);
                setProgressLabelVisible(false);
                updateViews(false, true);
                if (dataView != null) {
                    dataView.setVisibility(GONE);
                }
                break;
        }

        // The listener runs every time the state is applied, not only when the value changes. This
        // includes custom view swaps and configuration changes.
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * A custom loading view takes precedence, and the default ProgressLabel is then never
     * inflated. The loading text is pushed again on each show.
     */
    private void setProgressLabelVisible(boolean visible) {
        if (visible) {
            if (customLoadingView != null) {
                customLoadingView.setVisibility(VISIBLE);
            } else {
                if (progressLabel == null) {
                    // The stub can inflate only once, so it is set to null afterwards and
                    // progressLabel becomes the only reference.
                    progressLabel = (ProgressLabel) progressLabelStub.inflate();

                    progressLabelStub = null;
                }

                progressLabel.setVisibility(VISIBLE);
                progressLabel.setText(loadingText);
            }
        } else if (customLoadingView != null) {
            customLoadingView.setVisibility(GONE);
        } else if (progressLabel != null)  {
            progressLabel.setVisibility(GONE);
        }
    }

    /**
     * Gets the custom "empty view" that is displayed in when data is empty.
     * @return the custom "Empty View" or {@code null}.
     */
    public View getCustomEmptyView(){
        return customEmptyView;
    }

    /**
     * Gets the custom "error view" that is displayed in case of error.
     * @return the custom "Error View" or {@code null}.
     */
    public View getCustomErrorView(){
        return customErrorView;
    }

    /**
     * Gets the custom "loading view" that is displayed when data is still loading.
     * @return the custom "Loading View" or {@code null}.
     */
    public View getCustomLoadingView(){
        return customLoadingView;
    }

    /**
     * Gets the portion of the UI displaying fetched content.
     * @return the "Data View" or {@code null}.
     */
    @Nullable
    public View getDataView() {
        return dataView;
    }

    /**
     * Returns the state of the {@link StatefulView}.
     *
     * @return {@link #STATE_NORMAL}, {@link #STATE_EMPTY}, {@link #STATE_ERROR},
     * or {@link #STATE_LOADING}.
     */
    public int getState() {
        return state;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A null stub means the EmptyView was inflated before. A view that was never inflated
        // needs no refresh, because a later inflate picks up the new configuration.
        if (emptyViewStub == null) {
            // The EmptyView has already been inflated from its ViewStub: inflate it again
            // so that resources matching the new configuration are loaded.
            removeView(emptyView);

            // The view is inflated with attachToRoot false and then added explicitly, so the stub
            // is not needed again.
            emptyView = (EmptyView) LayoutInflater.from(getContext()).inflate(
                    R.layout.view_stateful_empty_view, this, false);

            addView(emptyView);

            // The new EmptyView starts out empty, so reapplying the state refills its texts, image
            // and click handler.
            applyState();
        }
    }

    /**
     * Sets the layout that will be displayed when the "empty view" is visible.
     * @param layoutResource The layout resource ID.
     */
    public void setCustomEmptyView(@LayoutRes int layoutResource){
        // Inflating with attachToRoot false leaves the view without a parent, which the View
        // overload requires.
        setCustomEmptyView(LayoutInflater.from(getContext()).inflate(layoutResource, this, false));
    }

    /**
     * Sets the layout that will be displayed when the "error view" is visible.
     * @param layoutResource The layout resource ID.
     */
    public void setCustomErrorView(@LayoutRes int layoutResource){
        setCustomErrorView(LayoutInflater.from(getContext()).inflate(layoutResource, this, false));
    }

    /**
     * Sets the layout that will be displayed when the "loading view" is visible.
     * @param layoutResource The layout resource ID.
     */
    public void setCustomLoadingView(@LayoutRes int layoutResource){
        setCustomLoadingView(LayoutInflater.from(getContext()).inflate(layoutResource, this, false));
    }

    /**
     * Sets the portion of the UI (typically a single {@link View}) displaying
     * fetched content to restore the {@link #STATE_NORMAL} state of this
     * {@link StatefulView}.
     *
     * @param dataView The dataView {@link View}.
     * @see #setState(int)
     */
    public void setDataView(@Nullable View dataView) {
        // This does not call applyState(). Only the visibility of the given view follows the
        // current state, and a null argument just forgets the old view without changing its
        // visibility.
        this.dataView = dataView;
        if (dataView != null) {
            if (STATE_NORMAL == state) {
                dataView.setVisibility(VISIBLE);
            } else {
                dataView.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets the button text to display in the "empty view".
     *
     * @param actionText
     * The action text string resource id.
     *
     * @see #setEmptyActionText(CharSequence)
     */
    public void setEmptyActionText(@StringRes int actionText) {
        setEmptyActionText(resolveString(actionText));
    }

    /**
     * Sets the resource of the image to display in the "empty view".
     * @param emptyImageRes Drawable resource ID.
     */
    public void setEmptyImageResource(@DrawableRes int emptyImageRes){
        this.emptyImageRes = emptyImageRes;
        if (STATE_EMPTY == state && emptyView != null){
            emptyView.setImageResource(emptyImageRes);
        }
    }

    /**
     * Sets the subtitle text to display in the "empty view".
     *
     * @param subtitle
     * The subtitle text string resource id.
     *
     * @see #setEmptySubtitle(CharSequence)
     */
    public void setEmptySubtitle(@StringRes int subtitle) {
        setEmptySubtitle(resolveString(subtitle));
    }

    /**
     * Sets the title text to display in the "empty view".
     *
     * @param title
     * The title text string resource id.
     *
     * @see #setEmptyTitle(CharSequence)
     */
    public void setEmptyTitle(@StringRes int title) {
        setEmptyTitle(resolveString(title));
    }

    /**
     * Enables the StatefulView and all its children.
     * @param enabled Set to true to enable the view, false to disable it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only children that already exist are updated. Views inflated or added later keep their
        // own enabled flag.
        super.setEnabled(enabled);

        if (emptyView != null) {
            emptyView.setEnabled(enabled);
        }

        if (progressLabel != null) {
            progressLabel.setEnabled(enabled);
        }

        if (customEmptyView != null) {
            customEmptyView.setEnabled(enabled);
        }

        if (customErrorView != null) {
            customErrorView.setEnabled(enabled);
        }

        if (customLoadingView != null){
            customLoadingView.setEnabled(enabled);
        }
    }

    /**
     * Sets the button text to display in the "error view".
     *
     * @param actionText
     * The action text string resource id.
     *
     * @see #setErrorActionText(CharSequence)
     */
    public void setErrorActionText(@StringRes int actionText) {
        setErrorActionText(resolveString(actionText));
    }

    /**
     * Sets the resource of the image to display in the "error view".
     * @param errorImageRes Drawable resource ID.
     */
    public void setErrorImageResource(@DrawableRes int errorImageRes){
        this.errorImageRes = errorImageRes;
        if (STATE_ERROR == state && emptyView != null){
            emptyView.setImageResource(errorImageRes);
        }
    }

    /**
     * Sets the subtitle text to display in the "error view".
     *
     * @param subtitle
     * The subtitle text string resource id.
     *
     * @see #setErrorSubtitle(CharSequence)
     */
    public void setErrorSubtitle(@StringRes int subtitle) {
        setErrorSubtitle(resolveString(subtitle));
    }

    /**
     * Sets the title text to display in the "error view".
     *
     * @param title
     * The title text string resource id.
     *
     * @see #setErrorTitle(CharSequence)
     */
    public void setErrorTitle(@StringRes int title) {
        setErrorTitle(resolveString(title));
    }

    /**
     * Sets the text to display in the "loading view".
     *
     * @param loadingText
     * The loading text string resource id.
     *
     * @see #setLoadingText(CharSequence)
     */
    public void setLoadingText(@StringRes int loadingText) {
        setLoadingText(resolveString(loadingText));
    }

    /**
     * Sets the listener to use for the "empty view" action button click event.
     *
     * @param listener The listener instance or <code>null</code>.
     */
    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
    }

    /**
     * Sets the listener to use to be notified when {@link StatefulView}'s state is applied.
     *
     * @param listener The listener instance or <code>null</code>.
     */
    public void setOnStateUpdatedListener(OnStateUpdatedListener listener) {
        this.stateListener = listener;
    }

    /**
     * Sets the state of the {@link StatefulView}.
     *
     * @param state {@link #STATE_NORMAL}, {@link #STATE_EMPTY}, {@link #STATE_ERROR}, or
     *              {@link #STATE_LOADING}.
     */
    public void setState(final int state) {
        // Setting the current state again does nothing, and the listener is not notified.
        if (this.state != state) {
            this.state = state;

            applyState();
        }
    }

    /**
     * Sets the button text to display in the "empty view".
     *
     * @param actionText
     * The text to display.
     *
     * @see #setEmptyActionText(int)
     */
    public void setEmptyActionText(CharSequence actionText) {
        emptyActionText = actionText;

        if (STATE_EMPTY == state && emptyView != null) {
            emptyView.setActionText(actionText);
        }
    }

    /**
     * Sets the subtitle text to display in the "empty view".
     *
     * @param subtitle
     * The text to display.
     *
     * @see #setEmptySubtitle(int)
     */
    public void setEmptySubtitle(CharSequence subtitle) {
        emptySubtitle = subtitle;

        if (STATE_EMPTY == state && emptyView != null) {
            emptyView.setSubtitle(subtitle);
        }
    }

    /**
     * Sets the title text to display in the "empty view".
     *
     * @param title
     * The text to display.
     *
     * @see #setEmptyTitle(int)
     */
    public void setEmptyTitle(CharSequence title) {
        emptyTitle = title;

        if (STATE_EMPTY == state && emptyView != null) {
            emptyView.setTitle(title);
        }
    }

    /**
     * Sets the button text to display in the "error view".
     *
     * @param actionText
     * The text to display.
     *
     * @see #setErrorActionText(int)
     */
    public void setErrorActionText(CharSequence actionText) {
        errorActionText = actionText;

        if (STATE_ERROR == state && emptyView != null) {
            emptyView.setActionText(actionText);
        }
    }

    /**
     * Sets the subtitle text to display in the "error view".
     *
     * @param subtitle
     * The text to display.
     *
     * @see #setErrorSubtitle(int)
     */
    public void setErrorSubtitle(CharSequence subtitle) {
        errorSubtitle = subtitle;

        if (STATE_ERROR == state && emptyView != null) {
            emptyView.setSubtitle(subtitle);
        }
    }

    /**
     * Sets the title text to display in the "error view".
     *
     * @param title
     * The text to display.
     *
     * @see #setErrorTitle(int)
     */
    public void setErrorTitle(CharSequence title) {
        errorTitle = title;

        if (STATE_ERROR == state && emptyView != null) {
            emptyView.setTitle(title);
        }
    }

    /**
     * Sets the text to display in the "loading view".
     *
     * @param loadingText
     * The text to display.
     *
     * @see #setLoadingText(int)
     */
    public void setLoadingText(CharSequence loadingText) {
        // The text is stored for later shows and also pushed at once if the ProgressLabel exists,
        // even while it is hidden.
        this.loadingText = loadingText;

        if (progressLabel != null) {
            progressLabel.setText(loadingText);
        }
    }

    /**
     * The state to display when there is no data.
     *
     * @see #setState(int)
     */
    public static final int STATE_EMPTY = 2;

    /**
     * The state to display when there was an error loading the data.
     *
     * @see #setState(int)
     */
    public static final int STATE_ERROR = 3;

    /**
     * The state to display when the data has been loaded with success.
     *
     * @see #setState(int)
     */
    public static final int STATE_NORMAL = 1;

    /**
     * The state to display while the data to display is being loaded.
     *
     * @see #setState(int)
     */
    public static final int STATE_LOADING = 4;

    /**
     * Sets the view that will be displayed when the "empty view" is visible.
     * @param emptyView The empty View.
     */
    public void setCustomEmptyView(View emptyView){
        // The same instance is a no-op. The previous custom view is removed from this layout
        // before the new one is added, and applyState() then notifies the state listener.
        if (customEmptyView != emptyView) {
            if (customEmptyView != null) {
                removeView(customEmptyView);
            }

            if (emptyView != null) {
                // A view that already has a parent is rejected, because addView would fail for it
                // anyway.
                if (emptyView.getParent() != null) {
                    throw new IllegalStateException("The given View is already attached to a ViewParent");
                }
                addView(emptyView);
            }

            customEmptyView = emptyView;
            applyState();
        }
    }

    /**
     * Sets the view that will be displayed when the "error view" is visible.
     * @param errorView The error View.
     */
    public void setCustomErrorView(View errorView){
        if (customErrorView != errorView) {
            if (customErrorView != null) {
                removeView(customErrorView);
            }

            if (errorView != null) {
                if (errorView.getParent() != null) {
                    throw new IllegalStateException("The given View is already attached to a ViewParent");
                }
                addView(errorView);
            }

            customErrorView = errorView;
            applyState();
        }
    }

    /**
     * Sets the view that will be displayed when the "loading view" is visible.
     * @param loadingView The loading View.
     */
    public void setCustomLoadingView(View loadingView){
        if (customLoadingView != loadingView) {
            if (customLoadingView != null) {
                removeView(customLoadingView);
            }

            if (loadingView != null) {
                if (loadingView.getParent() != null) {
                    throw new IllegalStateException("The given View is already attached to a ViewParent");
                }
                addView(loadingView);
            }

            customLoadingView = loadingView;
            applyState();
        }
    }
}
