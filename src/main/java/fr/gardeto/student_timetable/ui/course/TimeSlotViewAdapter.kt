/*
 * Renders each time slot of an observed course as a card of labelled rows, and routes its edit and
 * delete buttons to a TimeSlotAdapterListener. Both the item count and the content read
 * courseToObserve's current value. Its timeslots map is sorted again on every bind, so each
 * position maps to a date-then-day order. Each holder keeps the last TimeSlot passed to bind, and
 * its click listeners, wired once in init, hand that slot to the listener. Rows with nothing to
 * show are hidden by collapsing their parent layout.
 */
package fr.gardeto.student_timetable.ui.course

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import fr.gardeto.student_timetable.databinding.ItemTimeslotBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.Enum.Week
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.localized

class TimeSlotViewAdapter(private val fragment: Fragment, var listener: TimeSlotAdapterListener, private val courseToObserve: LiveData<Course> ) :
    RecyclerView.Adapter<TimeSlotViewAdapter.TimeSlotHolder>() {

    interface TimeSlotAdapterListener {
        fun onDeleteTimeSlot(timeslot: TimeSlot)
        fun onEditTimeSlot(timeslot: TimeSlot)
    }
    inner class TimeSlotHolder(var binding: ItemTimeslotBinding, var delegate: Fragment): RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * Set in bind. A click before the first bind throws, because the property is still
         * uninitialised.
         */
        lateinit var timeslot: TimeSlot
        init {
        // The listeners read the timeslot field at click time, so a recycled holder reports the
        // slot it currently shows.
        binding.editTimeSlot.setOnClickListener { listener.onEditTimeSlot(timeslot) }
            binding.deleteTimeSlot.setOnClickListener { listener.onDeleteTimeSlot(timeslot) }
        }

         @SuppressLint("SetTextI18n")
         fun bind(timeslot: TimeSlot) {
            this.timeslot = timeslot
            // Titles are localized on every bind through the fragment's context. requireContext
            // throws if the fragment is no longer attached.
            binding.typeTitle.text = "Type".localized(delegate.requireContext())
            binding.teacherTitle.text = "Teacher".localized(delegate.requireContext())
            binding.roomTitle.text = "Room".localized(delegate.requireContext())
            binding.weekTitle.text = "Week".localized(delegate.requireContext())
            binding.dayTitle.text = "Day".localized(delegate.requireContext())
            binding.reminderTitle.text = "Reminder".localized(delegate.requireContext())
            binding.periodTitle.text = "Term".localized(delegate.requireContext())

            binding.displayHolidayTitle.text = ""


            binding.typeValue.text = timeslot.type
            setLabelValue(timeslot.type, binding.typeValue)
            setLabelValue(timeslot.teacher, binding.teacherValue)
            setLabelValue(timeslot.room, binding.roomValue)
            // A null week hides the week row.
            if (timeslot.week == null) {
                setLabelValue(null, binding.weekValue)
            }
            else {
                // Compares localized descriptions against the first Week constant. A slot whose
                // week matches it gets an empty value, so its row is hidden.
                if (timeslot.week?.getDescription(delegate.requireContext()) != Week.values()[0].getDescription(delegate.requireContext())) {
                    setLabelValue(timeslot.week?.getDescription(delegate.requireContext()), binding.weekValue)
                }
                else {
                    setLabelValue("", binding.weekValue)
                }
            }
            if (timeslot.date != null) {
                // A dated slot shows its medium date, start time and length in brackets. Otherwise
                // day must be non-null, or the !! throws.
                setLabelValue(DateFuntion.sharedInstance.mediumDateToDisplay(timeslot.date!!) + " "+ timeslot.getStartTimeString() + " (" + timeslot.length + ")", binding.dayValue)
            }
            else {
                setLabelValue(timeslot.day!!.getDescription(delegate.requireContext()) + " "+ timeslot.getStartTimeString() + " (" + timeslot.length + ")", binding.dayValue)
            }
            setLabelValue(timeslot.reminder.getDescription(delegate.requireContext()), binding.reminderValue)

            // With both bounds the row shows a short "start-end" range. With one bound, the
            // localized From or Until is prefixed to a medium date. With neither bound the row is
            // hidden.
            if (timeslot.startPeriod != null && timeslot.endPeriod != null) {
                setLabelValue(DateFuntion.sharedInstance.shortDateToDisplay(timeslot.startPeriod!!.toDate()) + "-" + DateFuntion.sharedInstance.shortDateToDisplay(timeslot.endPeriod!!.toDate()), binding.periodValue)
            }
            else if (timeslot.startPeriod != null) {
                setLabelValue("From".localized(delegate.requireContext()) + " "+ DateFuntion.sharedInstance.mediumDateToDisplay(timeslot.startPeriod!!), binding.periodValue)
            }
            else  if (timeslot.endPeriod != null) {
                setLabelValue("Until".localized(delegate.requireContext()) + " "+ DateFuntion.sharedInstance.mediumDateToDisplay(timeslot.endPeriod!!), binding.periodValue)
            }
            else {
                setLabelValue("", binding.periodValue)
            }
            // displayHolidayTitle serves as the whole row here. It shows the localized message
            // only when displayDuringHoliday is set, and is collapsed otherwise.
            if (timeslot.displayDuringHoliday) {
                val message = "Display during holidays".localized(delegate.requireContext())
                setLabelValue(message, binding.displayHolidayTitle)
            }
            else {
                setLabelValue("", binding.displayHolidayTitle)
            }
        }

        // Shows the row containing the text view only when there is a value to display
        private fun setLabelValue(value: String?, textView: AppCompatTextView) {
            // The text view's parent must be a ConstraintLayout, or the cast throws. A null or
            // empty value collapses that parent, so the whole row disappears rather than only the
            // value.
            if (value == null || value.isEmpty()) {
                textView.let {
                    (it.parent as ConstraintLayout).visibility = View.GONE
                }
            } else {
                if (value.isNotEmpty()) {
                    textView.let {
                        (it.parent as ConstraintLayout).visibility = View.VISIBLE
                    }
                    textView.text = value
                } else {
                    textView.let {
                        (it.parent as ConstraintLayout).visibility = View.GONE
                    }
                }
            }
        }


    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TimeSlotViewAdapter.TimeSlotHolder {
        val binding = ItemTimeslotBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false)
        // The fragment is passed into each holder so bind can reach a context for localized text
        // and descriptions.
        return  TimeSlotHolder(binding, fragment)
    }

    override fun onBindViewHolder(holder: TimeSlotViewAdapter.TimeSlotHolder, position: Int) {
        // compareBy uses compareValues, which ranks null below any value. For example, with two
        // undated slots and one dated slot, the undated ones come first, ordered by day, and the
        // dated one comes last. The course value must be non-null.
        val timeslotList = courseToObserve.value!!.timeslots.values.sortedWith(compareBy({it.date}, {it.day}))

        holder.bind(timeslotList.get(position))
    }

    override fun getItemCount(): Int {
        // Counts the same map that onBindViewHolder sorts, so every position stays within the
        // sorted list. A null course value throws.
        return courseToObserve.value!!.timeslots.size
    }

}
