/*
 * Loads season 1's info config from the assets with Gson and checks its bronze entry. The entry
 * must turn into a medal dialog with resolved title and description texts, and appendLevel must
 * place the level number in the description.
 */
package app.season

import com.google.gson.Gson
import java.io.InputStreamReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SeasonMedalDialogTest {

    @Test
    fun packMedalDialogResolvesItsTextsAndPutsTheLevelInTheDescription() {
        val context = RuntimeEnvironment.getApplication()
        val info = context.assets.open("seasons/1/info_config.json").use {
            Gson().fromJson(InputStreamReader(it), InfoConfig::class.java)
        }

        // The !! fails the test at once if the config has no bronze entry.
        val dialog = info.bronze!!.toMedalDialog(context).appendLevel(3)

        assertEquals("Bronze medal", dialog.title)
        assertEquals("Medal for level 3", dialog.description)
        assertNotNull(dialog.image)
    }
}
