package com.calvotro.payment.model

class ClientData
