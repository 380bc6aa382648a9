package app.config

/**
 * Stored session number to send and the current config group.
 */
interface ConfigSettings {
    var sessionToSend: Int
    var currentGroup: String
}
