/*
 * Gives Java and Kotlin callers one shared reference to Dispatchers.IO.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the app's coroutines run on, in one place.
 */
object CDispatchers {
    /**
     * Exposed as a static field for Java callers.
     */
    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO
}
