/*
 * Holds two shared composable lambdas: a small padded grey text label, and a fixed-size decorative
 * image whose LazyItemScope receiver lets it be used as a lazy list item.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.Size11sp as size11sp
/**
 * ComposableSingletonsDialogPointAndCoupon 单例组件类（懒加载）
 *
 */
internal object ComposableSingletonsDialogPointAndCoupon {
    /**
     * 8 dp horizontal and 4 dp vertical padding surround the text; 0xFF666666 is an opaque grey in
     * ARGB form, and the font size comes from the shared style value.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text =stringResource(R.string.logout),
            modifier = Modifier.Companion.padding(horizontal = 8.dp,
                vertical = 4.dp),
            color = Color(0xFF666666),
            fontSize = size11sp
        )
    }

    /**
     * A null contentDescription means accessibility services skip this image, which is drawn 150
     * dp square.
     */
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.v_bg_points_coupon),
            contentDescription = null,
            modifier = Modifier.Companion.size(150.dp)
        )
    }
}
