/*
 * Base for conditions holding one mutable value that check refreshes.
 */
package app.achievement

abstract class AbstractCondition<T>(defaultValue: T) : Condition {

    var value = defaultValue
}
