package com.telletro.frontpad.util

import java.io.File

object FileTools {

    /**
     * 删除文件
     */
    fun deleteFile(path: String?): Boolean {
        if(path == null) return true
        val file = File(path)
        // A null path or a missing file counts as success.
        return if (file.exists()) file.delete() else true
    }

    fun renameFile(oldFile: String, newFile: String){
        val old = File(oldFile)
        val new = File(newFile)
        if (!old.exists()) return
        // deleteOnExit only marks the target for deletion at JVM exit; it does not clear it before
        // the rename.
        new.deleteOnExit()
        old.renameTo(new)
    }
}
