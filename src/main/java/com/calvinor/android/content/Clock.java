/*
 * Abstracts reading the current wall-clock time in milliseconds.
 */
package com.calvinor.android.content;

public interface Clock {
  long currentTimeMillis();
}
