package analytics3

/**
 * A/B Test interface.
 * It has
 * [group] - the user assigned group.
 * [events] - a list of server events which should be mapped to an analytics events.
 */
interface AbTest {
    val group: String
    val events: List<ServerEvent>
}
