/*
 * Declares an interface with no members, so implementing it adds no obligations.
 */
package com.calvinor.android.features.app.directory.callback;

public interface DirectoryCallback {
}
