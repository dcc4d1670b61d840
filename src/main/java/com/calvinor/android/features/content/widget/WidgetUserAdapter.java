/*
 * Displays users as rows of WidgetUserView. onCreateViewHolder gives each holder Picasso and a
 * shared listener, and onBindViewHolder sets the user; clicks then travel from the row view
 * through the holder's listener and the adapter's viewHolderListener to the optional UserListener.
 * The item list is kept non-null, and stable ids come from user ids.
 */
package com.calvinor.android.features.content.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calvinor.android.features.base.model.User;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.widget.BaseRecyclerAdapter;
import com.calvinor.android.widget.BaseViewHolder;
import com.calvinor.android.widget.Bindable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter containing elements of user.
 */
public final class WidgetUserAdapter extends BaseRecyclerAdapter<WidgetUserAdapter.UserViewHolder> {

    /**
     * Reads listener at click time, so it can be set after rows exist; clicks are dropped while it
     * is null.
     */
    private final UserViewHolder.UserViewHolderClickListener viewHolderListener =
            new UserViewHolder.UserViewHolderClickListener() {
                @Override
                public void onItemClick(View view, User object) {
                    if (listener != null) {
                        listener.onItemClick(view, object);
                    }
                }
            };

    private final Picasso picasso;
    /**
     * Never null: empty at construction, and an empty list whenever setItems gets null or an empty
     * list.
     */
    private List<User> items;
    private @Nullable UserListener listener;

    public WidgetUserAdapter(Picasso picasso) {
        this.picasso = picasso;
        items = new ArrayList<>();
        // Called in the constructor, before any RecyclerView observes the adapter.
        setHasStableIds(true);
    }

    private User getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserViewHolder holder = UserViewHolder.create(parent);
        holder.bindImages(picasso);
        holder.setListener(viewHolderListener);
        return holder;
    }

    public void setListener(UserListener listener) {
        this.listener = listener;
    }

    public void setItems(List<User> items) {
        // Example: setItems(null) leaves an immutable empty list and a count of 0; a non-empty
        // list is kept by reference.
        if (CollectionUtils.isNullOrEmpty(items)) {
            this.items = Collections.emptyList();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    //
    // RecyclerView.Adapter.
    //

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The hash of the user id, so a user keeps the same row id across refreshes.
        return getItem(position).getId().hashCode();
    }

    /**
     * A view holder displaying a user.
     */
    static final class UserViewHolder extends BaseViewHolder implements Bindable<User> {

        View.OnClickListener clickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View parent) {
                        // user is null only before the first bind, so such clicks are ignored, as
                        // are clicks with no listener set.
                        if (user != null && listener != null) {
                            listener.onItemClick(parent, user);
                        }
                    }
                };
        private final WidgetUserView userView;
        private User user;
        private UserViewHolderClickListener listener;

        private UserViewHolder(WidgetUserView view) {
            super(view);
            userView = view;
        }

        public static UserViewHolder create(ViewGroup parent) {
            final WidgetUserView view =
                    WidgetUserView.inflate(LayoutInflater.from(parent.getContext()), parent);
            return new UserViewHolder(view);
        }

        /**
         * Private, yet the enclosing adapter can call it, since Java lets a top-level class reach
         * the private members of its nested classes.
         */
        private void setListener(UserViewHolderClickListener listener) {
            this.listener = listener;
        }

        public void bind(User user) {
            this.user = user;
            userView.setUser(user);
            // The click listener is attached on each bind; the user is stored first so a click
            // reports the user now shown.
            userView.setOnClickListener(clickListener);
        }

        void bindImages(Picasso picasso) {
            // The row view loads its images through this Picasso instance.
            userView.setPicasso(picasso);
        }

        /**
         * An interface listening to the {@link UserViewHolder} clicks.
         */
        interface UserViewHolderClickListener {
            void onItemClick(View view, User user);
        }
    }

    public interface UserListener {
        void onItemClick(View view, User user);
    }
}
