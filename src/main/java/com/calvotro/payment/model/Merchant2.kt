package com.calvotro.payment.model

class Merchant2(val options: List<Option>?) {
    class Option(val name: String)
    class TipSuggestion
    class MerchantSetting2
    class TAKey
}
