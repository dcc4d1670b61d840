/*
 * Declares the injection entry point for an InstanceSearchFilterFragment's dependencies.
 */
package com.calvinor.android.features.search;

public interface InstanceSearchFilterFragmentComponent {
    void inject(InstanceSearchFilterFragment fragment);
}
