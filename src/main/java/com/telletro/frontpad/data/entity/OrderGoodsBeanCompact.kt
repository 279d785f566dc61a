/*
 * Pairs an order line with its catalogue goods and, by default, the SKU whose skuId matches that
 * line. It then builds a display string in the requested language. getSelectAttrDesc adds the SKU
 * name in front only when the goods has more than one SKU. It then appends the comma-joined
 * attribute text that getAttrDesc builds from the line's attributes.
 */
package com.telletro.frontpad.data.entity

import com.evrivex.clientlib.entity.GoodsEntity
import com.evrivex.clientlib.entity.OrderInfoBean
import com.evrivex.clientlib.entity.SkuEntity
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.state.getBilingualNameBracket

class OrderGoodsBeanCompact(
    val orderGoodsBean: OrderInfoBean.OrderGoodsBean,
    val goodsEntity: GoodsEntity?,
    val skuEntity: SkuEntity? = goodsEntity?.skuList?.find {
        it.skuId == orderGoodsBean.skuId
    }
) {
    val isRefundedDish: Boolean
        get() = orderGoodsBean.dishType == 1

    fun getSelectAttrDesc(state: LanguageState): String {
        val selectAttrDesc = getAttrDesc(state)
        val selectDescSb = StringBuilder()
        // A null goodsEntity or skuList counts as a single spec, so no SKU name is put in front.
        val goodsSpecListSize = goodsEntity?.skuList?.size ?: 1
        if (goodsSpecListSize > 1) {
            selectDescSb
                .append(skuEntity?.getBilingualBracket(state))
            // The comma goes in only when there are attributes, so a spec with no attributes gives
            // just the SKU text.
            if (selectAttrDesc.isNotEmpty()) {
                selectDescSb.append(",")
                    .append(selectAttrDesc)
            }
        } else {
            selectDescSb.append(selectAttrDesc)
        }
        return selectDescSb.toString()
    }

    private fun getAttrDesc(state: LanguageState): String {
        val selectDescSb = StringBuilder()
        orderGoodsBean.attrEntityList?.forEachIndexed { index, attrEntity ->
            if (index > 0) {
                selectDescSb.append(",")
            }
            selectDescSb.append(
                getBilingualNameBracket(
                    state = state,
                    enName = attrEntity.name,
                    cnName = attrEntity.cnName
                )
            )
            // A quantity suffix appears only above one, so num 3 gives the name followed by x3,
            // while num 1 shows the bare name.
            if (attrEntity.num > 1) {
                selectDescSb.append("x${attrEntity.num}")
            }
        }
        return selectDescSb.toString()
    }
}
