/*
 * Only MOBILE_PHONE gets branch 1 and every other ContactType ordinal stays 0, so a switch using
 * this table tells MOBILE_PHONE apart from all other constants.
 */
package com.calvinor.android.features.user.directory;

import com.calvinor.android.features.user.directory.model.ContactType;

// Ordinal-to-branch table for switches over ContactType.
public final class MobilePhoneMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[ContactType.values().length];

  static {
    $EnumSwitchMapping$0[ContactType.MOBILE_PHONE.ordinal()] = 1;
  }
}
