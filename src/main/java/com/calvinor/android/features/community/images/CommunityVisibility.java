/*
 * Four community visibility values, declared without Moshi name annotations.
 */
package com.calvinor.android.features.community.images;

public enum CommunityVisibility {
   OPEN, SECRET, MEMBERS_ONLY_CONTRIBUTION, PRIVATE
}
