package euidsettings

import com.f2prateek.rx.preferences2.Preference

/**
 * Persistent settings that hold the EUID the own servers hand out.
 */
internal interface EuidSettings {
    val euid: Preference<String>
}
