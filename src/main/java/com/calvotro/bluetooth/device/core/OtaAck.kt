package com.calvotro.bluetooth.device.core

/** Payload of the secure board's positive answer to an OTA command. */
internal val ACK = byteArrayOf(0x06)
