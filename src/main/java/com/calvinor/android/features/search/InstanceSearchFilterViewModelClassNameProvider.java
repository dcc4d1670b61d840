package com.calvinor.android.features.search;

import dagger.internal.Preconditions;


/**
 * Returns the InstanceSearchFilterViewModel class name after passing it through Preconditions.checkNotNullFromProvides.
 */
public final class InstanceSearchFilterViewModelClassNameProvider {
  public static String provide() {
    String className = InstanceSearchFilterViewModelClassName.getClassName();
    Preconditions.checkNotNullFromProvides(className);
    return className;
  }
}
