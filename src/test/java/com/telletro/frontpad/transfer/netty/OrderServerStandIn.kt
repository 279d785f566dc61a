package com.telletro.frontpad.transfer.netty

import android.provider.Settings
import com.evrivex.clientlib.Constant
import com.telletro.frontpad.transfer.http.HttpConstants
import java.nio.file.Path
import orderserver.OrderServer
import org.robolectric.RuntimeEnvironment

/**
 * Starts the order-server stand-in on the first free loopback address (the client always dials
 * its fixed port) and points the app's host IP at it.
 */
fun startOrderServer(): OrderServer {
    val server = OrderServer(Path.of("stubs/orderserver/shop.json"))
    HttpConstants.HOST_IP = (1..20).map { "127.0.0.$it" }.first { runCatching { server.start(it, Constant.SERVER_PORT) }.isSuccess }
    usePad("pad-1")
    return server
}

fun usePad(sn: String) {
    Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, sn)
}
