/*
 * Shared text and dimension constants: a run of numbered sp sizes, then text sizes named by role,
 * plus dp values for padding, buttons and corner radius.
 */
package com.telletro.frontpad.ui.style

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val Size5sp : TextUnit= 5.sp
val Size6sp : TextUnit= 6.sp
val Size7sp : TextUnit= 7.sp
val Size8sp : TextUnit= 8.sp
val Size9sp : TextUnit= 9.sp
val Size10sp : TextUnit= 10.sp
val Size11sp : TextUnit= 11.sp
val Size12sp : TextUnit= 12.sp
val Size13sp : TextUnit= 13.sp
val Size14sp : TextUnit= 14.sp
val Size15sp : TextUnit= 15.sp
val Size16sp : TextUnit= 16.sp
val Size17sp : TextUnit= 17.sp
val Size19sp : TextUnit= 19.sp
val Size20sp : TextUnit= 20.sp
val Size21sp : TextUnit= 21.sp


//----------------- Text Size--------------------
val SizeTitle: TextUnit = 24.sp
/**
 * Equals Size13sp in value but is a separate literal, whereas SizeSecondaryTitle points at
 * Size17sp and follows any change to it.
 */
val SizeHint: TextUnit = 13.sp
val SizeSecondaryTitle: TextUnit = Size17sp

val sizeInfoPadding: Dp = 7.dp
val smallButtonSize : Dp= 25.dp
val normalButtonHeight :Dp= 56.dp
// ------ button radius ----------
val normalButtonRadius: Dp = 16.dp
