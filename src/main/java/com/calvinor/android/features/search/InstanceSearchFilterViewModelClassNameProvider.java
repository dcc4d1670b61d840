/*
 * Exposes the view model's class name both through a static call and through the javax.inject
 * Provider interface.
 */
package com.calvinor.android.features.search;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Returns the InstanceSearchFilterViewModel class name after passing it through Preconditions.checkNotNullFromProvides.
 */
public final class InstanceSearchFilterViewModelClassNameProvider implements Provider<String> {
  public static String provide() {
    String className = InstanceSearchFilterViewModelClassName.getClassName();
    Preconditions.checkNotNullFromProvides(className);
    return className;
  }

  @Override
  public String get() {
    // Delegates to provide, so both paths return the same constant and run the same null check.
    return provide();
  }
}
