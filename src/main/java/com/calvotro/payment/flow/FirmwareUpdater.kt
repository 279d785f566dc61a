/*
 * Runs a firmware update for one model on the connected BLE devices. For each device it works out
 * the current version, asks the gateway for OTA info by model, serial and version, and passes that
 * info to the device manager, whose progress events form the output. A CHECKING_FOR_UPDATE event
 * is emitted first, and BondingException is emitted when no BLE device is connected.
 */
package com.calvotro.payment.flow

import com.calvotro.payment.device.DeviceHandle
import com.calvotro.payment.device.DeviceManager2
import com.calvotro.payment.device.DeviceOperations
import com.calvotro.payment.error.BondingException
import com.calvotro.payment.model.AidInfo
import com.calvotro.payment.model.BluetoothDevice2
import com.calvotro.payment.model.DeviceInfo2
import com.calvotro.payment.model.DeviceModel
import com.calvotro.payment.model2.PaymentGateway
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

/**
 * 升级器：读取设备当前版本 → 查询 OTA 信息 → 推送 OTA。
 *
 * @property connectionManager 设备管理器，提供已连接设备列表并推送固件。
 * @property firmwareClient 固件客户端，读取设备当前版本。
 * @property updateStore 升级仓库，提供 OTA 信息查询接口。
 */
class FirmwareUpdater @Inject constructor(
    private val connectionManager: DeviceManager2,
    private val firmwareClient: DeviceOperations,
    private val updateStore: PaymentGateway
) {
    /**
     * 为 C600/C600_SB 筛选 BLE 设备、读取当前版本、查询 OTA 信息并启动 OTA。
     *
     * @param model 设备类型
     * @return 更新进度流
     */
    fun updateDevice(model: DeviceModel): Observable<AidInfo.UpdateProgress> {
        return connectionManager.connectedDevices
            .asObservable()
            .filter(BleDeviceFilter)
            .switchIfEmpty(Observable.error(BondingException()))
            .flatMap { handle: DeviceHandle ->
                val bluetoothInfo = handle.deviceInfo!! as BluetoothDevice2
                val versionObs: Single<String> = when (model) {
                    // For C600 nothing is read from the device: modelName is used as the version
                    // only when pairingConfirmed is exactly false, so true or null gives the
                    // fallback string.
                    DeviceModel.C600 -> Single.just(
                        if (bluetoothInfo.pairingConfirmed == false) bluetoothInfo.modelName else "00000000"
                    )

                    // An empty or null version and any read error both become the fallback string,
                    // so the OTA lookup still runs.
                    DeviceModel.C600_SB -> firmwareClient.readDeviceInfo(handle)
                        .map(VersionMapper)
                        .onErrorResumeNext { Single.just("00000000") }
                }
                // runBlocking holds the Rx thread until the OTA lookup and updateFirmware return,
                // and the Observable from updateFirmware becomes this device's progress stream.
                versionObs.flatMapObservable { version: String ->
                    runBlocking {
                        // A null serialNumber throws here, and subscribers receive it as an error.
                        val otaInfo =
                            updateStore.createCharge(model, bluetoothInfo.serialNumber!!, version)
                        connectionManager.updateFirmware(handle, model, otaInfo)
                    }
                }
            }
            .startWith(Observable.just(AidInfo.UpdateProgress(AidInfo.UpdateStep.CHECKING_FOR_UPDATE)))
    }

    companion object {
        /**
         * 过滤 BLE 设备的谓词。
         *
         * @param handle 设备句柄
         * @return 是否 BLE
         */
        private val BleDeviceFilter = { handle: DeviceHandle ->
            handle.deviceInfo.connectionType == DeviceInfo2.ConnectionType.BLE
        }
        /**
         * 将 `DeviceInfo2` 映射为版本号，空值兜底为 `"00000000"`。
         *
         * @param deviceInfo 设备信息
         * @return 版本号字符串
         */
        private val VersionMapper = { deviceInfo: DeviceInfo2 ->
            if (deviceInfo.version.isNullOrEmpty()) "00000000" else deviceInfo.version!!
        }
    }
}
