/*
 * Failure raised for an HTTP response that is neither 2xx with a body nor 304, carrying its status
 * code and message. Equality and hashing use both fields, so failures with the same code and
 * message compare equal.
 */
package app.remoteconfig

class ConfigRequestException(
    val code: Int,
    override val message: String
) : Exception() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigRequestException) return false
        val otherException = other as ConfigRequestException
        if (code != otherException.code) {
            return false
        }
        if (message != otherException.message) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return code * 31 + message.hashCode()
    }

    override fun toString(): String {
        return "ConfigRequestException(code=" + code + ", message=" + message + ")"
    }
}
