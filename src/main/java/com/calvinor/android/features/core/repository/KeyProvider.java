/*
 * Contract for any object that can supply a single string key.
 */
package com.calvinor.android.features.core.repository;

public interface KeyProvider {
    String getKey();
}
