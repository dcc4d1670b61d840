package com.calvinor.android;

/**
 * Base interface for the dependency injection.
 * Defines the entry points of the application and dependencies used in them.
 */
public interface ApplicationInjector {

    /**
     * Injects the dependencies of the application.
     */
    void inject(CalviNorApplication application);
}
