package com.calvinor.android;

public abstract class InjectingApplication extends BaseApplication implements h.a.c.b {
  private final h.a.b.c.d.d_2 lazyComponent = new h.a.b.c.d.d_2(new h.a.b.c.d.f_2() {
    @Override
    public Object get() {
      DaggerApplicationComponent.Builder builder = DaggerApplicationComponent.builder();
      // The component built here is bound to this application instance.
      builder.setApplicationModule(new h.a.b.c.e.a(InjectingApplication.this));
      return builder.build();
    }
  });

  public final h.a.b.c.d.d_2 getComponent() {
    return lazyComponent;
  }

  @Override
  public final Object g() {
    return getComponent().g();
  }

  @Override
  public void onCreate() {
    // Only a CalviNorApplication subclass works here; any other fails this cast.
    ApplicationInjector injector = (ApplicationInjector) g();
    h.a.c.d_2.a(this);
    // Fields are injected before super.onCreate, so they are already set when CoreApplication's
    // onCreate runs.
    injector.inject((CalviNorApplication) this);
    super.onCreate();
  }
}
