/*
 * Contract that turns one destination string into a FetchResult.
 */
package com.calvinor.android.features.staticnavigation.domain;

public interface DestinationParser  {
  public abstract FetchResult parse(String destination);
}
