/*
 * Ties a CategoryEntity to an ItemHolder built from the given tab index and item type.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.CategoryEntity
import com.telletro.frontpad.ui.widget.ItemHolder
import com.telletro.frontpad.ui.widget.ItemType

class Type constructor(
    tabIndex: Int,
    type: ItemType,
    val category: CategoryEntity
) :
    ItemHolder(tabIndex, type)
