/*
 * Each run takes a snapshot of the layout scope's current constraints as a ConstraintSet. The
 * first run, while either state is still null, seeds both start and end. Later runs pass the new
 * snapshot to the channel for whatever reads it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.telletro.frontpad.ui.page.order

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetCallback(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val channel: Channel<ConstraintSet>
) : () -> Unit {
    override fun invoke() {
        // The clone keeps the stored set apart from the scope's live container object.
        val set = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = set
            // End gets the same instance as start, so the first snapshot is both the initial and
            // the target state.
            end.value = start.value
        } else {
            // trySend never suspends and its result is ignored, so a snapshot that cannot be
            // delivered is dropped.
            channel.trySend(set)
        }
    }
}
