package com.telletro.frontpad.ui.page.order.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telletro.frontpad.R
import com.telletro.frontpad.ui.style.BaseComposeDialog
import com.telletro.frontpad.ui.style.silenceClick
import com.telletro.frontpad.ui.widget.HorizontalFill
import com.telletro.frontpad.ui.widget.NormalButton

/**
 * Dialog for editing the order note. It reports the edited text through onConfirm and leaves
 * closing the dialog to the caller.
 */
@Composable
private fun DialogCartOrderNotes(
    currentNotes: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Keyed on currentNotes, so the draft resets to the caller's note whenever that note changes,
    // and edits survive ordinary recomposition.
    val noteDraft = remember(currentNotes) { mutableStateOf(currentNotes) }
    // Confirming is allowed when there is a note, or when an existing note may be cleared
    val confirmEnabled = noteDraft.value.trim().isNotEmpty() || currentNotes.trim().isNotEmpty()
    val fieldShape = RoundedCornerShape(3.dp)
    val buttonShape = RoundedCornerShape(3.dp)
    val maxNoteLength = 250
    val cancelBorder =  Color(0xFFD1D5DB)
    // The confirm button stays clickable, so this colour is the only visual sign of whether
    // confirming will do anything.
    val confirmColor =
        if (confirmEnabled) Color(0xFFD64A2D) else  Color(0xFFEAA193)

    BaseComposeDialog(
        boxModifier = Modifier.width(150.dp),
        useSystemBars = false,
        edgePadding = 6.dp,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = cartString(R.string.order_notes),
                    color = Color(0xFF111827),
                    fontSize = 8.sp,
                     fontWeight = FontWeight.W600
                )
                HorizontalFill()
                Box(
                    modifier = Modifier
                        .size(11.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF98A2B3))
                        .silenceClick(onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "×",
                        color = Color.White,
                        fontSize = 9.5.sp,
                         fontWeight = FontWeight.W700
                    )
                }
            }

            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .height(46.dp)
                    .clip(fieldShape)
                    .border(0.5.dp, cancelBorder, fieldShape)
                    .padding(horizontal = 3.dp, vertical = 2.dp)
                ,
                contentAlignment = Alignment.TopStart
            ) {
                // isBlank is used, so a draft of only spaces still shows the hint behind the text.
                if (noteDraft.value.isBlank()) {
                    Text(
                        text = cartString(R.string.order_note_dialog_hint),
                        color = Color(0xFF9CA3AF),
                        fontSize = 5.8.sp, lineHeight = 7.2.sp,
                    )
                }
                // maxLines limits how many lines are shown, not the length; the 250-character cap
                // is applied in onValueChange.
                BasicTextField(
                    value = noteDraft.value,
                    onValueChange = remember(noteDraft) {
                        { text ->
                            noteDraft.value = text.take(maxNoteLength)
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 7.dp),
                    textStyle = TextStyle(
                        color = Color(0xFF111827),
                        fontSize = 6.5.sp,
                        lineHeight = 8.sp,
                    ),
                    maxLines = 4,
                    cursorBrush = SolidColor(Color(0xFFD34328))
                )
                // Counts the raw draft, including spaces and line breaks. For example, "ab " shows
                // 3/250.
                Text(
                    text = "${noteDraft.value.length}/${maxNoteLength}",
                    color =  Color(0xFF9CA3AF),
                    fontSize = 5.6.sp,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = 1.dp,
                            bottom = 0.5.dp
                        )
                )

            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                NormalButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(14.dp),
                    color = Color(0xFFF1F3F7),
                    shape = buttonShape,
                    onClick = onDismiss
                ) {}
                NormalButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(14.dp),
                    color = confirmColor,
                    shape = buttonShape,
                    enabled = true,
                    onClick = remember(confirmEnabled, noteDraft, onConfirm) {
                        {
                            // Taps are ignored when both the draft and the current note are blank,
                            // which keeps a blank note from being confirmed. A blank draft over an
                            // existing note still goes through, and that is how the note gets
                            // cleared.
                            if (confirmEnabled) {
                                // The draft is passed exactly as typed, with no trimming, so any
                                // leading or trailing whitespace reaches the caller.
                                onConfirm(noteDraft.value)
                            }
                        }
                    }
                ) {
                }
            }
        }
    }
}
