/*
 * Runs the merchant sign-in use case and the employee and merchant repositories against a JDK
 * HttpServer on a free loopback port. The port is saved into the SDK's environment data before
 * Retrofit is built. The server answers each registered path with fixed JSON. Both repositories
 * share one CacheStorage and one database store, so what sign-in writes can be read back through
 * either of them. The first test checks what a single execute call leaves in the cache. The second
 * fills the database through live calls, stops the server, and reads the same values back from
 * storage.
 */
package com.calvotro.sdk.gosdk.core.domain

import android.app.Application
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.di.modules.DaoModule
import com.calvotro.sdk.gosdk.core.data.di.modules.DatabaseModule
import com.calvotro.sdk.gosdk.core.data.di.modules.NetworkModule
import com.calvotro.sdk.gosdk.core.data.di.modules.ServiceModule
import com.calvotro.sdk.gosdk.core.data.repository.EmployeeRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.MerchantRepositoryImpl
import com.calvotro.sdk.gosdk.core.data.repository.cloud.EmployeeCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.cloud.MerchantCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.EmployeeMerchantDbStore
import com.calvotro.sdk.gosdk.core.data.utils.EnvironmentUtil
import com.calvotro.sdk.gosdk.core.domain.di.CoroutineDispatchersModule
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.EmployeeMerchant
import com.calvotro.sdk.gosdk.core.domain.usecase.merchant.InitializeEmployeeMerchant
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Signs in a merchant against a stand-in of the SDK's cloud on loopback, chosen through the environment setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InitializeEmployeeMerchantTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchersModule().coroutineDispatchers()
    private val cache = CacheStorage()
    /**
     * Port 0 lets the OS pick a free port, which repositories() reads back. The server starts
     * while the field is being initialised, so it is already listening before any test body runs.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val base = "/companionsdk/v3/merchants"
        // The JDK server picks a context by its longest matching prefix. Requests for this path
        // therefore reach this handler and not the shorter "$base/current" context, whatever order
        // they were registered in.
        respond("$base/current/employees/current", """{"id":"E1","name":"Ann","role":"ADMIN","isOwner":true,
            "roles":{"elements":[{"id":"R1","name":"Manager"}]},"href":"https://host/v3/merchants/M1/employees/E1"}""")
        respond("$base/current", """{"id":"M1","name":"Cafe","address":{"address1":"1 Main St","city":"Austin",
            "state":"TX","zip":"78701","country":"US"},"properties":{"summaryHour":0,"locale":"en-US","pinLength":4}}""")
        // This path sits outside the v3 merchants base. Its values are strings, and the test reads
        // the max-days value back as the Int 3.
        respond("/companionsdk/v2/internal/terminal/emv/config", """{"terminalParams":{"values":{
            "OFFLINE_DISABLED_CARD_TYPES":"AMEX,DISCOVER","OFFLINE_PAYMENTS_MAX_DAYS_ALLOWED_OFFLINE":"3"}}}""")
        // The limit is sent as the string "5000" and comes back as the Int 5000 in the offline
        // settings.
        respond("$base/M1/scoped_settings", """{"elements":[{"name":"OFFLINE_PAYMENTS","value":"true"},
            {"name":"OFFLINE_PAYMENTS_LIMIT","value":"5000"}]}""")
        // This one enabled CREDIT_SURCHARGE entry is what makes isSurchargeEnabled() true.
        respond("$base/M1/additional_charges", """[{"id":"A1","type":"CREDIT_SURCHARGE","percentageDecimal":"300","enabled":"true"}]""")
        respond("$base/M1/entitlements", """{"elements":[]}""")
        // The role id R1 here matches the employee's role, which is how REFUNDS ends up in the
        // employee's permission list.
        respond("$base/M1/permission_sets", """{"elements":[{"id":"P1","name":"REFUNDS","roles":{"elements":[{"id":"R1","name":"Manager"}]}}]}""")
        start()
    }

    /**
     * Because contexts match by prefix, this handler also receives deeper paths. Only the exact
     * path gets the JSON with 200; anything below it gets "{}" with 404. For example,
     * "$base/current/x" lands in the "$base/current" context and gets a 404.
     */
    private fun HttpServer.respond(path: String, json: String) = createContext(path) { exchange ->
        val exact = exchange.requestURI.path == path
        val body = (if (exact) json else "{}").toByteArray()
        // The content length is the exact byte count of the body, so the client reads a
        // fixed-length response.
        exchange.sendResponseHeaders(if (exact) 200 else 404, body.size.toLong())
        // Closing the response stream through use ends the exchange.
        exchange.responseBody.use { it.write(body) }
    }

    private val db = DatabaseModule().providesCloverGOSdkDatabase(context)
    /**
     * Both repositories receive this single instance, and it is the source the second test falls
     * back to.
     */
    private val dbStore = EmployeeMerchantDbStore(dispatchers, DaoModule().employeeMerchantDao(db), DaoModule().merchantDao(db))

    /**
     * Must run after the server has started, because it reads the bound port. It also saves the
     * environment before the network module builds Retrofit, so the calls resolve to this server.
     */
    private fun repositories(): Pair<EmployeeRepositoryImpl, MerchantRepositoryImpl> {
        val port = server.address.port
        EnvironmentUtil.saveCurrentEnvData(context, EnvironmentUtil.EnvironmentData("http://127.0.0.1:$port/",
            "http://127.0.0.1:$port", "Local", "127.0.0.1", "CLIENT_APP_ID_1", EnvironmentUtil.EnvironmentTag.QA))
        EnvironmentUtil.setCurrentAudience(context, "dev")
        val network = NetworkModule()
        val retrofit = network.providesRetrofit(OkHttpClient(), network.provideGsonConverterFactory(), network.provideApigeeBaseURL())
        // Both cloud stores are created bare and get their dispatchers and Retrofit service set by
        // hand before first use.
        val employeeCloud = EmployeeCloudStore().also {
            it.dispatchers = dispatchers
            it.employeeService = ServiceModule().providesEmployeeService(retrofit)
        }
        val merchantCloud = MerchantCloudStore().also {
            it.dispatchers = dispatchers
            it.merchantService = ServiceModule().providesMerchantService(retrofit)
        }
        // Both repositories are handed the same cache and database store.
        return EmployeeRepositoryImpl(cache, employeeCloud, dbStore) to MerchantRepositoryImpl(cache, merchantCloud, dbStore)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun loadsTheMerchantItsSettingsAndPermissions() = runBlocking {
        val (employees, merchants) = repositories()
        val initialize = InitializeEmployeeMerchant(dispatchers, employees, merchants)
        // This one call does the whole sign-in. Every value asserted below comes from the server's
        // JSON.
        initialize.execute("token")

        val details = initialize.getMerchantDetails()
        assertEquals("Cafe", details.name)
        assertEquals("Austin", details.address?.city)
        // Sign-in stores the combined result in the cache under the key "employee_merchant". The
        // !! fails the test if nothing was stored there.
        val employeeMerchant = employees.retrieveFromCache<EmployeeMerchant>("employee_merchant")!!
        // The role name comes from the roles.elements entry R1 ("Manager"), not from the top-level
        // "role" field.
        assertEquals("Manager", employeeMerchant.employee.roleData?.name)
        assertEquals(listOf("REFUNDS"), employeeMerchant.permissionsList.map { it.name })
        val merchant = employeeMerchant.merchant
        assertTrue(merchant.isSurchargeEnabled())
        // The offline values come from two different responses: the enable flag and limit from
        // scoped_settings, the max days and card types from the terminal config.
        val offline = merchant.getMerchantOfflineSettings()
        assertTrue(offline.offlinePaymentsEnabled)
        assertEquals(5000, offline.availableLimit)
        assertEquals(3, offline.maxDaysOffline)
        // The comma-separated string "AMEX,DISCOVER" comes back as a two-element list.
        assertEquals(listOf("AMEX", "DISCOVER"), offline.offlineDisabledCardTypes)
    }

    @Test
    fun fallsBackToTheStoredMerchantWhenTheCloudIsDown() = runBlocking {
        val (employees, merchants) = repositories()
        // These four live calls must run while the server is up; they are what fill the database
        // for the fallback below.
        employees.getCurrentEmployeeDetail("token")
        merchants.getCurrentMerchantDetail("M1")
        merchants.getScopedSettings("M1")
        merchants.getTerminalParams("M1")
        // With a zero delay the server closes at once, so every later request fails to connect.
        server.stop(0)

        assertEquals("E1", employees.getCurrentEmployeeDetail("token").id)
        assertEquals("Cafe", merchants.getCurrentMerchantDetail("M1").name)
        // Scoped settings are read back as raw name and value pairs, so the limit here is still
        // the string "5000".
        assertEquals("5000", merchants.getScopedSettings("M1").single { it.name == "OFFLINE_PAYMENTS_LIMIT" }.value)
        assertEquals(3, merchants.getTerminalParams("M1")?.getOfflinePaymentsMaxDaysAllowedOffline)
        // A token that was never fetched while the server was up is not served from storage, and
        // the call throws. assertThrows takes a plain lambda, so the suspend call is wrapped in
        // its own runBlocking.
        val error = assertThrows(CloverGoError::class.java) { runBlocking { employees.getCurrentEmployeeDetail("other") } }
        assertEquals(634, error.code)
    }
}
