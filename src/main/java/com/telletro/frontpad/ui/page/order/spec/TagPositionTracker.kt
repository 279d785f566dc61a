/*
 * Copies a laid-out node's bounds, relative to its parent, into the tag's position;
 * ShowErrorAndScroll later scrolls to that top edge.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import com.telletro.frontpad.data.entity.SpecTagInfo

private class TagPositionTracker(
    private val tagInfo: SpecTagInfo
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        val rect = it.boundsInParent()
        tagInfo.position.set(
            rect.left,
            rect.top,
            rect.right,
            rect.bottom
        )
    }
}
