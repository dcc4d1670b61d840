/*
 * Holds two lookup tables that turn a WidgetType constant into a small case number: a switch reads
 * table[type.ordinal()] and branches on the result. Both arrays are sized by values().length, so
 * every constant has a slot, and slots that are never assigned keep Java's default 0.
 */
package com.calvinor.android.provider.converters;

import com.calvinor.android.http.model.ApiComponent;

/**
 * Ordinal-to-case tables for switches over {@link ApiComponent.WidgetType}.
 */
public final class ComponentSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[ApiComponent.WidgetType.values().length];
  /**
   * Assigned in the static block after the first table is filled, reusing the same constant
   * locals. It covers eight types, numbered 1 to 8. For example, FILES gives 2 here but 0 in
   * $EnumSwitchMapping$0, which never assigns it.
   */
  public static final int[] $EnumSwitchMapping$1;

  static {
    ApiComponent.WidgetType contents = ApiComponent.WidgetType.CONTENTS;
    $EnumSwitchMapping$0[contents.ordinal()] = 1;
    ApiComponent.WidgetType users = ApiComponent.WidgetType.USERS;
    $EnumSwitchMapping$0[users.ordinal()] = 2;
    ApiComponent.WidgetType links = ApiComponent.WidgetType.LINKS;
    $EnumSwitchMapping$0[links.ordinal()] = 3;
    ApiComponent.WidgetType video = ApiComponent.WidgetType.VIDEO;
    $EnumSwitchMapping$0[video.ordinal()] = 4;
    ApiComponent.WidgetType iframe = ApiComponent.WidgetType.IFRAME;
    $EnumSwitchMapping$0[iframe.ordinal()] = 5;
    $EnumSwitchMapping$1 = new int[ApiComponent.WidgetType.values().length];
    $EnumSwitchMapping$1[contents.ordinal()] = 1;
    $EnumSwitchMapping$1[ApiComponent.WidgetType.FILES.ordinal()] = 2;
    $EnumSwitchMapping$1[ApiComponent.WidgetType.IMAGE_GALLERY.ordinal()] = 3;
    $EnumSwitchMapping$1[users.ordinal()] = 4;
    $EnumSwitchMapping$1[links.ordinal()] = 5;
    $EnumSwitchMapping$1[video.ordinal()] = 6;
    $EnumSwitchMapping$1[ApiComponent.WidgetType.MANDATORY_READ.ordinal()] = 7;
    $EnumSwitchMapping$1[iframe.ordinal()] = 8;
  }
}
