/*
 * Wraps commands in RxJava sources subscribed on the io scheduler and returns the Disposable,
 * which callers can dispose to drop the outcome.
 */
package com.meltarix.portal.android.lib.commands;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Runs commands on the io scheduler.
 */
public class RxCommandExecutor {

    /**
     * Fire and forget: a failure is only logged.
     */
    public Disposable execute(final Command command) {
        // Both outcomes are only logged, under the command's simple class name.
        return Completable.fromAction(command::doCommand)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Timber.d("%s done", command.getClass().getSimpleName()),
                        error -> Timber.w(error, "%s failed", command.getClass().getSimpleName()));
    }

    /**
     * The result or the unchanged error is delivered on the main thread.
     */
    public <T> Disposable execute(final ResultCommand<T> command,
                                  final Consumer<? super T> onSuccess,
                                  final Consumer<? super Throwable> onError) {
        // RxJava 2 allows no null result, so a null arrives at onError as NullPointerException.
        // Both consumers run on the main thread.
        return Single.fromCallable(command::doCommand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }
}
