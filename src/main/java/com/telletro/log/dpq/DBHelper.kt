/*
 * Opens the database named front-log through greenDAO's generated dev helper, overriding the
 * upgrade step so that it migrates the LogEntityDao table instead of dropping and recreating the
 * tables.
 */
package com.telletro.log.dpq

import android.content.Context

import com.telletro.log.gen.DaoMaster
import com.telletro.log.gen.LogEntityDao

import org.greenrobot.greendao.database.Database

class DBHelper(context: Context) : DaoMaster.DevOpenHelper(context, DB_NAME) {

    companion object {
        private const val TAG = "DBHelper"
        private const val DB_NAME = "front-log"
    }

    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        DBMigrationHelper.getInstance().migrate(db, *arrayOf(LogEntityDao::class.java))
    }

}
