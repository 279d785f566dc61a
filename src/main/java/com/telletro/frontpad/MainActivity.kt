/*
 * Runs the app's single Compose screen and wraps it in a context and configuration rebuilt from
 * the chosen locale, so text follows the language setting without recreating the activity. The
 * order, settings and main models come from SingletonFactory and are passed down through
 * composition locals. Settings then pick a dual-screen or one-screen host. Every touch-down
 * re-arms an idle timer whose Runnable may raise a global no-operation dialog. Key events from
 * IDTech card readers are taken before normal dispatch, and lifecycle changes are forwarded to
 * MediaModel.
 */
package com.telletro.frontpad

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.addCallback
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.telletro.frontpad.control.event.postEvent
import com.telletro.frontpad.control.viewmodel.EventActivityLife
import com.telletro.frontpad.control.viewmodel.MainModel
import com.telletro.frontpad.control.viewmodel.MediaModel
import com.telletro.frontpad.control.viewmodel.OrderModel
import com.telletro.frontpad.control.viewmodel.SettingsModel
import com.telletro.frontpad.control.viewmodel.factory.SingletonFactory
import com.telletro.frontpad.data.constants.ScheduleDefine
import com.telletro.frontpad.ui.base.BaseProcessingActivity
import com.telletro.frontpad.ui.base.route.RouteModel
import com.telletro.frontpad.ui.dialog.DialogNoOperation
import com.telletro.frontpad.ui.state.LocalMainModel
import com.telletro.frontpad.ui.state.LocalOrderModel
import com.telletro.frontpad.ui.state.LocalSettingModel
import com.telletro.frontpad.util.CheckPermissionUtils
import com.telletro.frontpad.util.ext.hideStatusBar
import com.telletro.frontpad.util.log.LocalLog
import com.telletro.frontpad.util.payment1.cardpoint.cardinputdevices.IDTechDeviceManager
import com.telletro.frontpad.util.payment1.codepay.CodePayUnionSdk
import com.telletro.frontpad.util.strategy.HandlerTools
import com.telletro.frontpad.util.updateLocal
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MainActivity : BaseProcessingActivity() {
    companion object{
        private const val TAG = "MainActivity"
    }
    /**
     * Taken from SingletonFactory rather than created per activity, so these are the same model
     * instances that the composition locals below hand to child screens.
     */
    private val mainModel: MainModel =SingletonFactory.getMainModel()
    private val orderModel: OrderModel =SingletonFactory.getOrderModel()
    private val settingModel: SettingsModel = SingletonFactory.getSettingModel()
    /**
     * Compose state, so flipping it from the Runnable or a dialog callback recomposes
     * SetRealContent and shows or hides the dialog.
     */
    private var showNoOperationDialog by mutableStateOf(false)

    // 长时间无操作时弹出提示的任务
    private val noOperationTask= Runnable{
        // All four checks must pass. If the timer fires while off the home page, connected,
        // outside pad scene and with no dialog showing, the dialog opens; on the home page or in
        // pad scene nothing happens.
        if (!RouteModel.isInHomePage()
            && mainModel.isConnected()
            && !settingModel.isPadScene()
            && !showNoOperationDialog){
            showNoOperationDialog=true
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalLog.d(TAG,"onCreate: this="+hashCode())
        hideStatusBar()
        initPermission()
        initPayment()
        // An empty callback consumes system back presses, so back does not finish this activity.
        onBackPressedDispatcher.addCallback {}
        // collectLatest re-applies the repository scene on every settings emission; the coroutine
        // belongs to lifecycleScope and stops when the activity is destroyed.
        lifecycleScope.launch {
            settingModel.settingState.collectLatest {
                SingletonFactory.getRepository().updateByScene(it.useScene)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalLog.d(TAG,"onDestroy: this="+hashCode())
        MediaModel.onLifeCycleChange(EventActivityLife.Destroy(this))
        // Drops any pending idle check so the Runnable cannot touch dialog state after destroy.
        HandlerTools.removeMainTask(noOperationTask)
        releasePayment()
    }
    @Composable
    override fun SetRealContent() {
        val context = LocalContext.current
        val localeInfo by settingModel.appLocale.collectAsState()
        // Rebuilt only when the locale or base context changes; it copies the current
        // configuration and swaps in just the locale.
        val configuration= remember(localeInfo,context){
            Configuration(context.resources.configuration).apply {
                setLocale(localeInfo.locale) // 设置语言区域
                setLocales(LocaleList(localeInfo.locale))
            }
        }
        //基于上面的配置创建新的上下文
        val localContext: Context = remember(context, configuration) {
            context.createConfigurationContext(configuration)
        }
        // Overriding both LocalContext and LocalConfiguration lets resources looked up inside the
        // tree follow the selected locale without recreating the activity; the new context no
        // longer leads to the activity, so it is handed on as the activity-result registry owner.
        CompositionLocalProvider(LocalContext provides localContext, LocalConfiguration provides configuration,
            LocalActivityResultRegistryOwner provides this){
            CompositionLocalProvider(
                // 使用CompositionLocal,子节点才能拿到这个数据
                LocalMainModel provides mainModel,
                LocalOrderModel provides orderModel,
                LocalSettingModel provides settingModel){
                // LocalSettingModel.current is the settingModel provided one line above, so this
                // reads the same setting as the activity.
                if (LocalSettingModel.current.isPadScene()) {
                    DualScreenHost(modifier = Modifier.fillMaxSize())
                } else {
                    OneScreenHost(modifier = Modifier.fillMaxSize())
                }
            }
        }
        // 全局No Operation弹窗
        if (showNoOperationDialog){
            // Dismissing re-arms the idle timer. Back-home cancels the order without re-arming, so
            // detection restarts on the next touch-down.
            DialogNoOperation(
                onDismiss = {
                    showNoOperationDialog=false
                    // 重新开启检测器
                    scheduleBackHome()
                },
                onBackHome = {
                    // 关闭
                    showNoOperationDialog=false
                    // 重置状态
                    orderModel.cancelOrder()
                }
            )
        }
    }

    private fun initPermission() {
        val data = CheckPermissionUtils.checkPermission(this)
        // Only the permissions that checkPermission returns are requested, with request code 100;
        // an empty result skips the prompt.
        if (data.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, data, 100)
        }
    }
    private fun initPayment(){
        CodePayUnionSdk.startPairService(this)
        IDTechDeviceManager.registerUsbReceiversIfNeeded(this)
    }
    private fun releasePayment(){
        CodePayUnionSdk.unRegister()
    }
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        /**dispatchKeyEvent 事件，事件的接受顺序是 父 -> 子，并且消耗后不再传递给子 view
         * 所以如果在任何地方拦截了事件，手持设备扫码的时候将不会成功
         */
        //接收Idtech触屏扫码输入
        val isIdTech = IDTechDeviceManager.looksLikeIdtech(event.device)
        // Each key event's source is recorded before the IDTech branch, including events that are
        // later passed on normally.
        IDTechDeviceManager.recordInputDevice(isIdTech)

        // 先拦截 IDTech 的相关操作
        if (isIdTech){
            if (IDTechDeviceManager.paying == true){
                IDTechDeviceManager.keyboardInput(event)
            }
            return true
        }
        // Events from other devices keep normal dispatch, which handheld scanners need to deliver
        // their input.
        return super.dispatchKeyEvent(event)
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 不可以在这里处理事件
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // 当用户触摸屏幕时重置计时器
            scheduleBackHome()
        }
        // The event is always passed on, so restarting the timer never consumes a touch.
        return super.dispatchTouchEvent(ev)
    }
    private fun scheduleBackHome(){
        // Passes the same Runnable each time, so every call schedules the one shared idle check.
        ScheduleDefine.startNoOperationDetection(noOperationTask)
    }
    override fun attachBaseContext(newBase: Context?) {
        LocalLog.d(TAG,"attachBaseContext: ${newBase?.resources?.configuration?.locales}")
        // The base context is wrapped by updateLocal before the activity uses it, so resources
        // outside Compose also follow the locale; a null base stays null.
        super.attachBaseContext(newBase?.updateLocal())
    }
    override fun onResume() {
        super.onResume()
        // Resume is both posted as an event and sent to MediaModel, while pause and destroy go
        // only to MediaModel.
        postEvent(EventActivityLife.Resume(this))
        MediaModel.onLifeCycleChange(EventActivityLife.Resume(this))
    }

    override fun onPause() {
        super.onPause()
        MediaModel.onLifeCycleChange(EventActivityLife.Pause(this))
    }
}
