/*
 * Constraint block that places an element near the parent's top-start corner, 26 dp down and 10 dp
 * in from the start.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartMarginConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(it.parent.top, margin = 26.dp)
        it.start.linkTo(it.parent.start, margin = 10.dp)
    }
}
