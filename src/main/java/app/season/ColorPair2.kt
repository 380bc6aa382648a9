/*
 * Holds background and foreground color strings that Gson reads from the same-named JSON keys;
 * every parameter defaults to null, so a missing key leaves its field null.
 */
package app.season

import com.google.gson.annotations.SerializedName

class ColorPair2(
    @SerializedName("background")
    val background: String? = null,
    @SerializedName("foreground")
    val foreground: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorPair2) return false
        if (background != other.background) return false
        if (foreground != other.foreground) return false

        return true
    }

    /**
     * Null fields hash as 0, which matches equals treating two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = background?.hashCode() ?: 0
        result = 31 * result + (foreground?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ColorPairDto(" +
            "background=$background, " +
            "foreground=$foreground" +
            ")"
    }
}
