/*
 * Extension functions on an Activity that show or hide the system bars, status bar, navigation bar
 * and soft keyboard, set bar appearance, and read bar heights. Every controller-based call goes
 * through getInsetsController, which binds the window to its content view. The !! there throws if
 * the content view cannot be found. The height helpers read the root window insets directly
 * instead.
 */
package com.telletro.frontpad.util.ext

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Activity.getInsetsController(): WindowInsetsControllerCompat {
    val view = findViewById<View>(android.R.id.content)!!
    return WindowCompat.getInsetsController(window, view)
}

fun Activity.hideSystemUI() {
    // Lets content lay out behind the system bars while they are hidden, and showSystemUI switches
    // this back on.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    val insetsController = getInsetsController()
    insetsController.hide(WindowInsetsCompat.Type.systemBars())
    // Hidden bars reappear briefly on a swipe from the screen edge and then hide again.
    insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}

fun Activity.showSystemUI() {
    WindowCompat.setDecorFitsSystemWindows(window, true)
    val insetsController = getInsetsController()
    insetsController.show(WindowInsetsCompat.Type.systemBars())
}

fun Activity.changeStatusBarColor() {
    @Suppress("DEPRECATION")
    window.statusBarColor = Color.TRANSPARENT
    val insetsController = getInsetsController()
    insetsController.show(WindowInsetsCompat.Type.statusBars())
    // A light status bar appearance gives dark icons, which suits the transparent bar set above.
    insetsController.isAppearanceLightStatusBars = true
}

fun Activity.hideStatusBar() {
    getInsetsController().hide(WindowInsetsCompat.Type.statusBars())
}

fun Activity.showNavigator() {
    val insetsController = getInsetsController()
    insetsController.show(WindowInsetsCompat.Type.navigationBars())
    insetsController.isAppearanceLightNavigationBars = true
}

fun Activity.hidNavigator() {
    val insetsController = getInsetsController()
    insetsController.hide(WindowInsetsCompat.Type.navigationBars())
    insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}

fun Activity.getStatusBarHeight(): Int {
    val rootView = findViewById<View>(android.R.id.content)!!
    val insetsCompat = ViewCompat.getRootWindowInsets(rootView)
    // Returns 0 when the root view has no insets yet, for example before it is attached to a
    // window.
    return insetsCompat?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
}

fun Activity.getNavigatorHeight(): Int {
    val rootView = findViewById<View>(android.R.id.content)!!
    val insetsCompat = ViewCompat.getRootWindowInsets(rootView)
    return insetsCompat?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
}

fun Activity.hideSoftKeyboard(){
    getInsetsController().hide(WindowInsetsCompat.Type.ime())
}

fun Activity.showSoftKeyboard(){
    getInsetsController().show(WindowInsetsCompat.Type.ime())
}
