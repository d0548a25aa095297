/*
 * Holds the integer identifier of the progressbar_with_text_right layout as a single constant.
 */
package com.meltarix.android.loginlogic;

public final class R$layout {
    public static final int progressbar_with_text_right = 0x7f0d011e;
}
