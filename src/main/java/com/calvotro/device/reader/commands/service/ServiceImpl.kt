package com.calvotro.device.reader.commands.service

import android.content.Context
import com.calvotro.contactless.command.EmvTransactionService
import com.calvotro.payment.core.EventBus2
import com.calvotro.payment.kernel.entry.KernelSession
import com.calvotro.reader.TerminalConfig

/** The reader service: the EMV kernel, the secure-entry session and the terminal settings it runs with. */
class ServiceImpl(
    val emvTransactionService: EmvTransactionService,
    val kernelSession: KernelSession,
    val context: Context,
    val eventBus: EventBus2,
    val terminalConfig: TerminalConfig
)
