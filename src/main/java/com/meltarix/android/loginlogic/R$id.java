/*
 * Holds the integer view identifier txtMessage as a single constant.
 */
package com.meltarix.android.loginlogic;

public final class R$id {
    public static final int txtMessage = 0x7f0a0437;
}
