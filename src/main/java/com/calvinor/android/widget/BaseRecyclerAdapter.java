package com.calvinor.android.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * These are defaults for a section chained inside CompositeAdapter: one span per item, a count of
 * one, no view types and -1 ids.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH>
        implements SectionDelegate {

    public int getSpanSize(final int position) {
        return 1;
    }

    @Override
    public BaseViewHolder createSectionViewHolder(final ViewGroup parent, final int viewType) {
        // This returns null. Sections reached through CompositeAdapter.createViewHolder must
        // override it, or the composite returns null too.
        return null;
    }

    public void bindSectionViewHolder(final BaseViewHolder viewHolder, final long sectionId) {
        // Default implementation is intentionally empty
    }

    @Override
    public int getCount() {
        return 1;
    }

    public int getViewTypeCount() {
        // CompositeAdapter offsets view types by this count, so a value of 0 leaves this section
        // no range in createViewHolder or getPosition.
        return 0;
    }

    @Override
    public long getItemIdAt(final int position) {
        return -1;
    }

    @Override
    public int getPosition(final long sectionId) {
        return 0;
    }

    @Override
    public final boolean onFailedToRecycleView(final VH holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(final VH holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(final VH holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public final void onViewRecycled(final VH holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder holder, final long sectionId) {
        // Holders passed here must be BaseViewHolder, or the cast throws.
        bindSectionViewHolder((BaseViewHolder) holder, sectionId);
    }

    @Override
    public int getItemViewType(final int position) {
        return super.getItemViewType(position);
    }
}
