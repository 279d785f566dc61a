package com.telletro.frontpad.ui.page.order.home

import com.telletro.frontpad.data.entity.Goods

// Grid 展示项：包含分组序号、商品数据，以及是否为占位项
data class GridGoodsItem(
    val groupIndex: Int,
    val goods: Goods?,
    val isPlaceholder: Boolean
)
