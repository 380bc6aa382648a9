/*
 * Title and body text of one season notification, both optional.
 */
package app.season

data class SeasonNotification(
    val title: String? = null,
    val body: String? = null
)
