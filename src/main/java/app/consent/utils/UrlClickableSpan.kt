/*
 * A clickable text span that forwards taps to a no-argument listener. Callers capture the URL in
 * that listener themselves.
 */
package app.consent.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.VisibleForTesting

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
class UrlClickableSpan(
    private val url: String,
    private val clickListener: () -> Unit
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The superclass applies link color and underline. This line turns the underline off and
        // keeps the color.
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        clickListener()
    }
}
