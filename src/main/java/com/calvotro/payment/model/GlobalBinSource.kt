package com.calvotro.payment.model

interface GlobalBinSource
