/*
 * Supplies the fully qualified name of InstanceSearchFilterViewModel as a constant string.
 */
package com.calvinor.android.features.search;

public final class InstanceSearchFilterViewModelClassName {
  public static String getClassName() {
    return "com.calvinor.android.features.search.InstanceSearchFilterViewModel";
  }
}
