/*
 * Interface for work that returns a value; any exception it throws becomes the error delivered to
 * the caller.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * A unit of work that yields a non-null result, run by
 * {@link RxCommandExecutor#execute(ResultCommand, io.reactivex.functions.Consumer, io.reactivex.functions.Consumer)}.
 */
public interface ResultCommand<T> {

    T doCommand() throws Exception;
}
