/*
 * Application base that builds the Hilt application component on demand through
 * ApplicationComponentManager. In onCreate it injects the app's fields before handing control to
 * the parent's onCreate.
 */
package com.calvinor.android;

public abstract class InjectingApplication extends BaseApplication implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * The supplier runs only when the manager first needs the component, and gives the builder a
   * context module wrapping this application.
   */
  private final dagger.hilt.android.internal.managers.ApplicationComponentManager lazyComponent = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
    @Override
    public Object get() {
      ApplicationComponent.Builder builder = ApplicationComponent.builder();
      builder.applicationContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(InjectingApplication.this));
      return builder.build();
    }
  });

  public final dagger.hilt.android.internal.managers.ApplicationComponentManager getComponent() {
    return lazyComponent;
  }

  @Override
  public final Object generatedComponent() {
    // Delegates to the manager, which creates the component on the first call and returns that
    // same instance afterwards.
    return getComponent().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Only a CalviNorApplication subclass works here; any other fails this cast.
    ApplicationInjector injector = (ApplicationInjector) generatedComponent();
    dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
    injector.inject((CalviNorApplication) this);
    // Injection runs before super.onCreate, so the injected fields are already set when the parent
    // onCreate runs.
    super.onCreate();
  }
}
