/*
 * Wipes locally stored app data: a breadcrumb is recorded, then the default and registered shared
 * preferences, the Glide image caches and the pin lock store are cleared. Each clear runs as its
 * own fire-and-forget Rx chain, so clean returns before the work finishes. The jobs may complete
 * in any order, and a failure in one is only logged and does not stop the others.
 */
package com.meltarix.portal.android.onlinestorage.application.data

import android.annotation.SuppressLint
import android.content.Context

import androidx.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.preferences.PinlockStore

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class AppDataCleaner(val context: Context) {

    fun clean() {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("Cleaning up all prefs", "action"))
        clearSharedPrefs()
        clearGlide()
        clearPinlockStore()
    }

    @SuppressLint("CheckResult", "ApplySharedPref")
    private fun clearSharedPrefs() {
        // commit writes synchronously, which is acceptable here because the action runs on the io
        // scheduler and not on the caller's thread.
        Completable.fromAction {
            val prefs = PreferenceManager
                .getDefaultSharedPreferences(context)
            prefs.edit().clear().commit()
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { Timber.d("cleared default sharedPreferences") },
                { error -> Timber.e(error) }
            )

        // Each file named in the registry is cleared in its own background chain.
        AppSharedPrefsRegistry.values().forEach { category ->
            clearSharedPrefs(category.preferenceName)
        }
    }

    @SuppressLint("CheckResult")
    private fun clearGlide() {
        // Glide.get runs at once on the calling thread when the Single is built. Memory is then
        // cleared on the main thread and the disk cache on io, the threads those Glide calls
        // require.
        Single.just(Glide.get(context))
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { glide -> glide.clearMemory() }
            .observeOn(Schedulers.io())
            .doOnSuccess { glide -> glide.clearDiskCache() }
            .subscribe(
                { Timber.i("Glide cleaned") },
                { error -> Timber.e(error) }
            )
    }

    @SuppressLint("CheckResult")
    private fun clearPinlockStore() {
        Completable.fromAction {
            val pinlockStore = PinlockStore(context)
            pinlockStore.clear()
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { Timber.i("PinlockStore cleared") },
                { error -> Timber.e(error) }
            )
    }

    @SuppressLint("CheckResult", "ApplySharedPref")
    private fun clearSharedPrefs(name: String) {
        Completable.fromAction {
            val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            prefs.edit().clear().commit()
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { Timber.d("cleared sharedPreferences: $name") },
                { error -> Timber.e(error) }
            )
    }
}
