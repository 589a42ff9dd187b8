/*
 * Shows a dashboard list of holidays followed by timeslots in one RecyclerView. getItemViewType
 * and onBindViewHolder both split positions at listHoliday.size, so holidays fill the first
 * positions and timeslots follow, shifted by that size. getItemCount never drops below one row,
 * and an empty list gets a placeholder TimeSlot whose course name equals the no_course string,
 * which bindTimeslot shows as a bare centred label. Taps on either row type go through the
 * adapter's delegate fragment to onHolidayClicked or onTimeSlotClicked.
 */
package fr.gardeto.student_timetable.ui.tabs.dashboard.pager

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.RowListCoursesBinding
import fr.gardeto.student_timetable.databinding.RowListHolidayBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.Tools.shortString

import java.util.Locale

import kotlin.math.max

import org.joda.time.DateTime

/**
 * Both lists are read on every count, type and bind call, so replacing either one moves positions.
 * The delegate supplies strings, resources and click handling.
 */
class TimeslotsRecyclerAdapter(
    var listHoliday: List<Holiday>,
    var listTimeSlot: List<TimeSlot>,
    var delegate: DashboardClassesFragment
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shows one holiday row and sends the holiday from its last bind to the delegate when tapped.
     */
    class HolidayHolder(
        val binding: RowListHolidayBinding,
        var adapter: TimeslotsRecyclerAdapter
    ) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * Stays null until the first bindHoliday, and onClick ignores taps until then.
         */
        private var holiday: Holiday? = null

        init {
            // The listener is set once per holder. When the holder is recycled for another row,
            // only the stored holiday changes.
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (this.holiday != null) {
                adapter.delegate
                    .onHolidayClicked(holiday!!)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bindHoliday(holiday: Holiday) {
            this.holiday = holiday
            binding.holidayName.text = holiday.name
            // The date text is the start and end dates, each formatted by shortDateToDisplay and
            // joined with " - ".
            binding.holidayDate.text =
                DateFuntion.sharedInstance.shortDateToDisplay(holiday.start.toDate()) +
                        " - " + DateFuntion.sharedInstance.shortDateToDisplay(holiday.end.toDate())
            // Only colours starting with "#" are parsed, and any other value falls back to green.
            // Both branches set the alpha to 50 of 255, about 20% opacity.
            if (holiday.color.startsWith("#")) {
                val color =
                    ColorUtils.setAlphaComponent(Tools.parseIosColor(holiday.color), 50)
                binding.holidayCard.setCardBackgroundColor(color)
            } else {
                val color = ColorUtils.setAlphaComponent(Color.GREEN, 50)
                binding.holidayCard.setCardBackgroundColor(color)
            }
        }
    }

    class TimeslotHolder(
        val binding: RowListCoursesBinding,
        var adapter: TimeslotsRecyclerAdapter
    ) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * Set by bindTimeslot and read by onClick. It stays null until the first bind.
         */
        private var timeSlot: TimeSlot? = null

        init {
            binding.root.setOnClickListener(this)
        }

        @SuppressLint("Range")
        fun bindTimeslot(timeslot: TimeSlot) {
            timeSlot = timeslot

            // A slot counts as the placeholder when its course name matches the localized
            // no_course string, so any course with that exact name is shown the same bare way.
            if (timeslot.course.name == adapter.delegate.getString(R.string.no_course)) {
                binding.courseName.text = timeslot.course.name
                binding.courseName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                binding.courseHour.text = ""
                binding.courseTeacher.text = ""
                binding.courseHour.text = ""
                binding.courseRoom.text = ""

                // Holders are recycled, so every view hidden or cleared here must be made visible
                // or set again in the other branch.
                binding.courseColor.visibility = View.INVISIBLE
                binding.courseMapIcon.visibility = View.INVISIBLE
                binding.courseHour.visibility = View.GONE
                binding.courseTeacher.visibility = View.GONE
                binding.rightLL.visibility = View.GONE
                binding.courseCardColor.visibility = View.GONE
                binding.courseNoteLayout.visibility = View.GONE

                binding.courseCardColor.setCardBackgroundColor(Color.TRANSPARENT)
                binding.courseColor.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                binding.timeslotCard.setCardBackgroundColor(Color.TRANSPARENT)
                // Returning here skips the map icon load at the end, so placeholder rows never
                // show that icon.
                return
            } else {
                // Restores the views the placeholder branch hid. courseNoteLayout is not set here
                // because the note check below decides it.
                binding.courseName.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
                binding.courseColor.visibility = View.VISIBLE
                binding.courseMapIcon.visibility = View.VISIBLE
                binding.courseHour.visibility = View.VISIBLE
                binding.courseTeacher.visibility = View.VISIBLE
                binding.rightLL.visibility = View.VISIBLE
                binding.courseCardColor.visibility = View.VISIBLE

                // An empty type shows the course name alone. Otherwise it is appended, e.g. "Math"
                // and "TD" give "Math - TD".
                if (timeslot.type != "") {
                    binding.courseName.text = timeslot.course.name + " - " + timeslot.type
                } else {
                    binding.courseName.text = timeslot.course.name
                }

                val dateToday = DateTime()
                val dateTomorrow = dateToday.plusDays(1)

                // Notes are looked up by the shortString of a date. Today's note wins over
                // tomorrow's, and at most one note is shown.
                if (timeslot.course.notePerDate[dateToday.shortString()] != null) {
                    binding.courseNoteLayout.visibility = View.VISIBLE
                    binding.courseNoteText.text = adapter.delegate.getString(R.string.note) + " - " + timeslot.course.notePerDate[dateToday.shortString()]

                } else if (timeslot.course.notePerDate[dateTomorrow.shortString()] != null) {
                    binding.courseNoteLayout.visibility = View.VISIBLE
                    binding.courseNoteText.text = adapter.delegate.getString(R.string.note) + " - " + timeslot.course.notePerDate[dateTomorrow.shortString()]
                } else {
                    binding.courseNoteLayout.visibility = View.GONE
                }

                binding.courseRoom.text = timeslot.room
                binding.courseHour.text = timeslot.getStartAndEndTime()
                binding.courseTeacher.text = timeslot.teacher

                // A "#" colour paints the side strip and swatch at full strength. The whole card
                // gets alpha 20 of 255, roughly 8%.
                if (timeslot.course.color.startsWith("#")) {
                    val backGroundColor = Tools.parseIosColor(timeslot.course.color)

                    val backGroundColorOp =
                        ColorUtils.setAlphaComponent(backGroundColor, 20)
                    binding.courseCardColor.setCardBackgroundColor(backGroundColor)
                    binding.courseColor.setImageDrawable(ColorDrawable(backGroundColor))
                    binding.timeslotCard.setCardBackgroundColor(backGroundColorOp)
                } else {
                    // Colors without "#" name a drawable resource
                    Glide.with(binding.root)
                        .load(
                            adapter.delegate.requireContext().resources.getIdentifier(
                                timeslot.course.color.removeSuffix(".jpg").lowercase(Locale.getDefault()),
                                "drawable",
                                adapter.delegate.requireContext().packageName
                            )
                        ).into(
                            binding.courseColor
                        )
                }
            }

            // Loaded on every bind of a real course row, after the else branch has made
            // courseMapIcon visible.
            Glide.with(binding.root)
                .load(R.drawable.map_logo)
                .into(binding.courseMapIcon)
        }

        /**
         * Sends the slot from the last bind. Taps before any bind do nothing.
         */
        override fun onClick(v: View?) {
            if (this.timeSlot != null) {
                adapter.delegate
                    .onTimeSlotClicked(timeSlot!!)
            }
        }

    }

    /**
     * The two callbacks the holders call on the delegate: one for a tapped timeslot row and one
     * for a tapped holiday row.
     */
    interface DashboardCourseRecyclerAdapterListener {
        fun onTimeSlotClicked(timeslot: TimeSlot)
        fun onHolidayClicked(holiday: Holiday)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // View type 0 builds a course row and any other value builds a holiday row, matching the 0
        // and 1 from getItemViewType.
        when (viewType) {
            0 -> {
                val itemBinding =
                    RowListCoursesBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )

                return TimeslotHolder(itemBinding, this)
            }

            else -> {
                val itemBinding =
                    RowListHolidayBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )

                return HolidayHolder(itemBinding, this)
            }
        }
    }


    // Holidays are listed first (type 1), then timeslots (type 0)
    override fun getItemViewType(position: Int): Int {
        // With 2 holidays and 3 timeslots, positions 0–1 give type 1 and positions 2–4 give type
        // 0.
        return if (position < listHoliday.size) {
            1
        } else {
            0
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same split as getItemViewType, so each holder cast matches the holder created
        // for that position.
        if (position < listHoliday.size) {
            val holiday = listHoliday[position]
            (holder as HolidayHolder).bindHoliday(holiday)
        } else {

            // This placeholder is only reached when both lists are empty. getItemCount is then 1,
            // and position 0 is not below a holiday count of 0. With 2 holidays and no timeslots,
            // the count is 2 and every row is a holiday.
            val timeslot = if (listTimeSlot.isEmpty()) {
                TimeSlot().also { timeSlot ->
                    timeSlot.course =
                        Course().also { it.name = delegate.resources.getString(R.string.no_course) }
                }
            } else {
                // Removes the holiday offset. With 2 holidays, position 2 maps to listTimeSlot[0].
                listTimeSlot[position - listHoliday.size]
            }
            (holder as TimeslotHolder).bindTimeslot(timeslot)


        }
    }

    override fun getItemCount(): Int {
        // The minimum of one row is what makes room for the placeholder when there is no data at
        // all.
        return max(listTimeSlot.size + listHoliday.size, 1)
    }
}
