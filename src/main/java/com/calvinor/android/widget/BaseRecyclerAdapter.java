package com.calvinor.android.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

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
        // This returns onCreateSection, null unless overridden. Sections reached through
        // CompositeAdapter.createSectionViewHolder must override one of them, or the composite
        // returns null too.
        return onCreateSection(parent, viewType);
    }

    public BaseViewHolder onCreateSection(final ViewGroup parent, final int sectionViewType) {
        return null;
    }

    public void bindSectionViewHolder(final BaseViewHolder viewHolder, final long sectionId) {
        onBindSection(viewHolder, sectionId);
    }

    public void onBindSection(final BaseViewHolder viewHolder, final long sectionId) {
        // Default implementation is intentionally empty
    }

    /**
     * The number of item view types; CompositeAdapter offsets the item view types of the next
     * sections by it.
     */
    @Override
    public int getCount() {
        return getItemViewTypeCount();
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getViewTypeCount() {
        // CompositeAdapter offsets view types by this count, so a value of 0 leaves this section
        // no range in createViewHolder or getPosition.
        return getSectionViewTypeCount();
    }

    public int getSectionViewTypeCount() {
        return getSectionCount();
    }

    public int getSectionCount() {
        return 0;
    }

    /**
     * The id of the section that holds the item at position; -1 for none.
     */
    @Override
    public long getItemIdAt(final int position) {
        return getSectionId(position);
    }

    public long getSectionId(final int position) {
        return -1;
    }

    /**
     * The section view type of the section with that id.
     */
    @Override
    public int getPosition(final long sectionId) {
        return getSectionViewType(sectionId);
    }

    public int getSectionViewType(final long sectionId) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VH createItemViewHolder(final ViewGroup parent, final int viewType) {
        throw new UnsupportedOperationException("onCreateViewHolder or createItemViewHolder must be overridden");
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position, final List<Object> payloads) {
        bindItemWithPayloads(holder, position, payloads);
    }

    public void bindItem(final VH holder, final int position) {
        // Default implementation is intentionally empty
    }

    public void bindItemWithPayloads(final VH holder, final int position, final List<Object> payloads) {
        onBindViewHolder(holder, position);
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
