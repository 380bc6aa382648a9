/*
 * Formats consent purposes as a bulleted list and turns asterisks and circle characters into the
 * same bullet.
 */
package app.util

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

fun List<PurposeData>.formatPurposes(): String {
    if (this.isEmpty()) {
        return ""
    }
    val builder = StringBuilder()
    for (purpose in this) {
        builder.append('\u2022')
        builder.append(' ')
        builder.append(purpose.name)
        builder.append('\n')
    }
    // Dropping the final newline means two purposes give exactly two lines, with no blank line
    // after them; the empty check above keeps this from failing on length zero.
    return builder.deleteCharAt(builder.length - 1).toString()
}

private val bulletPatterns: List<Regex> = listOf(
    "\\*".toRegex(),
    "\u25CF".toRegex(),
)

fun String.replaceBullets(): String {
    var result = this
    bulletPatterns.forEach { pattern ->
        if (pattern.containsMatchIn(result)) {
            result = result.replace(pattern, "\u2022")
        }
    }
    return result
}
