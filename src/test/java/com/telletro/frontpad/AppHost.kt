/*
 * Runs the app as an interactive host under Robolectric. A single JUnit test launches the
 * manifest's launcher Activity with Bluetooth readers paired, then reads commands and acts on the
 * views as a user would. Every action ends in waitMs, which advances the paused main looper frame
 * by frame, starts any services the app asked for, and lets real time pass for background threads.
 * Taps and swipes are dispatched as MotionEvents to the topmost window's view, while texts and
 * typing go through Compose semantics nodes and classic TextViews. main runs the test through
 * JUnitCore, so the host starts as a program and exits with the test's result.
 */
package com.telletro.frontpad

import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import c600reader.C600Reader
import com.telletro.frontpad.util.payment1.codepay.CodePayUnionSdk
import com.valnetia.roamreaderunifiedapi.emvreaders.LandiReader
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The host: starts the app from its manifest under Robolectric at the kiosk's screen (1080 x 1920 px) and follows
 * typed commands from the property `commands` (separated by ';') or stdin: `tap X Y`, `tap TEXT`, `type TEXT`,
 * `swipe X1 Y1 X2 Y2`, `wait MS`, `screenshot FILE`, `texts`, `card` (a chip card put in the paired readers), `pair NAME IP`
 * (the CodePay terminal stand-in NAME at IP asks to pair), `quit`. Like a device, it starts the services the app asks
 * for and has the RP450 and C600 reader stand-ins paired over Bluetooth. README: "Starting the app".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w432dp-h768dp-port-400dpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
class AppHost {
    @Test
    fun host() {
        launch()
        // Commands from the property are split at every ';'. Without the property, stdin is read
        // line by line until readLine returns null at the end of input.
        val commands = System.getProperty("commands")?.split(';')?.asSequence() ?: generateSequence { readLine() }
        for (line in commands) {
            // At most two parts: the command word and the rest of the line, so TEXT arguments keep
            // their spaces. An empty line gives a single empty word, which the "" branch ignores.
            val words = line.trim().split(Regex("\\s+"), 2)
            when (words[0]) {
                "tap" -> { val xy = words[1].split(' ').mapNotNull { it.toFloatOrNull() }
                    // Coordinates are used only when the rest is exactly two numbers; "tap 5
                    // Items" yields one number and is treated as text. Coordinates go to the
                    // topmost window.
                    println(if (xy.size == 2) tap(windows().last(), xy[0], xy[1]).let { "tapped" } else if (tapText(words[1])) "tapped" else "no text ${words[1]}") }
                "type" -> println(if (type(words[1])) "typed" else "no text field")
                "swipe" -> { val p = words[1].split(' ').map { it.toFloat() }; swipe(windows().last(), p[0], p[1], p[2], p[3]); println("swiped") }
                "wait" -> waitMs(words[1].toLong())
                "screenshot" -> { screenshot(File(words[1])); println("saved ${words[1]}") }
                "texts" -> texts().forEach { println(it.text) }
                "card" -> { presentCard(); println("card presented") }
                "pair" -> println(if (CodePayUnionSdk.mPairServer?.askToPair(words[1].substringBefore(' '), words[1].substringAfter(' ')) == true) "asked" else "no pair service")
                "quit" -> break
                "" -> {}
                else -> println("commands: tap X Y | tap TEXT | type TEXT | swipe X1 Y1 X2 Y2 | wait MS | screenshot FILE | texts | card | pair NAME IP | quit")
            }
        }
    }

    companion object {
        /** The C600 reader stand-in paired at launch. */
        lateinit var c600: C600Reader

        /** Puts a test chip card (PAN, expiry, AID) in the paired readers' slots, as a cardholder inserting it. */
        fun presentCard() {
            // The same card goes to the LandiReader class and to the c600 instance, so launch must
            // have run before presentCard.
            LandiReader.presentCard("4111111111111111", "251231", "A0000000031010")
            c600.presentCard("4111111111111111", "251231", "A0000000031010")
        }

        @JvmStatic
        fun main(args: Array<String>) {
            // exec:exec@app hands on each setting that pom.xml names; Maven leaves "${name}" for one not given.
            System.getProperties().values.removeIf { (it as String).startsWith("\${") }
            // runClasses runs host() under the Robolectric runner, which gives the app its Android
            // environment.
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { println(it.trace) }
            // Exits with 0 only when the run had no failures, so a caller can see that the host
            // failed.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        /** Starts the launcher Activity that the manifest names, as the system would. */
        fun launch(): Activity {
            val context = RuntimeEnvironment.getApplication()
            // The device's id, which a real device has and Robolectric leaves empty (read through Settings.System).
            Settings.System.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
            // Readers are paired before the Activity starts, so they are already bonded when the
            // app starts.
            pairDevices()
            c600 = pairC600(C600Reader())
            // The launcher intent comes from the manifest; !! fails if the package declares none.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() takes the Activity through create, start and resume, then 500 ms pass for
            // the first frames and startup work.
            return Robolectric.buildActivity(cls, intent).setup().get().also { waitMs(500) }
        }

        /** The Bluetooth devices paired in the device's settings, one line each: the RP450 reader stand-in. */
        private fun pairDevices() {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            fun device(address: String, name: String) = adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }
            shadowOf(adapter).setEnabled(true)
            // Only the RP450 device is bonded here; pairC600 bonds the C600.
            shadowOf(adapter).setBondedDevices(setOf(
                device("00:11:22:33:44:55", "RP450-0001"),
            ))
        }

        /** Starts each service that the app asked the system for, as the system does. */
        private fun startServices() {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            // Keeps starting services until none is queued, including any started by services this
            // loop just created.
            while (true) {
                val intent = app.nextStartedService ?: return
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
            }
        }

        /**
         * Lets the main looper and the app's background threads run for [ms], of both the clock and real time; the
         * clock moves in 16 ms frames. The Choreographer is paused, so it draws a frame only as the clock passes the
         * next one, as a screen does; else a frame that asks for the next (a Compose popup checks its place on every
         * frame) ran the next at once.
         */
        fun waitMs(ms: Long) {
            ShadowChoreographer.setPaused(true)
            // Both clocks must reach the end. For waitMs(300), the Robolectric clock passes its
            // end after 19 steps (304 ms), but real time has then moved only at least 152 ms (19 ×
            // 8), so the loop goes on until 300 real ms have passed.
            val end = System.currentTimeMillis() + ms
            val clockEnd = SystemClock.uptimeMillis() + ms
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                // Services are started between frames, so one that the app starts while handling a
                // frame is running before the next frame.
                startServices()
                Thread.sleep(8)
            } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < clockEnd)
        }

        /** The app's window views, the top one last (the Activity's, then its dialogs and popups). */
        fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }

        fun tap(root: View, x: Float, y: Float) {
            // Down and up share one down time, and the up comes 50 ms later; waitMs(300) then lets
            // the click and its effects run.
            val time = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
            waitMs(300)
        }

        /** Drags a finger from (x1, y1) to (x2, y2) over ten frames, as a finger scrolls. */
        fun swipe(root: View, x1: Float, y1: Float, x2: Float, y2: Float) {
            val down = SystemClock.uptimeMillis()
            // Each event keeps the down time and takes the current clock. At fraction f the point
            // lies that far along the line, so f = 0.5 from (0, 100) to (0, 500) gives (0, 300).
            fun touch(action: Int, f: Float) = root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0))
            touch(MotionEvent.ACTION_DOWN, 0f)
            // Ten moves one frame apart, so the gesture lasts at least 160 ms of clock.
            for (i in 1..10) { waitMs(16); touch(MotionEvent.ACTION_MOVE, i / 10f) }
            touch(MotionEvent.ACTION_UP, 1f)
            waitMs(300)
        }

        /** Taps the middle of the topmost visible text that is [text], else of the topmost that contains it. */
        fun tapText(text: String): Boolean {
            // The last match is taken because texts lists the top window's texts last. An exact
            // match anywhere wins over a partial one.
            val hit = texts().let { all -> all.lastOrNull { it.text == text } ?: all.lastOrNull { it.text.contains(text) } } ?: return false
            tap(hit.root, hit.x, hit.y)
            return true
        }

        /**
         * Types [text] at the end of the focused text field, else of the last one on screen, as the keyboard
         * would (through the field's own text action); false if the screen has none.
         */
        fun type(text: String): Boolean {
            // Editable fields are found by their SetText action.
            val fields = nodes().filter { SemanticsActions.SetText in it.config }
            val field = fields.lastOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.lastOrNull() ?: return false
            val typed = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
            // SetText replaces the whole text, so the existing text is put in front of the new
            // one; !! fails if the field has no action.
            field.config[SemanticsActions.SetText].action!!(AnnotatedString(typed + text))
            waitMs(300)
            return true
        }

        /** The semantics nodes of every Compose root of every window, the top window's last. */
        private fun nodes(): List<SemanticsNode> {
            // Collects each Compose root's semantics nodes with merging on, then descends into
            // child views, so Compose roots nested inside classic layouts are found too.
            fun visit(view: View): List<SemanticsNode> = (if (view is RootForTest) view.semanticsOwner.getAllSemanticsNodes(true) else emptyList()) +
                ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visit(g.getChildAt(it)) } } ?: emptyList())
            return windows().flatMap { visit(it) }
        }

        /**
         * A found text, the window root to tap it in, and its middle in window coordinates.
         */
        class Hit(val text: String, val root: View, val x: Float, val y: Float)

        /** The visible texts of every window with the point of their middle, Compose and classic views alike. */
        fun texts(): List<Hit> {
            val found = mutableListOf<Hit>()
            fun visit(root: View, view: View) {
                // Hidden views and everything below them are skipped.
                if (!view.isShown) return
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                // measureAndLayoutForTest brings the Compose layout up to date before bounds are
                // read.
                if (view is RootForTest) view.apply { measureAndLayoutForTest() }.semanticsOwner.getAllSemanticsNodes(true).forEach { node ->
                    val words = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
                        ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
                        ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
                    val box = node.boundsInWindow
                    // Blank texts and zero-width nodes are skipped, since they cannot be tapped.
                    if (!words.isNullOrBlank() && box.width > 0) found.add(Hit(words, root, box.center.x, box.center.y))
                }
                // The middle is the view's location in the window plus half its size: at (100,
                // 200) with a size of 300 × 50 it is (250, 225).
                if (view is TextView && view.text.isNotBlank()) found.add(Hit(view.text.toString(), root, at[0] + view.width / 2f, at[1] + view.height / 2f))
                if (view is ViewGroup) for (i in 0 until view.childCount) visit(root, view.getChildAt(i))
            }
            windows().forEach { visit(it, it) }
            return found
        }

        /** Pairs the host's Bluetooth with [reader] (the C600 stand-in): bonded, advertising, its GATT connections answered by it. */
        fun pairC600(reader: C600Reader): C600Reader {
            // Bluetooth is enabled here as well, so pairC600 does not depend on pairDevices having
            // run.
            val adapter = BluetoothAdapter.getDefaultAdapter().also { shadowOf(it).setEnabled(true) }
            val device = adapter.getRemoteDevice(reader.address).also { shadowOf(it).setName(reader.name); shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED) }
            // The scan result lets the app find the reader by a BLE scan as well as among bonded
            // devices.
            shadowOf(adapter.bluetoothLeScanner).addScanResult(reader.advertisement(device))
            // Each GATT connection to the device is handed to the reader. Its services become
            // discoverable with notifications allowed, the app's callback is routed through
            // reader.radio, and the connection is reported on the main looper after the
            // interceptor returns.
            shadowOf(device).setGattConnectionInterceptor { gatt -> val link = shadowOf(gatt)
                reader.services.forEach { link.addDiscoverableService(it); it.characteristics.forEach(link::allowCharacteristicNotification) }
                link.setGattCallback(reader.radio(gatt, link.gattCallback)); Handler(Looper.getMainLooper()).post { link.notifyConnection(reader.address) } }
            return reader
        }

        /** Draws every window, the Activity's first, into one PNG. */
        fun screenshot(file: File) {
            // The bitmap takes the size of the first window, the Activity's, so any part of a
            // later window that lies outside it is cut off.
            val main = windows().first()
            val bitmap = Bitmap.createBitmap(main.width, main.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            windows().forEach { w ->
                val at = IntArray(2).also { w.getLocationOnScreen(it) }
                // Each window is drawn at its position on screen, so dialogs land over the
                // Activity as they appear.
                canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); w.draw(canvas); canvas.restore()
            }
            // Missing parent directories are created, so a path such as out/shot.png works.
            file.absoluteFile.parentFile?.mkdirs()
            // PNG is lossless, so the quality value 100 is ignored.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
