/*
 * Records a crash-report breadcrumb and a verbose log line whenever a fragment is resumed or
 * paused, once registered as lifecycle callbacks on a FragmentManager. Both callbacks skip
 * fragments whose class is in NOT_INTERESTING_FRAGMENTS. Each breadcrumb carries the fragment's
 * simple class name in its message, the category "lifecycle" and the host activity's simple name.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.account.dropdown.AccountsFragment
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment
import timber.log.Timber
import java.util.Collections
import kotlin.reflect.KClass

class FragmentLifecycleTracker : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        if (f.isFragmentInteresting()) {
            // The activity is null for a fragment that is not attached, and then "unknown" is
            // stored under the "Activity: " key.
            CrashInfo.addBreadcrumb(GenericBreadcrumb(
                message = "onFragmentResumed: ${f::class.java.simpleName}",
                category = "lifecycle",
                customData = Collections.singletonMap("Activity: ", f.activity?.javaClass?.simpleName ?: "unknown")))
            Timber.v("onFragmentResumed %s", f::class.java.simpleName)
        }
    }

    /**
     * Mirrors onFragmentResumed with an onFragmentPaused message, so each visible period of a
     * tracked fragment shows as a resumed and paused pair of breadcrumbs.
     */
    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)
        if (f.isFragmentInteresting()) {
            CrashInfo.addBreadcrumb(GenericBreadcrumb(
                message = "onFragmentPaused: ${f::class.java.simpleName}",
                category = "lifecycle",
                customData = Collections.singletonMap("Activity: ", f.activity?.javaClass?.simpleName ?: "unknown")))
            Timber.v("onFragmentPaused %s", f::class.java.simpleName)
        }
    }

    companion object {
        /**
         * Compares the exact runtime class, so a subclass of an excluded fragment still gets
         * breadcrumbs.
         */
        private fun Fragment.isFragmentInteresting(): Boolean = this::class !in NOT_INTERESTING_FRAGMENTS

        // Fragments that get no lifecycle breadcrumbs
        private val NOT_INTERESTING_FRAGMENTS: Set<KClass<out Fragment>> = setOf(
            // Triggered by glide loading images
            SupportRequestManagerFragment::class,
            SmartDriveFragment::class,
            AccountsFragment::class,
            NavigationDrawerFragment::class
        )
    }
}
