/*
 * Shows the post types of one community in a list and reports which one the user picks. The
 * community id goes into the arguments bundle in newInstance and is read back in onCreate, which
 * passes it to the presenter. onViewCreated builds the adapter before attaching the view, and
 * onStart and onStop start and stop the presenter. The presenter then pushes lists through
 * setPostTypes or calls showEmpty. A tap travels from the view holder's click listener through the
 * adapter's listener to the fragment's listener, and the fragment then dismisses itself.
 */
package com.calvinor.android.features.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.community.post.PostType;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.OwnerCrashReporter;
import com.calvinor.android.widget.Bindable;
import com.calvinor.android.widget.SpacingItemDecoration;

import java.util.List;

public final class PostTypeSelectorFragment extends CommunityFragmentBaseW implements PostTypeSelectorViewContract {

    /**
     * Package-private so PostTypeSelectorInjector can assign it; it must be non-null before
     * onCreate runs, because onCreate calls it.
     */
    PostTypeSelectorPresenterContract presenter;

    private PostTypeAdapter adapter;
    private String communityId;
    private PostTypeSelectorListener listener;
    private RecyclerView recyclerView;
    /**
     * Forwards the tapped type when a listener is set, then dismisses in every case, so a tap
     * closes the dialog even with no listener.
     */
    private final PostTypeAdapter.ItemClickListener itemClickListener = new PostTypeAdapter.ItemClickListener() {
        @Override
        public void onItemClick(final View itemView, final PostType item) {
            if (listener !=null) {
                listener.onPostTypeSelected(item);
            }
            dismiss();
        }
    };

    /**
     * The id goes in the arguments bundle under "arg:communityId", the key onCreate reads, so it
     * survives the fragment being recreated; a null id is stored as given.
     */
    public static PostTypeSelectorFragment newInstance(final String communityId) {
        PostTypeSelectorFragment postTypeSelectorFragment = new PostTypeSelectorFragment();
        Bundle arguments = new Bundle();
        arguments.putString("arg:communityId", communityId);
        postTypeSelectorFragment.setArguments(arguments);
        return postTypeSelectorFragment;
    }

    /**
     * The listener lives only in this field, not in the arguments, so after the fragment is
     * recreated it is null until set again, and taps then only dismiss.
     */
    public void setListener(final PostTypeSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPostTypes(final List<PostType> postTypes) {
        // The adapter exists only after onViewCreated; the presenter checks isActive before
        // calling this.
        adapter.setItems(postTypes);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment holds a view, from the end of onCreateView until
        // onDestroyView finishes.
        return getView() != null;
    }

    @Override
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("post_type_selector");
    }

    @Override
    public void showEmpty() {
        // Logs the community id, lets the listener react, then closes the dialog, since it has
        // nothing to show.
        OwnerCrashReporter.logMessage("No post types found for community with id " + communityId);
        if (listener != null) {
            listener.onEmpty();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws if the fragment was built without arguments, so it must be
        // created through newInstance.
        Bundle arguments = requireArguments();
        communityId = arguments.getString("arg:communityId");
        presenter.setCommunityId(communityId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_post_type_selector, container, false);
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view is torn down stops the presenter from calling setPostTypes or
        // showEmpty on a view that is going away.
        presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting after super and stopping before super keeps the presenter's community observer
        // registered only while the fragment is started.
        presenter.start();
    }

    @Override
    public void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = view.getContext();
        // Each new view gets a fresh, empty adapter; it is filled again because the presenter
        // clears its cached list on stop, so the next list it receives counts as changed and is
        // pushed.
        adapter = new PostTypeAdapter();
        adapter.setListener(itemClickListener);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView = view.findViewById(R.id.post_type_selector_recycler_view);
        recyclerView.setLayoutManager(layoutManager);

        // Add spacing between items
        int spaceInPixels = getResources().getDimensionPixelSize(R.dimen.list_item_margin_space);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spaceInPixels));
        recyclerView.setAdapter(adapter);
        // Attaching last ensures any presenter callback finds the adapter and recycler view
        // already set up.
        presenter.attach(this);
    }

    /**
     * Stable ids are turned off, since getItemId is not overridden and every item reports NO_ID.
     */
    private static final class PostTypeAdapter extends RecyclerView.Adapter<PostTypeAdapter.PostTypeViewHolder> {

        /**
         * Null until setItems runs; getItemCount then reports 0, so no rows are bound.
         */
        private List<PostType>   postTypes;
        private ItemClickListener   listener;

        PostTypeAdapter() {
            setHasStableIds(false);
        }

        /**
         * One instance shared by every view holder; it passes the click on to the adapter's
         * listener if one is set.
         */
        private final PostTypeViewHolder.ViewHolderClickListener itemClickListener = new PostTypeViewHolder.ViewHolderClickListener() {
            @Override
            public void onItemClick(final View itemView, final PostType item) {
                if (listener !=null) {
                    listener.onItemClick(itemView, item);
                }
            }
        };

        /**
         * Returns null for a null or empty list; for a non-empty list the position must lie within
         * its size, or get throws.
         */
        public PostType getItem(final int position) {
            if (CollectionUtils.isNullOrEmpty(postTypes)) {
                return null;
            }
            return postTypes.get(position);
        }

        @Override
        public void onBindViewHolder(final PostTypeViewHolder holder, final int position) {
            // RecyclerView only asks for positions below getItemCount, so the list is non-empty
            // here.
            PostType pollingDetails = getItem(position);
            holder.bind(pollingDetails);
        }

        @Override
        public PostTypeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            PostTypeViewHolder viewHolder  = PostTypeViewHolder.create(parent);
            viewHolder.setClickListener(itemClickListener);
            return viewHolder;
        }

        public void setItems(final List<PostType> items) {
            this.postTypes = items;
            // Keeps the given list reference and redraws every row.
            notifyDataSetChanged();
        }

        public void setListener(final ItemClickListener itemClickListener) {
            listener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return postTypes != null ? postTypes.size() : 0;
        }

        static final class PostTypeViewHolder extends RecyclerView.ViewHolder implements Bindable<PostType> {

            private final ImageView iconView;
            private final TextView                  titleView;
            /**
             * Set once in onCreateViewHolder; a click is dropped while it is null.
             */
            private ViewHolderClickListener   listener;

            PostTypeViewHolder(final View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_post_type_title);
                iconView = itemView.findViewById(R.id.item_post_type_icon);
                // clickListener is declared lower down, but field initialisers run before this
                // constructor body, so it is already non-null here.
                itemView.setOnClickListener(clickListener);
            }

            /**
             * The type from the latest bind, so a click always reports the item this holder
             * currently shows.
             */
            private PostType postType;

            private final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has been removed or its position is pending
                    // after a data change, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(v, postType);
                    }
                }
            };

            public static PostTypeViewHolder create(final ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_type, parent, false);
                return new PostTypeViewHolder(view);
            }

            public void bind(final PostType item) {
                // The item is stored before the views are updated; icon and title both come from
                // resource ids held by the post type.
                postType = item;
                iconView.setImageResource(item.getIconResId());
                titleView.setText(item.getLabelResId());
            }

            /**
             * This allows the parent to bind to click events on this element.
             */
            public interface ViewHolderClickListener {
                void onItemClick(View itemView, PostType selected);
            }

            void setClickListener(final ViewHolderClickListener listener) {
                this.listener = listener;
            }
        }

        interface ItemClickListener {
            void onItemClick(final View itemView, final PostType selected);
        }
    }

    /**
     * Receives either the chosen type or a call to onEmpty when the community has no post types;
     * the fragment dismisses itself after each.
     */
    public interface PostTypeSelectorListener {

        void onPostTypeSelected(final PostType selected);

        void onEmpty();
    }
}
