/*
 * Declares a single callback for passing on secure board error reports.
 */
package com.calvotro.payment.data.service

import com.calvotro.common.metrics.SecureReport

interface SecureBoardReporter {

    fun reportSecureBoardError(domainReport: SecureReport)

}
