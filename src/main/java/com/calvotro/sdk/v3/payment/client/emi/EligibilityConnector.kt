package com.calvotro.sdk.v3.payment.client.emi

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.calvotro.sdk.v3.binhandler.BinHandler
import com.calvotro.sdk.v3.payment.client.listener.Callback2

/**
 * Wraps one bind to the EMI eligibility service; a new instance is made for each subscription, so
 * connection and bound state belong to a single bind.
 */
class EligibilityConnector(private val context: Context) {
    private var connection: ServiceConnection? = null
    private var bound = false

    fun connect(callback: Callback2<BinHandler>) {
        val serviceIntent = Intent("com.calvotro.action.CHECK_EMI_ELIGIBILITY").setPackage("com.calvotro.emi")

        connection = object : ServiceConnection {

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val eligibilityService = BinHandler.BinHandlerStub.fromBinder(service)
                // bound is set before the callback so that a disconnect() made from inside onValue
                // actually unbinds.
                this@EligibilityConnector.bound = true
                callback.onValue(eligibilityService)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // bound stays set: the binding outlives the service's process until disconnect()
                // unbinds it.
                callback.onComplete()
            }
        }

        // BIND_AUTO_CREATE starts the service if it is not running; a refused bind throws, so the
        // subscriber gets an error instead of waiting for a callback that never comes.
        if (!context.bindService(serviceIntent, connection!!, Context.BIND_AUTO_CREATE)) {
            throw IllegalStateException("EMI eligibility service cannot be bound")
        }
    }

    /**
     * Returns true if "unbindService" was actually called (I.e. we were connected) so you can know if this triggered a new disconnect or not
     */
    fun disconnect(): Boolean {
        // unbindService is only called after onServiceConnected has run; before that, disconnect()
        // does nothing and returns false.
        if (bound) {
            connection?.let {
                context.unbindService(it)
            }
            bound = false
            return true
        }
        return false
    }

    companion object

}
