package com.telletro.frontpad.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import java.util.regex.Pattern

/**
 * Each "%s" is replaced in order by the next arg and drawn in color; other text keeps the default
 * style.
 */
fun String.rendererText(color: Color, vararg args: String): AnnotatedString {

    // Split the string at the "%s" placeholders, but keep them
    val parts = this.split(
        "(?<=${Pattern.quote("%s")})|(?=${Pattern.quote("%s")})".toRegex()
    )

    var argIndex = 0 // Keeps track of the current %s replacement

    return buildAnnotatedString {
        for (part in parts) {
            if (part == "%s") {
                // Replace this placeholder with the next available argument
                val replacement = args[argIndex++]
                withStyle(SpanStyle(color = color)) {
                    append(replacement)
                }
            } else {
                append(part) // Append the normal string part
            }
        }
    }
}

/**
 * Spans and styles of each input are kept, and the inputs are joined in argument order.
 */
fun mergeAnnotatedStrings(vararg annotatedStrings: AnnotatedString): AnnotatedString {
    return buildAnnotatedString {
        for (annotatedString in annotatedStrings) {
            append(annotatedString)
        }
    }
}
