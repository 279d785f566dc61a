/*
 * Handles a category tap in the goods area by moving the selected index and category id to the
 * tapped type. When the index is already selected, nothing is written.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.Type

internal class OrderHome2TypeSelect(
    private val typeList: List<Type>,
    private val selectedTypeIndex: MutableIntState,
    private val selectedTypeCategoryId: MutableState<String>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index != selectedTypeIndex.intValue) {
            selectedTypeIndex.intValue = index
            // An out-of-range index, or a missing category or id, stores an empty string.
            selectedTypeCategoryId.value =
                typeList.getOrNull(index)?.category?.categoryId.orEmpty()
        }
    }
}

internal fun goodsAreaTypeClick(
    index: Int,
    typeList: List<Type>,
    selectedTypeIndex: MutableIntState,
    selectedTypeCategoryId: MutableState<String>,
) = OrderHome2TypeSelect(typeList, selectedTypeIndex, selectedTypeCategoryId)(index)
