package com.calvinor.android.features.appindexing;

/**
 * Base for the indexing service: creates its component manager lazily and injects it once.
 */
public abstract class AppIndexingComponentBase extends androidx.core.app.g_2 implements h.a.c.b {

    private volatile h.a.b.c.d.h_2 componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    AppIndexingComponentBase() {
    }

    public final Object g() {
        return componentManager().g();
    }

    /**
     * Double-checked locking; the field is volatile so other threads see a fully built manager.
     */
    public final h.a.b.c.d.h_2 componentManager() {
        if ( componentManager == null ) {
            synchronized ( lock ) {
                if ( componentManager == null ) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected h.a.b.c.d.h_2 createComponentManager() {
        return new h.a.b.c.d.h_2(this);
    }

    /**
     * The flag keeps repeated calls from injecting the service twice.
     */
    protected void injectOnce() {
        if ( !injected ) {
            injected = true;
            ( ( AppIndexingInjector ) g() ).inject(( AppIndexingService ) h.a.c.d_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so the fields are set when the service starts.
        injectOnce();
        super.onCreate();
    }

}
