package app.consent.utils

import android.util.Base64

/**
 * Encode a bitset into a base64 string.
 */
class EasyBitSetEncoder {

    /**
     * Writes only the bytes with no length prefix, so this output cannot be read back by
     * BitSetSerializer.
     */
    fun encode(value: EasyBitSet): String {
        return Base64.encodeToString(value.byteArray, Base64.NO_WRAP)
    }
}
