/*
 * Counters incremented when a set banner reports state 1 or state 2.
 */
package app.banner2

interface BannerSettings {

    var loadSuccessCount: Int
    var loadFailureCount: Int
}
