package com.calvotro.payment.reader.model

import com.calvotro.payment.model.DeviceInfo2

// The reader's device info is the board's DeviceInfo2.
typealias ReaderDeviceInfo = DeviceInfo2
