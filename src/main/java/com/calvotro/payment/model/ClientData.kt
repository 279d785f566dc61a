package com.calvotro.payment.model

class ClientData {
    var gwContainer: String? = null
}
