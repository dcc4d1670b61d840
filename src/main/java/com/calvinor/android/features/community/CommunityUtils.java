/*
 * Declares a final class that has no members.
 */
package com.calvinor.android.features.community;

public final class CommunityUtils {

}
