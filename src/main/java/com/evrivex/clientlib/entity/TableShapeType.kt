/*
 * Lists the table shapes, each tied to the string code kept in shapeType.
 */
package com.evrivex.clientlib.entity

enum class TableShapeType(val shapeType: String) {

    //矩形
    TABLE_SHAPE_TYPE_RECTANGLE("RECTANGLE"),
    //椭圆形
    TABLE_SHAPE_TYPE_OVAL("OVAL"),
    //菱形
    TABLE_SHAPE_TYPE_DIAMOND("DIAMOND"),
    //横分水
    TABLE_SHAPE_TYPE_H_PARTITION("H_PARTITION"),
    //竖分水
    TABLE_SHAPE_TYPE_V_PARTITION("V_PARTITION");
}
