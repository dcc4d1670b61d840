package com.calvinor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.clarins.inside.android.R;
import com.calvinor.android.features.attachment.model.Link;

/**
 * Link view that can be edited like deleted.
 */
public final class LinkEditView extends LinkView {

    private final View.OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener receives the link bound when the button is tapped, which may be null if
            // no link was bound.
            if (view == deleteButton && deleteListener != null) {
                deleteListener.onDeleteClick(LinkEditView.this, getLink());
            }
        }
    };

    private final View deleteButton;

    private final View progressBar;

    private OnDeleteClickListener deleteListener;

    public LinkEditView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public void bind(Link link) {
        super.bind(link);
        // With a null link, the progress bar keeps its previous visibility.
        if (link == null) {
            return;
        }
        // Show progress while the link is syncing
        progressBar.setVisibility(link.isSyncing() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater) {
        inflater.inflate(R.layout.view_merge_link_edit, this, true);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
    }

    /**
     * Set the delete listener.
     * @param listener the delete listener
     */
    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    /**
     * Creates a new instance.
     *
     * @param context       The (themed) context in which this {@linkplain android.view.View view} exists.
     * @param attributeSet  The attribute set for the created view.
     * @param defStyleAttr  Default style.
     */
    public LinkEditView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The delete button and the progress bar come from the layout inflated by inflateLayout
        // during the superclass constructor.
        deleteButton = findViewById(R.id.link_delete_bt);
        deleteButton.setOnClickListener(deleteClickListener);
        progressBar = findViewById(R.id.link_progress_bar);
    }

    /**
     * A delete listener.
     */
    public interface OnDeleteClickListener {

        /**
         * Called when the user has pressed the delete button next to a link
         * @param view the clicked view
         * @param link the related link
         */
        void onDeleteClick(LinkEditView view, Link link);
    }
}
