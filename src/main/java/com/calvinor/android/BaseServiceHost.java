/*
 * Abstract Hilt ViewModel component base whose subclass must also implement the view-model
 * factories entry point.
 */
package com.calvinor.android;

public abstract class BaseServiceHost implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {}
