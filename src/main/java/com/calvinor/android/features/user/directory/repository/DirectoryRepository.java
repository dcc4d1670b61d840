/*
 * Declares access to directory user profiles: a one-off read by user and organization, LiveData
 * streams for one user or a query's matches, a timestamped update, and a removal.
 */
package com.calvinor.android.features.user.directory.repository;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.user.directory.model.UserProfile;
import com.calvinor.android.util.date.Instant;

import java.util.List;

/**
 * Repository for the user profiles of the directory.
 */
public interface DirectoryRepository {

    UserProfile getUser (String userId, String organizationId);

    LiveData<UserProfile> observeUser (String userId, String organizationId);

    LiveData<List<UserProfile>> observeUsers (String query, int organizationId);

    void updateUser (String userId, String organizationId, Instant timestamp);

    void removeUser (UserProfile user);
}
