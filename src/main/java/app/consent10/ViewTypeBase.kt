/*
 * Base for list items that carry an integer view type fixed at construction.
 */
package app.consent10

abstract class ViewTypeBase(val viewType: Int)
