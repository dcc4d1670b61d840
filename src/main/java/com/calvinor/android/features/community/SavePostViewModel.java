/*
 * Drives a SavePostStore state machine and holds back batches of SavePostAction until the store
 * reaches WithPostState or EmptyState. A forever observer on the store's state flushes the held
 * batches whenever a final state is reached. dispatchOrQueue dispatches straight away in those
 * states and stacks the batch otherwise. onCleared detaches the repository observers and the state
 * observer.
 */
package com.calvinor.android.features.community;

import android.text.TextUtils;

import com.calvinor.android.content.Clock;
import com.calvinor.android.usecase.CommunityObserver;
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher;
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher;
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher;
import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.community.interactor.CommunityListManager;
import com.calvinor.android.features.community.interactor.CommunityUseCases;
import com.calvinor.android.features.community.post.SavePostAction;
import com.calvinor.android.features.community.post.SavePostState;
import com.calvinor.android.features.community.post.SavePostStore;
import com.calvinor.android.session.UserSessionDetailsRepository;

import java.util.List;
import java.util.Stack;

/**
 * ViewModel of the Post save process. Some actions can only be run in specific states of the
 * state machine, so any action that arrives in another state is queued up and performed only
 * when possible.
 */
public final class SavePostViewModel extends androidx.lifecycle.ViewModel {

    /**
     * A stack, so flushing dispatches the most recent batch first. For example, batches A then B
     * held while in DataState come out as B, then A.
     */
    private final Stack<List<SavePostAction>> pendingUpdates = new Stack<>();
    /**
     * Kept in a field so onCleared can remove the exact observer instance that was passed to
     * observeForever.
     */
    private final androidx.lifecycle.Observer<SavePostState> stateObserver = this::onStateChanged;

    private final CommunityListManager postRepository;
    private final CommunityUseCases commentRepository;
    private final Clock configuration;

    private String postKey;
    private String commentKey;
    private CommunityObserver<CommunityListManager.CommunityHolder> postSubscription;
    private CommunityObserver<CommunityUseCases.DataDetails> commentSubscription;
    private SavePostStore stateMachine;

    SavePostViewModel(CommunityListManager postRepository, UserSessionDetailsRepository wrapper,
            DocumentUploadLauncher documentLauncher,
            MediaUploadLauncher mediaLauncher, LinkResolveLauncher linkResolveLauncher,
            AuthenticationRepository authenticationRepository,
            CommunityUseCases commentRepository,
            Clock configuration) {
        this.postRepository = postRepository;
        this.commentRepository = commentRepository;
        this.configuration = configuration;
        // DataState is not one of the final states, so batches offered right after construction
        // are held.
        stateMachine = new SavePostStore(new SavePostState.DataState());
        // observeForever is not tied to a lifecycle, so the observer stays until onCleared removes
        // it.
        stateMachine.getState().observeForever(stateObserver);
    }

    private boolean isFinalState() {
        SavePostState state = currentState();
        // A null current value fails both instanceof checks, so an unset state counts as not
        // final.
        return state instanceof SavePostState.WithPostState || state instanceof SavePostState.EmptyState;
    }

    private void onStateChanged(SavePostState state) {
        // The argument is ignored; the check reads the store's current value instead.
        if (isFinalState()) {
            flushPending();
        }
    }

    private void flushPending() {
        while (!pendingUpdates.empty()) {
            List<SavePostAction> values = pendingUpdates.pop();
            dispatchOrQueue(values);
        }
    }

    private SavePostState currentState() {
        return stateMachine.getState().getValue();
    }

    private void dispatchOrQueue(List<SavePostAction> actions) {
        if (isFinalState()) {
            stateMachine.dispatch(actions);
        } else {
            pendingUpdates.push(actions);
        }
    }

    @Override
    protected void onCleared() {
        // Each removal needs both a non-empty key and a subscription, since either may never have
        // been set.
        if (!TextUtils.isEmpty(postKey) && postSubscription != null) {
            postRepository.removeCommunityObserver(postKey, postSubscription);
        }
        if (!TextUtils.isEmpty(commentKey) && commentSubscription != null) {
            commentRepository.unregisterPostObserver(commentKey, commentSubscription);
        }
        stateMachine.getState().removeObserver(stateObserver);
        super.onCleared();
    }

}
