/*
 * Drives NsdFinder by hand through Robolectric's NsdManager shadow. The test calls onServiceFound
 * itself, then plays the manager's part by invoking the resolve listener that the finder
 * registered. Which services get a resolve listener shows how the finder filters on service name
 * and type.
 */
package com.telletro.frontpad.transfer.nsd

import android.app.Application
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NsdFinderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.NSD_SERVICE) as NsdManager

    private fun service(name: String, type: String = NsdConfigure.defaultServiceType) =
        NsdServiceInfo().apply { serviceName = name; serviceType = type }

    @Test
    fun aResolvedHostServiceReportsItsNameThenItsAddressAndPort() {
        val found = mutableListOf<Triple<String, String, Int>>()
        val finder = NsdFinder(context).apply { setFinderCallback { name, host, port -> found += Triple(name, host, port) } }
        finder.start()
        // Starting the finder registers the finder itself as the only discovery listener for the
        // default service type.
        assertEquals(listOf(finder), shadowOf(manager).getDiscoveryListeners(NsdConfigure.defaultServiceType))

        val stranger = service("PrinterServer")
        val otherType = service("GoodsServer_Starter", NsdConfigure.httpServiceType)
        val host = service("GoodsServer_Starter (2)")
        // The first service has another name, the second has the right name but the HTTP type, and
        // the third has the right name with a " (2)" suffix in the default type. Only the third
        // should be sent to resolve.
        listOf(stranger, otherType, host).forEach(finder::onServiceFound)
        assertTrue(shadowOf(manager).getResolveListeners(stranger).isNullOrEmpty())
        assertTrue(shadowOf(manager).getResolveListeners(otherType).isNullOrEmpty())

        host.host = InetAddress.getLoopbackAddress()
        host.port = 35908
        // single fails if the finder asked more than once to resolve this service. Resolving
        // reports the name, the host address as text and the port.
        shadowOf(manager).getResolveListeners(host)!!.single().onServiceResolved(host)
        assertEquals(listOf(Triple("GoodsServer_Starter (2)", "127.0.0.1", 35908)), found)
    }
}
