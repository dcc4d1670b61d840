package com.calvinor.android;

import com.clarins.inside.android.R;

/** Attribute arrays of the attachment file view, read by index (res/values/attrs_community.xml). */
public final class AttributeStyleable {
  public static final int[] DocumentFileView = R.styleable.DocumentFileView;

  private AttributeStyleable() {}
}
