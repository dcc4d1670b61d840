package com.calvinor.android.features.user.directory.listener;

/**
 * Marker interface for things related to the directory.
 */
public interface DirectoryMarker {
}
