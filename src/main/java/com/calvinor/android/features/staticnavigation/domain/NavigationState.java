/*
 * Holds the current NavigationItem: callers observe it through LiveData, replace it with setState
 * and reset it with clear.
 */
package com.calvinor.android.features.staticnavigation.domain;

import androidx.lifecycle.LiveData;

import com.calvinor.android.features.staticnavigation.model.NavigationItem;

public interface NavigationState  {
  public abstract LiveData<NavigationItem> getStateLiveData();

  public abstract void setState(NavigationItem state);

  public abstract void clear();
}
