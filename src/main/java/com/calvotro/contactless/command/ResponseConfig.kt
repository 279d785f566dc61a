package com.calvotro.contactless.command

/** How the answer to the card is configured. */
enum class ResponseConfig { NOT_SET }
