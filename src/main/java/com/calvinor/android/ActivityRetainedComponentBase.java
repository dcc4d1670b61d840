package com.calvinor.android;

/**
 * A concrete subclass must implement every abstract method from these four interfaces.
 */
public abstract class ActivityRetainedComponentBase implements h.a.b.b.b,
        h.a.b.c.d.a.a_2,
        h.a.b.c.d.b.d_2,
        h.a.c.a {}
