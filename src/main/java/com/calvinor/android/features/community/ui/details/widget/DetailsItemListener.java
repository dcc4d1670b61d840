/*
 * Post-action callbacks that share six signatures with DetailsActionListener and add
 * onItemMenuClick. Neither interface extends the other, so a class that wants both must declare
 * each one.
 */
package com.calvinor.android.features.community.ui.details.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.calvinor.android.features.community.post.Post;
import com.calvinor.android.features.community.post.VoteDirection;

/**
 * This defines the action a user can perform with a post.
 */
public interface DetailsItemListener {

    void onLinkClick(@NonNull final String url);

    void onItemClick(@NonNull final View view, @NonNull final Post item);

    void onItemLongClick(@NonNull final View view, @NonNull final Post item);

    void onItemOptionSelected(@NonNull final View view, @NonNull final Post item,
            @NonNull final VoteDirection voteDirection);

    void onItemToggled(@NonNull final View view, @NonNull final Post item, boolean isClicked);

    void onItemDelete(@NonNull final Post post);

    /**
     * Passes the tapped view together with the post it belongs to.
     */
    void onItemMenuClick(@NonNull final View view, @NonNull final Post item);

}
