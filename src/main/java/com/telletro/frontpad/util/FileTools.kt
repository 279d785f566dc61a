/*
 * File helpers: deleteFile treats a null or absent path as already deleted and returns true, and
 * otherwise returns the delete result. renameFile does nothing when the source is missing.
 */
package com.telletro.frontpad.util

import java.io.File

object FileTools {

    /**
     * 删除文件
     */
    fun deleteFile(path: String?): Boolean {
        if(path == null) return true
        val file = File(path)
        return if (file.exists()) file.delete() else true
    }

    fun renameFile(oldFile: String, newFile: String){
        val old = File(oldFile)
        val new = File(newFile)
        if (!old.exists()) return
        // Clear any existing target before the rename.
        new.delete()
        old.renameTo(new)
    }
}
