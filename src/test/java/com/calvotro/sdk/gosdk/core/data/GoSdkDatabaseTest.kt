/*
 * Runs three database stores against databases built by DatabaseModule and DaoModule on the
 * Robolectric application. The tests check overwrite, namespacing, error and retry rules. Each
 * store gets the same dispatchers and the DAOs of its own database, and the queue store uses a
 * separate queue database.
 */
package com.calvotro.sdk.gosdk.core.data

import android.app.Application
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule
import com.calvotro.sdk.gosdk.core.data.di.modules.DatabaseModule
import com.calvotro.sdk.gosdk.core.data.model.EmployeeDetailsResponse
import com.calvotro.sdk.gosdk.core.data.model.PermissionResponse
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CoreDbStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.QueueDbStore
import com.calvotro.sdk.gosdk.core.domain.di.CoroutineDispatchersModule
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.KeyValue
import com.calvotro.sdk.gosdk.core.domain.model.QueuedRequestInfo
import com.calvotro.sdk.gosdk.core.domain.model.QueuedResponse
import com.calvotro.sdk.gosdk.core.domain.model.SyncCategory
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoSdkDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchersModule().coroutineDispatchers()
    private val db = DatabaseModule().providesCloverGOSdkDatabase(context)
    private val daos = DaoModule()

    @Test
    fun employeeRowKeepsItsPermissionsAndMissingRowsFail() = runBlocking {
        val store = EmployeeMerchantDbStore(dispatchers, daos.employeeMerchantDao(db), daos.merchantDao(db))
        val employee = EmployeeDetailsResponse("E1", "Ann", null, null, "ADMIN", true, null, "/v3/merchants/M1/employees/E1")
        // Inserting the same employee and merchant twice keeps one row, with the second call
        // replacing the name and the access token.
        store.insertEmployeeDetailsResponse("token", employee, "M1")
        store.insertEmployeeDetailsResponse("token2", employee.copy(name = "Anna"), "M1")
        // Permissions are attached to the employee and merchant pair after the row exists.
        store.updatePermissions("E1", "M1", listOf(PermissionResponse(id = "P1", name = "REFUNDS")))

        assertEquals("Anna", store.getEmployeeDetailResponse("E1", "M1").name)
        assertEquals("token2", store.getEmployeeMerchantAccessToken("E1", "M1"))
        assertEquals(listOf("REFUNDS"), store.getPermissions("E1", "M1").map { it.name })
        // An employee with no row raises CloverGoError with code 634 rather than returning an
        // empty list. runBlocking is nested because the assertThrows lambda is not a suspending
        // context.
        val error = assertThrows(CloverGoError::class.java) { runBlocking { store.getPermissions("E2", "M1") } }
        assertEquals(634, error.code)
    }

    @Test
    fun keyValuesAndSyncDatesAreStoredPerNamespace() = runBlocking {
        val store = CoreDbStore(dispatchers, daos.keyValueDao(db), daos.syncHistoryDao(db))
        store.saveKeyValue("M1", KeyValue(KeyValue.Key.LAST_PAYMENT, "p1"))
        // A second save under the same merchant and key replaces the value.
        store.saveKeyValue("M1", KeyValue(KeyValue.Key.LAST_PAYMENT, "p2"))
        // Sync dates are keyed by name and category, so reader2 has none and gets null instead of
        // an error.
        store.saveLastUpdatedSyncDate("reader1", SyncCategory.SB_TIME_UPDATE, Date(1000L))

        assertEquals("p2", store.getKeyValue("M1", KeyValue.Key.LAST_PAYMENT).value)
        assertEquals(Date(1000L), store.getLastUpdatedSyncDate("reader1", SyncCategory.SB_TIME_UPDATE))
        assertNull(store.getLastUpdatedSyncDate("reader2", SyncCategory.SB_TIME_UPDATE))
        // removeKey takes no namespace, and afterwards a lookup throws CloverGoError rather than
        // returning null.
        store.removeKey(KeyValue.Key.LAST_PAYMENT)
        assertThrows(CloverGoError::class.java) { runBlocking { store.getKeyValue("M1", KeyValue.Key.LAST_PAYMENT) } }
        // The runBlocking body must end in Unit because a JUnit test method has to return void;
        // ending on assertThrows would make the result its Throwable.
        Unit
    }

    @Test
    fun queuedRequestFailsAfterThirtyRetries() = runBlocking {
        val queueDb = DatabaseModule().providesCloverGOSdkQueueDatabase(context)
        val store = QueueDbStore(dispatchers, daos.queueDao(queueDb))
        // The queue store writes to its own database, which the assertions read directly through
        // queueDao.
        store.saveQueuedRequest(listOf(QueuedRequestInfo(id = "Q1", uri = "companionsdk/v2/beacon", method = "POST")))

        // Thirty failures each add one to retryCount and leave the request PENDING.
        repeat(30) { store.updateQueuedRequestOnFailure(listOf(QueuedResponse(id = "Q1"))) }
        assertEquals(30, queueDb.queueDao.getQueueRequestByIds(listOf("Q1")).single().retryCount)
        assertEquals("PENDING", queueDb.queueDao.getQueueRequestByIds(listOf("Q1")).single().state)
        // The thirty-first failure moves the request to FAILED.
        store.updateQueuedRequestOnFailure(listOf(QueuedResponse(id = "Q1")))
        assertEquals("FAILED", queueDb.queueDao.getQueueRequestByIds(listOf("Q1")).single().state)

        // Deleting by id leaves the queue empty.
        store.deleteQueuedRequests(listOf("Q1"))
        assertEquals(emptyList<QueuedRequestInfo>(), store.getQueuedRequestList())
    }
}
