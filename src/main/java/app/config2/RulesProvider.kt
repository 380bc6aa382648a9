/*
 * A single accessor returning the current DcRules.
 */
package app.config2

interface RulesProvider {
    fun getRules(): DcRules
}
