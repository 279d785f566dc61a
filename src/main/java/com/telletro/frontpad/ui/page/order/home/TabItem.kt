/*
 * Lists two tab choices, each holding a string resource ID for its label.
 */
package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.R

enum class TabItem(
    val text: Int
) {
    TABLE(R.string.bind_table),
    MENU(R.string.menu_support);
}
