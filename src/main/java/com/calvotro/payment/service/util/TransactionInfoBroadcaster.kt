package com.calvotro.payment.service.util

import javax.inject.Inject

/** The one transaction-progress channel that the handlers of a transaction service share. */
class TransactionInfoBroadcaster @Inject constructor()
