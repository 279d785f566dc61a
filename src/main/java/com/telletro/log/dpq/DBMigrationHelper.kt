package com.telletro.log.dpq

import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.internal.DaoConfig

// Recreates each DAO's table and copies over the columns that the old table shares with it.
class DBMigrationHelper private constructor() {

    fun migrate(db: Database, vararg daoClasses: Class<out AbstractDao<*, *>>) {
        daoClasses.forEach { cls ->
            val config = DaoConfig(db, cls)
            val table = config.tablename
            val temp = "${table}_TEMP"
            db.execSQL("DROP TABLE IF EXISTS \"$temp\"")
            db.execSQL("ALTER TABLE \"$table\" RENAME TO \"$temp\"")
            cls.getMethod("createTable", Database::class.java, Boolean::class.javaPrimitiveType).invoke(null, db, false)
            val old = db.rawQuery("SELECT * FROM \"$temp\" LIMIT 0", null).use { it.columnNames.toSet() }
            val common = config.allColumns.filter { it in old }.joinToString(",") { "\"$it\"" }
            if (common.isNotEmpty()) db.execSQL("INSERT INTO \"$table\" ($common) SELECT $common FROM \"$temp\"")
            db.execSQL("DROP TABLE \"$temp\"")
        }
    }

    companion object {
        private val helper by lazy { DBMigrationHelper() }

        @JvmStatic
        fun getInstance(): DBMigrationHelper = helper
    }
}
