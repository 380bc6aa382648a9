package support

import app.bratazo.LanviTecLog
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

/**
 * Safe delete of file. It guarantees that original exception if any will never be thrown. Completable always completes successfully
 * @return Completable that always completes
 */
fun File.safeDeleteCompletable() : Completable {
    return Completable.create { safeDeleteEmitter(this@safeDeleteCompletable, it) }
}

private fun safeDeleteEmitter(file: File, emitter: CompletableEmitter) {
    LanviTecLog.logDebug("Safe delete is requested for file: ${file.absolutePath}")
    try {
        if (file.exists()) {
            file.deleteRecursively()
        }
    } catch (ignored: Exception) {
        // Safe delete guarantees that exception will not be thrown
    } finally {
        // Completes from finally, so the Completable completes even when the delete throws.
        emitter.onComplete()
    }
}

/**
 * Write response to a file.
 * It can be ended either with a successful completion either with an error if something bad had happened during the process
 * @return Completable that guarantees completion or an error if something bad had happened during the process
 */
fun File.writeResponseCompletable(body: ResponseBody?) : Completable {
    return Completable.create { writeResponseToFile(body, this, it) }
}

private fun writeResponseToFile(body: ResponseBody?, file: File, emitter: CompletableEmitter) {
    try {
        if (body == null) {
            emitter.onError(RuntimeException("Can't write response, body is null"))
            return
        }

        // A file with no parent throws here; the catch reports it through onError.
        val parent = file.parentFile!!
        if (!parent.exists()) {
            parent.mkdirs()
        }

        FileOutputStream(file).use {
            // bytes() reads the whole body into memory before writing.
            it.write(body.bytes())
            emitter.onComplete()
        }

    } catch (e: Exception) {
        // A null body is reported above with its own error and never reaches this catch.
        LanviTecLog.logError("Failed to save file: ${e.localizedMessage}")
        emitter.onError(RuntimeException(e))
    }
}
