package com.calvotro.payment.model

import com.calvotro.sdk.gosdk.model.CardType
import com.calvotro.payment.model.BinFieldEnums.*

/**
 * Every field is mutable and defaults to null, except cardholderBillingCurrency, which defaults to
 * 0. A record can therefore be built empty and filled in field by field.
 */
data class GlobalBinRecord(
  var cardType: CardType? = null,
  var detailCardIndicator: DetailCardIndicator2? = null,
  var detailCardProduct: CardProduct? = null,
  var cardClass: CardClass? = null,
  var overrideBinType: OverrideBinType? = null,
  var tokenIndicator: TokenIndicator? = null,
  var moneySendIndicator: MoneySendIndicator? = null,
  var originalCreditMoneyTransferIndicator: OriginalCreditMoneyTransferIndicator? = null,
  var originalCreditOnlineGamblingIndicator: OnlineGamblingIndicator? = null,
  var fastFunds: FastFunds? = null,
  var originalCreditTransactionIndicator: OriginalCreditTransactionIndicator? = null,
  var cardholderBillingCurrency: Int = 0,
  var countryCode: String? = null,
  var accountFundSource: AccountFundSource2? = null,
  var productId: String? = null,
  var ebtState: String? = null
)
