package com.calvinor.android.features.search;

import com.calvinor.android.features.core.repository.InstanceRepository;

import dagger.internal.Preconditions;


/**
 * Builds the instance filter view model factory through the module, then passes it through Preconditions.checkNotNullFromProvides.
 */
public final class InstanceSearchFilterViewModelProvider {
  public static InstanceSearchFilterViewModel.Factory provideInstanceSearchFilterViewModelFactory(
      InstanceSearchFilterModule instance, InstanceRepository repository) {
    InstanceSearchFilterViewModel.Factory factory = instance.createViewModelFactory(repository);
    Preconditions.checkNotNullFromProvides(factory);
    return factory;
  }
}
