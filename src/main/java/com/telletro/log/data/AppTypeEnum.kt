/*
 * Maps each client app type to its integer code held in type.
 */
package com.telletro.log.data

enum class AppTypeEnum(val type: Int) {

    /**
     * 收银客户端
     */
    STATION(1),

    /**
     * kiosk
     */
    KIOSK(3),

    /**
     * 桌台点餐
     */
    TABLE(7),
}
