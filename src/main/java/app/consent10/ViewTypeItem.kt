/*
 * Adds an overridable itemViewType that defaults to the view type passed to the constructor.
 */
package app.consent10

abstract class ViewTypeItem(viewType: Int) : ViewTypeBase(viewType) {
    open val itemViewType: Int = viewType
}
