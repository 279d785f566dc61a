/*
 * Sealed set of activity lifecycle events (resume, pause, destroy), each carrying the Context it
 * was raised with.
 */
package com.telletro.frontpad.control.viewmodel

import android.content.Context

sealed class EventActivityLife(val context: Context) {
    class Resume(context: Context) : EventActivityLife(context)
    class Pause(context: Context) : EventActivityLife(context)
    class Destroy(context: Context) : EventActivityLife(context)
}
