/*
 * Runs one shared Bluetooth LE scan and fans each device whose name starts with "RP45" out to
 * registered listeners as a new CoreReaderInfo. scanForReaders adds an identifier-and-listener
 * pair and starts the scan only if none is running. stopScan removes a listener and stops the scan
 * once no listeners remain. A pair with a null identifier gets every matching device, and any
 * other pair gets only the device whose address equals its identifier. The lazily created single
 * instance also lists bonded RP45 devices and unbonds one by address.
 */
package com.obrelia.clovergo.reader.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.util.Pair;

import com.obrelia.clovergo.reader.interfaces.IBluetoothConfigManager.IBluetoothCallBack;
import com.obrelia.clovergo.reader.model.CoreReaderConstants;
import com.obrelia.clovergo.reader.model.CoreReaderInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothUtil {
    private Object scanLock;
    /**
     * Each use casts this to ScanCallback. The same object must reach both startScan and stopScan,
     * because the LE scanner identifies a scan by its callback instance.
     */
    private Object scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results that arrive after the scanning flag has been cleared are dropped.
            if (scanning) {

                // Devices with no name, or with a name not starting with RP45, are skipped before
                // any listener sees them.
                if (result.getDevice().getName() == null || !result.getDevice().getName().startsWith("RP45")) {
                    return;
                }

                // Each matching pair gets its own CoreReaderInfo. If one listener is registered
                // twice, it receives two calls for the same device.
                for (int i = 0; i < callbacks.size(); i++) {
                    String iden = callbacks.get(i).first;
                    // A null identifier means the listener wants every reader found
                    if (iden == null) {
                        CoreReaderInfo readerInfo = new CoreReaderInfo();
                        readerInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                        readerInfo.setBluetoothName(result.getDevice().getName());
                        readerInfo.setBluetoothIdentifier(result.getDevice().getAddress());
                        readerInfo.setReachable(true);
                        // Paired is true only for BOND_BONDED at the moment of the result, so a
                        // device still in BOND_BONDING reports false.
                        readerInfo.setPaired(result.getDevice().getBondState() == BluetoothDevice.BOND_BONDED);
                        if (callbacks.get(i) != null)
                            callbacks.get(i).second.onScanResult(readerInfo);
                    } else if (iden.equals(result.getDevice().getAddress())) {
                        CoreReaderInfo readerInfo = new CoreReaderInfo();
                        readerInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                        readerInfo.setBluetoothName(result.getDevice().getName());
                        readerInfo.setBluetoothIdentifier(result.getDevice().getAddress());
                        readerInfo.setReachable(true);
                        readerInfo.setPaired(result.getDevice().getBondState() == BluetoothDevice.BOND_BONDED);
                        if (callbacks.get(i) != null)
                            callbacks.get(i).second.onScanResult(readerInfo);
                    }
                }
            }
        }

        // Batch results are ignored. A scan failure only clears the flag, so the next request
        // starts a new scan.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {

        }

        @Override
        public void onScanFailed(int errorCode) {
            // This locks the same monitor that the synchronized scanForReaders and stopScan hold,
            // so clearing the flag cannot interleave with them.
            synchronized (BluetoothUtil.this) {
                scanning = false;
            }
        }
    };
    /**
     * True while the shared LE scan runs. Only the synchronized scan methods and a scan failure
     * change it.
     */
    private boolean scanning;
    /**
     * Each pair holds an identifier or null, plus a listener. Duplicates are allowed, and stopScan
     * removes only the first pair holding a given listener.
     */
    private List<Pair<String, IBluetoothCallBack>> callbacks = new ArrayList<>();
    private static BluetoothUtil instance;

    /**
     * This repeats the filtering and dispatch of onScanResult for a bare BluetoothDevice; its int
     * and byte[] parameters are not read.
     */
    private void notifyDeviceFound(BluetoothDevice device, int i, byte[] bytes) {

        if (scanning) {
            if (device.getName() == null || !device.getName().startsWith("RP45")) {
                return;
            }

            for (int j = 0; j < callbacks.size(); j++) {
                String iden = callbacks.get(j).first;
                if (iden == null) {
                    CoreReaderInfo readerInfo = new CoreReaderInfo();
                    readerInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                    readerInfo.setBluetoothName(device.getName());
                    readerInfo.setBluetoothIdentifier(device.getAddress());
                    readerInfo.setReachable(true);
                    readerInfo.setPaired(device.getBondState() == BluetoothDevice.BOND_BONDED);
                    callbacks.get(j).second.onScanResult(readerInfo);

                } else if (iden.equals(device.getAddress())) {
                    CoreReaderInfo readerInfo = new CoreReaderInfo();
                    readerInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                    readerInfo.setBluetoothName(device.getName());
                    readerInfo.setBluetoothIdentifier(device.getAddress());
                    readerInfo.setReachable(true);
                    readerInfo.setPaired(device.getBondState() == BluetoothDevice.BOND_BONDED);
                    callbacks.get(j).second.onScanResult(readerInfo);
                }
            }

        }
    }


    /**
     * The method synchronizes on the class, so two threads calling it first at the same time still
     * share one instance.
     */
    public static synchronized BluetoothUtil getInstance() {
        if (instance == null) {
            instance = new BluetoothUtil();
        }
        return instance;
    }

    private BluetoothUtil() {

    }


    /**
     * The method throws before registering if the adapter is missing or switched off, so a failed
     * call leaves the listener list unchanged.
     */
    public synchronized void scanForReaders(String iden, IBluetoothCallBack callBack) throws Exception {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("Bluetooth is not supported");
        }

        if (!bluetoothAdapter.isEnabled()) {
            throw new Exception("Bluetooth is not turned on");
        }
        // Registration comes before the scanning check, so a second caller joins the scan already
        // running instead of starting another.
        callbacks.add(new Pair<>(iden, callBack));
        if (scanning) {
            return;
        }

        // The null filter list lets the scanner report every device, and the RP45 name filter is
        // applied in onScanResult instead.
        ScanSettings scanSetting = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();

        bluetoothAdapter.getBluetoothLeScanner().startScan(null, scanSetting, (ScanCallback) scanCallback);
        // The flag is set after startScan returns, so an exception from startScan leaves it false
        // and the next call tries to start again.
        scanning = true;
    }

    public synchronized void stopScan(IBluetoothCallBack callBack) throws Exception {
        for (int i = 0; i < callbacks.size(); i++) {
            // The listener is matched by reference, and the break removes only its first pair.
            if (callbacks.get(i).second == callBack) {
                callbacks.remove(i);
                break;
            }
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("Bluetooth is not supported");
        }

        if (!bluetoothAdapter.isEnabled()) {
            // With Bluetooth off, the flag is cleared without calling stopScan, even if other
            // listeners are still registered.
            scanning = false;
            return;
        }

        // The scan stops only when the last listener has gone. With two listeners, stopping one
        // leaves the scan running, and stopping the second ends it.
        if (callbacks.isEmpty()) {
            if (!scanning) {
                return;
            }
            scanning = false;
            bluetoothAdapter.getBluetoothLeScanner().stopScan((ScanCallback) scanCallback);
        }
    }

    /**
     * The method returns false if Bluetooth is missing or off, if no bonded device has address
     * iden, or if the reflective call throws. Otherwise it returns removeBond's own result.
     */
    public boolean forgetReader(String iden) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        BluetoothDevice removedDevice = null;

        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            // iden is the argument to equals, so a null iden matches no device and the method
            // returns false.
            if (device.getAddress().equals(iden)) {
                removedDevice = device;
                break;
            }
        }

        if (removedDevice != null) {
            try {
                // removeBond is a hidden API, so it is reached through reflection
                Method method = removedDevice.getClass().getDeclaredMethod("removeBond");
                Boolean ret = (Boolean) method.invoke(removedDevice);
                // A null Boolean is unboxed here inside the try, so the resulting
                // NullPointerException is caught and false is returned.
                return ret;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The method returns null rather than an empty list when no bonded device name starts with
     * RP45, because the list is created only on the first match.
     */
    public List<CoreReaderInfo> getPairedReaders() throws Exception {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new Exception("Bluetooth is not supported");
        }

        if (!bluetoothAdapter.isEnabled()) {
            throw new Exception("Bluetooth is not turned on");
        }

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        List<CoreReaderInfo> pairedReaderInfos = null;

        if (pairedDevices != null) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName() == null || !device.getName().startsWith("RP45")) {
                    continue;
                }
                CoreReaderInfo readerInfo = new CoreReaderInfo();
                readerInfo.setDeviceType(CoreReaderConstants.DEVICE_TYPE.RP450X);
                readerInfo.setBluetoothName(device.getName());
                readerInfo.setBluetoothIdentifier(device.getAddress());
                // Reachable is false because these entries come from the bond list rather than a
                // live scan, whereas scan results set it to true.
                readerInfo.setReachable(false);
                readerInfo.setPaired(true);
                if (pairedReaderInfos == null) {
                    pairedReaderInfos = new ArrayList<>();
                }

                pairedReaderInfos.add(readerInfo);

            }
        }
        return pairedReaderInfos;
    }
}
