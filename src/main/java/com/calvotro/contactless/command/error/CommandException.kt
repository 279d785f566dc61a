/*
 * An exception whose message embeds the name of the failing kernel error code.
 */
package com.calvotro.contactless.command.error

class CommandException(error: KernelErrorCode) : Exception(
    String.format(
        "Failed to execute Acme Command with error: %s", error.name
    )
)
