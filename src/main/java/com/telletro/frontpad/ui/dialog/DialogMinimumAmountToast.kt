/*
 * Shows a modal notice that an order falls below a minimum amount. It has a title row with the
 * amount in red, a prompt to check the order and an OK button wired to the caller's onDismiss. The
 * preview holds a local visibility flag that the button clears, removing the dialog from
 * composition.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.LocalColum
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorTextMain as colorTextMain
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.widget.YellowButton

@Preview(device = Devices.PIXEL_3A)
@Composable
private fun DialogMinimumAmountToastPrev() {
    // The flag lives in remembered state, so setting it false in onDismiss recomposes the Box
    // without the dialog.
    var isShow by remember {
        mutableStateOf(true)
    }
    Box(Modifier.fillMaxSize().background(Color.White), Alignment.TopStart){
        if(isShow)
            DialogMinimumAmountToast(amount = "20"){isShow = false}
    }
}
/**
 * The amount is shown exactly as passed, with no parsing or formatting, so callers supply the
 * display string.
 */
@Composable
fun DialogMinimumAmountToast(
    modifier: Modifier = Modifier,
    amount:String,
    onDismiss: () -> Unit
) {
    // The empty onDismiss means dismissing through BaseComposeDialog calls nothing here.
    // Only the OK button reaches onDismiss, so the caller's visibility flag is cleared only by
    // that button.
    BaseComposeDialog(modifier, onDismiss = {
    }) {
        // The content takes 70 percent of the width the dialog gives it.
        LocalColum(Modifier.fillMaxWidth(0.7f)) {
            LocalColum(Modifier.padding(horizontal = 20.dp, vertical = 40.dp)) {
                    Row {
                        BoldText(text = stringResource(id = R.string.minimum_items_amount), color = colorTextMain, fontSize = size15sp)
                        // The first dollar sign is literal and the second starts the template, so
                        // an amount of "20" renders as "$20".
                        BoldText(text = "$$amount", color = colorDRed, fontSize = size15sp)
                    }
                // The prompt is capped at two lines.
                BoldText(Modifier.padding(top = 8.dp), stringResource(id = R.string.please_check_order_counter), color = colorTextMain, maxLines = 2, fontSize = size15sp)
            }
            // The button sits outside the padded inner column, so it gets only its own bottom
            // padding and fixed height.
            YellowButton(Modifier.padding(bottom = 20.dp).height(40.dp), stringResource(id = R.string.ok), radius = 8.dp, onClick = onDismiss)
        }
    }
}
