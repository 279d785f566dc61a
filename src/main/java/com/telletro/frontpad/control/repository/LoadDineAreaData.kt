/*
 * Loads the dining areas from the content server through RefreshDinnerAreaCallback. It drops
 * horizontal and vertical partition shapes from each area's table list, then publishes the areas
 * to MainRepository. Request failures are thrown from the suspend call before anything is
 * published.
 */
package com.telletro.frontpad.control.repository

import com.evrivex.clientlib.entity.DinnerAreaEntity
import com.evrivex.clientlib.entity.TableShapeType
import com.telletro.frontpad.transfer.netty.SendToContentServer
import com.telletro.frontpad.util.DeviceUtils
import kotlin.coroutines.suspendCoroutine

internal suspend fun loadDineAreaData() {
    val requestPath = "dinner/query/area"

    val result = suspendCoroutine<List<DinnerAreaEntity>> { continuation ->
        val params = HashMap<String, String>().also {
            it["app_id"] = "YOUR_APP_ID"
            it["msn"] = DeviceUtils.getSN()
            it["keep_time"] = "1"
        }
        SendToContentServer.sendData(requestPath, params,
            RefreshDinnerAreaCallback(
                continuation,
                requestPath
            )
        )
    }
    // Partition pieces are layout decoration, not real tables
    MainRepository._dineAreaData.value = result.map{
        // Mutates each area in place; a null table list stays null.
        it.tableEntityList = it.tableEntityList?.mapNotNull { table->
            if (table.tableType == TableShapeType.TABLE_SHAPE_TYPE_H_PARTITION.shapeType
                || table.tableType == TableShapeType.TABLE_SHAPE_TYPE_V_PARTITION.shapeType) {
                null
            } else {
                table
            }
        }
        // map returns the same entity objects, now filtered.
        it
    }
}
