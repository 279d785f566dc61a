/*
 * Lays out the registration version of the same page: a white box with a cropped background image,
 * a top row with a back button and an optional home button, and a centred area 90% wide that fills
 * the remaining height for the caller's content. Unlike the login container, the back button only
 * forwards to onBack and never changes confirmModel. The home button logs out through
 * confirmModel. It then calls RouteModel.backOrder() when isFirstLogin is true, or otherwise pops
 * the Voyager navigator to its root.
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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.widget.BackButton
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton

private val homeIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.v_ic_home),
        contentDescription = null,
        modifier = Modifier.size(14.dp)
    )
}

@Composable
fun RegisterPageContainer(showHomeButton: Boolean = true, isFirstLogin: Boolean = false, onBack: (()->Unit)? = null, content: @Composable BoxScope.() -> Unit) {
    // This is null when no Voyager Navigator is provided; the safe call at popUntilRoot then
    // leaves the home button with nothing to do except log out.
    val navigator = LocalNavigator.current
    val confirmModel = SingletonFactory.confirmModel
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.bg_user_register),
            null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp, vertical = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The back button always appears; BackButton pops the screen itself after onBack,
                // so a null onBack still goes back.
                BackButton { onBack?.invoke() }
                if (showHomeButton) {
                    HorizontalFill()
                    // logout() is called before either navigation call, whichever branch
                    // isFirstLogin picks.
                    NormalButton(modifier = Modifier.size(33.dp), color = Color(0xFFF3F3F4), shape = RoundedCornerShape(8.dp), onclick = {
                        confirmModel.logout()
                        if (isFirstLogin) {
                            RouteModel.backOrder()
                        } else {
                            navigator?.popUntilRoot()
                        }
                    }) {
                        // Draws CustomIcon.home at 20 dp, and the white tint recolours the vector
                        // whatever colours it defines itself.
                        Icon(imageVector = CustomIcon.home, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
                    }
                }
            }
            // weight(1f) takes the Column height left after the top row, and the 0.9f width is
            // centred by the Column; contentAlignment TopStart places any child that does not call
            // align in the top-left corner.
            Box(modifier = Modifier.fillMaxWidth(0.9f).weight(1f), contentAlignment = Alignment.TopStart) {
                content()
            }
        }
    }
}
