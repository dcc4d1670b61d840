/*
 * Gives MOBILE_PHONE, PHONE and EMAIL the branch numbers 1, 2 and 3. Any other ContactType
 * constant keeps the array default of 0.
 */
package com.calvinor.android.features.user.directory;

import com.calvinor.android.features.user.directory.model.ContactType;

// Ordinal-to-branch table for switches over ContactType.
public final class ContactTypeMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[ContactType.values().length];

  static {
    $EnumSwitchMapping$0[ContactType.MOBILE_PHONE.ordinal()] = 1;
    $EnumSwitchMapping$0[ContactType.PHONE.ordinal()] = 2;
    $EnumSwitchMapping$0[ContactType.EMAIL.ordinal()] = 3;
  }
}
