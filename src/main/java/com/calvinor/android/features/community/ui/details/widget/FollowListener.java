package com.calvinor.android.features.community.ui.details.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.features.community.post.Community;
import com.calvinor.android.features.community.post.DriveFolder;
import com.calvinor.android.features.community.widget.FollowButton;

/**
 * This defines the actions a user can perform on a community item.
 */
public interface FollowListener {

    /**
     * Called when the community title is tapped; the widget is the view that was tapped.
     */
    void onTitleClick(@NonNull final Community community, @NonNull final View widget);

    /**
     * The button is passed so the listener can update its follow state.
     */
    void onFollowClick(@NonNull final Community community,
            @NonNull final FollowButton followButton);

    void onUnfollowClick(@NonNull final Community community,
            @NonNull final FollowButton followButton);

    /**
     * Called with the community's drive folder when one of its drive buttons is tapped.
     */
    void onItemMenuClick(@NonNull final Community item,
            @NonNull final DriveFolder driveFolder,
            @NonNull final View button);

}
