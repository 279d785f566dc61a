/*
 * Builds GoSdkImpl through GoSdkCreator with a full OAuth configuration. It then reads
 * PaymentManager's non-public corePaymentsServices field by reflection. The test checks that each
 * of the three service flows emits its first value, and that the transaction service is a
 * TransactionServiceBinder.
 */
package com.calvotro.sdk.gosdk.internal.di

import android.app.Application
import com.calvotro.payment.charge.flow.TransactionServiceBinder
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.GoSdkCreator
import com.calvotro.sdk.gosdk.interfaces.OAuthFlowType
import com.calvotro.sdk.gosdk.internal.GoSdkImpl
import com.calvotro.sdk.gosdk.service.CorePaymentsServices
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Dagger graph builds GoSdkImpl as the app asks for it, and the payment services it binds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkGraphTest {
    @Test
    fun createBuildsGoSdkAndItsServiceBinders() = runBlocking<Unit> {
        val config = GoSdkConfiguration.Builder(RuntimeEnvironment.getApplication(), "kiosk", "1.0", "APP1",
            OAuthFlowType.Full("myapp://oauth"), "key", "secret", GoSdkConfiguration.Environment.SANDBOX).build()
        // The cast to GoSdkImpl is what gives access to paymentManager.
        val sdk = GoSdkCreator.create(config) as GoSdkImpl
        val services = sdk.paymentManager.javaClass.getDeclaredField("corePaymentsServices")
            .apply { isAccessible = true }.get(sdk.paymentManager) as CorePaymentsServices
        // first() suspends until the flow emits once, so a flow that never emits hangs the test.
        assertTrue(services.transactionService().first() is TransactionServiceBinder)
        // Only the configuration and Bluetooth services have to emit without throwing; their
        // values are not checked.
        services.configurationService().first()
        services.bluetoothService().first()
    }
}
