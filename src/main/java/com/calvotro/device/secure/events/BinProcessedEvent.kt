/*
 * Declares an empty event class with no state or behaviour.
 */
package com.calvotro.device.secure.events

class BinProcessedEvent
