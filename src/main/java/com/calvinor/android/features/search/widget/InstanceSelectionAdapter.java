/*
 * Lists instances with a checkbox each, supports text filtering, and tracks which instances are
 * selected by their id. setItems installs one list as both the full list and the visible list and
 * replaces the selection. The Filter then narrows the visible list by case-insensitive substring
 * match on the name and redraws it. A row tap does not toggle anything by itself: the adapter
 * reports the opposite of the current state to InstanceSelectionListener. The selection changes
 * only through setSelected, clearSelection or setItems.
 */
package com.calvinor.android.features.search.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.core.instance.Instance;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.function.Predicate;
import com.calvinor.android.widget.Bindable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InstanceSelectionAdapter extends RecyclerView.Adapter<InstanceSelectionAdapter.InstanceViewHolder>
        implements Filterable {

    public interface InstanceSelectionListener {
        void onSelectionChanged(View target, Instance instance, boolean isSelected);
    }

    /**
     * Shows one instance's name and checkbox. The checked state is pushed in by the adapter
     * through setChecked, not read back from the view.
     */
    static final class InstanceViewHolder extends RecyclerView.ViewHolder implements Bindable<Instance> {

        public interface InstanceClickListener {
            void onItemClick(View view, Instance instance);
        }

        private final View itemView;
        private final CheckBox checkBox;
        private final TextView nameView;

        /**
         * Allows listening to interaction events with a {@link InstanceClickListener}.
         */
        private InstanceClickListener listener;

        private Instance item;

        /**
         * Dispatches all click events to the dedicated callback in {@link #listener}.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder without an adapter position, such as one whose row is being removed,
                // ignores the tap.
                final int currentPosition = getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                if (view == itemView && listener != null) {
                    listener.onItemClick(view, item);
                }
            }
        };

        /**
         * Only the row view gets the click listener; the checkbox is given no listener here.
         */
        InstanceViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            this.checkBox = (CheckBox) itemView.findViewById(R.id.instance_item_checkbox);
            this.nameView = (TextView) itemView.findViewById(R.id.instance_item_name);

            itemView.setOnClickListener(clickListener);
        }

        public static InstanceViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_instance, parent, false);

            return new InstanceViewHolder(view);
        }

        private void setChecked(boolean isChecked) {
            checkBox.setChecked(isChecked);
        }

        public void bind(Instance item) {
            this.item = item;
            nameView.setText(item.getName());
        }

        void setListener(InstanceClickListener listener) {
            this.listener = listener;
        }
    }

    private final class InstanceFilter extends Filter {
        /**
         * Filter runs this off the main thread and reads allItems, so setItems must have been
         * called before filtering.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both the pattern and each name are lower-cased with the default locale. The
            // constraint must not be null, because toString is called on it. Example: the
            // constraint "LON" becomes "lon", which is contained in "london".
            final String filterPattern = constraint.toString().toLowerCase();
            final Stream<Instance> stream = Stream.of(allItems);
            stream.filter(new Predicate<Instance>() {
                @Override
                public boolean test(Instance item) {
                    return item.getName().toLowerCase().contains(filterPattern);
                }
            });

            List<Instance> filteredItems = stream.collect(Collectors.toList());

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredItems;
            filterResults.count = filteredItems.size();

            return filterResults;
        }

        /**
         * Filter delivers results on the main thread. The new list replaces visibleItems and every
         * row is redrawn, because positions change wholesale. The selection is keyed by id, so it
         * is kept across filtering.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            visibleItems = (List<Instance>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Identifiers of the selected items.
     */
    private final Set<String> selectedIds = new HashSet<>();

    /**
     * The complete list of all items.
     */
    private List<Instance> allItems;

    /**
     * The list of visible items resulting from filtering {@link #allItems}.
     */
    private List<Instance> visibleItems;

    /**
     * One filter instance per adapter, returned by every getFilter call.
     */
    private final InstanceFilter filter = new InstanceFilter();

    private InstanceSelectionListener selectionListener;

    /**
     * Computes the state a tap asks for: an id already in selectedIds gives false, and any other
     * id gives true. Nothing is changed here; the checkbox only changes once setSelected or
     * setItems updates selectedIds.
     */
    private final InstanceViewHolder.InstanceClickListener viewHolderListener = new InstanceViewHolder.InstanceClickListener() {
        @Override
        public void onItemClick(View view, Instance instance) {
            if (selectionListener != null) {
                boolean isSelected = !selectedIds.contains(instance.getId());
                selectionListener.onSelectionChanged(view, instance, isSelected);
            }
        }
    };

    public InstanceSelectionAdapter() {
        setHasStableIds(true);
    }

    /**
     * Empties the selection and redraws every row so that all checkboxes clear.
     */
    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null when the visible list is null or empty. Otherwise position must lie within
     * visibleItems.
     */
    public Instance getItem(int position) {
        if (CollectionUtils.isEmpty(visibleItems)) {
            return null;
        }

        return visibleItems.get(position);
    }

    /**
     * The checked state is looked up in selectedIds on every bind, so a recycled row shows the
     * current selection for its own instance.
     */
    @Override
    public void onBindViewHolder(InstanceViewHolder holder, int position) {
        Instance item = getItem(position);

        holder.bind(item);
        holder.setChecked(selectedIds.contains(item.getId()));
    }

    @Override
    public InstanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InstanceViewHolder holder = InstanceViewHolder.create(parent);
        holder.setListener(viewHolderListener);
        return holder;
    }

    /**
     * Selecting an id that is already selected returns early. Deselecting always removes the id
     * and refreshes the row, even if the id was absent. The row is found with indexOf on the
     * visible list, which relies on Instance equality. This adapter does not override the payload
     * bind, so the row is rebound in full.
     */
    public void setSelected(Instance item, boolean selected) {
        // 1) An item that is already selected needs no update.
        if (selected) {
            if (selectedIds.contains(item.getId())) {
                return;
            }
        }

        // 2) Update the selection and refresh the item.
        if (selected) {
            selectedIds.add(item.getId());
            notifyItemChanged(visibleItems.indexOf(item), selectedIds);
        } else {
            selectedIds.remove(item.getId());
            notifyItemChanged(visibleItems.indexOf(item), selectedIds);
        }
    }

    /**
     * Both lists point to the same given list, so any active filter is dropped. The selection is
     * replaced by currentSelection, and duplicate ids collapse in the set.
     */
    public void setItems(List<Instance> items, List<String> currentSelection) {
        this.allItems = items;
        this.visibleItems = items;

        selectedIds.clear();
        selectedIds.addAll(currentSelection);

        notifyDataSetChanged();
    }

    public void setSelectionListener(InstanceSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        // Zero until setItems has run.
        return visibleItems != null ? visibleItems.size() : 0;
    }

    /**
     * The stable id is the hash of the id of the instance at this visible position.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId().hashCode();
    }
}
