/*
 * Reads the whole stream into a String, UTF-8 by default, through a buffered reader that use
 * closes, which also closes this stream.
 */
package app.android

import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

fun InputStream.readText(charset: Charset = Charsets.UTF_8): String {
    return InputStreamReader(this, charset)
        .buffered(DEFAULT_BUFFER_SIZE)
        .use { it.readText() }
}
