package com.calvotro.sdk.v3.payments

/** The card part of the client SDK's payment. */
typealias CardTransaction = d
