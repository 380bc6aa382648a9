package app.config

/**
 * Stored session number to send and the current config group.
 */
interface ConfigSettings {
    var abTestWaterfallSessionToSend: Int
    var abTestWaterfallCurrentGroup: String
}
