/*
 * Checked failure of a Command, with a message or a wrapped cause.
 */
package com.meltarix.portal.android.lib.commands;

public class CommandException extends Exception {

    public CommandException(String message) {
        super(message);
    }

    public CommandException(Throwable cause) {
        super(cause);
    }
}
