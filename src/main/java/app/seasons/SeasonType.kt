/*
 * Enumerates the five season kinds, each with its own analyticsTag string.
 */
package app.seasons

enum class SeasonType(val analyticsTag: String) {
    MAP("map"),
    POSTCARD("postcards"),
    UNIVERSAL("universal"),
    UNIVERSAL_KILLER("universal_killer"),
    TUTORIAL("tutorial")
}
