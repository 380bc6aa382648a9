package cache

import app.abtest2.AbGroupCache

/**
 * Keeps the "all_ab_groups" store, which observeAllAbTests() reads, equal to the current groups.
 */
class ConfigCache(private val groupCache: AbGroupCache) {

    /**
     * Writes the current groups as all groups now and again on each later change of them.
     */
    fun refresh() {
        groupCache.observeCurrentGroups()
            .subscribe { groupCache.saveAllAbGroups(it) }
    }
}
