/*
 * Builds the composable content for the order-type page's constraint layout. Each run marks the
 * caller's composition tracker and resets the shared scope. It then creates fresh references, lays
 * out the order-type buttons, an optional payment prompt, the logo, the back button and the
 * language switcher, and registers a side effect. The scope, start, end and channel are shared
 * with the caller, so the lambda must run inside that caller's constraint layout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.telletro.frontpad.ui.page.order

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import cafe.adriel.voyager.navigator.Navigator
import com.evrivex.clientlib.enums.OrderTypeEnum
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.OrderConfirmModel
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.data.entity.SettingStateVo
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.BackButton
import com.telletro.frontpad.ui.widget.WidgetSwitchLanguage
import kotlinx.coroutines.channels.Channel

/**
 * The parameters are held by the returned lambda, not read here. Nothing is laid out until the
 * caller invokes the lambda during composition, and each invocation rebuilds the whole constraint
 * description.
 */
internal fun NavPageConstraintContent(
    cTracker: MutableState<Unit>,
    cSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<ConstraintSet>,
    start: MutableState<ConstraintSet?>,
    end: MutableState<ConstraintSet?>,
    settingModel: SettingsModel,
    settingStateDelegate: State<SettingStateVo>,
    confirmViewModel: OrderConfirmModel,
    navigator: Navigator
): @Composable () -> Unit {
    return {
        // Written at the start of every run, so the caller's tracker state is touched on each
        // composition of this content.
        cTracker.value = Unit
        // Only an Unknown source is changed to Content. A source already set to another value
        // stays as it is.
        if (cSource.value === CompositionSource.Unknown) {
            cSource.value = CompositionSource.Content
        }
        // Each composition starts from an empty scope, so the references and constraints below
        // replace the previous run's instead of adding to them.
        scope.reset()
        with(scope) {
            // All five references are created in the same order on every run, even when the prompt
            // below is not shown.
            val rowRef: ConstrainedLayoutReference = scope.createRef()
            val promptRef: ConstrainedLayoutReference = scope.createRef()
            val logoRef: ConstrainedLayoutReference = scope.createRef()
            val backRef: ConstrainedLayoutReference = scope.createRef()
            val languageRef: ConstrainedLayoutReference = scope.createRef()
            // Narrower margin when both order types are shown side by side
            val horizontalMargin: Dp =
                (if (settingStateDelegate.value.dineMethod.supportAll()) 18 else 100).dp
            // The margin serves as both the side padding and the gap between buttons. With both
            // order types shown, there is 18dp at each side and 18dp between them. With one type,
            // there is 100dp at each side and the gap never applies. With neither type, the row is
            // empty but still takes its 276dp height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(276.dp)
                    .constrainAs(rowRef, FillParentConstraints)
                    .padding(horizontal = horizontalMargin),
                horizontalArrangement = Arrangement.spacedBy(horizontalMargin),
                verticalAlignment = Alignment.Top
            ) {
                // Pick-up support shows the walk-in button. Its label comes from the settings
                // model for OrderTypeEnum.WALK_IN.
                if (settingStateDelegate.value.dineMethod.supportPickUp()) {
                    // Each button has weight 1f, so when both are present they split the padded
                    // width equally and fill the row's height.
                    NormalButton(
                        Modifier.weight(1f).fillMaxHeight(),
                        colorYellow,
                        RoundedCornerShape(20.dp),
                        onclick = WalkInOrderAction(confirmViewModel, navigator)
                    ) {
                        NormalText(
                            text = settingModel.getLanguageOrderType(OrderTypeEnum.WALK_IN),
                            color = colorDRed
                        )
                    }
                }
                // Dine-in support adds a second button with the colors swapped: a red fill with
                // yellow text.
                if (settingStateDelegate.value.dineMethod.supportDineIn()) {
                    NormalButton(
                        Modifier.weight(1f).fillMaxHeight(),
                        colorDRed,
                        RoundedCornerShape(20.dp),
                        onclick = DineInOrderAction(confirmViewModel, navigator)
                    ) {
                        NormalText(
                            text = settingModel.getLanguageOrderType(OrderTypeEnum.DINE_IN),
                            color = colorYellow
                        )
                    }
                }
            }
            // The prompt shows only outside the pad scene and only when the card-only flag is set.
            // It is constrained below the button row through rowRef.
            if (!settingStateDelegate.value.isPadScene && settingStateDelegate.value.isCardOnlyPrompt) {
                Column(
                    modifier = Modifier.constrainAs(promptRef, ButtonBelowConstraint(rowRef)),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 48dp card icon is followed by two text lines with 4dp between each item,
                    // all centred horizontally.
                    SimpleImage(48.dp, R.drawable.ic_swipe_card)
                    NormalText(
                        text = stringResource(R.string.card_only_at_kiosk),
                        color = Color(0xFF4E5156),
                        lineHeight = 24.sp
                    )
                    NormalText(
                        text = stringResource(R.string.cash_at_register),
                        color = Color(0xFF4E5156),
                        lineHeight = 16.sp
                    )
                }
            }
            // The logo has a fixed 130×24dp box. ContentScale.Inside shrinks the drawable to fit
            // but never enlarges it.
            Image(
                painter = painterResource(R.drawable.v_ic_front),
                contentDescription = null,
                modifier = Modifier
                    .size(130.dp, 24.dp)
                    .constrainAs(logoRef, BottomMarginConstraints),
                contentScale = ContentScale.Inside
            )
            BackButton(
                Modifier.constrainAs(backRef, TopStartMarginConstraints),
                AdNavigation
            )
            // The padding comes before constrainAs, so the 10dp top and 7dp end insets sit inside
            // the box placed at the top-end position.
            WidgetSwitchLanguage(
                Modifier
                    .padding(0.dp, 10.dp, 7.dp, 0.dp)
                    .constrainAs(languageRef, TopEndConstraints),
                settingModel
            )
        }
        // Hands the freshly built constraints to the layout after each composition
        val sideEffect = remember(scope, channel) { ConstraintSetCallback(scope, start, end, channel) }
        // SideEffect runs after each successful composition. Because the callback is remembered by
        // scope and channel, the same instance is reused until one of those two changes.
        SideEffect(sideEffect)
    }
}
