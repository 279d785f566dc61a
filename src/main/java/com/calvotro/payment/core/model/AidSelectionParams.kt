package com.calvotro.payment.core.model

class AidSelectionParams
