/*
 * Interface for work without a result that may throw CommandException.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * A unit of work without a result, run by {@link RxCommandExecutor#execute(Command)}.
 */
public interface Command {

    void doCommand() throws CommandException;
}
