/*
 * Reads, writes and deletes whole files by a path relative to a directory. That directory comes
 * from an injected Provider, which is queried again on every call.
 */
package com.calvotro.payment.data.storage

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider

class FileStorage @Inject constructor(
    private val storageDirectory: Provider<File>
) {

    @Throws(IOException::class)
    fun readFile(path: String): ByteArray {
        var fis: FileInputStream? = null
        try {
            val file = File(storageDirectory.get(), path)
            fis = FileInputStream(file)
            val bytes = fis.readBytes()
            fis.close()
            return bytes
        } catch (e: IOException) {
            // Closes the stream before rethrowing when reading fails. If the file could not be
            // opened, fis is still null and nothing is closed.
            fis?.close()
            throw e
        }
    }

    @Throws(FileNotFoundException::class)
    fun writeFile(path: String, bytes: ByteArray) {
        val file = File(storageDirectory.get(), path)
        // Opening creates the file or truncates it, so earlier contents are replaced.
        val fos = FileOutputStream(file)
        fos.write(bytes)
        fos.flush()
        fos.close()
    }

    fun deleteFile(path: String): Boolean {
        val file = File(storageDirectory.get(), path)
        return file.delete()
    }
}
