/*
 * Shows an about page with the app icon, name and a version line, plus a button that asks
 * UpgradeViewModel to check for an update. The page collects the view model's versionState and
 * recomposes on every change. When the state is Newest it adds a note under the button. When the
 * state is Downloading, Error or Update it draws a dialog over the page. The Error and Update
 * dialogs hand control back by calling resetUpgrade when dismissed. The system back gesture and
 * the top back row both pop the current Voyager navigator.
 */
package com.telletro.frontpad.ui.page.setting

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.AppVersionState
import com.telletro.frontpad.control.viewmodel.UpgradeViewModel
import com.telletro.frontpad.ui.dialog.DialogDownloadProgress
import com.telletro.frontpad.ui.dialog.DialogUpgradePage
import com.telletro.frontpad.ui.dialog.WidgetDialog
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.Color333 as color333
import com.telletro.frontpad.ui.style.NewSettingPrimary as newSettingPrimary
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size13sp as size13sp
import com.telletro.frontpad.ui.style.Size6sp as size6sp
import com.telletro.frontpad.ui.style.Size8sp as size8sp
import com.telletro.frontpad.ui.style.VersionInfoBg as versionInfoBg
import com.telletro.frontpad.ui.theme.AppTheme

/**
 * Wraps AboutPage as a Voyager Screen so that SettingScreen can push it onto its navigator.
 */
class AboutScreen : Screen {
    @Composable
    override fun Content() {
        AboutPage()
    }
}

/**
 * 关于页面
 */
@Composable
fun AboutPage() {

    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the upgrade
    // state survives recomposition.
    val upgradeViewModel: UpgradeViewModel = viewModel<UpgradeViewModel>()
    // The returned State is read below through value, so each emission recomposes the page and
    // picks the matching branch.
    val upgradeState = upgradeViewModel.versionState.collectAsState()

    val navigator = LocalNavigator.current
    LocalMainModel.current.shopInfoState.collectAsState()
    // Intercepts system back so that it pops this screen off the navigator; when no navigator is
    // provided, the safe call does nothing.
    BackHandler {
        navigator?.pop()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(versionInfoBg),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The whole top row acts as a back button and pops the same way as the system back
            // gesture.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 7.dp, top = 6.dp, end = 7.dp)
                    .silenceClick {
                        navigator?.pop()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.v_ic_back),
                    contentDescription = null,
                    modifier = Modifier.size(8.dp),
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(newSettingPrimary)
                )
                BoldText(
                    modifier = Modifier.padding(start = 5.dp),
                    text = stringResource(R.string.back),
                    color = newSettingPrimary,
                    fontSize = size8sp,
                )
            }
            // weight(1f) gives this column all the height left below the back row, so its centered
            // content sits in the middle of that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Box(
                    modifier = Modifier
                        .size(49.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color.White.copy(alpha = .08f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_app),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                BoldText(
                    text = stringResource(
                        R.string.front_pad
                    ),
                    color = newSettingPrimary,
                    fontSize = size13sp,
                )
                Spacer(modifier = Modifier.height(6.dp))

                // The version shown is the literal passed as the format argument of the version
                // string resource; it is not read from the installed package.
                NormalText(
                    text = stringResource(
                        R.string.version, "1.0.2"
                    ),
                    color = newSettingPrimary.copy(alpha = 0.55f),
                    fontSize = size6sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                // This fixed 81 by 18 dp light grey box is the upgrade button; a tap only starts
                // the check, and the result arrives later through upgradeState.
                Box(
                    modifier = Modifier
                        .width(81.dp)
                        .height(18.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color(0xFFECECEC))
                        .silenceClick {
                            upgradeViewModel.checkUpgrade()
                        }, contentAlignment = Alignment.Center
                ) {
                    BoldText(
                        text = stringResource(R.string.version_upgrade),
                        color = color333,
                        fontSize = size8sp,
                    )
                }

                // The note appears only while the state is Newest and disappears as soon as the
                // state changes.
                if (upgradeState.value is AppVersionState.Newest) {
                    NormalText(
                        modifier = Modifier.padding(top = 12.dp), text = stringResource(
                            R.string.current_latest_version
                        ), color = Color(
                            0xFF4ACD6F
                        ), fontSize = size13sp,
                    )
                }
            }
        }

        // This block comes after the Column inside the same Box, so any dialog it draws is layered
        // over the page content. Init and Newest add nothing here.
        when(upgradeState.value) {
            is AppVersionState.Init -> {  }
            is AppVersionState.Newest -> {  }
            is AppVersionState.Downloading -> {
                // An explicit cast is needed because value is read again from the State, so the is
                // check above does not smart-cast it.
                DialogDownloadProgress((upgradeState.value as AppVersionState.Downloading).progress)
            }
            is AppVersionState.Error -> {
                // Dismissing calls resetUpgrade, which changes the state so that this dialog is no
                // longer composed.
                WidgetDialog(
                    text = stringResource(R.string.toast_upgrade_failed),
                    onDismissListener = { upgradeViewModel.resetUpgrade() },
                )
            }
            is AppVersionState.Update -> {
                // The context is read here during composition because composition locals cannot be
                // read inside the non-composable click lambda passed below.
                val context = LocalContext.current
                // The second argument dismisses the dialog by resetting the state. The third
                // starts the upgrade with the captured context and the value the dialog passes in.
                DialogUpgradePage(
                    (upgradeState.value as AppVersionState.Update).upgradeDetail,
                    { upgradeViewModel.resetUpgrade() },
                    { upgradeViewModel.doUpgrade(context, it) }
                )
            }
            else -> {  }
        }
    }
}


/**
 * Renders the page inside AppTheme so that the preview uses the app's styling.
 */
@Preview
@Composable
private fun AboutPagePrev() {
    AppTheme {
        AboutPage()
    }
}
