/*
 * Brand of an account; UNKNOWN is AccountBuilder's default when no brand is set.
 */
package com.meltarix.portal.android.cocos.model.context.types;

public enum AccountBrand {
    WEBDE, MAILCOM, EUE, GMXNET, GMXCOM, UNKNOWN
}
