/*
 * RSA-encrypts card data and returns it as single-line Base64, using one of two key formats.
 * encryptPan builds the key from a raw modulus and exponent blob and pads with OAEP and SHA-1,
 * while encryptCardNumber parses a PEM or bare Base64 X.509 key and pads with OAEP and SHA-256.
 * Each call seeds padding from a new SecureRandom, so equal inputs encrypt differently, and key,
 * padding or size failures propagate as the declared exceptions.
 */
package com.calvotro.sdk.gosdk.core.domain.utils

import android.util.Base64
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.security.spec.RSAPublicKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object CardCryptoUtil {

    private const val RSA = "RSA"
    private const val TRANSFORMATION_RSA_NONE_OAEP = "RSA/None/OAEPWithSHA1AndMGF1Padding"
    private const val TRANSFORMATION_RSA_NONE_OAEP_SHA_256 =
        "RSA/None/OAEPwithSHA-256andMGF1Padding"

    /**
     * Encrypts the key prefix followed by the pan with an RSA key given as base64 modulus and exponent
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptPan(pan: String, magPublicKeyPrefix: String, encodedPublicKey: String): String {
        // The prefix comes directly before the PAN with no separator, and Kotlin's toByteArray
        // encodes the result as UTF-8.
        val prefixAndPan = String.format("%s%s", magPublicKeyPrefix, pan)
        val data = prefixAndPan.toByteArray()
        val encryptedPan = encryptUsingPKCSPadding(encodedPublicKey, data)
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(encryptedPan, Base64.NO_WRAP)

    }

    /**
     * Encrypts the card number with an X.509 encoded RSA public key
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptCardNumber(cardNumber: String, sessionKeyPin: String): String {
        // Unlike encryptPan, no prefix is added; sessionKeyPin supplies the key text, not data.
        val encrypted = encryptUsingX509(sessionKeyPin, cardNumber.toByteArray())
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }


    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encryptUsingPKCSPadding(
        encodedPublicKey: String,
        data: ByteArray
    ): ByteArray {
        val decoded = Base64.decode(encodedPublicKey, Base64.NO_WRAP)
        // The first 256 bytes hold the modulus, the next 256 the exponent
        val hex = Hex(decoded)
        // With a 256-byte modulus, OAEP with SHA-1 accepts at most 256 - 2*20 - 2 = 214 bytes of
        // plaintext, and longer prefix-plus-PAN input makes doFinal throw.
        val modulus = hex.range(0, 256)
        val exponent = hex.range(256, 512)
        val keyFactory = KeyFactory.getInstance(RSA)
        val physicalModulus = modulus.asBigInteger()
        val physicalExponent = exponent.asBigInteger()
        val rsaPublicKey =
            keyFactory.generatePublic(RSAPublicKeySpec(physicalModulus, physicalExponent))
        val encryptCipher = Cipher.getInstance(TRANSFORMATION_RSA_NONE_OAEP)
        encryptCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey, SecureRandom())
        return encryptCipher.doFinal(data)
    }


    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encryptUsingX509(
        encodedPublicKey: String,
        data: ByteArray
    ): ByteArray {
        // Stripping the PEM header and footer lets both armoured and bare Base64 keys decode to
        // the DER bytes that X509EncodedKeySpec expects.
        val encodedPublicKeyFiltered = encodedPublicKey
            .replace("-----END PUBLIC KEY-----", "")
            .replace("-----BEGIN PUBLIC KEY-----", "")
        val decoded = Base64.decode(encodedPublicKeyFiltered, Base64.NO_WRAP)
        val keyFactory = KeyFactory.getInstance(RSA)
        val rsaPublicKey = keyFactory.generatePublic(X509EncodedKeySpec(decoded))
        // This path pads with SHA-256 where the modulus and exponent path uses SHA-1; either way
        // the ciphertext is as long as the key's modulus.
        val encryptCipher = Cipher.getInstance(TRANSFORMATION_RSA_NONE_OAEP_SHA_256)
        encryptCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey, SecureRandom())
        return encryptCipher.doFinal(data)
    }
}
