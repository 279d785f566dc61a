package com.calvotro.sdk.gosdk.core.domain.utils

import com.calvotro.sdk.gosdk.core.domain.rx.EventBus
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.JvmStatic
import kotlin.math.log10

object CreditCardUtil {
    private val yearMonthDayFormat = SimpleDateFormat(DATE_YYMMDD)
    private val yearMonthFormat = SimpleDateFormat(DATE_MMYY)
    // section for card range exclusions (valueLink)
    private var cardExclusionRanges = null as List<IntRange>?

    enum class ExpiryPart {
        MONTH,
        YEAR
    }

    private val visaMastercardRules: MutableList<Pair<String, MutableList<String>>> = mutableListOf(
        "VISA" to mutableListOf("4"),
        "MASTERCARD" to mutableListOf("22", "51", "52", "53", "54", "55")
    )
    private val amexAndDinersRules: MutableMap<String, MutableList<Char>> = mutableMapOf(
        AMEX to mutableListOf('4', '7'),
        DINERS to mutableListOf('0', '6', '8')
    )

    private data class BinRangeRule(val cardName: String, val prefix: String, val minCardLength: Int, val binRangeList: List<IntRange>)

    private val discoverRuleRange1 = BinRangeRule("DISCOVER", "60", 8, listOf(1100..1109, 1120..1149, 1174..1174, 1177..1179, 1186..1199))
    private val discoverRuleRange2 = BinRangeRule("DISCOVER", "64", 9, listOf(4000..9999))
    private val discoverRuleRange3 = BinRangeRule("DISCOVER", "65", 9, listOf(0..9999))

    private val unionPayRule1 = BinRangeRule("CHINA UNION PAY", "62", 8, listOf(2126..2925, 4000..6999, 8200..8899, 1094..1094))
    private val unionPayRule2 = BinRangeRule("CHINA UNION PAY", "81", 8, listOf(0..7199))

    private val jcbRule1 = BinRangeRule("JCB", "35", 6, listOf(2800..8999))

    private val binRangeRules = listOf(discoverRuleRange1, discoverRuleRange2, discoverRuleRange3, unionPayRule1, unionPayRule2, jcbRule1)

    private const val DATE_MMYY = "MMyy"
    private const val DATE_YYMMDD = "yyMMdd"

    const val VISA = "VISA"
    const val AMEX = "AMERICAN EXPRESS"
    const val MASTERCARD = "MASTERCARD"
    const val DISCOVER = "DISCOVER"
    const val DINERS = "DINERS CLUB"
    const val JCB = "JCB"
    const val UNION_PAY = "CHINA UNION PAY"
    const val DEFAULT = "UNKNOWN"
    const val EMV_CARD_TYPE = "card_type"

    const val EMV_TVR_MASK = "FD7FFB270F"
    const val EMV_TSI_MASK = "E800"
    const val EMV_COUNTRY_CODE_USA = "0840"
    const val EMV_COUNTRY_CODE_EMPTY = "0000" // also accepted as an empty country code
    const val EMV_CARD_TYPE_CONTACTLESS = "ContactlessEMV"
    const val EMV_PAN = "pan"
    const val EMV_TRACK2 = "track2_equivalent_data"

    private const val AMEX_DINERS_PREFIX = "3"
    private const val AMEX_DINERS_MINCARDLENGTH = 2
    private const val BIN_RANGE_PREFIX_LENGTH = 2
    private const val BIN_RANGE_STRING_COMPARE_LENGTH = 4


    /**
     * helper method to get the card type from a card number
     */
     @JvmStatic
    fun getCardType(cardNumberParam: String?): String {
        if (cardNumberParam == null) {
            return DEFAULT
        }

        var cardType = DEFAULT
        // check what type of card it is (the more difficult cases)
        var isCardTypeSet = false

        // Visa and Mastercard are checked first by prefix alone, so any number starting with "4"
        // is Visa before the "3x" rules are looked at.
        for ((cardTypeName, binList) in visaMastercardRules) {
            isCardTypeSet = binList.any { binVal ->
                cardNumberParam.startsWith(binVal)
            }

            if (isCardTypeSet == true) {
                cardType = cardTypeName
                break
            }
        }

        if (isCardTypeSet == false) {
            
            // Filters on prefix and minimum length only; the four-digit bin check below picks
            // among these, and the first rule in binRangeRules order wins.
            var cardRules = binRangeRules.filter { cardNumberParam.startsWith(prefix = it.prefix) && cardNumberParam.length >= it.minCardLength }

            run breakOut@ {
                cardRules.forEach { binRuleContainer ->
                    val binPortion = cardNumberParam.substring(BIN_RANGE_PREFIX_LENGTH).substring(0, BIN_RANGE_STRING_COMPARE_LENGTH).toInt()
                    val isInRange = binRuleContainer.binRangeList.any { binRangeContainer ->
                        binPortion.let { it<=binRangeContainer.last && it >= (binRangeContainer.first) }
                    }

                    if (isInRange) {
                        cardType = binRuleContainer.cardName
                        isCardTypeSet = true
                        return@breakOut
                    }
                }
            }

            if (isCardTypeSet == false) {
                var deferredElem: MutableMap.MutableEntry<String, MutableList<Char>>? = null
                for (rule: MutableMap.MutableEntry<String, MutableList<Char>> in amexAndDinersRules.entries) {
                    val deferredBinList: MutableList<Char> = rule.value

                    // Only numbers starting with "3" reach a match here, and the second digit
                    // decides: 34/37 give Amex, 30/36/38 give Diners. The length check guards the
                    // cardNumberParam[1] access.
                    val startsWithDeferredCharType =
                        cardNumberParam.length >= AMEX_DINERS_MINCARDLENGTH &&
                                cardNumberParam.startsWith(AMEX_DINERS_PREFIX) &&
                                deferredBinList.contains(cardNumberParam[1])

                    if (startsWithDeferredCharType) {
                        deferredElem = rule
                        break
                    }
                }

                // With no match in any rule set, the result stays DEFAULT.
                cardType = deferredElem?.key ?: DEFAULT
            }
        }    

        return cardType
    }

    /**
     * helper method to validate a credit card
     */
    @JvmStatic
    fun validateCard(cardNumber: String?): Boolean {
        if (cardNumber == null || cardNumber.isEmpty()) {
            return false
        }
        var isSecondDigit = true
        var sum = 0
        // Luhn check walking right to left. The flag starts true and flips before use, so the
        // rightmost digit is not doubled and every second one from it is; a doubled value above 9
        // has 9 taken off, e.g. 8 gives 16, then 7.
        for (i in cardNumber.length - 1 downTo 0) {
            val d = cardNumber[i]
            if (!Character.isDigit(d)) {
                return false
            }
            var digit = Integer.parseInt(d.toString())

            isSecondDigit = !isSecondDigit
            if (isSecondDigit) {
                digit = digit shl 1
            }
            if (digit > 9) {
                digit -= 9
            }
            sum += digit
        }
        // The digit loop already rejects non-digits, so the second check can only repeat its
        // result.
        return sum % 10 == 0 && isWholePositiveNumber(cardNumber)
    }

    /**
     * returns whether the card is a ValueLink card.
     */
    @JvmStatic
    fun isValueLinkCard(number: String?): Boolean {
        // Without ranges set, no number counts as ValueLink.
        if (number.isNullOrEmpty() || cardExclusionRanges.isNullOrEmpty()) {
            return false
        }
        cardExclusionRanges?.forEach { range ->
            var length = 0
            try {
                // Digit count of the range start, e.g. 600649 gives log10 ≈ 5.78, so 6 digits are
                // taken from the number. A number shorter than that throws and is reported, then
                // the next range is tried.
                length = (log10(range.first.toDouble()) + 1.0).toInt()
                val startOfString = number.substring(0, length) // get string from start of PAN to end of range
                // A non-digit prefix throws NumberFormatException here, which is not caught and
                // leaves the method.
                val c = startOfString.toInt()

                // card inside the valueLink range
                if ((c <= range.last && c >= range.first)) {
                    return true
                }
            } catch (e: StringIndexOutOfBoundsException) {
                EventBus.postException(e, "Attempting to parse ValueLink range string", number)
            }
        }
        return false
    }

    /**
     * helper method to validate the card expiry date
     */
    @JvmStatic
    fun validateCardExpiry(cardExpiry: String?): Boolean {
        // if there is no date, we cannot validate properly
        return if (cardExpiry?.length != 4) {
            // Only the four-character MMyy form is accepted here; null or any other length fails.
            false
        } else validateCardMonthYear(cardExpiry)
    }

    /**
     * helper method to validate the EMV card expiry date
     * a missing expiry date is accepted
     */
    @JvmStatic
    fun validateEmvCardExpiry(cardExpiry: String?): Boolean {
        // invalid if there is an expiry date, but it is not in the right format
        return if (cardExpiry.isNullOrEmpty()) true else validateCardMonthYear(cardExpiry)
    }

    /**
     * helper method to validate the EMV card Issuer Country Code
     * a missing country code is accepted
     */
    @JvmStatic
    fun validateEmvCardCountryCode(emvIssuerCountryCode: String?): Boolean {
        // 0000 is accepted as an empty country code
        return emvIssuerCountryCode.isNullOrEmpty() ||
                emvIssuerCountryCode == EMV_COUNTRY_CODE_USA ||
                emvIssuerCountryCode == EMV_COUNTRY_CODE_EMPTY
    }
    private fun validateCardMonthYear(cardExpiry: String?): Boolean {
        var valid = false
        if (cardExpiry != null) {
            val today = Calendar.getInstance()
            val month = getCardExpPart(cardExpiry, ExpiryPart.MONTH)
            val year: Int = getCardExpPart(cardExpiry, ExpiryPart.YEAR)
            val currentYear = today[Calendar.YEAR]
            val currentMonth = today[Calendar.MONTH]
            // Both parts use Calendar's zero-based month, so they compare directly; a card is
            // valid through its whole expiry month. A parse failure gives -1 for the year, which
            // is always in the past, so bad input fails.
            if (year > currentYear || year == currentYear && month >= currentMonth) {
                valid = true
            }
        }
        return valid
    }

    fun getCardExpPart(expDate: String, expiryPart: ExpiryPart): Int {
        var dateVal = -1
        val cal = Calendar.getInstance()
        try {
            // Four characters are read as MMyy, anything else as yyMMdd. The shared
            // SimpleDateFormat objects are not thread-safe, so concurrent callers can get wrong
            // results.
            cal.time = if (expDate.length == 4) yearMonthFormat.parse(expDate) else yearMonthDayFormat.parse(
                expDate
            )
            // Moves any parsed year before 2000 up a century, so every two-digit year maps into
            // 2000..2099.
            if (cal[Calendar.YEAR] < 2000) {
                cal.add(Calendar.YEAR, 100)
            }
            when (expiryPart) {
                ExpiryPart.MONTH -> dateVal = cal[Calendar.MONTH]
                ExpiryPart.YEAR -> dateVal = cal[Calendar.YEAR]
            }
        } catch (ex: ParseException) {
            // unsupported date format, -1 is returned
        }
        return dateVal
    }

    private fun isWholePositiveNumber(value: String?): Boolean {
        if (value == null) return false
        for (c in value.toCharArray()) {
            if (!c.isDigit()) {
                return false
            }
        }
        return true
    }

    /**
     * helper method to validate the card part of the EMV TVR (Terminal Verification Result)
     * @param emvTerminalVerificationResults The TVR as a hex string
     * @return true if TVR indicates the card passed, false if it indicates there was a failed card validation
     */
    @JvmStatic
    fun validateEmvCardTVR(emvTerminalVerificationResults: String): Boolean {
        if (emvTerminalVerificationResults.isEmpty()) {
            return false
        }
        // mask out the only bits we care about
        if (java.lang.Long.parseLong(EMV_TVR_MASK, 16) and java.lang.Long.parseLong(emvTerminalVerificationResults, 16) == 0L) {
            return true
        }
        return false
    }

    /**
     * helper method to validate the TSI part of the EMV Tran Status Info
     * @param emvTransactionStatusInfo The EMV Tran Status Info to validate (EMVTransactionStatusInformation)
     * @return true if the TSI indicates the transaction completed, false if it indicates that it did not complete
     */
    @JvmStatic
    fun validateEmvCardTransactionStatus(emvCardType: String, emvTransactionStatusInfo: String): Boolean {
        if (emvTransactionStatusInfo.isEmpty()) {
            return false
        }
        // Contactless cards skip the TSI check, but an empty TSI still fails first.
        if (EMV_CARD_TYPE_CONTACTLESS == emvCardType) {
            return true
        }
        // mask out the only bits we care about
        val mask = java.lang.Long.parseLong(EMV_TSI_MASK, 16)
        // 59392 is the value of EMV_TSI_MASK, so this passes only when every bit of the mask is
        // set, not just any of them.
        if (java.lang.Long.parseLong(emvTransactionStatusInfo, 16) and mask == 59392L) {
            return true
        }
        return false
    }

    /**
     * external method for the general credit card validation
     */
    @JvmStatic
    fun validate(cardNumber: String?, expDate: String?, cvv: String?): Boolean {
        val cardType = getCardType(cardNumber)
        // Amex needs a four-digit CVV and every other type, UNKNOWN included, needs three. Only
        // the length is checked, not the digits.
        return validateCard(cardNumber) && validateCardExpiry(expDate) && if (cardType == AMEX) cvv != null && cvv.length == 4 else cvv != null && cvv.length == 3
    }

}
