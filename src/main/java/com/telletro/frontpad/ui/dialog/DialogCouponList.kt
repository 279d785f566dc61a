/*
 * Shows a dialog that lists coupons for the current order and lets the user type a coupon code.
 * DialogCouponList reads the order confirm info from the confirm model and turns the subtotal into
 * cents. It reloads the coupon list into a local nullable state whenever that subtotal changes.
 * The list state, subtotal, model and dismiss callback go to the lazy column content builder, and
 * the code submit handler gets the same model, list state and dismiss callback. CouponItem draws
 * one coupon card whose colours, action button and warning footer depend on availableDiff and
 * isUse. EnterCouponCode keeps the typed code locally and hands it to its callback when Apply is
 * tapped.
 */
package com.telletro.frontpad.ui.dialog

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.CouponVo
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.CenterRow
import com.telletro.frontpad.ui.style.CommonDialogHead
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleButton
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorGrayBorder as colorGrayBorder
import com.telletro.frontpad.ui.style.ColorLGray as colorLGray
import com.telletro.frontpad.ui.style.ColorLRed as colorLRed
import com.telletro.frontpad.ui.style.Size9sp as size9sp
import com.telletro.frontpad.ui.style.Size10sp as size10sp
import com.telletro.frontpad.ui.style.Size11sp as size11sp
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.Size14sp as size14sp
import com.telletro.frontpad.ui.style.Size15sp as size15sp
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.VerticalMargin
import com.telletro.frontpad.util.cents2dollar
import com.telletro.frontpad.util.dollar2cents
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager
import kotlinx.coroutines.flow.collectLatest

/**
 * These two tones are swapped between states. An unused coupon's Apply button is filled with
 * ColorA96D20 and has ColorFFEDC5 text, while the In Cart button reverses them and adds a
 * ColorA96D20 border. ColorFFEDC5 is also the background of an enabled, unused card.
 */
private val ColorFFEDC5 = Color(0XFFFFEDC5L)
private val ColorA96D20 = Color(0XFFA96D20L)

/**
 * The same 8dp radius is used for the card shape and for the left corners of the code input, so
 * the input lines up with the Apply button's 8dp right corners.
 */
private val shapeRadius = 8.dp
private val BgShapeRadius = RoundedCornerShape(shapeRadius)


@Preview
@Composable
private fun DialogCouponListPrev() {
    // This preview only toggles the dialog on and off, so DialogCouponList can be opened and
    // closed in isolation.
    var showCouponDialog by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0XFFF6F7F8)),
        contentAlignment = Alignment.Center
    ) {
        SimpleButton(text = "打开") { showCouponDialog = true }
        if (showCouponDialog) {
            DialogCouponList(onDismiss = { showCouponDialog = false })
        }
    }
}


/**
 * Coupon 列表
 */
@Composable
fun DialogCouponList(onDismiss: () -> Unit) {
    // The dialog has no model parameter and takes the confirm model from SingletonFactory, so it
    // reads and acts on whatever order state that model holds.
    val confirmModel = SingletonFactory.confirmModel
    val orderConfirmInfoState = confirmModel.orderConfirmInfo.collectAsState()
    // This is converted to cents so it can be compared directly with each coupon's minAmount.
    // For example, a subtotal of 12.50 becomes 1250.
    val subTotal = orderConfirmInfoState.value.subtotalAfterDiscountAndBeforeCoupon.dollar2cents()

    // The state starts as null, before the query has produced anything. It is remembered without a
    // key, so a changed subtotal keeps the old list on screen until new data is set.
    val couponListState = remember { mutableStateOf<List<CouponVo>?>(null) }
    // The effect is keyed on subTotal, so a subtotal change cancels the running collection and
    // starts a fresh query. collectLatest also drops a slow handler for an older emission once a
    // newer one arrives.
    LaunchedEffect(subTotal) {
        confirmModel.queryUseCouponList().collectLatest(CouponListSetter(couponListState))
    }

    // The dialog fills 80% of the width and 60% of the height. The header, the weighted coupon
    // list and the code row are stacked inside it.
    BaseComposeDialog(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .fillMaxHeight(0.6f),
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //标题
            CommonDialogHead(title = stringResource(R.string.apply_coupon)) {
                onDismiss()
            }
            VerticalMargin(10.dp)
            NormalText(
                text = stringResource(R.string.ps_one_coupon_per_order),
                color = color666,
                fontSize = size11sp
            )
        }

        // weight(1f) gives the list whatever height is left after the header and the code row, so
        // the code input stays visible however many coupons load.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color(0XFFF6F7F8)),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = CouponLazyColumnContent(couponListState, subTotal, orderConfirmInfoState, confirmModel, onDismiss)
        )

        // The code row's handler gets the same list state and onDismiss as the list, so both ways
        // of applying a coupon act on shared state.
        Box(modifier = Modifier.padding(10.dp), contentAlignment = Alignment.TopStart) {
            // 輸入优惠码
            EnterCouponCode(CouponCodeSubmitHandler(confirmModel, couponListState, onDismiss))
        }
    }
}

/**
 * @param availableDiff <=0 可用，否则不可用
 * @param isUse 是否已经use 此
 */
@Composable
internal fun CouponItem(
    vo: CouponVo,
    availableDiff: Int = 0,
    isUse: Boolean = false,
    onApply: (CouponVo?) -> Unit
) {
    // availableDiff is read as cents still missing. If a caller passes 750, enabled is false, no
    // button is drawn, and the footer asks for cents2dollar(750) more; any value of 0 or below
    // enables the card.
    val enabled = availableDiff <= 0
    // A coupon already in use gets a deeper yellow so it stands out from the other usable coupons,
    // and unusable coupons fall back to white.
    val background = if (enabled) {
        if (isUse) Color(0xFFFFDC8F) else ColorFFEDC5
    } else {
        Color.White
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .background(background, BgShapeRadius),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(7.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                CenterRow {
                    BoldText(text = vo.getCouponAmountText())
                    // The new-member badge draws the text over a bubble image in a fixed 94x17dp
                    // box, so longer localized text has only that space.
                    if (vo.isNewMemberOnly()) {
                        Box(
                            modifier = Modifier.size(94.dp, 17.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.v_bg_bubble),
                                contentDescription = null,
                            )
                            NormalText(
                                text = stringResource(R.string.new_member_only),
                                color = Color(0xFFC38C46),
                                fontSize = size9sp
                            )
                        }
                    }
                }
                // maxLines is set to Int.MAX_VALUE so long coupon descriptions wrap fully instead
                // of being cut off.
                NormalText(
                    text = vo.getCouponDesc(),
                    maxLines = Int.MAX_VALUE, fontSize = size10sp
                )
                // The expiry line appears only for limited-time coupons, so other cards are one
                // line shorter.
                if (vo.isLimitTime()) {
                    NormalText(text = vo.getOverdueDesc(), maxLines = Int.MAX_VALUE, fontSize = size10sp)
                }
            }

            HorizontalFill()

            // Disabled cards get no button at all, so onApply can never be called for a coupon
            // that is not yet reachable.
            if (enabled) {
                val modifier = Modifier.size(60.dp, 28.dp)
                    .let {
                        if (isUse) {
                            it.background(ColorFFEDC5, BgShapeRadius).border(
                                width = 1.dp,
                                color = ColorA96D20,
                                shape = BgShapeRadius
                            )
                        } else it.background(ColorA96D20, BgShapeRadius)
                    }

                val text = if (isUse) "In Cart" else "Apply"
                val textColor = if (isUse) ColorA96D20 else ColorFFEDC5
                Box(
                    modifier = modifier.silenceClick {
                        // One callback handles both actions: tapping In Cart sends null to remove
                        // the coupon, and tapping Apply sends this coupon.
                        onApply(if (isUse) null else vo)
                    },
                    contentAlignment = Alignment.Center
                ) {
                    BoldText(text = text, color = textColor, fontSize = size13sp)
                }
            }
        }

        // The red footer shows only for disabled cards. Its bottom-only rounded corners match the
        // card's 8dp radius so it sits flush under the content.
        if (!enabled) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(19.dp)
                    .background(
                        Color(0XFFFFE1DF),
                        RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The amount is formatted from cents, so an availableDiff of 750 is passed through
                // cents2dollar before it is joined to the dollar sign.
                NormalText(
                    text = "To use this coupon, you need to add $" + cents2dollar(availableDiff),
                    color = colorLRed,
                    fontSize = size10sp
                )
            }
        }

    }
}


/**
 * 輸入优惠码
 */
@Composable
private fun EnterCouponCode(onApply: (String) -> Unit) {
    // The typed code lives only in this composable, so it survives recomposition but is lost when
    // the dialog leaves composition.
    var couponCode by remember { mutableStateOf("") }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // 输入框
        BasicTextField(value = couponCode,
            // input coming from the card reader is ignored
            onValueChange = { if (!IDTechDeviceManager.isLastInputFromIdTech()) couponCode = it },
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .border(1.dp, colorGrayBorder, RoundedCornerShape(topStart = shapeRadius, bottomStart = shapeRadius))
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // While the code is empty, the placeholder is drawn in place of the inner
                    // field. Once any character is accepted, the inner field takes over.
                    if (TextUtils.isEmpty(couponCode)) {
                        Text(
                            text = stringResource(R.string.enter_coupon_code),
                            color = colorLGray,
                            fontSize = size14sp
                        )
                    } else {
                        innerTextField()
                    }
                }
            })

        // Apply
        val onApply1 = remember(onApply) { { onApply(couponCode) } }
        // The remembered onApply1 is keyed only on onApply, yet it reads couponCode when it runs.
        // Because couponCode is a delegated state, each tap sends the text current at that moment,
        // not the text at remember time.
        Box(
            modifier = Modifier
                .size(80.dp)
                .fillMaxHeight()
                .background(
                    Color(0XFFFFD86B),
                    RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)
                )
                .silenceClick(onApply1),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "Apply", color = colorBlack, fontSize = size15sp, fontWeight = FontWeight.W600)
        }
    }
}
