/*
 * Constraint block that links all four edges of an element to its parent, so the element is
 * bounded by and centered within the parent.
 */
package com.telletro.frontpad.ui.page.order

import androidx.constraintlayout.compose.ConstrainScope

internal object FillParentConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(it.parent.top)
        it.bottom.linkTo(it.parent.bottom)
        it.start.linkTo(it.parent.start)
        it.end.linkTo(it.parent.end)
    }
}
