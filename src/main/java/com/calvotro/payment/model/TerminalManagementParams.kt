package com.calvotro.payment.model

class TerminalManagementParams
