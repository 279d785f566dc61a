/*
 * Shows a modal dialog on the order confirmation flow that lists the order's tax amount and, when
 * the order carries card fees, a processing fee line. The public composable builds a fixed-width
 * dialog with a title row, amount rows and an OK button, and delegates each amount line to the
 * private row helper. Dismissal is owned by the caller: the close icon, the OK button and the
 * dialog's own dismiss all invoke the same listener, so the caller must hide the dialog there.
 */
package com.telletro.frontpad.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telletro.frontpad.R
import com.telletro.frontpad.data.entity.OrderConfirmInfo
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorTextMain as colorTextMain
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.SizeTitle as sizeTitle
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.WidgetClose

// 订单确认页-税费详情弹窗
@Composable
fun DialogTaxAndFees(orderConfirmInfo: OrderConfirmInfo, onDismissListener: () -> Unit) {
    // Width is fixed at 328dp rather than filling the screen; content inside is padded by 20dp on
    // every side.
    BaseComposeDialog(
        modifier = Modifier
            .width(328.dp),
        onDismiss = onDismissListener
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The title follows the same isHaveCardFees check as the optional fee row below,
                // so the heading and the listed lines stay in step.
                Text(
                    text = stringResource(
                        if (orderConfirmInfo.isHaveCardFees())
                            R.string.tax_and_others
                        else
                            R.string.tax_details,
                    ),
                    color = colorBlack,
                    fontSize = sizeTitle
                )
                // Pushes the close widget to the far end of the row, away from the title.
                HorizontalFill()
                WidgetClose {
                    onDismissListener()
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The amount is shown through toString with no currency formatting, so its decimal
            // places are whatever that value's type prints.
            WidgetAmountInfo(stringResource(R.string.tax), orderConfirmInfo.taxAmount.toString())
            if (orderConfirmInfo.isHaveCardFees()) {
                Spacer(modifier = Modifier.height(2.dp))
                // Uses cardPrice as the processing fee; this row exists only when isHaveCardFees
                // is true.
                WidgetAmountInfo(
                    stringResource(R.string.processing_fee),
                    orderConfirmInfo.cardPrice.toString()
                )
            }
            Spacer(modifier = Modifier.height(30.dp))
            // Confirming does nothing beyond dismissing; no value is returned to the caller.
            NormalButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                color = colorYellow,
                shape = RoundedCornerShape(16.dp),
                onclick = onDismissListener,
                content = {
                    Text(
                        text = stringResource(R.string.ok),
                        color = colorBlack,
                        fontSize = sizeTitle
                    )
                }
            )
        }
    }
}

@Composable
private fun WidgetAmountInfo(name: String, amount: String) {
    // Each row adds 24dp of top padding on top of the preceding Spacer, so the real gap between
    // rows is larger than the Spacer height.
    Row(
        modifier = Modifier.padding(top = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Joins the label and amount with a literal dollar sign, so a name of Tax and an amount of
        // 3.5 render as "Tax $3.5".
        Text(
            text = "$name \$$amount",
            color = colorTextMain,
            fontSize = 15.sp
        )
    }
}
