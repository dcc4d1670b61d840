/*
 * Declares the injection entry point for an InstanceSearchFilterActivity's dependencies.
 */
package com.calvinor.android.features.search;

/**
 * Declares the injection entry point for an InstanceSearchFilterActivity's dependencies.
 */
public interface InstanceSearchFilterActivityComponent {
    void inject(InstanceSearchFilterActivity activity);
}
