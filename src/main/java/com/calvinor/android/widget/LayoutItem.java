/*
 * Base adapter for exactly one row built from one layout resource. onCreateViewHolder inflates the
 * layout, then calls onViewInflated once for each created holder. Both bind paths hand only the
 * item view to bindView, and the payload path falls back to the plain bind. The create, bind and
 * view type methods are final, so subclasses change behaviour only through these hooks and
 * getItemCount.
 */
package com.calvinor.android.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class LayoutItem
        extends BaseRecyclerAdapter<LayoutItem.LayoutViewHolder> {

    private final int layoutRes;

    public LayoutItem(final int layoutRes) {
        this.layoutRes = layoutRes;
    }

    protected void onViewInflated(final View view) { }

    protected void bindView(final View view) { }

    /**
     * Payloads are ignored by default, so a partial update rebinds the whole view unless a
     * subclass overrides this.
     */
    protected void bindViewWithPayloads(final View view, final List<Object> payloads) {
        bindView(view);
    }

    @Override
    public final void onBindViewHolder(final LayoutViewHolder holder, final int pos) {
        bindView(holder.itemView);
    }

    @Override
    public final void onBindViewHolder(final LayoutViewHolder holder,
                                       final int pos,
                                       final List<Object> payloads) {
        bindViewWithPayloads(holder.itemView, payloads);
    }

    @Override
    public final LayoutViewHolder onCreateViewHolder(final ViewGroup parent,
                                                     final int viewType) {
        final LayoutViewHolder viewHolder =
                LayoutViewHolder.inflate(parent, layoutRes);
        onViewInflated(viewHolder.itemView);
        return viewHolder;
    }

    @Override
    public final int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemCount() {
        // Not final, so a subclass may report more rows, but every row still inflates the same
        // layout.
        return 1;
    }

    @Override
    public final int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }

    static final class LayoutViewHolder
            extends BaseViewHolder {

        public LayoutViewHolder(final View view) {
            super(view);
        }

        static LayoutViewHolder inflate(final ViewGroup parent,
                                        final int layoutRes) {
            // The parent is passed so its layout params apply, and attachToRoot is false because
            // RecyclerView attaches the view itself.
            final View view = LayoutInflater.from(parent
                    .getContext())
                    .inflate(layoutRes, parent, false);
            return new LayoutViewHolder(view);
        }
    }
}
