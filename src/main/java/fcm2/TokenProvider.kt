/*
 * Gives access to the stored FCM token as a reactive String Preference.
 */
package fcm2

import com.f2prateek.rx.preferences2.Preference

interface TokenProvider {
    val token: Preference<String>
}
