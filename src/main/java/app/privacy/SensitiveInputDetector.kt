/*
 * Decides whether a text view holds sensitive input. It combines exact raw inputType values, a
 * masked class-and-variation email check, a password transformation method, and checks that read
 * the view's text for a Luhn-valid card number or an email pattern. isSensitiveInput ORs these
 * checks for TextViews only. Every check first asks FensaTix.isShielded and returns false when it
 * is. Any Throwable is passed to FensaTix.handleCrash and also yields false.
 */
package app.privacy

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import fensatix.FensaTix

/**
 * Centralized sensitive input detection logic for text views.
 *
 * Detects:
 * - Password fields (input type or password transformation)
 * - Credit card numbers (Luhn algorithm)
 * - Email addresses
 * - Fields with input types 3, 96 and 112
 *
 * All checks run under FensaTix and return false on failure.
 */
internal object SensitiveInputDetector {

    @JvmStatic
    fun isSensitiveInput(view: View): Boolean {
        // Shielding here skips every check; each check also tests shielding on its own, so direct
        // calls behave the same way.
        if (FensaTix.isShielded(this::class.java)) return false
        return try {
            // The OR short-circuits, so once one check is true the later ones, including the
            // text-reading email check, are not run.
            if (view is TextView) {
                (isPasswordInput(view) ||
                        isCardNumber(view) ||
                        isNumberPasswordInput(view) ||
                        isPhoneInput(view) ||
                        isNumberInput(view) ||
                        isEmailInput(view))
            } else {
                false
            }
        } catch (th: Throwable) {
            // Any failure is reported to FensaTix and treated as not sensitive.
            FensaTix.handleCrash(th, this::class.java)
            return false
        }
    }

    fun isCardNumber(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) return false
        return try {
            // Whitespace is stripped first, so "4111 1111 1111 1111" is checked as 16 digits.
            val rawText = ViewTextReader.readText(view).replace("\\s".toRegex(), "")
            val length = rawText.length
            // Only 12 to 19 characters after stripping are considered; any other length is not a
            // card.
            if (length in 12..19) {
                var sum = 0
                var alternate = false
                // Luhn check from the rightmost digit, doubling every second digit. For
                // "4111111111111111", eight undoubled ones give 8, seven doubled ones give 14 and
                // the doubled leading 4 gives 8. The total of 30 is divisible by 10, so the text
                // counts as a card number.
                for (i in length - 1 downTo 0) {
                    // Any non-digit character, including a dash, ends the whole check with false.
                    if (!rawText[i].isDigit()) return false
                    var digit = rawText[i].digitToInt()
                    if (alternate) {
                        digit *= 2
                        if (digit > 9) {
                            // Same as subtracting 9 from a two-digit product: 7 doubled is 14,
                            // giving 4 + 1 = 5.
                            digit = (digit % 10) + 1
                        }
                    }
                    sum += digit
                    alternate = !alternate
                }
                sum % 10 == 0
            } else false
        } catch (th: Throwable) {
            FensaTix.handleCrash(th, this)
            return false
        }
    }

    fun isEmailInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) return false
        return try {
            // Matches when the raw inputType equals 32 exactly. It also matches when masking off
            // the flag bits leaves the text class with the email variation, even if extra flags
            // are set.
            if (view.inputType == 32 ||
                (view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            ) return true
            // Otherwise the whole text, not a substring, must match Patterns.EMAIL_ADDRESS; null
            // or empty text is not an email.
            val text = ViewTextReader.readText(view)
            text.isNullOrEmpty().not() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
        } catch (th: Throwable) {
            FensaTix.handleCrash(th, this)
            return false
        }
    }

    fun isPasswordInput(view: TextView): Boolean {
        return if (FensaTix.isShielded(this)) {
            false
        } else {
            try {
                // The comparison with 128 is exact, so any added flag bit makes it false; a
                // password transformation method matches whatever the input type.
                view.inputType == 128 || view.transformationMethod is PasswordTransformationMethod
            } catch (th: Throwable) {
                FensaTix.handleCrash(th, this)
                false
            }
        }
    }

    fun isNumberPasswordInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) return false
        return try {
            // Like the checks for 3 and 112 below, this is an exact comparison and fails whenever
            // any other bit is set in inputType.
            view.inputType == 96
        } catch (th: Throwable) {
            FensaTix.handleCrash(th, this)
            return false
        }
    }

    fun isNumberInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) return false
        return try {
            view.inputType == 3
        } catch (th: Throwable) {
            FensaTix.handleCrash(th, this)
            return false
        }
    }

    fun isPhoneInput(view: TextView): Boolean {
        if (FensaTix.isShielded(this)) return false
        return try {
            view.inputType == 112
        } catch (th: Throwable) {
            FensaTix.handleCrash(th, this)
            return false
        }
    }
}
