/*
 * Turns a pair of widget ids into a decision to show the widget or to navigate to its links,
 * published as ContentDetailsState. updateRequest stores new Params, switchMap moves to the
 * repository's LiveData for them, and handleResult maps each block to a dispatched effect. The
 * result mediator forwards every state the dispatcher emits to observers.
 */
package com.calvinor.android.features.content;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.calvinor.android.features.content.blocks.ContentBlock;
import com.calvinor.android.features.content.blocks.LinkListEffect;
import com.calvinor.android.features.content.blocks.ContentDetailsState;
import com.calvinor.android.features.content.blocks.ContentDetailsStateHolder;
import com.calvinor.android.features.content.blocks.NavigationRequest;
import com.calvinor.android.features.content.detail.ContentRepository;
import com.calvinor.android.util.CollectionUtils;

import java.util.Objects;

public final class WidgetLinkListViewModel extends ViewModel {

    private final ContentRepository repository;
    private final MutableLiveData<Params> request = new MutableLiveData<>();
    private final ContentDetailsStateHolder dispatcher;
    private final MediatorLiveData<ContentDetailsState> result;

    WidgetLinkListViewModel(ContentRepository repository) {
        this.repository = repository;
        // The dispatcher starts in HiddenState before any request has been made.
        dispatcher = new ContentDetailsStateHolder(new ContentDetailsState.HiddenState());

        // switchMap drops the source for the old Params when new ones are set, so only blocks for
        // the latest request reach handleResult.
        LiveData<ContentBlock> data = Transformations.switchMap(request, this::fetchLink);

        result = new MediatorLiveData<>();
        result.addSource(dispatcher.getState(), result::setValue);
        // A MediatorLiveData listens to its sources only while it has active observers, so no
        // blocks are handled unless result is observed.
        result.addSource(data, this::handleResult);
    }

    private LiveData<ContentBlock> fetchLink(Params params) {
        return repository.getWidgetLiveData(params.first, params.second);
    }

    /**
     * Example: a LinkList with links leads to navigation. A LinkList without links, or any other
     * block, including null, falls back to ShowEffect.
     */
    private void handleResult(ContentBlock block) {
        if (!(block instanceof ContentBlock.LinkList)) {
            dispatcher.dispatch(new LinkListEffect.ShowEffect());
            return;
        }

        ContentBlock.LinkList linkList = (ContentBlock.LinkList) block;
        if (CollectionUtils.isEmpty(linkList.getLinks())) {
            dispatcher.dispatch(new LinkListEffect.ShowEffect());
            return;
        }

        dispatcher.dispatch(new LinkListEffect.NavigateEffect(new NavigationRequest(linkList)));
    }

    public void updateRequest(String id, String cid) {
        Params oldParams = request.getValue();
        Params newParams = new Params(id, cid);

        // Unchanged ids skip both the hide and the refetch. Objects.equals covers the first call,
        // when no Params exist yet.
        if (Objects.equals(oldParams, newParams)) {
            return;
        }

        // The hide is dispatched before the request is set, so it reaches observers ahead of any
        // block for the new ids.
        dispatcher.dispatch(new LinkListEffect.HideEffect());

        request.setValue(newParams);
    }

    public LiveData<ContentDetailsState> getResult() {
        return result;
    }

    /**
     * Pair of the two ids, compared field by field. equals dereferences this instance's fields, so
     * both ids must be non-null.
     */
    private static final class Params {

        final String first;
        final String second;

        Params(String first, String second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Params)) {
                return false;
            }

            Params other = (Params) obj;

            return first.equals(other.first) && second.equals(other.second);
        }
    }

    public static final class Factory implements ViewModelProvider.Factory {

        private final ContentRepository repository;

        public Factory(ContentRepository repository) {
            this.repository = repository;
        }

        @Override
        public WidgetLinkListViewModel create(Class modelClass) {
            return new WidgetLinkListViewModel(repository);
        }
    }
}
