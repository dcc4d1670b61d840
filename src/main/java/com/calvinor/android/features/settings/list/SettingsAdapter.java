/*
 * A RecyclerView adapter that shows setting items, each row either a plain clickable row or a
 * switch row depending on whether the item is a ToggleItem. The caller supplies the items and the
 * selected set through setItemsAndSelection. The adapter keeps its own copy of that set and uses
 * it to check switch rows. A tap on a switch row goes from the holder through clickListener to
 * handleSwitchClick, which tells the item's own listener the opposite of the current selection.
 * The checked state only changes when setItemSelected or setItemsAndSelection is called. Section
 * data is rebuilt from the items on every reset and answers the section callbacks of
 * BaseRecyclerAdapter.
 */
package com.calvinor.android.features.settings.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.settings.item.ClickableItem;
import com.calvinor.android.features.settings.item.InfoItem;
import com.calvinor.android.features.settings.item.ToggleItem;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.widget.BaseRecyclerAdapter;
import com.calvinor.android.widget.BaseViewHolder;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.SectionViewHolder;
import com.calvinor.android.widget.TextViewKt;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SettingsAdapter extends BaseRecyclerAdapter<SettingsAdapter.SettingViewHolder> {

    /**
     * Section view types are matched only in createSectionViewHolder, apart from row types, which
     * onCreateViewHolder matches against VIEW_TYPE_SIMPLE and VIEW_TYPE_SWITCH.
     */
    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_SIMPLE = 0;
    private static final int VIEW_TYPE_SWITCH = 1;

    private final Context context;

    /**
     * Adapter-owned selection, compared with InfoItem equals and hashCode; it sets the switch
     * state in onBindViewHolder and the value proposed in handleSwitchClick.
     */
    private final Set<InfoItem> selectedItems = new HashSet<>();
    /**
     * Keyed by item id and filled only by rebuildSections, so it is empty until items are set and
     * is cleared and refilled on every setItemsAndSelection.
     */
    private final Map<Long, SectionInfo> sections = new androidx.collection.ArrayMap<>();

    /**
     * One listener shared by every switch holder and attached once in onCreateViewHolder, so each
     * tap reaches handleSwitchClick with that holder's current item.
     */
    private final SwitchViewHolder.SwitchListener clickListener = (view, item) -> handleSwitchClick(view, item);

    /**
     * Null until setItems or setItemsAndSelection runs; until then getItemCount reports 0 and
     * getItem returns null.
     */
    private List<InfoItem> items;

    public SettingsAdapter(@NonNull Context context) {
        super();
        this.context = context;

        // Stable ids let RecyclerView match rows to items across notifyDataSetChanged; getItemId
        // supplies them.
        setHasStableIds(true);
    }

    /**
     * Builds one SectionInfo per item, keyed by the item's id, using the item's icon resource as
     * the title resource and the section view type. Items that share an id keep only the last
     * entry. With null items the map stays empty.
     */
    private void rebuildSections() {
        sections.clear();

        if (items == null) {
            return;
        }

        for (InfoItem item : items) {
            sections.put(item.getId(), new SectionInfo(item.getIconRes(), VIEW_TYPE_SECTION));
        }
    }

    /**
     * Leaves selectedItems untouched and sends the negated membership to the item's
     * ToggleListener: an unselected item proposes true, a selected one false. Items without a
     * listener are ignored.
     */
    private void handleSwitchClick(@NonNull View view, @NonNull ToggleItem item) {
        ToggleItem.ToggleListener toggleListener = item.getListener();
        if (toggleListener != null) {
            toggleListener.onToggle(view, item, !selectedItems.contains(item));
        }
    }

    @Override
    public int getViewTypeCount() {
        // One view type per distinct item id in sections, so three items with distinct ids give 3.
        return sections.size();
    }

    @Override
    public void bindSectionViewHolder(@NonNull BaseViewHolder holder, long sectionId) {
        // Ids that rebuildSections did not store throw, so section binding must follow a
        // setItemsAndSelection that included that id.
        SectionInfo sectionInfo = sections.get(sectionId);
        if (sectionInfo == null) {
            throw new IllegalArgumentException("sectionId=" + sectionId + " is unmanaged");
        }

        ((SectionViewHolder) holder).setText(context.getString(sectionInfo.titleRes));
    }

    @Override
    public BaseViewHolder createSectionViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the section view type is accepted; any other value throws.
        if (viewType == VIEW_TYPE_SECTION) {
            return SectionViewHolder.create(parent);
        } else {
            final String errorMessage = "viewType=" + viewType + " is unmanaged";
            throw new IllegalArgumentException(errorMessage);
        }
    }

    @Nullable
    public InfoItem getItem(int position) {
        // Returns null only when items is null or empty; otherwise position must be in range or
        // List.get throws.
        if (CollectionUtils.isNullOrEmpty(items)) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        InfoItem item = getItem(position);
        int viewType = getItemViewType(position);
        // The casts match because getItemViewType picks the type from this same item: a ToggleItem gives the
        // switch type and anything else gives the simple type, so a simple row must hold a
        // ClickableItem.
        if (viewType == VIEW_TYPE_SIMPLE) {
            ((SimpleViewHolder) holder).bindClickable((ClickableItem) item);
        } else if (viewType == VIEW_TYPE_SWITCH) {
            SwitchViewHolder switchVH = (SwitchViewHolder) holder;
            switchVH.bindToggle((ToggleItem) item);
            // The checked state comes from the adapter's selection, not from the item, and is
            // reapplied every time a switch row binds.
            switchVH.setChecked(selectedItems.contains(item));
        }
    }

    @Override
    public long getItemIdAt(int position) {
        InfoItem item = getItem(position);
        // Returns 0 when no item exists at the position; otherwise it is the item's own id.
        return item == null ? 0 : item.getId();
    }

    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SIMPLE) {
            // Switch holders get the shared listener here, once per holder, rather than on each
            // bind.
            return SimpleViewHolder.create(parent);
        } else if (viewType == VIEW_TYPE_SWITCH) {
            SwitchViewHolder vh = SwitchViewHolder.create(parent);
            vh.setListener(clickListener);
            return vh;
        } else {
            final String errorMessage = "viewType=" + viewType + " is unmanaged";
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Selecting an item that is already selected does nothing. Deselecting always notifies, even
     * if the item was not selected. The selection set is passed as the change payload. items must
     * already be set, because indexOf is called on it.
     */
    public void setItemSelected(@NonNull InfoItem item, boolean selected) {
        if (selected) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
                notifyItemChanged(items.indexOf(item), selectedItems);
            }
        } else {
            selectedItems.remove(item);
            notifyItemChanged(items.indexOf(item), selectedItems);
        }
    }

    public void setItems(List<InfoItem> items) {
        // Shortcut that also resets the selection to empty.
        setItemsAndSelection(items, Collections.emptySet());
    }

    @Override
    public int getPosition(long sectionId) {
        // Returns the view type stored in the section's SectionInfo; an unknown id throws.
        SectionInfo sectionInfo = sections.get(sectionId);
        if (sectionInfo == null) {
            throw new IllegalArgumentException("sectionId=" + sectionId + " is unmanaged");
        }
        return sectionInfo.viewType;
    }

    /**
     * The selection is copied, so later changes to the caller's set are not seen. Sections are
     * rebuilt before notifyDataSetChanged() so section lookups match the new items.
     */
    public void setItemsAndSelection(List<InfoItem> items, Set<InfoItem> selectedItems) {
        // The list is kept by reference, unlike the selection, which is copied below.
        this.items = items;
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);

        rebuildSections();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the title's hashCode, so items with equal titles get equal ids.
        return getItem(position).getTitle().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        InfoItem item = getItem(position);
        // ToggleItem rows use the switch type; every other item, including a null one, uses the
        // simple type.
        return item instanceof ToggleItem ? VIEW_TYPE_SWITCH : VIEW_TYPE_SIMPLE;
    }

    @Override
    public int getCount() {
        // Fixed at 2, whatever the items are.
        return 2;
    }

    /**
     * Row with a title, a subtitle and a SwitchCompat. Taps on the whole row, not on the switch
     * widget, go to the adapter's SwitchListener with the bound item.
     */
    public static final class SwitchViewHolder extends SettingViewHolder<ToggleItem> {

        private final View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps that arrive while the holder has no adapter position.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Only clicks on the row view itself are forwarded.
                if (v == getItemView()) {
                    ToggleItem item = getItem();
                    if (listener != null) {
                        listener.onToggle(v, item);
                    }
                }
            }
        };

        /**
         * Set once from onCreateViewHolder; while null, taps are dropped.
         */
        private SwitchListener listener;
        private final SwitchCompat switchView;

        private SwitchViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
            // item_setting_switch must contain this id, since setChecked uses the view without a
            // null check.
            switchView = itemView.findViewById(R.id.setting_item_switch);
        }

        public static SwitchViewHolder create(ViewGroup parent) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_switch, parent, false);
            return new SwitchViewHolder(root);
        }

        private void setListener(SwitchListener listener) {
            this.listener = listener;
        }

        public void bindToggle(ToggleItem data) {
            super.bind(data);
            // The row is clickable only when the item has a ToggleListener, which matches
            // handleSwitchClick doing nothing without one.
            getItemView().setClickable(data.getListener() != null);
        }

        public void setChecked(boolean checked) {
            switchView.setChecked(checked);
        }

        /**
         * Adapter-side callback that receives the tapped row view and its bound item.
         */
        interface SwitchListener {

            void onToggle(View view, ToggleItem dto);
        }
    }

    /**
     * Row with a title and a subtitle whose tap calls the bound item's own ClickListener directly,
     * without going through the adapter.
     */
    public static final class SimpleViewHolder extends SettingViewHolder<ClickableItem> {

        private final View.OnClickListener clickListener = SimpleViewHolder.this::handleClick;

        private SimpleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
        }

        public static SimpleViewHolder create(ViewGroup parent) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_simple, parent, false);
            return new SimpleViewHolder(root);
        }

        private void handleClick(View view) {
            // Taps with no adapter position are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            if (view == getItemView()) {
                ClickableItem dto = getItem();
                ClickableItem.ClickListener clickListener = dto.getListener();
                if (clickListener != null) {
                    clickListener.onClick(view, dto);
                }
            }
        }

        public void bindClickable(ClickableItem data) {
            super.bind(data);
            // Clickable only when the item carries a ClickListener.
            getItemView().setClickable(data.getListener() != null);
        }
    }

    /**
     * Shared holder base that keeps the bound item for click handling and sets the title and
     * subtitle through setCharSequenceOrGone.
     */
    public abstract static class SettingViewHolder<T extends InfoItem> extends BaseViewHolder
            implements Bindable<T> {

        private final View itemView;
        private final TextView titleView;
        private final TextView subtitleView;

        /**
         * Null until bind runs; the click handlers read it through getItem.
         */
        private T item;

        /**
         * The private constructor means only the holders nested in this adapter can extend this
         * class.
         */
        private SettingViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.setting_item_title);
            subtitleView = itemView.findViewById(R.id.setting_item_subtitle);
        }

        public void bind(T data) {
            item = data;

            TextViewKt.setCharSequenceOrGone(titleView, data.getTitle());
            TextViewKt.setCharSequenceOrGone(subtitleView, data.getSubtitle());
        }

        protected T getItem() {
            return item;
        }

        protected View getItemView() {
            return itemView;
        }
    }

    /**
     * Fixed pair of a string resource shown as the section title and the view type used to create
     * and place that section.
     */
    private static final class SectionInfo {

        public final int titleRes;
        public final int viewType;

        private SectionInfo(@StringRes int titleRes, int viewType) {
            this.titleRes = titleRes;
            this.viewType = viewType;
        }
    }
}
