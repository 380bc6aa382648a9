/*
 * Contract for objects holding an expanded or collapsed flag that callers can read and set.
 */
package app.consent10

interface Expandable {
    var isExpanded: Boolean
}
