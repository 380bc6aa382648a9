/*
 * Replaces each URLSpan in the TextView's text with a UrlClickableSpan over the same range. As a
 * result, tapping a link calls clickListener with that link's URL instead of the URLSpan's default
 * handling. The rebuilt spannable is then assigned back to the view's text.
 */
package app.consent.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView

/**
 * Override link click listener.
 *
 * @param clickListener will be invoked
 */
internal fun TextView.setLinkClickListener(clickListener: (String) -> Unit) {
    val spannable = SpannableString.valueOf(text)

    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach {
        val start = spannable.getSpanStart(it)
        val end = spannable.getSpanEnd(it)
        val url = it.url

        // The original span is removed first, so only the replacement span handles the tap.
        spannable.removeSpan(it)

        val span = UrlClickableSpan(
            url = url,
            clickListener = { clickListener(url) }
        )

        spannable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    text = spannable
}
