/*
 * Both functions are the same negation of isNullOrEmpty: true only for a non-null sequence with at
 * least one character.
 */
package app.android

fun CharSequence?.isNotNullOrEmpty(): Boolean = isNullOrEmpty().not()

fun CharSequence?.isNonEmpty(): Boolean = !isNullOrEmpty()
