package com.calvinor.android.features.search;

import com.calvinor.android.features.core.repository.InstanceRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the instance filter view model factory through the module, then passes it through Preconditions.checkNotNullFromProvides.
 */
public final class InstanceSearchFilterViewModelProvider implements javax.inject.Provider<InstanceSearchFilterViewModel.Factory> {
  private final InstanceSearchFilterModule instance;
  private final javax.inject.Provider<InstanceRepository> repositoryProvider;

  public InstanceSearchFilterViewModelProvider(InstanceSearchFilterModule instance, javax.inject.Provider<InstanceRepository> repositoryProvider) {
    this.instance = instance;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InstanceSearchFilterViewModel.Factory get() {
    return provideInstanceSearchFilterViewModelFactory(instance, repositoryProvider.get());
  }

  public static InstanceSearchFilterViewModel.Factory provideInstanceSearchFilterViewModelFactory(
      InstanceSearchFilterModule instance, InstanceRepository repository) {
    InstanceSearchFilterViewModel.Factory factory = instance.createViewModelFactory(repository);
    Preconditions.checkNotNullFromProvides(factory);
    return factory;
  }
}
