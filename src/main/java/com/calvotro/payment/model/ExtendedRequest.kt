package com.calvotro.payment.model

/**
 * Only the key config is passed on; the other arguments are not kept.
 */
class ExtendedRequest(
    keyConfig: KeyConfig, terminalManagementParams: List<TerminalManagementParams>?, firstValue: String?,
    secondValue: String?, thirdValue: String?, fourthValue: String?) :
    KeyConfig(keyConfig.keyType, keyConfig.keyData, keyConfig.keyAttributes, keyConfig.keyIndex)
