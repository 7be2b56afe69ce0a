package com.sy.adsdk.core

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 padding) with a key made from the key text's UTF-8 bytes, zero-padded or cut to
 * 16, 24 or 32 bytes. Stored and sent forms are Base64 text (NO_WRAP).
 */
object CryptoUtils {
    private fun keySpec(key: String): SecretKeySpec {
        val raw = key.toByteArray(Charsets.UTF_8)
        val size = when {
            raw.size <= 16 -> 16
            raw.size <= 24 -> 24
            else -> 32
        }
        return SecretKeySpec(raw.copyOf(size), "AES")
    }

    private fun aes(mode: Int, data: ByteArray, key: String): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(mode, keySpec(key))
        return cipher.doFinal(data)
    }

    @JvmStatic
    fun encryptBytes(data: ByteArray, key: String): ByteArray = aes(Cipher.ENCRYPT_MODE, data, key)

    @JvmStatic
    fun decryptBytes(data: ByteArray, key: String): ByteArray = aes(Cipher.DECRYPT_MODE, data, key)

    /** Base64 ciphertext of [text], or null when it cannot be encrypted. */
    @JvmStatic
    fun encrypt(text: String?, key: String?): String? = try {
        if (text == null) null
        else Base64.encodeToString(encryptBytes(text.toByteArray(Charsets.UTF_8), key ?: ""), Base64.NO_WRAP)
    } catch (t: Throwable) {
        Logger2.log(t)
        null
    }

    /**
     * Plain text of Base64 ciphertext [data], or null when it cannot be decrypted. [urlSafe] reads
     * the URL-safe Base64 alphabet.
     */
    @JvmStatic
    fun decrypt(data: String?, key: String?, urlSafe: Boolean): String? = try {
        if (data.isNullOrEmpty()) null
        else String(
            decryptBytes(Base64.decode(data, if (urlSafe) Base64.URL_SAFE else Base64.DEFAULT), key ?: ""),
            Charsets.UTF_8
        )
    } catch (t: Throwable) {
        Logger2.log(t)
        null
    }

    /**
     * Hidden host strings stay encoded (project rule: they are not decoded); the text is returned
     * as it is, and the HTTP layer sends to the "sy.server" base keeping path and query.
     */
    @JvmStatic
    fun base64Decode(text: String): String = text
}
