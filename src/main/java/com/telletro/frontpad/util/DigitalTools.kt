/*
 * Character and string checks for input fields (digits, amounts, alphanumerics, names, birth
 * years), plus phone helpers that reduce a number to its digits, check its length and format it as
 * xxx-xxx-xxxx. Name handling builds on the per-character checks: isAvailableNameChar combines the
 * alphanumeric and CJK ranges with a few punctuation marks, isNameStringCorrect applies it to
 * every character, and mergeNameString applies it to the last one. The object holds only
 * constants, so every call is stateless.
 */
package com.telletro.frontpad.util

import android.text.TextUtils
import java.util.Calendar

object DigitalTools {

    fun isPureNumber(ch:Char):Boolean{
        return ch in '0'..'9'
    }
    fun isPureNumber(input:String):Boolean{
        // An empty string passes, because all() on no characters is true;
        // isSimpleNumberAndCharString rejects empty input instead.
        return input.toCharArray().all {
            isPureNumber(it)
        }
    }
    fun isAmountChar(ch:Char):Boolean{
        //金额可以有 1234567890 和 .
        return isPureNumber(ch) || ch=='.'
    }
    fun isSimpleNumberAndChar(ch: Char):Boolean{
        //允许 0-9A-Za-z
        return ch in '0'..'9' || ch in 'a'..'z' || ch in 'A'..'Z'
    }
    fun isSimpleNumberAndCharString(input:String):Boolean{
        if (input.isEmpty()) return false
        return input.toCharArray().all {
            isSimpleNumberAndChar(it)
        }
    }
    private fun isChineseChar(ch:Char):Boolean{
        return ch in '\u4e00'..'\u9fa5'
    }

    /**
     * 1890年 -- 今年（==当前）
     */
    fun isBirthdayYearAvailable(year:Int):Boolean{
        val minYear = 1890
        // The upper bound is the current calendar year, so it moves each year; both 1890 and this
        // year pass.
        val maxYear = Calendar.getInstance().get(Calendar.YEAR)
        return year in minYear..maxYear
    }

    fun isAvailableNameChar(ch: Char):Boolean{
        if (ch == ' '){
            return true
        }
        if (isSimpleNumberAndChar(ch)){
            return true
        }
        if (isChineseChar(ch)){
            return true
        }
        if (ch in arrayOf('.','-','_',' ')){
            return true
        }
        return false
    }

    /**
     * 仅假设当前新的字符串长度 比 初始长度多一，并是在最后加一或删除一产生，但不是替换
     */
    fun mergeNameString(newString:String,curString:String):String{
        // Blank or whitespace-only input clears the field.
        if (TextUtils.isEmpty(newString.trim())) return ""
        val isNewLength = newString.last()
        if (!TextUtils.isEmpty(curString)){
            val isCurLength = curString.last()
            // Blocks a second trailing space: current "ab " with new "ab  " keeps "ab ".
            if (isNewLength == isCurLength && isCurLength == ' '){
                return curString
            }
        }
        // Only the last character is checked; "ab" followed by "ab@" is rejected and returns "ab".
        if (isAvailableNameChar(isNewLength)){
            return newString
        }
        return curString
    }
    /**
     * 不允许为空，只允许合法字符，且至少包含一个汉字、字母或数字
     */
    fun isNameStringCorrect(name:String):Boolean{
        if (TextUtils.isEmpty(name)){
            return false
        }
        // The flag stays true until a CJK or alphanumeric character appears, so "-_." fails and
        // "a-b" passes; any character outside the allowed set fails at once.
        var isAllTheWholeNumberOrChar = true
        name.toCharArray().forEach {
            if (isAvailableNameChar(it)){
                if (isChineseChar(it) || isSimpleNumberAndChar(it)){
                    isAllTheWholeNumberOrChar = false
                }
            }else{
                return false
            }
        }
        return !isAllTheWholeNumberOrChar
    }
    //手机号码的长度
    const val PHONE_LENGTH = 10
    const val VERIFY_CODE_LENGTH = 6
    //用户名字的长度
    const val LENGTH_NAME_MAX = 30
    /**
     * 这里检测电话号码只是简单的检测其长度是否为10位，不检测其组成
     */
    @JvmStatic
    fun checkPhone(phone: String): Boolean {
        // Non-digits are dropped before the length test, so "123-456-7890" counts as 10 digits.
        val phoneClear = parserPhoneNumber(phone)
        return phoneClear.length == PHONE_LENGTH
    }

    /**
     * 将电话号码从原始的数字流格式化为： xxx-xxx-xxxx这种规范的格式。
     */
    @JvmStatic
    fun formatPhoneNumber(originalText: String?): String {
        if (originalText == null) return ""
        // A string that already holds a dash is returned unchanged, so formatted input is not
        // formatted again.
        if (originalText.contains("-")) return originalText
        val phoneClear = parserPhoneNumber(originalText)
        // Example: "12345" becomes "123-45" and "1234567890" becomes "123-456-7890"; any digits
        // past the sixth all go into the third group.
        return when {
            phoneClear.length <= 3 -> {
                phoneClear
            }
            phoneClear.length <= 6 -> {
                val part1 = phoneClear.substring(0, 3)
                val part2 = phoneClear.substring(3, phoneClear.length)
                "$part1-$part2"
            }
            else -> {
                val part1 = phoneClear.substring(0, 3)
                val part2 = phoneClear.substring(3, 6)
                val part3 = phoneClear.substring(6, phoneClear.length)
                "$part1-$part2-$part3"
            }
        }
    }

    /**
     * 从带-的电话号码，还原成简单的全数字流的格式
     */
    @JvmStatic
    fun parserPhoneNumber(phone: String): String {
        return String(phone.toCharArray().filter { s -> s in '0'..'9' }.toCharArray())
    }
}
