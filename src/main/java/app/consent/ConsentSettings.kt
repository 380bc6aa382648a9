/*
 * Holds the stored flag marking that the first consent check reached FINISH.
 */
package app.consent

import com.f2prateek.rx.preferences2.Preference

interface ConsentSettings {
    val initialCheckPassed: Preference<Boolean>
}
