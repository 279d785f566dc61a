package com.telletro.frontpad.ui.page.order.spec

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.telletro.frontpad.data.entity.SpecAttrInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.widget.GridLayout

// Two-column grid of the tag's attribute chips; tapping a chip reports that attribute.
@Composable
fun TagMultiOption(
    languageState: LanguageState,
    specTagInfo: SpecTagInfo,
    onSelect: (SpecAttrInfo) -> Unit
) {
    val context = LocalContext.current
    val isSingle = specTagInfo.tagEntity.isSingle()
    // The prompt is resolved from the tag on each recomposition, so it follows the tag's current
    // state rather than a fixed string.
    val dynamicPrompt = resolveTagSelectPrompt(context, specTagInfo)
    FigmaSpecTagContainer(
        name = specTagInfo.getBilingualName(languageState),
        prompt = dynamicPrompt,
        warning = specTagInfo.isWarning()
    ) {
        // Two columns with full-width chips make every chip half the row, minus the 12-unit
        // spacing.
        GridLayout(
            list = specTagInfo.attrList,
            column = 2,
            itemSpacing = figDp(12f)
        ) { _, item ->
            FigmaTagValueChip(
                item = item,
                modifier = Modifier.fillMaxWidth(),
                isMulti = isSingle,
                languageState = languageState
            ) {
                // Only the tapped attribute is reported; the caller owns the selection state and
                // any limits on it.
                onSelect(item)
            }
        }
    }
}
