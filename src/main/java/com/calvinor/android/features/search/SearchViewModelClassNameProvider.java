package com.calvinor.android.features.search;

import h.b.e_2;

import k.a.a;

/**
 * Returns the SearchViewModel class name after passing it through e_2.d.
 */
public final class SearchViewModelClassNameProvider implements a {
  public static String provide() {
    String className = SearchViewModelClassName.getClassName();
    e_2.d(className);
    return className;
  }
}
