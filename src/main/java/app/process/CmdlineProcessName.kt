/*
 * Reads a process name from the kernel's cmdline file for the given pid, one character at a time.
 */
package app.process

import android.content.Context
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

/**
 * Reads the NUL-terminated process name from /proc/<pid>/cmdline.
 */
class CmdlineProcessName : ProcessNameResolver {
    val source = "cmd"

    @Throws(Exception::class)
    override fun getProcessName2(context: Context, pid: Int): String {
        val reader = BufferedReader(InputStreamReader(FileInputStream("/proc/$pid/cmdline")))
        val builder = StringBuilder()
        var c = reader.read()
        // The loop stops at the first NUL (0) or at end of stream (-1), so only the first argument
        // is kept; an empty file gives an empty string.
        while (c > 0) {
            builder.append(c.toChar())
            c = reader.read()
        }
        reader.close()
        return builder.toString()
    }
}
