/*
 * Shows a week of classes as one flat scrolling list: for each day a header row, then that day's
 * holidays, then its time slots. The adapter fills listTimeSlot from the fragment's
 * classesViewModel the first time RecyclerView asks for the item count. getItemViewType sorts each
 * entry into one of three row kinds, and onCreateViewHolder and onBindViewHolder match on those
 * kinds. Each holder keeps the item it last bound and passes it to the listener when tapped. The
 * course holder also reads the view model to find its day's date, so the note it shows belongs to
 * that date.
 */
package fr.gardeto.student_timetable.ui.tabs.classes.pagers

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.RowListCoursesBinding
import fr.gardeto.student_timetable.databinding.RowListCoursesSectionBinding
import fr.gardeto.student_timetable.databinding.RowListHolidayBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.Tools.shortString
import org.joda.time.DateTime

/**
 * delegate supplies the context, strings and view model the rows need; listener receives every row
 * tap.
 */
class ListTimeSlotsRecyclerAdapter(
    var delegate: ListViewPagerFragment,
    var listener: ListTimeSlotsAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds section TimeSlots, Holidays and real TimeSlots in display order. It is rebuilt only
     * while empty, so new view-model data shows only after this list is cleared.
     */
    var listTimeSlot = mutableListOf<Any>()

    /******************************************************/
    /*                 Holders                            */
    /******************************************************/

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The casts rely on getItemViewType giving each item type its own holder kind.
        if (holder is TimeSlotHolder) {
            holder.bindTimeSlot(listTimeSlot[position] as TimeSlot)
        } else if (holder is HolidayListTSHolder) {
            holder.bindHoliday(listTimeSlot[position] as Holiday)
        } else if (holder is SectionListTSHolder) {
            holder.bindTimeSlot(listTimeSlot[position] as TimeSlot)
        }
    }

    override fun getItemCount(): Int {
        // Builds the list lazily. For example, five days with one holiday in total and three slots
        // per day give 5 headers + 1 + 15 = 21 items. datePerDay, holidaysPerDay and
        // timeslotsPerDay must all hold a value here, or the !! throws.
        if (listTimeSlot.size == 0) {
            val dayList = Day.values(false)
            listTimeSlot.clear()
            for (day in dayList) {
                // Making of the section
                val section = TimeSlot()
                section.course = Course()
                // The header's label is stored as a fake course name: the day's description, a
                // space, then its date formatted as two-digit day and full month name.
                section.course.name =
                    day.getDescription(delegate.requireContext()) + " " + delegate.classesViewModel.datePerDay.value!![day]?.toString(
                        "dd MMMM"
                    )
                listTimeSlot.add(section)

                // A day with no entry adds nothing. Holidays are added before time slots, so they
                // appear first under each header.
                listTimeSlot.addAll(delegate.classesViewModel.holidaysPerDay.value!![day] ?: mutableListOf<Any>())
                listTimeSlot.addAll(delegate.classesViewModel.timeslotsPerDay.value!![day] ?: mutableListOf<Any>())
            }
        }

        return listTimeSlot.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // The view type codes come from getItemViewType: 1 is a course row, 2 is a holiday row.
        when (viewType) {
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RowListCoursesBinding.inflate(inflater, parent, false)
                return TimeSlotHolder(binding, this)
            }
            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = RowListHolidayBinding.inflate(inflater, parent, false)
                return HolidayListTSHolder(binding, this)
            }
        }
        // Type 0, and any other code, produces a section header row.
        val inflater = LayoutInflater.from(parent.context)
        val binding = RowListCoursesSectionBinding.inflate(inflater, parent, false)
        return SectionListTSHolder(binding, this)

    }

    override fun getItemViewType(position: Int): Int {

        // Holidays are checked first. Any other item is treated as a TimeSlot and split by
        // idFirebase.
        if (listTimeSlot[position] is Holiday) return 2

        if (listTimeSlot[position] is TimeSlot) {
            // A TimeSlot with an empty idFirebase is a section header built in getItemCount.
            if ((listTimeSlot[position] as TimeSlot).idFirebase != "") {
                return 1
            } else { // Section
                return 0
            }
        }

        // Items that are neither Holiday nor TimeSlot get the course-row code.
        return 1

    }

    /******************************************************/
    /*                 HOLIDAY TIMESLOT                   */
    /******************************************************/


    class HolidayListTSHolder(
        val binding: RowListHolidayBinding,
        var adapter: ListTimeSlotsRecyclerAdapter
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private var holiday: Holiday? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // holiday stays null until the first bind, so a tap before that is ignored.
            if (adapter != null && holiday != null)
                adapter.listener.onHolidaySelected(holiday!!)
        }

        fun bindHoliday(holiday: Holiday) {
            this.holiday = holiday
            binding.holidayName.text = holiday.name
            binding.holidayDate.text = DateFuntion.sharedInstance.shortDateToDisplay(holiday.start.toDate()) + " - " + DateFuntion.sharedInstance.shortDateToDisplay(holiday.end.toDate())

            // Only values starting with "#" are parsed. Alpha 50 out of 255 gives roughly a 20%
            // opaque tint; any other value falls back to a green tint.
            if (holiday.color.startsWith("#")) {
                val holidayColorHex = Tools.parseIosColor(holiday.color)
                @SuppressLint("ResourceAsColor") val contourColor = ColorUtils.setAlphaComponent(holidayColorHex, 50)
                binding.holidayCard.setCardBackgroundColor(contourColor)
            } else {
                @SuppressLint("ResourceAsColor") val contourColor = ColorUtils.setAlphaComponent(Color.GREEN, 50)
                binding.holidayCard.setCardBackgroundColor(contourColor)
            }

        }

    }

    /******************************************************/
    /*                 NORMAL COURSE                      */
    /******************************************************/

    class TimeSlotHolder(
        val binding: RowListCoursesBinding,
        var adapter: ListTimeSlotsRecyclerAdapter
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private var timeSlot: TimeSlot? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (adapter != null && timeSlot != null)
                adapter.listener.onTimeSlotSelected(timeSlot!!)
        }

        fun bindTimeSlot(timeSlot: TimeSlot) {
            this.timeSlot = timeSlot

            // Holders are reused between rows, so both views are made visible again on every bind.
            binding.courseCardColor.visibility = View.VISIBLE
            binding.courseMapIcon.visibility = View.VISIBLE

            // When a type is set, it is appended to the course name, as in "name - type".
            if (timeSlot.type != "") {
                binding.courseName.text = timeSlot.course.name + " - " + timeSlot.type
            } else {
                binding.courseName.text = timeSlot.course.name
            }

            for (it in adapter.listTimeSlot) {
                if (it is TimeSlot) {
                    if (it.idFirebase != "") {
                        if (it.idFirebase == timeSlot.idFirebase) break
                    }
                }
            }

            // Falls back to the current date if no day's list contains this slot.
            var todayDate = DateTime()

            // Date of the day that holds this time slot
            for (day in Day.values(false)) {
                // Every day from Day.values(false) needs an entry in timeslotsPerDay, or the !!
                // throws. The break leaves only the inner loop, so a later day holding the same
                // idFirebase overrides an earlier match.
                for (slot in adapter.delegate.classesViewModel.timeslotsPerDay.value!![day]!!)
                    if (slot is TimeSlot) {
                        if (slot.idFirebase == timeSlot.idFirebase) {
                            todayDate = adapter.delegate.classesViewModel.datePerDay.value!![day]!!
                            break
                        }
                    }
            }

            // Notes are keyed by the short string of the slot's day date, so the same course can
            // show a different note on each day.
            if (timeSlot.course.notePerDate[todayDate.shortString()] != null) {

                binding.courseNoteLayout.visibility = View.VISIBLE
                binding.courseNoteImg.setImageDrawable(adapter.delegate.requireContext().resources.getDrawable(
                    R.drawable.note_indicator
                ))
                binding.courseNoteText.text = adapter.delegate.getString(R.string.note) + " - " + timeSlot.course.notePerDate[todayDate.shortString()].toString()

            } else binding.courseNoteLayout.visibility = View.GONE


            binding.courseRoom.text = timeSlot.room
            binding.courseHour.text = timeSlot.getStartAndEndTime()
            binding.courseTeacher.text = timeSlot.teacher

            // The colour stripe and swatch use the full course colour. The card background uses
            // alpha 20 out of 255, roughly 8% opacity.
            if (timeSlot.course.color.startsWith("#")) {

                val courseColorHex = Tools.parseIosColor(timeSlot.course.color)
                @SuppressLint("ResourceAsColor") val contourColor = ColorUtils.setAlphaComponent(courseColorHex, 20)

                binding.courseCardColor.setCardBackgroundColor(courseColorHex)
                binding.courseColor.setImageDrawable(ColorDrawable(courseColorHex))
                binding.timeslotCard.setCardBackgroundColor(contourColor)

            } else {

                @SuppressLint("ResourceAsColor") val contourColor = ColorUtils.setAlphaComponent(Color.GREEN, 20)

                binding.courseCardColor.setCardBackgroundColor(Color.GREEN)
                binding.courseColor.setImageDrawable(ColorDrawable(Color.GREEN))
                binding.timeslotCard.setCardBackgroundColor(contourColor)
            }

            // Glide loads the map icon into the reused ImageView on each bind.
            Glide.with(binding.root)
                .load(R.drawable.map_logo)
                .into(binding.courseMapIcon)

            // The icon is tinted with the placeholder text colour after loading.
            binding.courseMapIcon.setColorFilter(ContextCompat.getColor(adapter.delegate.requireContext(),R.color.placeHolderTextField))

        }

    }

    /******************************************************/
    /*                 SECTION                            */
    /******************************************************/


    class SectionListTSHolder(
        val binding: RowListCoursesSectionBinding,
        var adapter: ListTimeSlotsRecyclerAdapter
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private var section: TimeSlot? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (adapter != null && section != null)
                // Taps on a header are also reported through onTimeSlotSelected, with the header
                // item whose course name is the day label. The listener has to tell it apart from
                // a real slot itself.
                adapter.listener.onTimeSlotSelected(section!!)
        }

        fun bindTimeSlot(section: TimeSlot) {
            this.section = section
            binding.titleText.text = section.course.name
        }

    }


    /**
     * Implemented by the caller to react to taps on course, header and holiday rows.
     */
    interface ListTimeSlotsAdapterListener {
        fun onTimeSlotSelected(item: TimeSlot)
        fun onHolidaySelected(item: Holiday)
    }

}
