package com.calvotro.payment.data.service

import com.calvotro.payment.model.Employee2
import com.calvotro.payment.model.PrintParam
import com.calvotro.sdk.v3.payments.g
import com.calvotro.sdk.v3.payments.t

/**
 * This contract defines the methods necessithated to leverage the Printer service.
 *
 */
interface ReceiptPrinter {

    /**
     * This will print the receipt for a given payment.
     *
     * @param employee is the employee that performed the payment
     * @param printParam parameters for the receipt
     */
    fun printPaymentReceipt(employee: Employee2, printParam: PrintParam<t>)

    /**
     * This will print a credit receipt.
     *
     * @param employee is the employee that performed the payment
     * @param printParam parameters for the receipt
     */
    fun printCreditReceipt(employee: Employee2, printParam: PrintParam<g>)

    /**
     * Tells us if printer is available and ready to accept jobs.
     */
    fun isPrinterAvailable() : Boolean

}
