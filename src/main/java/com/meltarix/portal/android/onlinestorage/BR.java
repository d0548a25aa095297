/*
 * Holds one int constant, _all, whose value is zero.
 */
package com.meltarix.portal.android.onlinestorage;

public class BR {
  public static final int _all = 0;
}
