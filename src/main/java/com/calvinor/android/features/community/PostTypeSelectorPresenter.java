/*
 * Observes one community through the community list manager and feeds its filtered post types to
 * the view. start registers the observer for communityId unless the user is signed out, and stop
 * removes it and clears the cached list. Updates are filtered and reach the view only when they
 * differ from the cache, while a missing community clears the cache and asks the view to show
 * empty. Every view call is skipped while the view is detached or inactive. setCommunityId must
 * run before start, since start and stop both use the id.
 */
package com.calvinor.android.features.community;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.community.interactor.CommunityListManager;
import com.calvinor.android.features.community.post.Community;
import com.calvinor.android.features.community.post.PostType;
import com.calvinor.android.usecase.CommunityObserver;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.List;
import java.util.Objects;

public final class PostTypeSelectorPresenter implements PostTypeSelectorPresenterContract {
    private final AuthenticationRepository userSession;
    private final CommunityListManager         postTypeStore;
    private       String                          communityId;

    /**
     * Records whether start registered the observer, so stop does not try to remove one that was
     * never added while signed out.
     */
    private boolean      started;
    private List<PostType> postTypes;
    private PostTypeSelectorViewContract view;

    private final CommunityObserver<CommunityListManager.CommunityHolder> listener = new CommunityObserver<CommunityListManager.CommunityHolder>() {
        @Override
        public void onMissing() {
            onPostTypesEmpty();
        }

        @Override
        public void onUpdated(final CommunityListManager.CommunityHolder holder) {
            onPostTypesChanged(holder.getCommunity());
        }
    };

    public PostTypeSelectorPresenter(final AuthenticationRepository userSession,
                                     final CommunityListManager postTypeStore) {
        this.userSession = userSession;
        this.postTypeStore = postTypeStore;
    }

    private void onPostTypesEmpty() {
        // Clearing the cache makes any later list count as a change and be pushed to the view.
        postTypes = null;
        if (view != null && view.isActive()) {
            view.showEmpty();
        }
    }

    /**
     * Updates the post types stored in this presenter based on what the store emits
     */
    private void onPostTypesChanged(final Community community) {
        final Stream<PostType> stream = Stream.of(community.getPostTypes());
        stream.filter(PostType.getTYPE_FILTER());
        final List<PostType> values = stream.collect(Collectors.toUnmodifiableList());
        // deepEquals compares the lists element by element, so an emission with the same types in
        // the same order leaves the view untouched; after stop sets the cache to null, the first
        // list always differs.
        if (!Objects.deepEquals(values, postTypes)) {
            postTypes = values;
            if (view != null && view.isActive()) {
                view.setPostTypes(values);
            }
        }
    }

    @Override
    public void setCommunityId(final String communityId) {
        this.communityId = communityId;
    }


    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void attach(final PostTypeSelectorViewContract view) {
        this.view = view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void start() {
        // When signed out no observer is added and started stays false, so nothing is shown until
        // a later start.
        if (userSession.currentState() instanceof AuthState.SignedOut) {
            return;
        }

        postTypeStore.addCommunityObserver(communityId, listener);
        started = true;
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }

        postTypeStore.removeCommunityObserver(communityId, listener);
        // Clearing the cache lets the next start push its first list even if the types are
        // unchanged, for example into a freshly created adapter.
        postTypes = null;
        started = false;
    }

}
