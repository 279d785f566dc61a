package com.calvotro.contactless.command.response

/** The terminal data block of a kernel answer (tag D3), kept as sent. */
class TerminalInfo(val value: ByteArray)
