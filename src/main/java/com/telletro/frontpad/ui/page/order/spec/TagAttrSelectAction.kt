/*
 * Records an attribute choice within one spec tag. The goods spec state builds an updated copy for
 * that tag and attribute, and the copy is written back so readers of the state see the new
 * selection.
 */
package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.GoodsSpecInfo
import com.telletro.frontpad.data.entity.SpecAttrInfo
import com.telletro.frontpad.data.entity.SpecTagInfo

internal class TagAttrSelectAction(
    private val tagInfo: SpecTagInfo,
    private val goodsSpecInfo: MutableState<GoodsSpecInfo>
) : (SpecAttrInfo) -> Unit {

    override fun invoke(attrInfo: SpecAttrInfo) {
        //解包规格数据并赋新值
        val updateGoodsSpecInfo =
            goodsSpecInfo.value.updateTagSelect(tagInfo, attrInfo)
        //赋值规格数据
        goodsSpecInfo.value = updateGoodsSpecInfo
    }

}
