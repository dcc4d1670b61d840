/*
 * Clock backed by the system wall-clock time.
 */
package com.calvinor.android.content;

public final class SystemClock implements Clock {

  @Override
  public long currentTimeMillis() {
    return java.lang.System.currentTimeMillis();
  }
}
