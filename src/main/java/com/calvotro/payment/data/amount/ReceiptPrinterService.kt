/*
 * Adapts the receipt service interface to a receipt printer by passing each call straight to the
 * injected printer and returning its result, with no state of its own.
 */
package com.calvotro.payment.data.amount

import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.PrintParam
import com.calvotro.payment.model2.ReceiptService
import com.calvotro.payment.data.service.ReceiptPrinter
import com.calvotro.sdk.v3.payments.g
import com.calvotro.sdk.v3.payments.t
import javax.inject.Inject

class ReceiptPrinterService @Inject constructor(private val printerSource: ReceiptPrinter): ReceiptService {
    /**
     * Resets nothing; it only reports whether the printer is available.
     */
    override fun resetReceipts(): Boolean = printerSource.isPrinterAvailable()

    override fun queryReceiptStatus(employee: Employee2, printParam: PrintParam<t>) = printerSource.printPaymentReceipt(employee, printParam)

    override fun queryReceiptDetails(employee: Employee2, printParam: PrintParam<g>) = printerSource.printCreditReceipt(employee, printParam)
}
