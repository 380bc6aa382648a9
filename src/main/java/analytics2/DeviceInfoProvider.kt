package analytics2

/**
 * Device and app facts that the ETS events carry, plus the adid their requests are sent under
 * (null until it is known).
 */
interface DeviceInfoProvider {
    val adid: String?
    val appVersionName: String
    val appVersionRaw: String
    val localeTag: String
    val timeZoneOffset: String
    val osName: String
    val osVersion: String
}
