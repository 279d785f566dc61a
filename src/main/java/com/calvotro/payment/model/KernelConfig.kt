/*
 * Bundles configuration into one immutable value: the terminal, processing, entry-point, DRL,
 * CAPK, revoked-key, secure-terminal and tag-database sections, each a SignedConfig, plus BIN
 * ranges, a tag whitelist, parameters and a status.
 */
package com.calvotro.payment.model

import com.calvotro.core.api.terminal.BinRanges

/**
 * As a data class, equals and copy cover all sixteen properties.
 */
data class KernelConfig(
    val terminal: SignedConfig,
    val processing: SignedConfig,
    val entryPoint: SignedConfig,
    val amexDrl: SignedConfig,
    val visaDrl: SignedConfig,
    val capkConfig: SignedConfig,
    val revokedCapKeys: SignedConfig,
    val secureTerminalConfig: SignedConfig,
    val binRange: BinRanges,
    val tagsWhitelist: BerTlvTags,
    val terminalParams: Map<String, String>,
    val tagDatabase: SignedConfig,
    val events: List<Any>,
    val acquirerParameters: List<TerminalManagementParams>,
    val acquirerParamsVersion: String,
    val status: String)
