/*
 * Static helpers that send VAST messages through one shared Logger tagged VastLog.
 */
package vast;

import android.util.Log;

import utils.Logger;

public class VastLog {

	public static final Logger logger = new Logger("VastLog");

	public static void logInfo(String message) {
		logger.info(message);
	}

	public static void logWarn(String tag, String message) {
		logger.warning(tag, message);
	}

	public static void logError(String tag, String message, Throwable throwable) {
		// Logs directly through android.util.Log with the throwable, prefixing the message as
		// "[tag] message", only when Logger allows error level.
		if (Logger.canLog(Logger.LogLevel.error, message)) {
			Log.e(logger.tag, "[" + tag + "] " + message, throwable);
		}
	}

	public static void logException(String tag, Throwable throwable) {
		logger.exception(tag, throwable);
	}

	public static void logDebug(String tag, String message) {
		logger.debug(tag, message);
	}

	/**
	 * Changes the level of the shared logger used by these helpers.
	 */
	public static void logEvent(Logger.LogLevel level) {
		logger.setLogLevel(level);
	}
}
