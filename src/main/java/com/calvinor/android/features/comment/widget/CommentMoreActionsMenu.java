/*
 * Builds a modal popup list of the actions allowed on one comment (edit, show or hide, mark or
 * unmark as relevant) and routes a tapped row to a MenuActionListener. createMenu adds only the
 * items the comment permits to a MenuAdapter, anchors and sizes a ListPopupWindow, and wires item
 * clicks to onMenuItemClick. onMenuItemClick dispatches on each row's numeric id. The ids 1, 2 and
 * 3 are written in createMenu and read in onMenuItemClick, so the two places must stay in step.
 * The comment is fixed at construction, and the toggle values sent are computed from its state
 * when a row is tapped.
 */
package com.calvinor.android.features.comment.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.clarins.inside.android.R;
import com.calvinor.android.comment.model.CommentItem;
import com.calvinor.android.widget.AdapterMeasurer;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the comment more actions popup menu.
 */

public final class CommentMoreActionsMenu {

    /**
     * The popup is anchored to this view, and its height also sets the popup's vertical offset.
     */
    private final View anchor;

    private final Context context;

    private final CommentItem comment;

    private final Resources resources;

    public CommentMoreActionsMenu(
        View anchor, Context context, CommentItem comment, Resources resources) {
        this.anchor = anchor;
        this.context = context;
        this.comment = comment;
        this.resources = resources;
    }

    /**
     * Dispatches on the adapter's item id instead of the position, because disallowed actions are
     * left out of the list: if only hiding is allowed, position 0 carries id 2. Toggle actions
     * send the inverse of the current state, so a hidden comment produces onToggleVisibility(id,
     * false). The popup is dismissed after the listener returns. Any other id throws.
     */
    private void onMenuItemClick(CommentMoreActionsMenu.MenuActionListener actionListener, ListPopupWindow popup,
                                 AdapterView<?> parent, View view, int position, long id) {
        if (id == 1) {
            actionListener.onEdit(comment.getId(), comment.getParentId());
            popup.dismiss();
        }
        else if (id == 2) {
            actionListener.onToggleVisibility(comment.getId(), !comment.isHidden());
            popup.dismiss();
        }
        else if (id == 3) {
            actionListener.onToggleRelevant(comment.getId(), !comment.isMarkedAsRelevant());
            popup.dismiss();
        }
        else {
            throw new UnsupportedOperationException("Action with id " + id + " in not handled");
        }
    }

    /**
     * Each call builds a new popup and does not show it. If the comment allows no action, the
     * adapter is empty.
     */
    public ListPopupWindow createMenu(CommentMoreActionsMenu.MenuActionListener actionListener) {
        List<CommentMoreActionsMenu.MenuItem2> items = new ArrayList<>();

        if (comment.canEdit()) {
            items.add(
                    new CommentMoreActionsMenu.MenuItem2(1L, R.drawable.ic_action_comment_edit, resources.getString(R.string.ui_comment_item_menu_edit)));
        }

        if (comment.canHide()) {
            // Both the icon and the title describe what the tap will do: a hidden comment offers
            // show, and a visible one offers hide.
            items.add(
                    new CommentMoreActionsMenu.MenuItem2(2L, comment.isHidden() ? R.drawable.ic_action_comment_show : R.drawable.ic_action_comment_hide, comment.isHidden() ? resources.getString(R.string.ui_comment_item_menu_show) : resources.getString(R.string.ui_comment_item_menu_hide)));
        }

        if (comment.canMarkAsRelevant()) {
            // Only the title changes between mark and unmark; the icon is the same for both.
            items.add(
                    new CommentMoreActionsMenu.MenuItem2(3L, R.drawable.ic_action_comment_mark_as_relevant, comment.isMarkedAsRelevant() ? resources.getString(R.string.ui_comment_item_menu_unmarkAsRelevant) : resources.getString(R.string.ui_comment_item_menu_markAsRelevant)));
        }

        CommentMoreActionsMenu.MenuAdapter adapter = new CommentMoreActionsMenu.MenuAdapter(context, items);

        ListPopupWindow menu = new ListPopupWindow(context, null, R.attr.popupMenuStyle);
        menu.setAdapter(adapter);

        menu.setAnchorView(anchor);

        // A value of 0 turns off the popup's show and hide animation.
        menu.setAnimationStyle(0);
        menu.setDropDownGravity(Gravity.BOTTOM | Gravity.END);
        menu.setModal(true);
        // The negative offset equal to the anchor's height moves the popup up, so its top lines up
        // with the anchor's top instead of its bottom edge.
        menu.setVerticalOffset(-anchor.getHeight());
        // Limit of three quarters of the screen width, passed to AdapterMeasurer. On a
        // 1080-pixel-wide display this is 1080 * 3 / 4 = 810 pixels. The multiplication runs
        // before the integer division.
        int maxWidth = resources.getDisplayMetrics().widthPixels * 3 / 4;
        menu.setContentWidth(AdapterMeasurer.measureMaxWidth(adapter, null, context, maxWidth));

        menu.setOnItemClickListener((parent, view, position, id) -> onMenuItemClick(actionListener,
            menu,
            parent,
            view,
            position,
            id));

        return menu;
    }

    /**
     * Row model whose id is what getItemId returns and what onMenuItemClick switches on. toString
     * exposes the title.
     */
    private static final class MenuItem2 {

        final long id;
        final int iconRes;
        final String title;

        MenuItem2(long id, int iconRes, String title) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * getItemId returns each item's action id, so the popup's click listener receives that id as
     * its id argument.
     */
    private static final class MenuAdapter extends BaseAdapter {
        private final Context context;
        private List<CommentMoreActionsMenu.MenuItem2> items;

        MenuAdapter(Context context, List<CommentMoreActionsMenu.MenuItem2> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public CommentMoreActionsMenu.MenuItem2 getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;

            // A recycled row is reused when one is offered. The icon and title are both set below
            // on every call, so no content from an earlier row remains.
            if (convertView != null) {
                view = convertView;
            }
            else {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.popup_item_more_actions, parent, false);
            }

            CommentMoreActionsMenu.MenuItem2 item = getItem(position);
            ((ImageView) view.findViewById(R.id.popup_action_icon)).setImageResource(item.iconRes);
            ((TextView) view.findViewById(R.id.popup_action_title)).setText(item.title);

            return view;
        }
    }

    /**
     * Receives the chosen action together with the comment id. The boolean arguments are already
     * the new state to apply, not the current one.
     */
    public interface MenuActionListener {

        void onToggleVisibility(String commentId, boolean hide);

        void onEdit(String commentId, String parentCommentId);

        void onToggleRelevant(String commentId, boolean mark);
    }
}
