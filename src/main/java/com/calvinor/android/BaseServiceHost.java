package com.calvinor.android;

/**
 * Holds no members; implementers must supply everything these three interfaces declare.
 */
public abstract class BaseServiceHost implements h.a.b.b.e_2, h.a.b.c.c.c.b, h.a.c.a {}
