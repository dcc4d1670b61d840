/*
 * Three navigation tabs, each carrying a fixed lowercase route string that getRoute returns
 * unchanged.
 */
package com.calvinor.android.features.staticnavigation.model;

public enum NavigationTab {
  CONTENT("content"),
  COMMUNITY("community"),
  DIRECTORY("directory");

  private final String route;

  private NavigationTab(String route) {
    this.route = route;
  }

  public final String getRoute() {
    return route;
  }
}
