/*
 * Assigns the view model factory onto the fragment's package-visible field.
 */
package com.calvinor.android.features.search;

public final class InstanceSearchFilterFragmentFieldInjector {
  public static void injectViewModelFactory(InstanceSearchFilterFragment instance, Object viewModelFactory) {
    // Casts the untyped argument, so a value of another type throws ClassCastException here.
    instance.viewModelFactory = (InstanceSearchFilterViewModel.Factory) viewModelFactory;
  }
}
