/*
 * Shows an idle advertising screen made of a banner image, a slideshow or a video chosen from the
 * banner settings, with the table name, shop name, language switch and footer drawn over it. A tap
 * on the background or on the start button runs one shared action. That action starts ordering and
 * refreshes merchant, promotion and upsell data. In pad scene it then reloads dinner areas to
 * check the selected table again and routes to home or to PIN entry. A settings button in the
 * top-left corner turns off the background tap while it is pressed, so pressing it does not also
 * start ordering.
 */
package com.telletro.frontpad.ui.page.order

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import com.evrivex.clientlib.entity.DinnerTableEntity
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.constants.BannerMode
import com.telletro.frontpad.data.entity.BannerSettingVo
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.base.route.SecondaryRoute
import com.telletro.frontpad.ui.page.order.common.ButtonOpenSetting
import com.telletro.frontpad.ui.page.order.common.OrderFlowPoweredByFooter
import com.telletro.frontpad.ui.page.order.common.orderFlowLanguagePadding
import com.telletro.frontpad.ui.page.order.home.TableEntryPinScreen
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.WidgetSwitchLanguage
import com.telletro.frontpad.ui.widget.banner.BannerWrapper
import com.telletro.frontpad.ui.widget.media.ExoMediaPlayer
import com.telletro.frontpad.util.log.LocalLog

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Label content for the start button, typed as a RowScope lambda so it can be passed straight into
 * Button's content slot.
 */
internal val orderAdStartLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.order_ad_start_label),
        color = Color.White,
        fontSize = 9.sp,
        fontWeight = FontWeight.Medium
    )
}

private const val TAG = "OrderAdPage"

/**
 * The refreshed table goes to the home route only when its status is 2 or 3; any other value sends
 * the user to PIN entry.
 */
private fun DinnerTableEntity.isOpenedOrHasOrder() = status == 2 || status == 3

@Composable
fun OrderAdPage() {
    // Hosts a Voyager navigator rooted at OrderScreen, so screens pushed from inside have a stack
    // to join.
    Navigator(OrderScreen())
}

@Composable
fun OrderAd() {
    val settingModel = LocalSettingModel.current
    val mainModel = LocalMainModel.current
    val orderModel = LocalOrderModel.current
    val setting by settingModel.settingState.collectAsState()
    val shopInfo by mainModel.shopInfoState.collectAsState()
    val curTable by settingModel.selectTable.collectAsState()
    val areas by orderModel.dinnerAreaState.collectAsState()
    val scope = rememberCoroutineScope()
    val navigator = LocalNavigator.current
    // Keyed on Unit, so the notice identity is cleared once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        orderModel.clearAyceNoticeIdentity()
    }
    // Builds the label as "area-table": area "A" with table "5" gives "A-5". With no table name
    // the label is empty. When the area is missing or has no name, only "5" is shown.
    val tableShowName = remember(curTable, areas, shopInfo.shopName) {
        val tableName = curTable?.name ?: ""
        if (tableName.isEmpty()) {
            return@remember ""
        }
        val areaName = areas.find { it.areaId == curTable?.areaId }?.name
        if (areaName.isNullOrEmpty()) {
            return@remember tableName
        } else {
            return@remember "$areaName-$tableName"
        }
    }
    // While true, the full-screen background loses its click handler, so taps there do nothing.
    var blockStartOrderingClick by remember { mutableStateOf(false) }
    // Holds the pending delayed re-enable, so a new press on the settings corner can cancel it.
    var resumeBgClickJob by remember { mutableStateOf<Job?>(null) }
    // The merchant refresh is passed true and a callback. Happy-hour and spend-free lists load
    // only inside that callback, and each available list is computed only after its list call
    // returns. The upsell and startOrdering calls below are issued without waiting for that
    // callback.
    val enterOrderingWithPinRefresh: () -> Unit = {
        SingletonFactory.newConfirmModel()
        SingletonFactory.mainModel.getOnlineMerchant(true) {
            orderModel.getHappyHourList { _, _ ->
                orderModel.getHappyHourAvailableList()
            }
            orderModel.getSpendFreeList { _, _ ->
                orderModel.getSpendFreeAvailableList()
            }
        }
        orderModel.getUpsellSettings()
        orderModel.startOrdering()

        if (setting.isPadScene) {
            // The stored selection may be out of date, so it is checked against freshly refreshed
            // area data before any route is chosen.
            scope.launch {
                // 有桌号信息就拿最新的选中桌去判断选中桌是否合法
                val refreshed = SingletonFactory.repository.refreshDinnerAreaData()
                // Flattens the tables of every area, treating a null list as empty, and matches by
                // tableId. The result is null when no table was selected or its id is no longer
                // present.
                val lastestTable = settingModel.selectTable.value?.let { t ->
                    refreshed.flatMap { it.tableEntityList ?: emptyList() }
                        .find { it.tableId == t.tableId }
                }
                // An unknown table is cleared first, so the PIN screen starts with no stale
                // selection.
                if (lastestTable == null) {
                    // 清除原有的错误台子
                    settingModel.updateSelectTable(null)
                    // 没有拿到
                    navigator?.push(
                        TableEntryPinScreen(
                            fromAd = true
                        )
                    )
                } else {
                    // Stores the refreshed entity, so later reads see the current status rather
                    // than the cached one.
                    settingModel.updateSelectTable(lastestTable)
                    if (lastestTable.isOpenedOrHasOrder()) {
                        RouteModel.navigate(SecondaryRoute.Home)
                    } else {
                        navigator?.push(
                            TableEntryPinScreen(
                                fromAd = true
                            )
                        )
                    }
                }
            }
        } else {
            // Outside pad scene there is no table check; the user goes straight to the Nav route.
            RouteModel.navigate(SecondaryRoute.Nav)
        }
    }

    // Children are stacked in declaration order, so the tap-catching box lies above the ad and
    // below every overlay widget.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        AdContent(bannerSetting = setting.bannerSetting)

        var backgroundModifier: Modifier = Modifier.fillMaxSize()
        // Recomposition rebuilds the modifier, so toggling the flag adds or removes the click
        // handler without any other state.
        if (!blockStartOrderingClick) {
            backgroundModifier = backgroundModifier.silenceClick {
                enterOrderingWithPinRefresh()
            }
        }
        // This transparent full-size box sits above AdContent, so taps over the ad reach it before
        // the ad views.
        Box(backgroundModifier)
        Text(
            tableShowName,
            Modifier
                .align(Alignment.TopStart)
                .padding(start = 9.dp, top = 9.dp),
            fontSize = 8.1.sp,
            fontWeight = FontWeight.Medium,
            color = Color.White
        )

        //多语言
        WidgetSwitchLanguage(
            Modifier
                .align(Alignment.TopEnd)
                .orderFlowLanguagePadding(),
            settingModel = settingModel,
        )

        Column(
            Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The placeholder is used only when shopName is null; an empty name is shown as empty
            // text.
            Text(
                text = shopInfo.shopName ?: stringResource(
                    R.string.order_ad_store_name_placeholder
                ),
                color = Color.White,
                fontSize = 14.4.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(10.8.dp))
            // The button runs the same action as a tap on the background.
            Button(
                modifier = Modifier
                    .width(126.dp)
                    .height(23.dp),
                onClick = enterOrderingWithPinRefresh,
                shape = RoundedCornerShape(1.8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE25138)),
                contentPadding = PaddingValues(0.dp),
                content = orderAdStartLabel,
            )
        }

        //版权
        OrderFlowPoweredByFooter(Modifier.align(Alignment.BottomCenter))

        // A square a quarter of the screen wide in the top-left corner, overlapping the table
        // label and the background tap area.
        ButtonOpenSetting(
            modifier = Modifier
                .fillMaxWidth(0.25f)
                .aspectRatio(1f)
                .align(Alignment.TopStart),
        ) { isDown ->
            resumeBgClickJob?.cancel()
            // Any earlier re-enable job was cancelled above, so a quick release and press never
            // leaves the background enabled while the button is down.
            if (isDown) {
                blockStartOrderingClick = true
            } else {
                // The background stays blocked for 280 ms after release, so the release does not
                // fall through as a start-ordering tap.
                resumeBgClickJob = scope.launch {
                    delay(280)
                    blockStartOrderingClick = false
                }
            }
        }
    }
}

@Composable
private fun AdContent(
    modifier: Modifier = Modifier,
    bannerSetting: BannerSettingVo,
) {
    // Logs on every recomposition of the ad area.
    LocalLog.i("front", "AdContent refresh${bannerSetting}")
    Box(
        modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // NONE draws nothing, which leaves only the white background.
        when (bannerSetting.getBannerModeOnPlaying()) {
            BannerMode.IMAGE -> {
                AdBanner(bannerSetting)
            }

            BannerMode.VIDEO -> {
                AdVideo(bannerSetting)
            }

            BannerMode.NONE -> {

            }
        }
    }
}

@Composable
private fun AdBanner(bannerSetting: BannerSettingVo) {
    val bannerList = bannerSetting.getBannerListOnPlaying()
    // Only a list of exactly one is drawn as a plain stretched image; an empty list and any longer
    // list both go to the slideshow view.
    if (bannerList.size == 1) {
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = bannerList[0].getPainter(),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )
    } else {
        val context = LocalContext.current
        // Remembered, so the same view instance survives recomposition; the update block pushes
        // interval, data and fade settings into it each time.
        val previousBannerWrapper = remember {
            BannerWrapper(context)
        }
        AndroidView(
            factory = { previousBannerWrapper },
            modifier = Modifier.fillMaxSize(),
            update = {
                LocalLog.d(TAG, "update wrapper=${previousBannerWrapper.hashCode()}")
                previousBannerWrapper.setInterval(bannerSetting.bannerSpeed.interval)
                previousBannerWrapper.setData(bannerList)
                previousBannerWrapper.setAlphaChangeEnable(bannerSetting.fadeInOut)
            }
        )
    }
}

@Composable
private fun AdVideo(bannerSetting: BannerSettingVo) {
    // When no video is set for the current playback, nothing is drawn over the white background.
    bannerSetting.getBannerVideoOnPlaying()?.let {
        ExoMediaPlayer(Modifier.fillMaxSize(), it.path)
    }
}
