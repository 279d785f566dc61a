/*
 * Loads an image from url with Coil, cropped to fill its bounds. The given drawable shows until
 * the load succeeds and also replaces any failed or empty result.
 */
package com.telletro.frontpad.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import com.telletro.frontpad.R

@Composable
fun WidgetNetImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    @DrawableRes placeHolder: Int = R.drawable.v_ic_goods_placeholder
) {
    SubcomposeAsyncImage(
        model = url,
        contentDescription = "",
        modifier = modifier,
        contentScale = ContentScale.Crop,
        content = {
            when (painter.state) {
                is AsyncImagePainter.State.Loading -> {
                    // The placeholder is drawn through SubcomposeAsyncImageContent, so it keeps
                    // the Crop scale of this scope.
                    SubcomposeAsyncImageContent(
                        painter = painterResource(placeHolder)
                    )
                }
                is AsyncImagePainter.State.Success -> SubcomposeAsyncImageContent()
                else -> {
                    SubcomposeAsyncImageContent(
                        painter = painterResource(placeHolder)
                    )
                }
            }
        }
    )
}
