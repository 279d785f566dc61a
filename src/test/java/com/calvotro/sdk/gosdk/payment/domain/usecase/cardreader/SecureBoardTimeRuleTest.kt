/*
 * Checks when a card reader's secure-board clock must be set, using fake repositories. The fake
 * CoreRepository keeps sync dates in a map keyed by each call's first argument, so
 * IsSecureBoardTimeUpdateRequired and SaveSBLastUpdatedTime share state through it. The fake
 * EmployeeRepository always returns merchant M1.
 */
package com.calvotro.sdk.gosdk.payment.domain.usecase.cardreader

import com.calvotro.payment.fake
import com.calvotro.sdk.gosdk.core.domain.model.Employee
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.model.Merchant
import com.calvotro.sdk.gosdk.core.domain.model.SyncCategory
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import com.calvotro.sdk.gosdk.core.domain.repository.EmployeeRepository
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SecureBoardTimeRuleTest {

    private val dates = mutableMapOf<Any?, Date>()
    private val core = fake<CoreRepository>(
        "getLastUpdatedSyncDate" to { a -> assertEquals(SyncCategory.SB_TIME_UPDATE, a[1]); dates[a[0]] },
        "saveLastUpdatedSyncDate" to { a -> dates[a[0]] = a[2] as Date; Unit })
    private val employees = fake<EmployeeRepository>("retrieveFromCache" to { EmployeeMerchant(Employee("E1", "M1"), Merchant("M1"), "token") })

    @Test
    fun readerClockIsSetWhenNeverSetOrAWeekOld() = runBlocking {
        val required = IsSecureBoardTimeUpdateRequired(employees, core)
        val saved = SaveSBLastUpdatedTime(employees, core)
        assertTrue(required.execute("AA:01"))
        saved.execute(SaveSBLastUpdatedTime.Params("AA:01", Date()))
        assertFalse(required.execute("AA:01"))
        // Nothing was saved for AA:02, so saving a date for AA:01 does not cover it.
        assertTrue(required.execute("AA:02"))
        // A date seven days before now is old enough to need the clock set again.
        saved.execute(SaveSBLastUpdatedTime.Params("AA:01", Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))))
        assertTrue(required.execute("AA:01"))
    }
}
