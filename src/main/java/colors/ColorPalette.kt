/*
 * Shared light and shadow colors, parsed once from ARGB strings.
 */
package colors

import android.graphics.Color

val lightColor = Color.parseColor("#B4FFFFFF")

val shadowColor = Color.parseColor("#52000000")
