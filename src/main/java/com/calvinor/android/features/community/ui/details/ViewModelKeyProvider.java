package com.calvinor.android.features.community.ui.details;

/** Provides the key under which the community details view model is registered. */
public final class ViewModelKeyProvider implements javax.inject.Provider<String> {
  @Override
  public String get() {
    return getViewModelKey();
  }

  /**
   * Returns the view model key after checking it is present.
   */
  public static String getViewModelKey() {
    String viewModelName = CommunityDetailsViewModelNames.getCommunityDetailsViewModelName();
    dagger.internal.Preconditions.checkNotNullFromProvides(viewModelName);
    return viewModelName;
  }
}
