package com.calvotro.sdk.gosdk.internal.di

import android.app.Application
import android.content.Context
import com.calvotro.payment.charge.flow.TransactionServiceBinder
import com.calvotro.sdk.gosdk.GoSdkConfiguration
import com.calvotro.sdk.gosdk.GoSdkCreator
import com.calvotro.sdk.gosdk.interfaces.OAuthFlowType
import com.calvotro.sdk.gosdk.internal.GoSdkImpl
import com.calvotro.sdk.gosdk.service.CorePaymentsServices
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.internal.RealmProxyMediator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The Dagger graph builds GoSdkImpl as the app asks for it, and the payment services it binds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["io.realm"],
    shadows = [SdkGraphTest.HostRealm::class, SdkGraphTest.HostRealmCore::class, SdkGraphTest.HostRealmConfiguration::class])
class SdkGraphTest {
    @Test
    fun createBuildsGoSdkAndItsServiceBinders() = runBlocking<Unit> {
        val config = GoSdkConfiguration.Builder(RuntimeEnvironment.getApplication(), "kiosk", "1.0", "APP1",
            OAuthFlowType.Full("myapp://oauth"), "key", "secret", GoSdkConfiguration.Environment.SANDBOX).build()
        val sdk = GoSdkCreator.create(config) as GoSdkImpl
        val services = sdk.paymentManager.javaClass.getDeclaredField("corePaymentsServices")
            .apply { isAccessible = true }.get(sdk.paymentManager) as CorePaymentsServices
        assertTrue(services.transactionService().first() is TransactionServiceBinder)
        services.configurationService().first()
        services.bluetoothService().first()
    }

    // Realm's native library has no host build: the graph only builds its configurations here.
    @Implements(Realm::class)
    class HostRealm {
        companion object {
            @JvmStatic @Implementation
            fun init(context: Context) = Class.forName("io.realm.BaseRealm").getDeclaredField("applicationContext")
                .run { isAccessible = true; set(null, context) }

            @JvmStatic @Implementation
            fun deleteRealm(configuration: RealmConfiguration) = true
        }
    }

    @Implements(className = "io.realm.internal.RealmCore")
    class HostRealmCore {
        companion object {
            @JvmStatic @Implementation
            fun loadLibrary(context: Context) = Unit
        }
    }

    @Implements(RealmConfiguration::class)
    class HostRealmConfiguration {
        companion object {
            @JvmStatic @Implementation
            fun createSchemaMediator(modules: Set<Any>, debugSchema: Set<Class<out RealmModel>>, excludeDebugSchema: Boolean): RealmProxyMediator? = null
        }
    }
}
