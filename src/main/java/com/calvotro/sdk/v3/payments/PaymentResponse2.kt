package com.calvotro.sdk.v3.payments

/** The payment of a charge's result is the client SDK's payment. */
typealias PaymentResponse2 = t
