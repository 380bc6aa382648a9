/*
 * Implements a fixed-length bit set over a byte array, addressed by 1-based ids. Bit id n lives in
 * byte (n-1)/8, at position (n-1)%8 counted from the least significant bit. An id beyond the
 * length logs a warning through ConsentModule, then reads as false or writes nothing. byteArray
 * exposes the live array, so writes through it and setBit show up in each other, while copy gives
 * independent storage. Equality and hashing both use the length and the byte contents.
 */
package app.consent.utils

import consent3.ConsentModule

/**
 * Implementation of BitSet, which allows bit operations
 */
class EasyBitSet(val bitLength: Int = 0, private val bytes: ByteArray = allocateBytes(bitLength)) {

    val byteArray: ByteArray
        get() = bytes

    companion object {

        private fun allocateBytes(length: Int): ByteArray {
            // Rounds up to whole bytes. For example, 9 bits need 2 bytes and 16 bits need 2.
            return ByteArray(length / 8 + if (length % 8 != 0) 1 else 0)
        }
    }

    /**
     * Returns a copy which owns its own byte array.
     */
    fun copy(): EasyBitSet {
        return EasyBitSet(bitLength, bytes.copyOf())
    }

    fun setBit(id: Int, value: Boolean) {
        // Ids are 1-based. For example, id 10 gives index 9, which is byte 1 with mask 1 shl 1 =
        // 2.
        val index = id - 1
        if (index >= bitLength) {
            ConsentModule.instance.warning("Can't set bit at index=$index, length=$bitLength")
            return
        }

        val byteNo = byteIndex(index)
        val offset = 1 shl bitOffset(index)

        val oldByte = bytes[byteNo].toInt()
        val newByte = if (value) {
            oldByte or offset
        } else {
            // Clears only the masked bit and leaves the other seven unchanged.
            oldByte and offset.inv()
        }

        bytes[byteNo] = newByte.toByte()
    }

    /**
     * Index form of getBit and setBit, used as bits[id].
     */
    operator fun get(id: Int): Boolean = getBit(id)

    operator fun set(id: Int, value: Boolean) = setBit(id, value)

    /**
     * Makes `5 in bits` the same as reading bit 5.
     */
    operator fun contains(id: Int): Boolean = getBit(id)

    fun setBitOn(id: Int) {
        setBit(id, true)
    }

    fun getBit(id: Int): Boolean {
        val index = id - 1
        if (index >= bitLength) {
            ConsentModule.instance.warning("Can't get bit at index=$index, length=$bitLength, fallback to false")
            return false
        }

        val byteNo = byteIndex(index)
        val offset = 1 shl bitOffset(index)

        val actualByte = bytes[byteNo].toInt()

        return (actualByte and offset) != 0
    }

    private fun byteIndex(bitIndex: Int) = bitIndex / 8

    private fun bitOffset(bitIndex: Int) = bitIndex % 8

    override fun toString(): String {
        return StringBuilder().apply {
            append("Length: $bitLength, ")
            append("data: ")
            // Prints one character per id, in order. A zero length prints an empty data part.
            for (i in 1..bitLength) {
                val bit = getBit(i)
                append(if (bit) "1" else "0")
            }
        }.toString()
    }

    /**
     * Uses the same fields as equals, so equal sets hash alike.
     */
    override fun hashCode(): Int {
        var result = bitLength
        result = 31 * result + bytes.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as EasyBitSet

        if (bitLength != other.bitLength) return false
        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }
}
