/*
 * Hashes a crash's description, exception class names and frame class and method names into a
 * 40-character lowercase hex key.
 */
package com.meltarix.portal.android.lib.sentrythrottling

import java.security.MessageDigest

/**
 * A stable SHA-1 hex of the exception classes and stack frames (causes included) and the
 * description. Messages are left out, as they often carry changing values.
 */
class StacktraceFingerprint {

    fun fingerprint(throwable: Throwable, description: String): String {
        val text = StringBuilder(description)
        var current: Throwable? = throwable
        var depth = 0
        // Follows at most 10 throwables down the cause chain, which also ends any cycle of causes.
        while (current != null && depth < MAX_CAUSES) {
            text.append('\n').append(current.javaClass.name)
            current.stackTrace.forEach { text.append('\n').append(it.className).append('.').append(it.methodName) }
            // A throwable that is its own cause ends the walk at once.
            current = current.cause.takeIf { it !== current }
            depth++
        }
        // Frames contribute no line numbers, so the key stays the same when unrelated lines of
        // code move.
        return MessageDigest.getInstance("SHA-1").digest(text.toString().toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    companion object {
        private const val MAX_CAUSES = 10
    }
}
