package analytics.eventconfig

/**
 * Columns in csv config
 */
internal enum class EventColumn {
    /**
     * parseConfig and EventInfoMapper read each csv record by these constants.
     */
    EVENT_NAME,
    GDPR,
    ADJUST_TOKEN,
    ADJUST,
    FACEBOOK,
    FIREBASE,
    ETS,
    IMMEDIATE;
}
