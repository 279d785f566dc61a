/*
 * Shows a member's phone number and lets them fill in first and last name, birthday and gender
 * before confirming registration. EnterUserInfoPage reads the confirm model's member cache and
 * order mode and the setting model's state. It wires each section through getter and updater
 * objects built from those State holders rather than plain values. LayoutUsername, LayoutBirthday
 * and LayoutGender each call their getter once per composition and report every edit as a whole
 * new value object. The confirm button hands the model, navigator, context and State holders to
 * RegisterAction.
 */
package com.telletro.frontpad.ui.page.customer.component

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import com.telletro.frontpad.R
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.entity.BirthdayInfo
import com.telletro.frontpad.data.entity.Gender
import com.telletro.frontpad.data.entity.UsernameVo
import com.telletro.frontpad.ui.page.customer.common.RegisterPageContainer
import com.telletro.frontpad.ui.state.LocalSettingModel as localSettingModel
import com.telletro.frontpad.ui.style.BBoldText
import com.telletro.frontpad.ui.style.BoldText
import com.telletro.frontpad.ui.style.LocalRow
import com.telletro.frontpad.ui.style.NormalText
import com.telletro.frontpad.ui.style.Color666 as color666
import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.grayCorner
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.Size19sp as size19sp
import com.telletro.frontpad.ui.style.Size21sp as size21sp
import com.telletro.frontpad.ui.style.yellowBorder
import com.telletro.frontpad.ui.theme.AppTheme
import com.telletro.frontpad.ui.widget.WidgetPureNumberInput
import com.telletro.frontpad.ui.widget.WidgetSimpleInput
import com.telletro.frontpad.ui.widget.YellowButton
import com.telletro.frontpad.util.DigitalTools

class EnterUserInfoScreen() : Screen{
    @Composable
    override fun Content() {
        EnterUserInfoPage()
    }
}

private val TAG = "EnterUserInfoScreen"

/**
 * Gap between items in the name and birthday rows, and after the gender label.
 */
private val RowItemPadding = 20.dp
/**
 * Shared height of the phone row and of the name and birthday rows.
 */
private val ItemHeight = 56.dp

/**
 * Text style shared by both name inputs.
 */
private val textStyle = TextStyle(color = colorBlack, fontSize = size21sp)

@Preview
@Composable
private fun EnterUserInfoPagePrev() {
    AppTheme {
        EnterUserInfoPage()
    }
}


@Composable
internal fun EnterUserInfoPage() {
    val navigator = LocalNavigator.current
    val confirmModel = SingletonFactory.getConfirmModel()
    val settingModel = localSettingModel.current
    // These State holders are kept undelegated so they can be handed to the getters, updaters and
    // RegisterAction. Whoever holds them can then read the value current when it runs, instead of
    // a snapshot from this composition.
    val settingState = settingModel.settingState.collectAsState()
    val memberInfoState = confirmModel.memberInfoCacheState.collectAsState()
    // Only memberInfo is delegated, for the phone row. Reading it here makes this page recompose
    // on every cache change.
    val memberInfo by memberInfoState
    val dineMethod = confirmModel.orderModeState.collectAsState()
    val context = LocalContext.current
    RegisterPageContainer {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weight 1 gives this box all the height the confirm button leaves and centers the
            // form inside it, which keeps the button at the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                , contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    BBoldText(
                        text = "Welcome to Our Membership", fontSize = size21sp
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(.8f)
                            .height(ItemHeight)
                            .grayCorner(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The "+1" prefix is fixed text. The stored mobile is only formatted for
                        // display here and can't be edited on this page.
                        BoldText(text = "+1", fontSize = size21sp)
                        BoldText(
                            modifier = Modifier.padding(start = 12.dp),
                            text = DigitalTools.formatPhoneNumber(memberInfo.mobile),
                            fontSize = size21sp
                        )
                    }

                    BBoldText(
                        text = "Update Your Personal Information", fontSize = size19sp
                    )

                    // NameInfoUpdater receives memberInfoState as well as confirmModel, unlike the
                    // birthday and gender updaters, which receive only confirmModel.
                    LayoutUsername(
                        getUsernameVo = NameInfoGetter(memberInfoState),
                        onValueChange = NameInfoUpdater(confirmModel, memberInfoState),
                    )

                    LayoutBirthday(
                        getBirthdayInfo = BirthdayInfoGetter(memberInfoState),
                        onValueChange = BirthdayInfoUpdater(confirmModel),
                    )


                    LayoutGender(
                        getGender = GenderGetter(memberInfoState),
                        onValueChange = GenderUpdater(confirmModel)
                    )
                }
            }
            YellowButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.confirm),
                onClick = RegisterAction(confirmModel, navigator, context, settingState, dineMethod)
            )
        }
    }
}

@Composable
private fun LayoutUsername(
    getUsernameVo: () -> UsernameVo,
    onValueChange: (UsernameVo) -> Unit,
) {
    // The getter is called during composition, so any State it reads decides when this row
    // recomposes.
    val vo = getUsernameVo.invoke()
    LocalRow(
        modifier = Modifier.height(ItemHeight),
        itemPadding = RowItemPadding
    ) {
        // Both name inputs are built from the same vo, each with a change handler holding that vo,
        // and each passes maxLength 30 to the widget.
        WidgetSimpleInput(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            value = vo.firstName,
            maxLength = 30,
            hint = stringResource(R.string.first_name),
            textStyle = textStyle,
            onValueChange = UsernameFirstNameChange(vo, onValueChange)
        )

        WidgetSimpleInput(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            value = vo.lastName,
            maxLength = 30,
            hint = stringResource(R.string.last_name),
            textStyle = textStyle,
            onValueChange = UsernameLastNameChange(vo, onValueChange)
        )
    }
}

@Composable
private fun LayoutBirthday(
    getBirthdayInfo: () -> BirthdayInfo,
    onValueChange: (BirthdayInfo) -> Unit,
) {
    val info = getBirthdayInfo.invoke()
    LocalRow(
        modifier = Modifier.height(ItemHeight),
        itemPadding = RowItemPadding
    ) {
        // Both this inner row and the year input have weight 1, so LayoutBirthdayRowContent takes
        // half the width and the year input the other half.
        LocalRow(
            modifier = Modifier
                .weight(1f)
            ,
            itemPadding = RowItemPadding
        ) {
            LayoutBirthdayRowContent(info, onValueChange)
        }
        // The year input passes maxLength 4. Each change is written back as a copy of info with
        // only year replaced, so the other birthday fields stay as read in this composition.
        WidgetPureNumberInput(
            modifier = Modifier.weight(1f)
            ,
            value = info.year,
            maxLength = 4,
            hint = stringResource(R.string.year_of_birth),
            onValueChange = { onValueChange(info.copy(year = it)) }
        )
    }
}

@Composable
private fun LayoutGender(
    modifier: Modifier = Modifier,
    getGender: () -> Gender,
    onValueChange: (Gender) -> Unit,
) {
    val gender = getGender.invoke()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        NormalText(
            modifier = Modifier
                .padding(end = RowItemPadding)
            ,
            text = "Gender",
            fontSize = size17sp
        )
        Row(
            modifier = Modifier
                .weight(1f)
            ,
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One ItemGender is laid out per Gender entry, in declaration order and spaced with
            // SpaceAround. The entry equal to the current gender is marked selected, and a click
            // reports its entry even if it is already selected.
            Gender.entries.forEach { item ->
                ItemGender(
                    gender = item,
                    isSelect = item == gender,
                    onItemClick = onValueChange::invoke
                )
            }
        }
    }
}

@Composable
private fun ItemGender(gender: Gender, isSelect: Boolean, onItemClick: (Gender) -> Unit) {
    // The selected item uses yellowBorder and the rest use grayCorner. Both come ahead of the 10
    // dp horizontal padding in the chain, so the padding lies inside them.
    val modifier = Modifier
        .height(48.dp)
        .run {
            if (isSelect) {
                yellowBorder()
            } else {
                grayCorner()
            }
        }
        .padding(horizontal = 10.dp)
        .silenceClick {
            onItemClick.invoke(gender)
        }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The label comes from the entry's textId and is drawn in colorDRed when selected and
        // color666 otherwise.
        NormalText(
            text = stringResource(gender.textId),
            color = if (isSelect) colorDRed else color666
        )
    }
}
