/*
 * Provides regex validators for email, phone, alphanumeric and numeric text, plus helpers that
 * format percentages, strip non-digits, test for blank text and capitalise the first letter of
 * each word.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import java.text.NumberFormat
import java.util.regex.Pattern

object TextUtil {
    val USPHONE = Pattern.compile("\\d{10}|(?:\\d{3}-){2}\\d{4}|\\(\\d{3}\\)\\d{3}-?\\d{4}")
    val MORE_INFORMATION_REGEX = "more information".toRegex()
    private val PHONE = Pattern.compile("(\\+[0-9]+[\\- \\.]*)?" // +<digits><sign or space>
            + "(\\([0-9]+\\)[\\- \\.]*)?" // (<digits>)<sign or space>
            + "([0-9][0-9\\- \\.]+[0-9])") // <digit><digit|sign or space>+<digit>
    private val EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")
    /**
     * Both this and NUMERIC end in *, so an empty string validates as true.
     */
    private val ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9_]*$")
    private val NUMERIC = Pattern.compile("^[0-9]*$")

    fun percentString(value: Double): String {
        // Math.abs drops the sign, so -0.25 and 0.25 give the same default-locale text, such as
        // 25% in US English.
        return NumberFormat.getPercentInstance().format(Math.abs(value))
    }

    fun validateEmail(emailAddress: String): Boolean {
        return EMAIL_PATTERN.matcher(emailAddress).matches()
    }

    fun validateAlphanumeric(string: String): Boolean {
        return ALPHANUMERIC.matcher(string).matches()
    }

    fun validateNumeric(string: String): Boolean {
        return NUMERIC.matcher(string).matches()
    }

    fun returnAllNumeric(data: String): String {
        return data.replace("[^\\d]".toRegex(), "")
    }

    fun validatePhoneNumber(phoneNumber: String): Boolean {
        // PHONE runs on the digits only, so "(555) 123-4567" is checked as "5551234567", which has
        // 10 digits and passes.
        val cleaned = returnAllNumeric(phoneNumber)
        return cleaned.length >= 10 && PHONE.matcher(cleaned).matches()
    }

    fun isNotEmptyOrSpaces(str: String?): Boolean {
        // Null gives false; trimming removes every character at or below a space, control
        // characters included.
        return str?.trim { it <= ' ' }?.isNotEmpty() ?: false
    }

    /**
     * Upper-cases the first character of each space-separated word
     * when it is a lowercase ASCII letter.
     */
    fun camelCase(str: String?): String? {
        if (str == null) {
            return null
        }
        val builder = StringBuilder(str)
        var space = 'y'
        val len = builder.length
        var i = 0
        while (i < len) {
            var c = builder[i].code
            // Codes 97 to 122 are ASCII a to z, and subtracting 32 gives the uppercase letter.
            if (space == 'y' && c >= 97 && c <= 122) {
                c -= 32
                builder.setCharAt(i, c.toChar())
            } else if (c == 32) {
                space = 'y'
                i++
                continue
            }
            // Any non-space character ends the start of a word, so "ab 1cd" becomes "Ab 1cd"
            // because the digit consumes the word start.
            space = 'n'
            i++
        }
        return builder.toString()
    }
}
