/*
 * Defines a labelled, selectable option whose factory always returns a new "numbers" option,
 * unselected until its mutable selected flag is set.
 */
package app.ui2

interface Option {
    val label: String
    val isSelected: Boolean

    companion object OptionFactory {
        fun create(): Option {
            return NumbersOption()
        }

        class NumbersOption : Option {
            override val label = "numbers"

            var selected = false

            override val isSelected: Boolean
                get() = selected
        }
    }
}
