/*
 * Walks a throwable's cause chain, looking for an instance of a given exception type.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils

class ThrowableHelper {

    companion object {
        /**
         * True if the throwable or any cause in its chain is an instance of [type].
         */
        fun containsCause(throwable: Throwable?, type: Class<out Throwable>): Boolean {
            val seen = HashSet<Throwable>()
            var current = throwable
            // The seen set ends the walk on a cause cycle, and a null throwable returns false at
            // once.
            while (current != null && seen.add(current)) {
                // isInstance also matches subclasses of the type.
                if (type.isInstance(current)) return true
                current = current.cause
            }
            return false
        }
    }
}
