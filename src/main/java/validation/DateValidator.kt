package validation

/**
 * Checks the stored day dates ("dd-MM-yyyy" for daily challenges, "dd.MM.yyyy" for medals) before
 * they are parsed.
 */
object DateValidator {
    /**
     * True for three groups of digits split by '-' or '.'. Digits of any script count, so a date
     * written with Arabic-Indic digits is valid too.
     */
    @JvmStatic
    fun isValid(date: String?): Boolean {
        val parts = date?.split('-', '.') ?: return false
        return parts.size == 3 && parts.all { part -> part.isNotEmpty() && part.all { it.isDigit() } }
    }
}
