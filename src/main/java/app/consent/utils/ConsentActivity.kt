package app.consent.utils

import android.app.Activity
import com.lorrafen.consent2.ui.consent.ConsentActivity

/**
 * Checks if activity is consent dialog.
 */
fun Activity.isConsentActivity(): Boolean = this is ConsentActivity
