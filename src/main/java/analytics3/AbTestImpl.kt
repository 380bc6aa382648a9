/*
 * Mutable AbTest that also carries a name, with value equality over name, group and events, so two
 * instances built from the same data compare equal.
 */
package analytics3

internal class AbTestImpl(var name: String = "", override var group: String = "", override var events: List<ServerEvent> = emptyList()) : AbTest {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbTestImpl) return false

        if (name != other.name) return false
        if (group != other.group) return false
        if (events != other.events) return false

        return true
    }

    /**
     * Folds the same three fields that equals compares with the 31 multiplier, so equal objects
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + group.hashCode()
        result = 31 * result + events.hashCode()
        return result
    }

    override fun toString(): String = "AbTestImpl(name=$name, group=$group, events=$events)"
}
