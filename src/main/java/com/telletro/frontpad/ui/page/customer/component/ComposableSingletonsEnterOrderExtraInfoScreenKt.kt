/*
 * Holds three composable lambdas as static fields of an object, so each is created once and shared
 * by every caller. The first renders EnterOrderExtraInfoScreen; the second is column content with
 * a heading, a small gap and a description capped at three lines; the third is row content pairing
 * an icon with a bold label.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BBoldText
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.style.Size21sp as size21sp
import com.telletro.frontpad.ui.widget.VerticalMargin

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsEnterOrderExtraInfoScreenKt {
    @JvmField
    val lambda1: @Composable () -> Unit =
        {
            EnterOrderExtraInfoScreen()
        }

    @JvmField
    val lambda2: @Composable ColumnScope.() -> Unit =
        {
            BBoldText(text = stringResource(R.string.enter_your_info), fontSize = size21sp)
            VerticalMargin(4.dp)
            NormalText(text = stringResource(R.string.pi_your_info_for_service), maxLines = 3, fontSize = size13sp)
        }

    @JvmField
    val lambda3: @Composable RowScope.() -> Unit =
        {
            SimpleImage(size = 19.dp, id = R.drawable.v_ic_plate_number)
            BoldText(text = stringResource(R.string.order_locator), fontSize = size15sp)
        }
}
