package com.telletro.frontpad.ui.page.order.spec

import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.SpecAttrInfo
import com.telletro.frontpad.data.entity.SpecTagInfo
import com.telletro.frontpad.ui.state.LanguageState
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.colorYellow
import com.telletro.frontpad.ui.style.size17sp
import com.telletro.frontpad.ui.widget.GridLayout
import com.telletro.frontpad.ui.widget.HintText
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.SecondaryTitleText
import com.telletro.frontpad.ui.widget.WidgetClose
import com.telletro.frontpad.util.ext.toastShort

/**
 * Tag detail sheet: a header with a close control, a scrollable grid of
 * attribute items and a confirm button.
 */
@Composable
private fun TagDetailSheet(
    languageState: LanguageState,
    specTagInfo: SpecTagInfo,
    onSelect: (SpecTagInfo) -> Unit,
    onDismiss: () -> Unit
) {
    // Working copy of the tag, reset whenever a different tag is passed in
    var tagInfo by remember(specTagInfo) { mutableStateOf(specTagInfo.clone()) }
    // The context is read once during composition and reused for the prompt, the toast and the
    // button label.
    val context: Context = LocalContext.current

    // The prompt is derived from the working copy, so it follows the current selection. An empty
    // result hides the hint.
    val minPromptText = resolveTagSelectPrompt(context, tagInfo)
    // Single-select tags use three columns and multi-select tags use two, so the grid layout
    // depends on this flag.
    val isSingleSelect = tagInfo.tagEntity.isSingle()
    val spacing = 15.dp

    // The sheet is capped at 80% of the available height. The grid's weight lets it absorb the
    // remaining space and scroll, keeping the confirm button visible.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.8f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // top
        Row(
            modifier = Modifier
                .padding(spacing)
                .fillMaxWidth()
                .height(30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BoldText(
                content = tagInfo.getBilingualName(languageState),
                fontSize = size17sp
            )
            // The parentheses are added here, so the hint is never shown as an empty "(  )".
            if (!TextUtils.isEmpty(minPromptText)) {
                HintText(content = "( ${minPromptText} )")
            }

            // The filler takes the remaining width, which pushes the close control to the row's
            // end.
            HorizontalFill()
            WidgetClose(onCloseClick = onDismiss)
        }

        // content
        val scrollState = rememberScrollState()
        // Each item edits its attribute in place, so onAttrChange swaps in a fresh clone to
        // trigger recomposition. That recomposition re-evaluates selectable and warning for every
        // item, not just the one that changed.
        GridLayout(
            modifier = Modifier
                .padding(PaddingValues(horizontal = spacing))
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState),
            items = tagInfo.attrList,
            columnCount = if (isSingleSelect) 3 else 2,
            horizontalSpace = 12.dp
        ) { _: Int, attrInfo: SpecAttrInfo ->
            AttrInfoItem(
                languageState = languageState,
                maxNum = tagInfo.tagEntity.maxNum,
                attrInfo = attrInfo,
                isSingleSelect = isSingleSelect,
                selectable = { tagInfo.checkSelectable(attrInfo) },
                warning = tagInfo.isWarning(),
                onAttrChange = { tagInfo = tagInfo.clone() }
            )
        }

        // bottom
        Box(
            modifier = Modifier
                .padding(top = spacing)
                .fillMaxWidth()
                .background(color = Color.White),
            contentAlignment = Alignment.TopStart
        ) {

            // In the Box this draws as a 1dp divider along the top edge. The button's 10dp padding
            // keeps it from covering the line.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = Color(0xFFE3E6EA))
            )

            NormalButton(
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxWidth()
                    .height(56.dp),
                backgroundColor = colorYellow,
                shape = RoundedCornerShape(10.dp),
                onClick = {
                    if (tagInfo.checkCountValid()) {
                        // Only the working copy is handed back, so the caller's specTagInfo is
                        // untouched until confirm. Dismissing the sheet drops every edit.
                        onSelect(tagInfo)
                    } else {
                        // When the selected count is invalid, the sheet stays open. The toast uses
                        // tagEntity.name rather than the bilingual name shown in the header.
                        context.toastShort(
                            goodsDetailString(
                                context,
                                R.string.check_tag_options,
                                tagInfo.tagEntity.name
                            )
                        )
                    }
                }
            ) {

                // The label is centered inside the button, independent of the button's own content
                // alignment.
                SecondaryTitleText(
                    modifier = Modifier.align(Alignment.Center),
                    content = goodsDetailString(context, R.string.select_ok)
                )
            }
        }
    }
}
