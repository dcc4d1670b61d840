/*
 * Contract for an object that exposes an InstanceFetchResult through getRepository.
 */
package com.calvinor.android.features.core.repository;

public interface StoreHolder {
    InstanceFetchResult getRepository();
}
