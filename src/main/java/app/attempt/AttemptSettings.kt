/*
 * Supplies the level attempt count as an rx-preferences Preference holding an Int.
 */
package app.attempt

import com.f2prateek.rx.preferences2.Preference

interface AttemptSettings {

    val levelAttempt: Preference<Int>
}
