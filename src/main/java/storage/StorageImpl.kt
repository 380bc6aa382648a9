package storage

import android.content.Context
import app.android.getPrefs
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Keeps the identification values in their own preferences file; the EUID starts empty.
 */
internal class StorageImpl(context: Context) : Storage {

    private val prefs = RxSharedPreferences.create(context.getPrefs("com.lorrafen.identification.STORAGE"))

    override val euid: Preference<String> = prefs.getString("euid", "")
}
