/*
 * Builds the app's modal dialogs in Jetpack Compose as layers over one base. BaseComposeDialog
 * opens a Dialog window holding a white rounded Card, and each other dialog here passes its layout
 * as that card's content. The titled variants stack a header row (bold title, filler, close
 * widget), the caller's content, and then zero, one or two buttons. The close widget, the cancel
 * button and the window's dismiss requests all report through one onDismiss callback. Nothing here
 * hides a dialog itself, so the caller must stop composing it.
 */
package com.telletro.frontpad.ui.style


import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.telletro.frontpad.R
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.WhiteButton
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.HorizontalMargin
import com.telletro.frontpad.ui.widget.WidgetClose

/**
 * Title row used by DialogBaseConfirm and DialogBaseConfirmSmallBtn. The caller's modifier gets
 * fillMaxWidth appended, and the close widget reports through onDismiss.
 */
@Composable
fun CommonDialogHead(
    modifier: Modifier = Modifier,
    title: String,
    onDismiss: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BoldText(text = title, color = colorBlack, fontSize = size17sp)
        HorizontalFill()
        WidgetClose(onClose = onDismiss)
    }
}

@Composable
fun BaseComposeDialog(
    modifier: Modifier = Modifier,
    dismissOutside: Boolean = true,
    cornerRadius: Dp = 6.dp,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // onDismissRequest fires for outside taps and back presses. When dismissOutside is false this
    // lambda drops the request, so back presses are ignored as well as outside taps.
    Dialog(
        onDismissRequest = {
            if (dismissOutside) {
                onDismiss.invoke()
            }
        },
        properties = DialogProperties(
            dismissOnClickOutside = dismissOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        AppTheme {
            Card(
                modifier = modifier,
                shape = RoundedCornerShape(cornerRadius),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(),
                content = content
            )
        }
    }
}

/**
 * Confirm-only dialog with 20dp padding. Outside-tap dismissal stays at the base default of true,
 * and onConfirm only runs the callback, so the caller must close the dialog.
 */
@Composable
fun SimpleButtonDialog(
    modifier: Modifier = Modifier,
    title: String,
    confirmText: String = stringResource(R.string.confirm),
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    BaseComposeDialog(modifier = modifier, onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header is written inline instead of using CommonDialogHead, and this Row sets no
            // vertical centering, so the title and close widget align at the top.
            Row(modifier = Modifier.fillMaxWidth()) {
                BoldText(text = title, color = colorBlack, fontSize = size17sp)
                HorizontalFill()
                WidgetClose(onClose = onDismiss)
            }
            content()
            // The button is 40dp tall and takes 86% of the column width left inside the 20dp
            // padding.
            YellowButton(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth(0.86f),
                text = confirmText,
                radius = 8.dp,
                onClick = onConfirm
            )
        }
    }
}

/**
 * Title-only dialog with no action buttons. contentPadding defaults to zero, so content meets the
 * card edges unless the caller pads it.
 */
@Composable
fun DialogBaseTitle(
    modifier: Modifier = Modifier,
    title: String,
    contentPadding: PaddingValues = PaddingValues(0.dp,0.dp),
    dismissOutside: Boolean = true,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    BaseComposeDialog(modifier = modifier, dismissOutside = dismissOutside, onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                BoldText(text = title, color = colorBlack, fontSize = size17sp)
                HorizontalFill()
                WidgetClose(onClose = onDismiss)
            }
            content()
        }
    }
}
//Large button
@Composable
fun DialogBaseConfirm(
    modifier: Modifier = Modifier,
    title: String,
    confirmText: String = stringResource(R.string.confirm),
    dismissOutside: Boolean = true,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    BaseComposeDialog(modifier = modifier, dismissOutside = dismissOutside, onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .padding(30.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This header centers the title and close widget vertically, unlike the inline rows in
            // SimpleButtonDialog and DialogBaseTitle.
            CommonDialogHead(title = title, onDismiss = onDismiss)
            content()
            // The button is a taller 56dp and gets no radius argument, unlike the other buttons in
            // this file.
            YellowButton(
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth(0.86f),
                text = confirmText,
                onClick = onConfirm
            )
        }
    }
}
//Small button
@Composable
fun DialogBaseConfirmSmallBtn(
    modifier: Modifier = Modifier,
    title: String,
    confirmText: String = stringResource(R.string.confirm),
    cancelText: String = stringResource(R.string.cancel),
    dismissOutside: Boolean = true,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    BaseComposeDialog(modifier = modifier, dismissOutside = dismissOutside, onDismiss = onDismiss) {
        Column(
            modifier = Modifier
                .padding(18.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CommonDialogHead(title = title, onDismiss = onDismiss)
            content()
            // Both buttons use fillMaxHeight and weight 1f, so each gets half the width left after
            // the 12dp gap: a 300dp row gives 144dp each.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Cancel reuses onDismiss, so it acts like the close widget and still works when
                // dismissOutside is false.
                WhiteButton(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    text = cancelText,
                    radius = 8.dp,
                    onClick = onDismiss
                )
                HorizontalMargin(12.dp)
                YellowButton(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    text = confirmText,
                    radius = 8.dp,
                    onClick = onConfirm
                )
            }
        }
    }
}
