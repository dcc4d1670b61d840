/*
 * Callback contract through which post items report user actions: taps, long taps, link and URL
 * taps, votes, toggles, deletion, retry, document type choice and name edits. Almost every method
 * receives the affected Post, and most also receive the view involved.
 */
package com.calvinor.android.features.community.ui.details.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.calvinor.android.features.attachment.model.Link;
import com.calvinor.android.features.attachment.model.LocalizedDocument;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.VoteDirection;

/**
 * This defines the action a user can perform with a post.
 */
public interface DetailsActionListener {

    /**
     * Receives the current User rather than an error object.
     */
    void onError(@NonNull final User currentUser);

    /**
     * Has the same signature as onLinkClick but is a separate callback, so an implementer must
     * handle both.
     */
    void onUrlClick(@NonNull final String url);

    void onItemClick(@NonNull final View view, @NonNull final Post item);

    void onItemLongClick(@NonNull final View view, @NonNull final Post item);

    /**
     * The chosen action arrives as a Link.
     */
    void onItemAction(@NonNull final View view, @NonNull final Post item,
            @NonNull final Link action);

    void onItemOptionSelected(@NonNull final View view, @NonNull final Post item,
            @NonNull final VoteDirection voteDirection);

    void onLinkClick(@NonNull final String url);

    void onItemToggled(@NonNull final View view, @NonNull final Post item, boolean isClicked);

    /**
     * Unlike its neighbours, this callback receives only the post and no view.
     */
    void onItemDelete(@NonNull final Post post);

    void onItemRetry(@NonNull final View view, @NonNull final Post item);

    void onItemTypeSelected(@NonNull final View anchor, @NonNull final Post item,
            @NonNull final LocalizedDocument.FileDocument selectedType);

    /**
     * The edited name arrives as a plain String alongside the post.
     */
    void onItemNameEdited(@NonNull final View view, @NonNull final Post item, @NonNull final String changed);

}
