/*
 * Composable selection widgets that show a checked or unchecked look by swapping drawable icons.
 * The checkbox, check icon and text-choice row hold no state of their own. They draw whatever
 * isCheck the caller passes, so the caller must recompose them with a new value to change them.
 * The switch row is different: it keeps its own on/off state, flips it on click and passes the new
 * value to an optional callback. Prev only shows a disabled switch on a white background.
 */
package com.telletro.frontpad.ui.style


import com.telletro.frontpad.ui.style.ColorBlack as colorBlack
import com.telletro.frontpad.ui.style.ColorDRed as colorDRed
import com.telletro.frontpad.ui.style.Size16sp as size16sp
import com.telletro.frontpad.ui.style.Size17sp as size17sp
import com.telletro.frontpad.ui.style.Size20sp as size20sp
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.widget.HorizontalFill

@Composable
private fun Prev(){
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)){
        WidgetSwitchText(text = "开启时间限制", isEnable = false)
    }
}

@Composable
fun CheckedIcon(iconSize:Dp,isCheck: Boolean) {
    // The caller sets the icon size, so the same check or uncheck drawable pair can be used at any
    // size.
    val icon = if(isCheck) R.drawable.v_ic_check_true2 else R.drawable.v_ic_check_false2
    Image(painter = painterResource(id = icon) , contentDescription = null, modifier = Modifier.size(iconSize))
}

/**
 * 多选框
 */
@Composable
fun WidgetCheckBox(modifier: Modifier = Modifier, text:String, isCheck:Boolean) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // This uses the same drawable pair as CheckedIcon, but the size is fixed at 20dp and it
        // sits beside a bold label.
        val icon = if(isCheck) R.drawable.v_ic_check_true2 else R.drawable.v_ic_check_false2
        Image(painter = painterResource(id = icon) , contentDescription = null, modifier = Modifier.size(20.dp))

        BoldText(modifier = Modifier
            .wrapContentWidth()
            .padding(start = 10.dp), text =text, fontSize = size17sp)
    }

}

/**
 * 不带选择框的单选
 */
@Composable
fun WidgetCheckText(modifier: Modifier = Modifier, text:String, isCheck:Boolean) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // A selected row turns its text red, and an unselected row stays black.
        val color = if(isCheck) colorDRed else colorBlack

        BoldText(modifier = Modifier.padding(10.dp), text = text, color = color, fontSize = size16sp)

        HorizontalFill()

        // The hook icon is drawn only when the row is selected, so an unselected row shows only
        // its text.
        if(isCheck){
            Image(painter = painterResource(id = R.drawable.v_ic_hook) , contentDescription = null, modifier = Modifier.size(20.dp))
        }
    }

}

/**
 * 开关
 */
@Composable
fun WidgetSwitchText(modifier: Modifier = Modifier, text:String,
                     isEnable:Boolean, onCheckedChange: ((Boolean) -> Unit)? = null) {
    // remember has no key, so it keeps the isEnable from the first composition. A different
    // isEnable passed in later does not reset enableState while this call stays in composition.
    var enableState by remember {
        mutableStateOf(isEnable)
    }

    val icon = if(enableState) R.drawable.v_switch_enable else R.drawable.v_switch_disable

    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {

        BoldText(modifier = Modifier.padding(10.dp), text = text, fontSize = size20sp)

        HorizontalFill()

        val switchModifier = Modifier.size(width = 48.dp, height = 24.dp) .silenceClick {
            // The state flips before the callback runs, so the callback gets the new value. For
            // example, a click while off sets enableState to true and passes true.
            enableState = !enableState
            onCheckedChange?.invoke(enableState)
        }


        // This image is the whole tap target, 48dp by 24dp, and it has no content description.
        Image(painter = painterResource(id = icon) , contentDescription = null, modifier= switchModifier  )

    }

}
