/*
 * Constraint block that pins an element to the parent's top-end corner with no margins.
 */
package com.telletro.frontpad.ui.page.order

import androidx.constraintlayout.compose.ConstrainScope

internal object TopEndConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.top.linkTo(it.parent.top)
        it.end.linkTo(it.parent.end)
    }
}
