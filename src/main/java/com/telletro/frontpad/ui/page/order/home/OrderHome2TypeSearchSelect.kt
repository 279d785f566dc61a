/*
 * Handles a category tap by storing the tapped index and that type's category id in shared Compose
 * states. In search mode it also writes the same id into searchRememberedCategoryId. Outside
 * search mode that state is left untouched.
 */
package com.telletro.frontpad.ui.page.order.home

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.telletro.frontpad.data.entity.Type

internal class OrderHome2TypeSearchSelect(
    private val typeList: List<Type>,
    private val isSearchMode: Boolean,
    private val selectedTypeIndex: MutableIntState,
    private val selectedTypeCategoryId: MutableState<String>,
    private val searchRememberedCategoryId: MutableState<String>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Unlike OrderHome2TypeSelect, this has no same-index check, so tapping the selected
        // category rewrites both states.
        selectedTypeIndex.intValue = index
        // An index past the list end, or a type lacking a category or id, stores an empty string;
        // for example, index 5 in a three-item list gives "".
        selectedTypeCategoryId.value = typeList.getOrNull(index)?.category?.categoryId.orEmpty()
        if (isSearchMode) {
            searchRememberedCategoryId.value =
                typeList.getOrNull(index)?.category?.categoryId.orEmpty()
        }
    }
}

/**
 * Wraps the handler for a single call and builds a new one each time.
 */
internal fun leftCategoryClick(
    index: Int,
    typeList: List<Type>,
    isSearchMode: Boolean,
    selectedTypeIndex: MutableIntState,
    selectedTypeCategoryId: MutableState<String>,
    searchRememberedCategoryId: MutableState<String>,
) = OrderHome2TypeSearchSelect(typeList, isSearchMode, selectedTypeIndex, selectedTypeCategoryId, searchRememberedCategoryId)(index)
