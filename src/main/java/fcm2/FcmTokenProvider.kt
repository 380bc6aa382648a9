/*
 * Keeps the FCM token as a reactive string Preference inside its own dedicated shared-preferences
 * file.
 */
package fcm2

import android.content.Context
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import app.android.getPrefs

internal class FcmTokenProvider(context: Context) : TokenProvider {

    private val prefs: RxSharedPreferences = RxSharedPreferences.create(context.getPrefs("com.lorrafen.fcm.FCM_SETTINGS"))

    /**
     * Every read and write of the token goes through the "fcm_token" key.
     */
    override val token: Preference<String> = prefs.getString("fcm_token")
}
