package com.calvinor.android.provider.converters;

import com.calvinor.android.http.model.ApiComponent;

/**
 * Ordinal-to-case tables for switches over {@link ApiComponent.Type}.
 */
public final class ComponentSwitchMap {
  /**
   * Indexed by enum ordinal; entries left at 0 match no case, so adding a Type needs a new entry
   * here or it falls to the default branch.
   */
  public static final int[] $EnumSwitchMapping$0 = new int[ApiComponent.Type.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    ApiComponent.Type contents = ApiComponent.Type.CONTENTS;
    $EnumSwitchMapping$0[contents.ordinal()] = 1;
    ApiComponent.Type users = ApiComponent.Type.USERS;
    $EnumSwitchMapping$0[users.ordinal()] = 2;
    ApiComponent.Type links = ApiComponent.Type.LINKS;
    $EnumSwitchMapping$0[links.ordinal()] = 3;
    ApiComponent.Type video = ApiComponent.Type.VIDEO;
    $EnumSwitchMapping$0[video.ordinal()] = 4;
    ApiComponent.Type iframe = ApiComponent.Type.IFRAME;
    $EnumSwitchMapping$0[iframe.ordinal()] = 5;
    // Second table for another switch with its own case numbering; CONTENTS is 1 here too but
    // USERS moves from 2 to 4.
    $EnumSwitchMapping$1 = new int[ApiComponent.Type.values().length];
    $EnumSwitchMapping$1[contents.ordinal()] = 1;
    $EnumSwitchMapping$1[ApiComponent.Type.FILES.ordinal()] = 2;
    $EnumSwitchMapping$1[ApiComponent.Type.IMAGE_GALLERY.ordinal()] = 3;
    $EnumSwitchMapping$1[users.ordinal()] = 4;
    $EnumSwitchMapping$1[links.ordinal()] = 5;
    $EnumSwitchMapping$1[video.ordinal()] = 6;
    $EnumSwitchMapping$1[ApiComponent.Type.MANDATORY_READ.ordinal()] = 7;
    $EnumSwitchMapping$1[iframe.ordinal()] = 8;
  }
}
