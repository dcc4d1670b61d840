package com.calvinor.android.features.community.ui.details;

/** Provides the key under which the community details view model is registered. */
public final class ViewModelKeyProvider implements k.a.a {

  /**
   * Returns the view model key after checking it is present.
   */
  public static String getViewModelKey() {
    String viewModelName = CommunityDetailsViewModelNames.getCommunityDetailsViewModelName();
    h.b.e_2.d(viewModelName);
    return (String) viewModelName;
  }
}
