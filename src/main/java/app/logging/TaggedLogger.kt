/*
 * Wraps a java.util.logging Logger whose records go only to Logcat, through an inner handler,
 * under the given tag. The logger itself accepts every level and skips parent handlers, so the
 * handler's level alone decides what is printed. That level is OFF until setLevel is called. Every
 * public logging method funnels into one of the two private log helpers at a fixed level; the many
 * aliases differ only in name and argument order.
 */
package app.logging

import android.util.Log
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * Logger that forwards its records to Logcat under [tag].
 */
abstract class TaggedLogger(
    val tag: String,
    loggerNamespace: String
) {

    val logger: Logger = Logger.getLogger(loggerNamespace)
    private val logcatHandler: Handler = LogcatHandler()

    init {
        // Keeps records away from the parent handlers, so only LogcatHandler publishes them.
        logger.useParentHandlers = false
        logger.level = Level.ALL
        // Silences all output until setLevel lowers this threshold.
        logcatHandler.level = Level.OFF

        LogManager.getLogManager().addLogger(logger)

        attachHandler(logger, logcatHandler)
    }

    /**
     * Compares against the handler's threshold, not the logger's ALL level; after setLevel(INFO)
     * (800), WARNING (900) is loggable and FINE (500) is not.
     */
    fun isLoggable(level: Level): Boolean =
        logcatHandler.level.intValue() <= level.intValue()

    private fun log(
        level: Level,
        message: String
    ) {
        logger.log(level, message)
    }

    private fun logThrowable(
        level: Level,
        message: String,
        throwable: Throwable
    ) {
        logger.log(level, message, throwable)
    }

    fun logFine(message: String) {
        log(Level.FINE, message)
    }

    fun logConfig(message: String) {
        log(Level.CONFIG, message)
    }

    fun logInfo(message: String) {
        log(Level.INFO, message)
    }

    fun logWarning(message: String) {
        log(Level.WARNING, message)
    }

    fun logWarning(
        message: String,
        throwable: Throwable
    ) {
        logThrowable(Level.WARNING, message, throwable)
    }

    fun logSevere(message: String) {
        log(Level.SEVERE, message)
    }

    fun logSevere(
        message: String,
        throwable: Throwable
    ) {
        logThrowable(Level.SEVERE, message, throwable)
    }

    /**
     * Changes only the Logcat threshold; the underlying logger stays at ALL.
     */
    open fun setLevel(level: Level) {
        logcatHandler.level = level
    }

    /**
     * Callers reach an object logger through instance, also from Java.
     */
    val instance: TaggedLogger
        get() = this

    fun log(message: String) {
        log(Level.INFO, message)
    }

    fun info(message: String) {
        log(Level.INFO, message)
    }

    fun config(message: String) {
        log(Level.CONFIG, message)
    }

    /**
     * Debug aliases log at CONFIG, which the mapping prints as Log.DEBUG.
     */
    fun debug(message: String) {
        log(Level.CONFIG, message)
    }

    fun logDebug(message: String) {
        log(Level.CONFIG, message)
    }

    fun fine(message: String) {
        log(Level.FINE, message)
    }

    fun warning(message: String) {
        log(Level.WARNING, message)
    }

    fun logWarningThrowable(
        message: String,
        throwable: Throwable
    ) {
        logThrowable(Level.WARNING, message, throwable)
    }

    fun error(message: String) {
        log(Level.SEVERE, message)
    }

    fun logError(message: String) {
        log(Level.SEVERE, message)
    }

    fun error(
        throwable: Throwable,
        message: String
    ) {
        logThrowable(Level.SEVERE, message, throwable)
    }

    fun logException(throwable: Throwable) {
        // The throwable's toString serves as the message.
        logThrowable(Level.SEVERE, throwable.toString(), throwable)
    }

    fun logSevereThrowable(
        message: String,
        throwable: Throwable
    ) {
        logThrowable(Level.SEVERE, message, throwable)
    }

    private fun attachHandler(
        logger: Logger,
        handler: Handler
    ) {
        // Handler keeps Object equality, so this skips only the very same handler instance;
        // another TaggedLogger built on the same namespace adds its own.
        val found = logger.handlers.any { handler == it }
        if (!found) {
            logger.addHandler(handler)
        }
    }

    private inner class LogcatHandler : Handler() {

        override fun publish(logRecord: LogRecord) {
            // Handler.isLoggable checks the record level against the level set by setLevel.
            if (!isLoggable(logRecord)) {
                return
            }

            // Levels missing from the map, such as ALL or custom levels, fall back to VERBOSE.
            val priority = levelToPriority[logRecord.level] ?: Log.VERBOSE
            val message = buildString {
                append(logRecord.message)
                append("\n")
                // When a throwable is present, its stack trace follows the message on the next
                // line.
                logRecord.thrown?.let { throwable ->
                    val stackTrace = Log.getStackTraceString(throwable)
                    append(stackTrace)
                }
            }

            Log.println(priority, tag, message)
        }

        override fun flush() {
            // no op
        }

        override fun close() {
            // no op
        }
    }
}
