package app.memory

import android.os.StatFs
import java.io.File

/**
 * Retrieves information about current disk status for the file system holding this file.
 */
fun File.diskInfo(): DiskInfo {
    // availableBytes excludes blocks reserved for root, so it is at most totalBytes.
    val statFs = StatFs(absolutePath)

    return DiskInfo(
        availableBytes = statFs.availableBytes,
        totalBytes = statFs.totalBytes
    )
}
