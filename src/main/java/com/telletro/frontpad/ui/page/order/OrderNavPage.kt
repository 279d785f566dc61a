/*
 * Renders the order-method chooser: a cropped full-screen background under a row of up to two tall
 * buttons, one for walk-in and one for dine-in, chosen from the dine method in the collected
 * setting state. OrderNavPage hosts a Voyager Navigator rooted at OrderNavScreen, and NavPage
 * reads its navigator from LocalNavigator. Each button's click goes to an action object given the
 * shared confirm model and that navigator. A card-only prompt, a logo, a back button and a
 * language switch are placed with named ConstraintLayout constraint objects.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.state.LocalSettingModel as localSettingModel
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.SimpleImage
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.ColorYellow as colorYellow
import com.telletro.frontpad.ui.widget.BackButton
import com.telletro.frontpad.ui.widget.NormalButton
import com.telletro.frontpad.ui.widget.WidgetSwitchLanguage

@Composable
fun OrderNavPage() {
    // Starts a navigator stack whose root is OrderNavScreen, so screens pushed by the button
    // actions land on this stack.
    Navigator(OrderNavScreen())
}

@Composable
internal fun NavPage() {
    // The same instance is passed to both button actions.
    val confirmModel = SingletonFactory.confirmModel

    val settingModel = localSettingModel.current
    // Collecting as state makes every new setting value recompose the page, so the buttons and
    // prompt follow changes to the dine method and flags.
    val setting = settingModel.settingState.collectAsState()

    // Throws if NavPage is composed outside any Navigator.
    val navigator = LocalNavigator.currentOrThrow


    Box(modifier = Modifier.fillMaxSize()) {
        // Drawn first so it sits beneath the ConstraintLayout. Crop fills the screen and cuts off
        // whatever overflows.
        Image(
            painter = painterResource(id = R.drawable.bg_guid),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // Five references are created in this order, one for each constrained child below.
            val (btnContainer, cardOnly, frontIv, backIv, switchLanguageIv) = createRefs()

            // The same value is both the gap between buttons and the padding at each side. On a
            // 1000dp-wide row, two buttons get (1000 − 3×18)/2 = 473dp each, while a lone button
            // gets 1000 − 2×100 = 800dp.
            val btnContainerMarginDp = if (setting.value.dineMethod.supportAll()) 18.dp else 100.dp

            Row(
                horizontalArrangement = Arrangement.spacedBy(space = btnContainerMarginDp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(276.dp)
                    .constrainAs(btnContainer, FillParentConstraints)
                    .padding(horizontal = btnContainerMarginDp)
            ) {
                // The pick-up flag controls the yellow walk-in button.
                if (setting.value.dineMethod.supportPickUp()) {
                    NormalButton(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        color = colorYellow,
                        shape = RoundedCornerShape(20.dp),
                        onclick = WalkInOrderAction(confirmModel, navigator),
                        content = { WalkInStyleContent(settingModel)() })
                }

                // With weight 1f, this button shares the row equally with the walk-in button when
                // both are shown.
                if (setting.value.dineMethod.supportDineIn()) {
                    NormalButton(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        color = colorDRed,
                        shape = RoundedCornerShape(20.dp),
                        onclick = DineInOrderAction(confirmModel, navigator),
                        content = { DineInStyleContent(settingModel)() })
                }
            }


            // Shown only off the pad scene and only when the card-only flag is set. It is anchored
            // below the button row.
            if (!setting.value.isPadScene && setting.value.isCardOnlyPrompt) {
                Column(modifier = Modifier.constrainAs(cardOnly, ButtonBelowConstraint(btnContainer)),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    SimpleImage(size = 48.dp, id = R.drawable.ic_swipe_card)
                    NormalText(text = stringResource(R.string.card_only_at_kiosk), color = Color(0xFF4E5156), fontSize = 24.sp)
                    NormalText(text = stringResource(R.string.cash_at_register), color = Color(0xFF4E5156), fontSize = 16.sp)
                }
            }

            // Inside scaling only shrinks the drawable to fit the 130×24dp box and never enlarges
            // it.
            Image(painter = painterResource(id = R.drawable.v_ic_front),
                contentDescription = null,
                modifier = Modifier
                    .size(130.dp, 24.dp)
                    .constrainAs(frontIv, BottomMarginConstraints),
                contentScale = ContentScale.Inside)

            BackButton(modifier = Modifier.constrainAs(backIv, TopStartMarginConstraints), onBack = AdNavigation)
            // Padding comes before constrainAs, so it insets the switch from the top-end corner.
            WidgetSwitchLanguage(
                modifier = Modifier
                    .padding(top = 10.dp, end = 7.dp)
                    .constrainAs(switchLanguageIv, TopEndConstraints),
                settingModel
            )

        }
    }
}
