package sound

import androidx.annotation.RawRes
import com.lorrafen.sudoku.R

/**
 * The short sounds of the play and win screens, each with its raw resource.
 */
enum class SoundType(@RawRes val resId: Int) {
    BUTTON(R.raw.sound_button),
    WIN(R.raw.sound_win),
    MAGIC_WIND(R.raw.sound_magic_wind)
}
