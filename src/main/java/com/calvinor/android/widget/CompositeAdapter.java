/*
 * Presents several BaseRecyclerAdapter sections as one RecyclerView list, laid end to end in the
 * order they were added. Parallel arrays hold per-section state: the adapter, whether it is
 * enabled, its cached item count, its item view type count and its section view type count. Only
 * enabled sections occupy positions, while view type ranges are reserved for every section, so a
 * type keeps its meaning when sections are toggled. Global positions and view types are translated
 * to a section and a local value before each call is forwarded, and one SectionDataObserver per
 * section relays its changes as global notifications.
 */
package com.calvinor.android.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * Adapter that chains several section adapters one after the other.
 */
public final class CompositeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SectionDelegate {
    /**
     * Pairs an adapter with a position local to it.
     */
    public static final class AdapterPosition {
        public final BaseRecyclerAdapter adapter;
        public final int localPosition;

        public AdapterPosition(final BaseRecyclerAdapter adapter, final int localPosition) {
            this.adapter = adapter;
            this.localPosition = localPosition;
        }
    }

    /**
     * Forwards the changes of one section adapter to the composite adapter, in global positions.
     */
    private static final class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        private final CompositeAdapter owner;
        private final BaseRecyclerAdapter adapter;

        SectionDataObserver(final CompositeAdapter owner,
                            final BaseRecyclerAdapter adapter) {
            super();
            this.owner = owner;
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            // Any position may have changed, so the whole composite list is refreshed.
            owner.markDirty();
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(final int positionStart,
                      final int itemCount) {
            owner.markDirty();
            // A disabled section has no global positions, so its change only marks the index for
            // rebuild and nothing is announced.
            if (owner.isAdapterEnabled(adapter)) {
                owner.notifyItemRangeChanged(owner.toGlobalPosition(adapter, positionStart),
                        itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(final int positionStart,
                      final int itemCount,
                      final Object payload) {
            owner.markDirty();
            if (owner.isAdapterEnabled(adapter)) {
                owner.notifyItemRangeChanged(owner.toGlobalPosition(adapter, positionStart),
                        itemCount,
                        payload);
            }
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            owner.markDirty();
            if (owner.isAdapterEnabled(adapter)) {
                owner.notifyItemRangeInserted(owner.toGlobalPosition(adapter, positionStart),
                        itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            // Only a single moved item is relayed: itemCount is not used, and both ends are mapped
            // through this section's current global offset.
            owner.markDirty();
            if (owner.isAdapterEnabled(adapter)) {
                final int globalFrom = owner.toGlobalPosition(adapter, fromPosition);
                final int globalTo = owner.toGlobalPosition(adapter, toPosition);
                owner.notifyItemMoved(globalFrom, globalTo);
            }
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            owner.markDirty();
            if (owner.isAdapterEnabled(adapter)) {
                owner.notifyItemRangeRemoved(owner.toGlobalPosition(adapter, positionStart),
                        itemCount);
            }
        }
    }

    private BaseRecyclerAdapter[] sections;
    private boolean[] sectionEnabled;
    /**
     * Item count of each section as last read by addAdapter or rebuildIndex; all position mapping
     * uses these cached values.
     */
    private int[] sectionItemCounts;
    /**
     * Each section's getCount(), which BaseRecyclerAdapter defines as its item view type count; it
     * is the width of that section's item view type range.
     */
    private int[] sectionTotalItemCounts;
    /**
     * Each section's getViewTypeCount(), the width of its section view type range used by
     * getPosition and createSectionViewHolder.
     */
    private int[] sectionViewTypeCounts;

    /**
     * Maps a section id to the first enabled adapter that reported it; later duplicates are
     * ignored. By default an item with no section reports -1, so that key goes to the first
     * adapter holding such an item.
     */
    private Map<Long, BaseRecyclerAdapter> sectionsById = new androidx.collection.ArrayMap<>();

    /**
     * Sum of the cached counts of enabled sections, returned by getItemCount.
     */
    private int enabledItemCount = 0;
    /**
     * Sum of getCount() over all sections, enabled or not, changed only in addAdapter.
     */
    private int totalItemCount = 0;
    private int totalViewTypeCount = 0;

    private int sectionCount = 0;

    /**
     * Rebuilds run only while this is false: markDirty clears it, and rebuildIndex sets it again
     * after recomputing. It starts true because addAdapter keeps the counts and id map current
     * itself.
     */
    private boolean dirty = true;

    /**
     * Installed on a GridLayoutManager so each position takes the span size its own section
     * reports, 1 by default.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(final int position) {
            // The index has to be up to date before resolving the position.
            rebuildIndex();
            final AdapterPosition soe = getAdapterAndPosition(position);
            return soe.adapter.getSpanSize(soe.localPosition);
        }
    };

    public CompositeAdapter() {
        this(2);
    }

    /**
     * initialSize is only the starting capacity; addAdapter grows the parallel arrays when full,
     * so 0 is accepted.
     */
    public CompositeAdapter(final int initialSize) {
        super();
        sections = new BaseRecyclerAdapter[initialSize];
        sectionEnabled = new boolean[initialSize];
        sectionItemCounts = new int[initialSize];
        sectionTotalItemCounts = new int[initialSize];
        sectionViewTypeCounts = new int[initialSize];
    }

    /**
     * This method rebuild the enabled items and the sections id map.
     */
    private void rebuildIndex() {
        if (dirty) {
            return;
        }

        // Recomputes item counts, the enabled total and the id map; view type counts and
        // totalItemCount are not touched, as they are fixed when a section is added.
        enabledItemCount = 0;

        sectionsById.clear();
        int adapterCount = sectionCount;

        for (int i = 0; i < adapterCount; i++) {
            BaseRecyclerAdapter adapter = sections[i];
            // Counts are refreshed for disabled sections too, so setAdapterEnabled announces the
            // right range when one is turned back on.
            int count = adapter.getItemCount();
            sectionItemCounts[i] = count;
            if (sectionEnabled[i]) {
                for (int j = 0; j < count; j++) {
                    long sectionId = adapter.getItemIdAt(j);
                    if (!sectionsById.containsKey(sectionId)) {
                        sectionsById.put(sectionId, adapter);
                    }
                }
                enabledItemCount += count;
            }
        }

        dirty = true;
    }

    /**
     * Adds the cached counts of the enabled sections before adapter: with enabled sections of 3
     * and 4 items, local position 1 of the second maps to 4. Throws when adapter is not an enabled
     * section.
     */
    private int toGlobalPosition(final BaseRecyclerAdapter adapter, final int localPosition) {
        int globalPosition = 0;
        final int adapterCount = sectionCount;
        for (int i = 0; i < adapterCount; i++) {
            if (sectionEnabled[i]) {
                if (sections[i] == adapter) {
                    return globalPosition + localPosition;
                } else {
                    globalPosition += sectionItemCounts[i];
                }
            }
        }
        throw new ArrayIndexOutOfBoundsException(localPosition);
    }

    /*
     * If a section has changed his state, reset the current index in order to be rebuilt.
     */
    private void markDirty() {
        dirty = false;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView rv) {
        for (int i = 0; i < sectionCount; i++) {
            sections[i].onAttachedToRecyclerView(rv);
        }

        // Only a GridLayoutManager already set when the adapter attaches receives the composite
        // span lookup.
        final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        rebuildIndex();

        // The owning section binds the holder at its local position.
        final AdapterPosition adapterPosition = getAdapterAndPosition(position);
        adapterPosition.adapter.onBindViewHolder(holder, adapterPosition.localPosition);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                  final int position,
                  final List<Object> payloads) {
        rebuildIndex();

        final AdapterPosition adapterPosition = getAdapterAndPosition(position);
        adapterPosition.adapter.onBindViewHolder(holder, adapterPosition.localPosition, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        rebuildIndex();

        int localViewType = viewType;
        int groupStart = 0;
        // Item view types form consecutive ranges, one per section in add order, each as wide as
        // its getCount(); disabled sections keep their range. With widths 2 and 3, type 3 falls in
        // [2, 5) and reaches the second section as local type 1.
        for (int i = 0; i < sectionCount; i++) {
            final int groupCount = sectionTotalItemCounts[i];
            final int groupEnd = groupStart + groupCount;
            if (viewType >= groupStart && viewType < groupEnd) {
                if (!sectionEnabled[i]) {
                    throw new IllegalArgumentException(
                            "Adapter found to handle viewType="
                                    + viewType
                                    + " is disabled");
                }

                // The owning section is recorded on the holder, and the window attach and detach
                // callbacks forward through it; sections must create BaseViewHolder instances or
                // the cast fails.
                final RecyclerView.ViewHolder vh = sections[i].onCreateViewHolder(parent, localViewType);
                ((BaseViewHolder) vh).setAdapter(sections[i]);
                return vh;
            }
            localViewType -= groupCount;
            groupStart = groupEnd;
        }

        throw new IllegalArgumentException("No adapter found to handle viewType=" + viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView rv) {
        // Restores the default lookup so the grid no longer consults this adapter.
        final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
        }

        for (int i = 0; i < sectionCount; i++) {
            sections[i].onDetachedFromRecyclerView(rv);
        }
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.getAdapter().onViewAttachedToWindow(baseViewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.getAdapter().onViewDetachedFromWindow(baseViewHolder);

        super.onViewDetachedFromWindow(holder);
    }

    /**
     * @param adapter The section to add.
     */
    public void addAdapter(final BaseRecyclerAdapter adapter) {
        addAdapter(adapter, true);
    }

    /**
     * @param adapter The section to add.
     */
    public void addAdapter(final BaseRecyclerAdapter adapter, final boolean enabled) {
        // When full, each parallel array grows to two slots beyond the current count: a third
        // section added at capacity 2 grows them to 4.
        if (sectionCount >= sections.length) {
            final int newLength = sectionCount + 2;

            BaseRecyclerAdapter[] newSections = new BaseRecyclerAdapter[newLength];
            System.arraycopy(sections, 0, newSections, 0, sectionCount);
            sections = newSections;

            boolean[] newEnabled = new boolean[newLength];
            System.arraycopy(sectionEnabled, 0, newEnabled, 0, sectionCount);
            sectionEnabled = newEnabled;

            int[] newCounts = new int[newLength];
            System.arraycopy(sectionItemCounts, 0, newCounts, 0, sectionCount);
            sectionItemCounts = newCounts;

            int[] newGroupCounts = new int[newLength];
            System.arraycopy(sectionTotalItemCounts, 0, newGroupCounts, 0, sectionCount);
            sectionTotalItemCounts = newGroupCounts;

            int[] newViewTypeCounts = new int[newLength];
            System.arraycopy(sectionViewTypeCounts, 0, newViewTypeCounts, 0, sectionCount);
            sectionViewTypeCounts = newViewTypeCounts;
        }

        // A new observer is registered per add, relaying this section's later changes as global
        // notifications.
        adapter.registerAdapterDataObserver(new SectionDataObserver(this, adapter));

        sections[sectionCount] = adapter;
        sectionEnabled[sectionCount] = enabled;

        // The count and ids are recorded here directly, without marking the index for rebuild.
        int count = adapter.getItemCount();
        if (enabled) {
            enabledItemCount += count;
        }
        sectionItemCounts[sectionCount] = count;

        int groupCount = adapter.getCount();
        sectionTotalItemCounts[sectionCount] = groupCount;
        totalItemCount += groupCount;

        int viewTypeCount = adapter.getViewTypeCount();
        sectionViewTypeCounts[sectionCount] = viewTypeCount;
        totalViewTypeCount += viewTypeCount;

        if (enabled) {
            for (int i = 0; i < count; i++) {
                final long sectionId = adapter.getItemIdAt(i);
                if (!sectionsById.containsKey(sectionId)) {
                    sectionsById.put(sectionId, adapter);
                }
            }
        }

        sectionCount++;

        notifyDataSetChanged();
    }

    /**
     * Resolve the adapter and its local position for the global position.
     *
     * @param globalPosition The global position along all adapters.
     * @return The local position corresponding to the global position.
     */
    public AdapterPosition getAdapterAndPosition(final int globalPosition) {
        // Subtracts the cached counts of enabled sections until one contains the remainder. With
        // counts 3 (enabled), 5 (disabled) and 4 (enabled), global 5 leaves 2 after the first,
        // skips the second and resolves to local 2 of the third.
        int remainingPosition = globalPosition;
        for (int i = 0; i < sectionCount; i++) {
            if (!sectionEnabled[i]) {
                continue;
            }

            int count = sectionItemCounts[i];
            // The lower bound makes a negative position fall through every section and throw.
            if (remainingPosition >= 0 && remainingPosition < count) {
                return new AdapterPosition(sections[i], remainingPosition);
            } else {
                remainingPosition -= count;
            }
        }

        throw new ArrayIndexOutOfBoundsException(globalPosition);
    }

    public boolean isAdapterEnabled(final BaseRecyclerAdapter adapter) {
        for (int i = 0; i < sectionCount; i++) {
            if (sections[i] == adapter) {
                return sectionEnabled[i];
            }
        }
        return false;
    }

    /**
     * Does nothing when adapter is absent or already in that state. Otherwise its cached count is
     * announced as inserted or removed at the end of the enabled sections before it: with an
     * enabled 3-item section first, enabling a 4-item second section inserts 4 items at 3.
     */
    public void setAdapterEnabled(final BaseRecyclerAdapter adapter, final boolean enabled) {
        int globalPosition = 0;
        for (int i = 0; i < sectionCount; i++) {
            if (sections[i] == adapter && sectionEnabled[i] != enabled) {
                sectionEnabled[i] = enabled;

                // Schedules an index rebuild so getItemCount and the id map follow the new state.
                markDirty();

                if (sectionItemCounts[i] > 0) {
                    if (enabled) {
                        notifyItemRangeInserted(globalPosition, sectionItemCounts[i]);
                    } else {
                        notifyItemRangeRemoved(globalPosition, sectionItemCounts[i]);
                    }
                }
                return;
            }
            if (sectionEnabled[i]) {
                globalPosition += sectionItemCounts[i];
            }
        }
    }

    @Override
    public long getItemIdAt(final int position) {
        rebuildIndex();

        AdapterPosition soe = getAdapterAndPosition(position);
        return soe.adapter.getItemIdAt(soe.localPosition);
    }

    /**
     * The total item view type width of all sections, enabled or not.
     */
    @Override
    public int getCount() {
        return totalItemCount;
    }

    /**
     * Returns the owning section's section view type shifted by the section view type widths of
     * the sections before it. With widths 1 and 2, local type 1 of the second section gives 2. An
     * unknown id maps to no section and throws IllegalStateException.
     */
    @Override
    public int getPosition(final long sectionId) {
        rebuildIndex();

        BaseRecyclerAdapter adapter = sectionsById.get(sectionId);
        int viewTypeOffset = 0;
        for (int i = 0; i < sectionCount; i++) {
            if (sections[i] == adapter) {
                if (sectionEnabled[i]) {
                    return viewTypeOffset + adapter.getPosition(sectionId);
                } else {
                    throw new IllegalArgumentException("Adapter found to handle sectionId="
                            + sectionId
                            + " is disabled");
                }
            }

            viewTypeOffset += sectionViewTypeCounts[i];
        }

        throw new IllegalStateException("No adapter found to handle sectionId=" + sectionId);
    }

    /**
     * Reverses getPosition: the section view type range containing viewType picks the section, and
     * the type is passed on relative to that range.
     */
    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(final ViewGroup parent, final int viewType) {
        rebuildIndex();

        int localViewType = viewType;
        int groupStart = 0;
        for (int i = 0; i < sectionCount; i++) {
            final int groupCount = sectionViewTypeCounts[i];
            final int groupEnd = groupStart + groupCount;
            if (viewType >= groupStart && viewType < groupEnd) {
                if (sectionEnabled[i]) {
                    return sections[i].createSectionViewHolder(parent, localViewType);
                } else {
                    throw new IllegalArgumentException(
                            "Adapter found to handle viewType="
                                    + viewType
                                    + " is disabled");
                }
            }
            localViewType -= groupCount;
            groupStart = groupEnd;
        }

        throw new IllegalStateException("No adapter found to handle viewType=" + viewType);
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder viewHolder, final long globalSectionId) {
        rebuildIndex();
        // The id must be in the index; for an unknown id get returns null and this call throws
        // NullPointerException.
        sectionsById.get(globalSectionId).bindViewHolder(viewHolder, globalSectionId);
    }

    @Override
    public int getItemCount() {
        rebuildIndex();
        return enabledItemCount;
    }

    /**
     * Section ids are returned unchanged, so ids are unique across the list only if the sections'
     * ids are.
     */
    @Override
    public long getItemId(final int position) {
        rebuildIndex();

        AdapterPosition soe = getAdapterAndPosition(position);
        return soe.adapter.getItemId(soe.localPosition);
    }

    /**
     * Adds the item view type widths of all earlier sections to the section's own type; with
     * widths 2 and 3, type 0 of the second section becomes 2, matching onCreateViewHolder.
     */
    @Override
    public int getItemViewType(final int position) {
        rebuildIndex();

        int globalPosition = 0;
        int viewTypeOffset = 0;
        for (int i = 0; i < sectionCount; i++) {
            if (sectionEnabled[i]) {
                int itemCount = sectionItemCounts[i];
                if (position >= globalPosition && position < (globalPosition + itemCount)) {
                    return viewTypeOffset + sections[i].getItemViewType(position - globalPosition);
                }
                globalPosition += itemCount;
            }
            // Disabled sections still advance the offset, keeping the ranges aligned with
            // onCreateViewHolder.
            viewTypeOffset += sectionTotalItemCounts[i];
        }

        throw new ArrayIndexOutOfBoundsException(position);
    }
}
