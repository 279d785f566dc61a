/*
 * Constraint block that centers an element horizontally and puts its bottom 30 dp above the top of
 * the reference given at construction, so the element sits just above that button.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ButtonBelowConstraint(
    private val refButton: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.bottom.linkTo(refButton.top, 30.dp)
        it.start.linkTo(it.parent.start)
        it.end.linkTo(it.parent.end)
    }
}
