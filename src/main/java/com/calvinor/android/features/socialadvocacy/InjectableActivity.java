package com.calvinor.android.features.socialadvocacy;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.m0;

import com.calvinor.android.base.BaseActivity;

/**
 * Activity base that creates its component lazily and injects fields before onCreate runs.
 */
public abstract class InjectableActivity extends BaseActivity implements h.a.c.b
{
    private volatile h.a.b.c.d.a component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Double-checked locking on a volatile field, so createComponent runs only once, even across
     * threads.
     */
    public final h.a.b.c.d.a getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }

        return component;
    }

    @NonNull
    protected h.a.b.c.d.a createComponent() {
        return new h.a.b.c.d.a(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;

            ActivityInjector generatedInjector = (ActivityInjector) g();

            h.a.c.d_2.a(this);

            // Casts this, so only SocialDashboardActivity may extend this class without a
            // ClassCastException.
            generatedInjector.inject((SocialDashboardActivity) this);
        }
    }

    @Override
    public final Object g() {

        return getComponent().g();
    }

    @Override
    public m0.b getDefaultViewModelProviderFactory() {
        return h.a.b.c.c.a.a(this);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the fields are already set for anything it
        // triggers.
        inject();
        super.onCreate(savedInstanceState);
    }
}
