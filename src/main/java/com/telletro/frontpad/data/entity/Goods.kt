/*
 * Wraps a mutable goods spec as a tabbed list item.
 */
package com.telletro.frontpad.data.entity

import com.telletro.frontpad.ui.widget.ItemHolder
import com.telletro.frontpad.ui.widget.ItemType

class Goods(tabIndex: Int, type: ItemType, var goodsSpec: GoodsSpecInfo) : ItemHolder(tabIndex, type)
