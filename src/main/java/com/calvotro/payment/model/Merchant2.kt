package com.calvotro.payment.model

class Merchant2(var options: List<Option>?) {
    var transarmorKey: TAKey? = null
    var settings: List<MerchantSetting2>? = null
    var tipSuggestions: List<TipSuggestion>? = null
    var isActive = false
    class Option(val name: String)
    class TipSuggestion
    class MerchantSetting2
    class TAKey(val id: String, val prefix: String, val key: String, val pem: String, val idSH2: String?, val pemSH2: String?) {
        var dukptKeyCode: String? = null
    }
}
