package com.lorrafen.sudoku.gui.dc

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dailychallenge.DailyDates
import com.lorrafen.sudoku.databinding.FragmentDcBinding
import com.lorrafen.sudoku.databinding.FragmentDcBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
// MainGame is not in the build yet (see build-excludes/main.txt): a plain Application hosts the screen
@Config(application = Application::class)
class DcCalendarTest {

    private fun dayCell(binding: FragmentDcBinding, day: Int): View {
        val list = binding.daysOfMonth
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
            .first { it.text.toString() == day.toString() }
    }

    @Test
    fun calendarPicksPlayableDaysOfShownMonth() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The layout's tag leads the data-binding mapper to the phone variant's binding.
        val binding = FragmentDcBinding.inflate(activity.layoutInflater)
        assertTrue(binding is FragmentDcBindingImpl)
        activity.setContentView(binding.root)
        val calendar = DcCalendar(binding)
        shadowOf(Looper.getMainLooper()).idle()

        val today = Calendar.getInstance()
        assertEquals(DailyDates.formatCalendar(today), calendar.selectedDate())
        // The current month is the last one.
        assertEquals(View.INVISIBLE, binding.nextMonth.visibility)

        binding.prevMonth.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dayCell(binding, 1).performClick()
        val previous = (today.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.MONTH, -1)
        }
        assertEquals(DailyDates.formatCalendar(previous), calendar.selectedDate())

        binding.nextMonth.performClick()
        binding.nextMonth.performClick()
        // Back in the current month, not past it: the chosen day stays the 1st.
        val first = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        assertEquals(DailyDates.formatCalendar(first), calendar.selectedDate())
    }
}
