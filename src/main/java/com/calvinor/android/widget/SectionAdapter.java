/*
 * Wraps an adapter that is also a SectionDelegate and inserts a header row wherever the delegate's
 * id for a wrapped position differs from the previous section id and is not NO_ID. rebuildSections
 * turns those ids into Section records keyed by header position, and the position conversions
 * below go through them. The observer that setDelegate registers rebuilds sections on each wrapped
 * change and then forwards translated notifications. While the adapter is attached to a
 * GridLayoutManager, its span lookup is replaced so headers fill the row, and the original lookup
 * is restored on detach.
 */
package com.calvinor.android.widget;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SectionAdapter allows you to have sections in a RecyclerView. Use setDelegate() with
 * a SectionDelegate to provide data to the adapter.
 */
public final class SectionAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keyed by header position in the combined list. SparseArray keeps keys sorted, so valueAt
     * walks sections in list order, and the conversion loops depend on that.
     */
    private final SparseArray<Section> sections = new SparseArray<>();
    /**
     * Each callback rebuilds sections before notifying, except removal. Removal maps its range
     * against the old sections first, because those positions only existed before the change.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        // Maps a range of wrapped positions onto the affected ranges of the sectioned list.
        private List<Range>collectRanges(final int positionStart, final int itemCount) {
            List<Range> ranges = new ArrayList<>();
            // min and max are the combined positions of the first and last wrapped items in the
            // range. A section's own items sit at flatPosition+1 through flatPosition+size.
            final int min = toAdapterPosition(positionStart);
            final int max = toAdapterPosition(positionStart + itemCount - 1);
            for (int index = 0; index < sections.size(); index++) {
                final Section section = sections.valueAt(index);

                final boolean startInFirst = section.flatPosition + 1 >= min && section.flatPosition + 1 <= max;
                final boolean startInLast = section.flatPosition + section.size >= min && section.flatPosition + section.size <= max;
                final boolean endInFirst = min >= section.flatPosition + 1 && min <= section.flatPosition + section.size;
                final boolean endInLast = max >= section.flatPosition + 1 && max <= section.flatPosition + section.size;

                // When both ends of a section fall inside the range, the whole section, header
                // included, is covered. Example: sections A (flat 0, size 2) and B (flat 3, size
                // 1); inserting wrapped item 2 gives min = max = 4, so B yields Range(3, 2), its
                // header plus its item.
                if (startInFirst && startInLast) {
                    final Range range = new Range(section.flatPosition, section.size + 1);
                    ranges.add(range);
                } else if (startInFirst) {
                    // Covers from the section's first item up to max. The next branch covers from
                    // min to the section's last item, and the last branch covers a range that lies
                    // wholly inside one section.
                    final Range range = new Range(section.flatPosition + 1, max - section.flatPosition);
                    ranges.add(range);
                } else if (startInLast) {
                    final Range range = new Range(min, section.size - (min - section.flatPosition - 1));
                    ranges.add(range);
                } else if (endInFirst && endInLast) {
                    final Range range = new Range(min, max + 1 - min);
                    ranges.add(range);
                }
            }

            return ranges;
        }

        @Override
        public void onChanged() {
            rebuildSections();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            rebuildSections();
            // The start is shifted by the headers before it; itemCount is forwarded unchanged.
            notifyItemRangeChanged(toAdapterPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount, final Object payload) {
            rebuildSections();
            notifyItemRangeChanged(toAdapterPosition(positionStart), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            rebuildSections();
            final List<Range> ranges = collectRanges(positionStart, itemCount);
            Collections.sort(ranges, (lhs, rhs) -> lhs.start - rhs.start);

            if (ranges.size() < 1) {
                return;
            }

            Range previous = null;
            int size = 0;
            final int min = ranges.get(0).start;
            for (Range range : ranges) {
                if (previous == null) {
                    previous = range;
                    size += previous.length;
                } else if (range.isAdjacentTo(previous)) {
                    // Ranges with a gap between them can't be reported as one insertion, so the
                    // whole list is refreshed instead.
                    notifyDataSetChanged();
                    return;
                } else {
                    previous = range;
                    size += previous.length;
                }
            }

            // Contiguous ranges collapse into one insertion that starts at the smallest start and
            // spans their summed lengths.
            notifyItemRangeInserted(min, size);
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            // A move can shift section boundaries, so sections are rebuilt and the whole list is refreshed.
            rebuildSections();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            // Collected before rebuildSections, so the positions describe the list as it was
            // before the removal.
            final List<Range> ranges = collectRanges(positionStart, itemCount);
            rebuildSections();
            Collections.sort(ranges, (lhs, rhs) -> lhs.start - rhs.start);

            Range previous = null;
            int size = 0;
            if (ranges.size() < 1) {
                return;
            }
            final int min = ranges.get(0).start;
            for (Range range : ranges) {
                if (previous == null) {
                    previous = range;
                    size += previous.length;
                } else if (range.isAdjacentTo(previous)) {
                    notifyDataSetChanged();
                    return;
                } else {
                    previous = range;
                    size += previous.length;
                }
            }

            notifyItemRangeRemoved(min, size);
        }
    };
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private int placeholderCount;
    private GridLayoutManager.SpanSizeLookup originalSpanLookup;
    private SectionDelegate delegate;
    /**
     * In a grid, headers take the full span count. Other rows defer to the lookup that was
     * installed before attach, using the wrapped position, or take 1 when there was none.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(final int position) {
            if (isSectionHeader(position) && layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).getSpanCount();
            }

            if (originalSpanLookup != null) {
                return originalSpanLookup.getSpanSize(toWrappedPosition(position));
            }

            return 1;
        }
    };

    /**
     * Walks the wrapped positions and opens a section at each id that is not NO_ID and differs
     * from the last section id; NO_ID items and repeated ids join the open section. For ids A, A,
     * B: A opens at flat 0, B opens at 2+1 = 3 and closes A with size 2, and the tail closes B
     * with size 3-2 = 1. That gives header 0, items 1-2, header 3 and item 4.
     */
    private void rebuildSections() {
        sections.clear();
        placeholderCount = 0;

        if (wrappedAdapter == null) {
            return;
        }

        final int length = wrappedAdapter
                .getItemCount();

        // A delegate is required whenever a wrapped adapter is set; setDelegate provides both as
        // the same object.
        placeholderCount = delegate.getCount();

        int start = 0;
        int flat = 0;
        long lastId = RecyclerView.NO_ID;
        for (int idx = 0; idx < length; idx++) {
            final long id = delegate.getItemIdAt(idx);
            if (lastId != id && id != RecyclerView.NO_ID) {
                final int sectionStart = idx + flat;
                sections.put(sectionStart, new Section(idx, 0, sectionStart, id));
                // Close the previous section now that its end is known.
                final Section section = sections.get(start);
                if (section != null) {
                    sections.put(start, new Section(section.wrappedStart, idx - section.wrappedStart, section.flatPosition, section.itemId));
                }
                // Each header pushes later wrapped items down one position, so flat counts the
                // headers placed so far.
                flat++;
                lastId = id;
                start = sectionStart;
            }
        }

        final Section section = sections.get(start);
        if (section != null) {
            sections.put(start, new Section(section.wrappedStart, length - section.wrappedStart, section.flatPosition, section.itemId));
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // wrappedAdapter is used directly, so setDelegate must run before the adapter is attached.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The previous lookup is kept so non-header span sizes still come from it and it can
            // be restored on detach.
            originalSpanLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isSectionHeader(position)) {
            final long itemId = sections.get(position).itemId;
            delegate.bindViewHolder(holder, itemId);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position,
                                 final List<Object> payloads) {
        if (isSectionHeader(position)) {
            final long itemId = sections.get(position).itemId;
            delegate.bindViewHolder(holder, itemId);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position), payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // View types at or above placeholderCount are headers, as getItemViewType assigns them.
        // They go to the delegate with the index that toPlaceholderPosition recovers. This only
        // works while the wrapped adapter's own view types stay below the delegate count.
        if (isWrappedPosition(viewType)) {
            final int newPosition = toPlaceholderPosition(viewType);
            return delegate.createSectionViewHolder(parent, newPosition);
        }

        return wrappedAdapter
                .onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager)
                    .setSpanSizeLookup(originalSpanLookup);
        }
        layoutManager = null;
        originalSpanLookup = null;
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(final RecyclerView.ViewHolder holder) {
        if (isWrappedPosition(holder.getItemViewType())) {
            return onFailedToRecycleHeader(holder);
        }

        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        if (isWrappedPosition(holder.getItemViewType())) {
            onAttachHeader(holder);
        } else {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        if (isWrappedPosition(holder.getItemViewType())) {
            onDetachHeader(holder);
        } else {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        if (isWrappedPosition(holder.getItemViewType())) {
            onRecycleHeader(holder);
        } else {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    public final boolean isSectionHeader(final int position) {
        return sections.get(position) != null;
    }

    public final boolean isWrappedPosition(final int position) {
        return position >= placeholderCount;
    }

    /**
     * Adds one for each section whose first wrapped item is at or before the position. With
     * sections starting at wrapped 0 and 2, wrapped 2 maps to 2+2 = 4.
     */
    public final int toAdapterPosition(final int position) {
        int headers = 0;
        for (int i = 0; i < sections.size() && sections.valueAt(i).wrappedStart <= position; i++) {
            headers++;
        }
        return position + headers;
    }

    /**
     * Returns NO_POSITION for headers. Otherwise it subtracts one for each header at or before the
     * position, so combined 4 maps back to 4-2 = 2.
     */
    public final int toWrappedPosition(final int position) {
        int headers = 0;
        if (isSectionHeader(position)) {
            return RecyclerView.NO_POSITION;
        }

        for (int idx = 0; idx < sections.size() && sections.valueAt(idx).flatPosition <= position; idx++) {
            headers--;
        }
        return position + headers;
    }

    /**
     * Turns a header view type back into the delegate index that getItemViewType added to
     * placeholderCount.
     */
    public final int toPlaceholderPosition(final int position) {
        return isWrappedPosition(position) ? position - placeholderCount : position;
    }

    /**
     * The delegate must also be the wrapped adapter. Registering the observer keeps sections in
     * step with its changes, and sections are built at once.
     */
    public <T extends RecyclerView.Adapter<RecyclerView.ViewHolder> & SectionDelegate> void setDelegate(final T delegate) {
        this.delegate = delegate;
        wrappedAdapter = delegate;
        wrappedAdapter.registerAdapterDataObserver(dataObserver);
        rebuildSections();
    }

    /**
     * Wrapped items plus one header per section; 0 before setDelegate.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (wrappedAdapter != null) {
            count += wrappedAdapter
                    .getItemCount();
        } else {
            return count;
        }
        count += sections.size();
        return count;
    }

    @Override
    public long getItemId(final int position) {
        if (isSectionHeader(position)) {
            return sections.get(position).itemId;
        } else {
            return wrappedAdapter
                    .getItemId(toWrappedPosition(position));
        }
    }

    @Override
    public int getItemViewType(final int position) {
        if (isSectionHeader(position)) {
            final long itemId = sections.get(position).itemId;
            // Header types are offset by placeholderCount so they sit above the range left for
            // wrapped view types.
            return placeholderCount + delegate.getPosition(itemId);
        } else {
            return wrappedAdapter
                    .getItemViewType(toWrappedPosition(position));
        }
    }

    private boolean onFailedToRecycleHeader(final RecyclerView.ViewHolder holder) {
        return false;
    }

    private void onAttachHeader(final RecyclerView.ViewHolder holder) {
    }

    private void onDetachHeader(final RecyclerView.ViewHolder holder) {
    }

    private void onRecycleHeader(final RecyclerView.ViewHolder holder) {
    }

    /**
     * wrappedStart and size locate the section's items in the wrapped adapter, flatPosition is its
     * header's combined position, and itemId is the delegate id that opened it.
     */
    private static final class Section {
        final int wrappedStart;
        final int size;
        final int flatPosition;
        final long itemId;

        Section(int wrappedStart, int size, int flatPosition, long id) {
            this.wrappedStart = wrappedStart;
            this.size = size;
            this.flatPosition = flatPosition;
            this.itemId = id;
        }
    }

    private static final class Range {
        final int start;
        final int length;
        Range(final int start, final int length) {
            this.length = length;
            this.start = start;
        }

        // Returns true when the two ranges are not contiguous.
        boolean isAdjacentTo(Range other) {
            if (other.start < start) {
                return other.start + other.length != start;
            } else {
                return start + length != other.start;
            }
        }
    }
}
