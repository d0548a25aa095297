/*
 * Holds five string resource identifiers as constants. Each value is an opaque identifier passed
 * to string lookups, not the text itself.
 */
package com.meltarix.android.loginlogic;

public final class R$string {
    public static final int error_ott_jump = 0x7f13029d;
    public static final int mobile_context_path = 0x7f130327;
    public static final int restfs_auto_backup_api_key = 0x7f130392;
    public static final int xuiapp = 0x7f1303a4;
    public static final int xuiapp_feature_special = 0x7f1303a5;
}
