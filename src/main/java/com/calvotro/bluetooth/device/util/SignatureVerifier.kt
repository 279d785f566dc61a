package com.calvotro.bluetooth.device.util

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import kotlin.text.Charsets

// The algorithm used to encrypt our perm file.
private const val ENCRYPTION_ALGORITHM = "EC"

// The algorithm used to hash and encrypt our ota file.
private const val HASH_ENCRYPTION_ALGORITHM = "SHA256withECDSA"

object SignatureVerifier {
    /** Returns true on success, false otherwise. */
    fun verify(otaContent: ByteArray, permContent: ByteArray): Boolean {
        // Split the ota file into message (firmware file) and signature data.
        // Signature is the last: (256 bits/8) * 2 = 64 bytes at the end.

        val message = otaContent.copyOfRange(0, otaContent.size - 64)
        // The content must be at least 64 bytes, or copyOfRange throws instead of returning false.
        val signature = otaContent.copyOfRange(otaContent.size - 64, otaContent.size)

        // Convert our signature data into asn1der format.
        val signatureAsn1Der = toAsn1Der(signature)

        // Convert our perm file into PemPublicKey.
        val publicKey = loadPEMPublicKey(permContent) ?: return false

        // Use the above information to attempt to verify the message.
        return verifySignature(message, signatureAsn1Der, publicKey)
    }

    /**
     * Returns true on success, false otherwise.
     * @param messageBytes is the firmware file itself.
     * @param signatureBytes is the signature from our OTA file.
     * @param publicKey is the parsed public key from our perm file.
     */
    private fun verifySignature(messageBytes: ByteArray, signatureBytes: ByteArray, publicKey: PublicKey): Boolean {
        try {
            val signer = Signature.getInstance(HASH_ENCRYPTION_ALGORITHM)

            // Verify the message with our public key.
            signer.initVerify(publicKey)
            signer.update(messageBytes)

            if (signer.verify(signatureBytes)) {
                // Our signature verified.
                return true
            } else {
                // Our signature did NOT verify.
                return false
            }
        } catch (ex: Exception) {
            // Any failure in setting up or running verification is reported as an unverified
            // signature.
            return false
        }
    }

    /**
     * Returns a public key from our PEM, nullable if we fail to convert the incoming byte array
     */
    private fun loadPEMPublicKey(pem: ByteArray): PublicKey? {
        // Convert PEM to DER, as this is what our X509EncodedKeySpec expects.
        val pemContent = pem.toString(Charsets.UTF_8)
        val der = pemToDer(pemContent)

        // The spec expects SubjectPublicKeyInfo DER, so a PEM holding another key structure fails
        // in generatePublic and yields null.
        val keySpec = X509EncodedKeySpec(der)

        return try {
            // Return our parsed public key.
            KeyFactory.getInstance(ENCRYPTION_ALGORITHM).generatePublic(keySpec)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Without the MULTILINE option, ^ and $ match only at the very start and end of the string, so
     * only a leading header line and a trailing footer are stripped; line breaks in between are
     * ignored by the Base64 decoder.
     */
    private fun pemToDer(pem: String): ByteArray {
        // Strip the first line:   -----BEGIN XXX-----
        // Strip the last line:    -----END XXX-----
        // Base64 decode the remainder.

        val base64 = pem.replace("^-.*".toRegex(), "")
            .replace("-.*$".toRegex(), "")

        return Base64.decode(base64, Base64.DEFAULT)
    }

    /**
     * A 64-byte r || s gives two 32-byte halves; the result is 0x30, the length, then the two
     * INTEGER fields, matching the DER form SHA256withECDSA verification takes.
     */
    private fun toAsn1Der(signature: ByteArray): ByteArray {
        // Encodes the raw r || s signature as a DER SEQUENCE of two INTEGERs.
        val r = BigInteger(1, signature.copyOfRange(0, signature.size / 2))
        val s = BigInteger(1, signature.copyOfRange(signature.size / 2, signature.size))


        val rBytes = encodeIntField(r)
        val sBytes = encodeIntField(s)

        val out = ByteArrayOutputStream()

        out.write(0x30)
        writeFieldLength(out, rBytes.size + sBytes.size)

        out.write(rBytes, 0, rBytes.size)
        out.write(sBytes, 0, sBytes.size)

        return out.toByteArray()
    }

    private fun encodeIntField(i: BigInteger): ByteArray {
        val baos = ByteArrayOutputStream()

        baos.write(0x02) // integer field

        // toByteArray adds a leading zero byte when the top bit is set, keeping the DER INTEGER
        // positive, so a 32-byte value may encode as 33 bytes.
        val iBytes = i.toByteArray()

        writeFieldLength(baos, iBytes.size)

        baos.write(iBytes, 0, iBytes.size)

        return baos.toByteArray()
    }

    private fun writeFieldLength(field: ByteArrayOutputStream, len: Int) {
        if (len < 128) {
            field.write(len)

            return
        }

        val lenBytes = BigInteger.valueOf(len.toLong()).toByteArray()

        var n = lenBytes.size

        // Drops the sign byte BigInteger adds for lengths such as 128 to 255, so 200 encodes as
        // 0x81 0xC8 rather than 0x82 0x00 0xC8.
        if (lenBytes[0].toInt() == 0) {
            n--
        }

        field.write(0x80 or n)
        field.write(lenBytes, lenBytes.size - n, n)
    }
}
