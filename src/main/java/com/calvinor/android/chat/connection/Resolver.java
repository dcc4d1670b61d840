/*
 * Maps a user id to that user's profile picture URL.
 */
package com.calvinor.android.chat.connection;

public interface Resolver {

    String buildProfilePictureUrl(String userId);
}
