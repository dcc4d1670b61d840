/*
 * Holds attribute-id arrays for styled views. DocumentFileView and DocumentFilesListView alias the
 * generated styleable arrays, while styleableAttrs1 to 13 are literal values fixed when this class
 * was compiled.
 */
package com.calvinor.android;

public final class AttachmentStyleable {
  /** Read by index by DocumentFileView and DocumentFilesListView (res/values/attrs_community.xml). */
  public static final int[] DocumentFileView = com.clarins.inside.android.R.styleable.DocumentFileView;
  public static final int[] DocumentFilesListView = com.clarins.inside.android.R.styleable.DocumentFilesListView;

  /**
   * Literal ids do not follow resource regeneration, so if the attributes they copy are renumbered
   * these arrays keep the old values. Order matters too, since a styleable array is read by index.
   */
  public static final int[] styleableAttrs1 = {2130903504};

  public static final int[] styleableAttrs2 = {16842965, 16842966, 16842967, 16842968, 16842969};

  public static final int[] styleableAttrs3 = {2130903479, 2130903505};

  public static final int[] styleableAttrs4 = {2130903480, 2130903506, 2130903511};

  public static final int[] styleableAttrs5 = {2130903477, 2130903521, 2130903522};

  public static final int[] styleableAttrs6 = {2130903643};

  /**
   * Equals styleableAttrs9 with one id appended, so indexes 0 to 3 mean the same in both arrays.
   */
  public static final int[] styleableAttrs7 = {16842804, 16842901, 16842904, 16843087, 2130903507};

  public static final int[] styleableAttrs8 = {2130903484, 2130903485, 2130903487, 2130903488, 2130903510};

  public static final int[] styleableAttrs9 = {16842804, 16842901, 16842904, 16843087};

  public static final int[] styleableAttrs10 = {2130903514};

  public static final int[] styleableAttrs11 = {2130903489, 2130903490, 2130903491, 2130903493, 2130903495, 2130903496, 2130903497, 2130903498, 2130903509, 2130903517};

  public static final int[] styleableAttrs12 = {2130903492};

  public static final int[] styleableAttrs13 = {2130903486};
}
