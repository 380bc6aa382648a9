/*
 * Decrypts Base64 text with AES/CBC using a Base64 key, taking the decoded input's first 16 bytes
 * as the IV and returning UTF-8 plaintext.
 */
package app.crypto

import android.util.Base64

import java.nio.charset.StandardCharsets

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {
    fun decrypt(base64text: String, base64AESKey: String): String {
        val keySpec = SecretKeySpec(Base64.decode(base64AESKey, Base64.DEFAULT), "AES")

        // The first 16 bytes are the IV, the rest is the cipher text
        val input = Base64.decode(base64text, Base64.DEFAULT)
        val iv = input.copyOfRange(0, 16)
        // Input under 16 bytes makes copyOfRange throw, and a wrong key usually fails in doFinal's
        // padding check.
        val encrypted = input.copyOfRange(16, input.size)

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
        val decBytes = cipher.doFinal(encrypted)

        return String(decBytes, StandardCharsets.UTF_8)
    }

}
