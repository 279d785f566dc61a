/*
 * Marks a list item as either a header row or a content row.
 */
package com.telletro.frontpad.ui.widget

enum class ItemType {
    Head,
    Content,
}
