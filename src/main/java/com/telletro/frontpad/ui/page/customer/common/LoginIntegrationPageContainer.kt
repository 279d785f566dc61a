/*
 * Lays out a full-screen page for the login flow: a white box with a cropped background image, a
 * top row of navigation buttons, and a centred area that fills the remaining height and holds the
 * caller's content. The back button sets confirmModel's autoShowMemberBenefits flag to false and
 * then runs onBack. The optional home button first calls confirmModel.logout(). It then uses
 * isBeforeLogin to choose the destination: RouteModel.backOrder() when true, otherwise popping the
 * Voyager navigator back to its root screen. Both buttons use the one confirmModel read from
 * SingletonFactory.
 */
package com.telletro.frontpad.ui.page.customer.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.widget.BackButton
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton

/**
 * Stored as a composable lambda so the home button can draw this 14 dp drawable inside its content
 * slot; the null contentDescription gives accessibility services no label for it.
 */
private val homeIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.v_ic_home),
        contentDescription = null,
        modifier = Modifier.size(14.dp)
    )
}

@Composable
fun LoginIntegrationPageContainer(
    showHomeButton: Boolean = true,
    isBeforeLogin: Boolean = false,
    onBack: (() -> Unit)? = null, // 返回回调
    content: @Composable BoxScope.() -> Unit
) {
    // This is null when no Voyager Navigator is provided above this composable; the safe call at
    // popUntilRoot then skips navigation, so the after-login path only logs out.
    val navigator = LocalNavigator.current
    val confirmModel = SingletonFactory.confirmModel
    Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
        Image(
            painter = painterResource(R.drawable.bg_user_register),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back always turns off autoShowMemberBenefits before calling onBack; BackButton
                // then pops the screen itself, so a null onBack still goes back.
                BackButton(onBack = {
                    confirmModel.autoShowMemberBenefits.value = false
                    onBack?.invoke()
                })
                // HorizontalFill comes before the button and pushes it to the far end of the row;
                // when showHomeButton is false, only the back button is shown.
                if (showHomeButton) {
                    HorizontalFill()
                    NormalButton(
                        modifier = Modifier.size(33.dp),
                        color =Color(0xFFF3F3F4),
                        shape = RoundedCornerShape(8.dp),
                        onclick = {
                            confirmModel.logout()
                            if (isBeforeLogin) {
                                RouteModel.backOrder()
                            } else {
                                navigator?.popUntilRoot()
                            }
                        }
                    ) {
                        homeIcon()
                    }

                }
            }
            // weight(1f) gives this box all the Column height left after the top row.
            // fillMaxWidth(0.9f) is centred by the Column, so on an 800 dp wide screen the 780 dp
            // padded width yields a 702 dp box. content runs in BoxScope so it can call align.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .weight(1f)
            ) {
                content()
            }
        }
    }
}
