/*
 * Stores an EasyBitSet as a single Base64 string with no line breaks. The string holds the bit
 * length as four big-endian bytes, followed by the raw bit bytes, and deserialize splits it back
 * at offset 4.
 */
package app.consent.utils

import android.util.Base64
import com.f2prateek.rx.preferences2.Preference

/**
 * [Preference.Converter] implementation for [EasyBitSet] serialization and deserialization.
 */
class BitSetSerializer : Preference.Converter<EasyBitSet> {
    override fun deserialize(serialized: String): EasyBitSet {
        val rawByteArray = Base64.decode(serialized, Base64.NO_WRAP)
        val bitLength = rawByteArray.copyOfRange(0, 4).bytesToInt()
        val bytes = rawByteArray.copyOfRange(4, rawByteArray.size)
        return EasyBitSet(bitLength, bytes)
    }

    override fun serialize(value: EasyBitSet): String {
        val rawByteArray = value.bitLength.intToBytes() +
            value.byteArray

        return Base64.encodeToString(rawByteArray, Base64.NO_WRAP)
    }

    /**
     * Most significant byte comes first. For example, 20 becomes 00 00 00 14.
     */
    private fun Int.intToBytes(): ByteArray {
        return byteArrayOf(
            (this shr 24).toByte(),
            (this shr 16).toByte(),
            (this shr 8).toByte(),
            (this shr 0).toByte()
        )
    }

    /**
     * Masking with 0xFF stops negative bytes from sign-extending. For example, 00 00 00 14 reads
     * back as 20.
     */
    private fun ByteArray.bytesToInt(): Int {
        return  (this[0].toInt() and 0xFF shl 24) or
                (this[1].toInt() and 0xFF shl 16) or
                (this[2].toInt() and 0xFF shl 8) or
                (this[3].toInt() and 0xFF shl 0)
    }
}
