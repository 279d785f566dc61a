/*
 * Shows a modal prompt that counts down from 30 in one-second steps and calls onBackHome when the
 * count reaches zero. The remaining count appears in the back-home button label. The resume button
 * only calls onDismiss, so the countdown ends only when the caller removes the dialog from
 * composition, which cancels its coroutine. The preview hosts the dialog behind a boolean flag
 * that both callbacks clear.
 */
package com.telletro.frontpad.ui.dialog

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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.widget.WhiteButton
import com.telletro.frontpad.ui.widget.YellowButton
import kotlinx.coroutines.delay

@Preview( 
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
private fun DialogNoOperation2Prev() {
    // Both dialog callbacks reset this flag, so either button or the timeout closes the preview
    // dialog.
    var showDialog by remember { mutableStateOf(false) }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.White)
    ) {
        Button(onClick = { showDialog = true }) {
            Text(text = "Show dialog")
        }

    }
    // Once the flag turns false the dialog leaves composition, and its LaunchedEffect is
    // cancelled, so no later onBackHome fires.
    if (showDialog) {
        DialogNoOperation(onDismiss = { showDialog = false }) {
            showDialog = false
        }
    }
}
/**
 * 无操作提示弹窗，30秒倒计时结束后返回主界面
 */
@Composable
fun DialogNoOperation(onDismiss: () -> Unit, onBackHome: () -> Unit) {
    // Holds whole seconds, not milliseconds. remember keeps the count across recompositions but
    // restarts it at 30 each time the dialog enters composition.
    var timeMillis = remember {
        mutableIntStateOf(30)
    }
    // Keyed on Unit, so the loop starts once and is not restarted by recomposition. The count
    // decrements before each delay: 30 becomes 29 at once and 0 before the final delay, so
    // onBackHome runs after 30 seconds.
    LaunchedEffect(key1 = Unit, block = {
        while (timeMillis.intValue > 0) {
            timeMillis.intValue--
            delay(1000)
        }
        onBackHome()
    })
    BaseComposeDialog(Modifier.width(330.dp),false,0.dp,  {}) {
        Column(modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)) {
                Text(text = stringResource(id = R.string.prompt_no_operation),
                    textAlign = TextAlign.Center,
                    color = Color(0xFF4A4A4A),
                    fontSize = 14.sp,
                    modifier = Modifier.align(Alignment.Center))
            }
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The label takes the current count as a format argument, so it redraws every
                // second; tapping returns home without waiting for the timer.
                WhiteButton(modifier = Modifier.weight(1f), text = stringResource(id = R.string.btn_back_home, timeMillis.intValue) , onClick = onBackHome)
                Spacer(modifier = Modifier.width(14.dp))
                YellowButton(modifier = Modifier.weight(1f), text = stringResource(id = R.string.btn_resume), onClick = onDismiss)
            }
        }
    }
}
