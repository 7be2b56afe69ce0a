package com.sy.adsdk.core

import android.util.Base64
import java.security.MessageDigest

/** Encryption and encoding of the SDK's JSON payloads (the cipher is CryptoUtils'). */
object AdJsonEncoder {
    @JvmStatic
    fun encrypt(text: String?, key: String?): String? = CryptoUtils.encrypt(text, key)

    @JvmStatic
    fun decrypt(data: String?, key: String?, urlSafe: Boolean): String? = CryptoUtils.decrypt(data, key, urlSafe)

    /** Base64 (NO_WRAP) of the text's UTF-8 bytes. */
    @JvmStatic
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** Lowercase hex MD5 of the text's UTF-8 bytes. */
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xFF) }

    /** See CryptoUtils.base64Decode: hidden host strings are kept as they are. */
    @JvmStatic
    fun base64Decode(text: String): String = CryptoUtils.base64Decode(text)
}
