/*
 * Constraint block that centers an element horizontally in its parent and pins its bottom edge 60
 * dp above the parent's bottom.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BottomMarginConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.bottom.linkTo(it.parent.bottom, margin = 60.dp)
        it.start.linkTo(it.parent.start)
        it.end.linkTo(it.parent.end)
    }
}
