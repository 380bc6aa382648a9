/*
 * Shows a debug dialog that lets the user pick an app locale from a fixed list, then stores the
 * choice and restarts the activity. The map keys become the spinner labels and its values the
 * locales, and on OK the selected label is looked up back in the same map. LocalePreferences
 * persists the result, and recreate rebuilds the screen afterwards.
 */
package lanlevex

import android.content.DialogInterface
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.analytics3.Logger2
import app.ui.getResourceIdFromAttr
import app.ui.hideNavigationBar
import com.lorrafen.sudoku.R
import java.util.Locale

fun FragmentActivity.selectLanleVex() {
    // mapOf keeps insertion order, so the spinner lists these entries in this order; the null
    // value for the first entry stands for the system default.
    val locales = mapOf(
        Pair("System - default", null),
        Pair("English - EN", Locale("en")),
        Pair("Russian - RU", Locale("ru")),
        Pair("German - DE", Locale("de")),
        Pair("Polish - PL", Locale("pl")),
        Pair("French - FR", Locale("fr")),
        Pair("French_Canada - FR_CA", Locale("fr", "CA")),
        Pair("Portuguese_Portugal - PT_PT", Locale("pt", "PT")),
        Pair("Portuguese_Brazil - PT_BR", Locale("pt", "BR")),
        Pair("Italian - IT", Locale("it")),
        Pair("Japanese - JA", Locale("ja")),
        Pair("Turkish - TR", Locale("tr")),
        Pair("Korean - KO", Locale("ko")),
        Pair("Spanish - ES", Locale("es")),
        Pair("Spanish (Mexico) - ES_MX", Locale("es", "MX")),
        Pair("Thai - TH", Locale("th")),
        Pair("Vietnamese - VI", Locale("vi")),
        Pair("Chinese_Simplified - ZH_Hans: zh", Locale("zh")),
        Pair("Chinese_Simplified - ZH_Hans: zh_CN", Locale("zh", "CN")),
        Pair("Chinese_Simplified - ZH_Hans: zh_SG", Locale("zh", "SG")),
        Pair("Chinese_Traditional - ZH_Hant: zh_HK", Locale("zh", "HK")),
        Pair("Chinese_Traditional - ZH_Hant: zh_TW", Locale("zh", "TW")),
        Pair("Arabic - AR", Locale("ar"))
    )
    val spinner = Spinner(this)
    val linearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }
    // The adapter is fed the key strings, so spinner.selectedItem is one of these labels and can
    // be used directly as a map key.
    spinner.adapter = ArrayAdapter(linearLayout.context, android.R.layout.simple_spinner_item, locales.keys.toList())
    linearLayout.addView(spinner)
    // The dialog theme comes from a theme attribute resolved at runtime rather than from a fixed
    // style id.
    AlertDialog.Builder(this, getResourceIdFromAttr(R.attr.themeDialogNew))
        .setView(linearLayout)
        .setMessage("Select app locale\n")
        .setPositiveButton(R.string.label_ok_button) { dialog, _ ->
            onLocaleSelected(locales, spinner, this, dialog)
        }
        .create()
        .apply { window?.hideNavigationBar() }
        .show()
}

private fun onLocaleSelected(
    locales: Map<String, Locale?>,
    spinner: Spinner,
    activity: FragmentActivity,
    dialog: DialogInterface
) {
    // Picking "System - default" returns null here; picking "French_Canada - FR_CA" returns
    // Locale("fr", "CA").
    val selectedLocale = locales[spinner.selectedItem]
    Logger2.log("select debug locale ${selectedLocale ?: "default"}")
    // The choice is saved before recreate so the preference is already written when the activity
    // is rebuilt.
    LocalePreferences(activity).setLocale(selectedLocale)
    dialog.dismiss()
    // The dialog is dismissed first so it is not left attached to the activity that is being torn
    // down.
    activity.recreate()
}
