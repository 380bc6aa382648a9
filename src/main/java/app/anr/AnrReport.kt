/*
 * Holds an ANR duration and a main-thread stack flattened into one string, one frame per line. The
 * stack can be read URL-encoded in UTF-8 or as a readable message.
 */
package app.anr

import java.net.URLEncoder

class AnrReport(
    duration: Long,
    stackTrace: Array<StackTraceElement>
) {

    val durationMs: Long = duration

    val stackTrace: String

    init {
        val builder = StringBuilder()
        for (stackTraceElement in stackTrace) {
            builder.append(stackTraceElement.toString())
            builder.append("\n")
        }
        this.stackTrace = builder.toString()
    }

    fun getEncodedStackTrace(): String {
        return URLEncoder.encode(stackTrace, Charsets.UTF_8.name())
    }

    override fun toString(): String {
        return "Application Not Responding for at least $durationMs ms. \n$stackTrace"
    }
}
