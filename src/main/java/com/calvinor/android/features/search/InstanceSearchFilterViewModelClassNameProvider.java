package com.calvinor.android.features.search;

import h.b.e_2;

import k.a.a;

/**
 * Returns the InstanceSearchFilterViewModel class name after passing it through e_2.d.
 */
public final class InstanceSearchFilterViewModelClassNameProvider implements a {
  public static String provide() {
    String className = InstanceSearchFilterViewModelClassName.getClassName();
    e_2.d(className);
    return className;
  }
}
