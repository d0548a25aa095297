/*
 * Serializable so it can travel in a Bundle; the constructor turns a null password into "" once,
 * so password is never null.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin

import java.io.Serializable

/**
 * Name and password of a system account offered for magic login. The platform may hand out no
 * password (null); it is then empty, so the login form asks for it like any empty field.
 */
class MagicLoginAccountCredentials(val username: String, password: String?) : Serializable {

    val password: String = password ?: ""
}
