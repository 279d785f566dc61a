package com.calvotro.payment.model

class EntryData
