/*
 * Shows homeworks grouped by status in a RecyclerView. The map is flattened into rows: each key
 * gives one section header followed by one row per homework in its list. getItemCount,
 * getItemViewType and onBindViewHolder each walk hashHW in its own iteration order. They agree on
 * which position is a header only while the map is left unchanged between those calls. Header rows
 * use HomeworkSectionHolder, fed a throwaway Homework that carries the status text, and other rows
 * use HomeworkHolder, which forwards clicks to the delegate fragment.
 */
package fr.gardeto.student_timetable.ui.tabs.dashboard.pager

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.RowCalendarHomeworkTestBinding
import fr.gardeto.student_timetable.databinding.RowDashboardSectionBinding
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.UIManager

import java.text.DateFormat
import java.util.Locale
import kotlin.math.max

class HomeworksRecyclerAdapter(var hashHW: HashMap<Status, MutableList<Homework>>, var delegate: DashboardHWsFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * CallBacks of the [HomeworksRecyclerAdapter.HomeworkHolder] actions
     */
    interface DashboardHomeworkRecyclerAdapterListener {
        /**
         * Callback when the user clicked on an homework
         * @param hw the [Homework] clicked
         */
        fun onHomeworkClicked(hw: Homework)
    }

    /**
     * Header row. It only shows the name of the Homework it is given, which onBindViewHolder
     * builds from the status; a null argument throws at the !!.
     */
    class HomeworkSectionHolder(val binding: RowDashboardSectionBinding, var adapter: HomeworksRecyclerAdapter) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindHomework(hw: Homework?) {
            binding.titleText.text = hw!!.name
        }

    }

    class HomeworkHolder(val binding: RowCalendarHomeworkTestBinding,
                         var adapter: HomeworksRecyclerAdapter): RecyclerView.ViewHolder(binding.root),
        View.OnClickListener{


        init {
            binding.root.setOnClickListener(this)
        }

        /**
         * The homework currently bound, or null for the placeholder row, so onClick ignores clicks
         * on the placeholder.
         */
        private var hw: Homework? = null


        override fun onClick(v: View?) {
            hw?.let { this.adapter.delegate.onHomeworkClicked(it) }
        }


        /**
         * Binds the content of the homeworks to the views
         */
        fun bindHomework(hw: Homework?) {

            // Null comes from onBindViewHolder when no key matches the position, as with an empty
            // map whose single row is position 0. Every text, color and visibility is reset
            // because recycled holders would otherwise keep a previous homework's values.
            if (hw == null) {
                this.hw = null
                binding.hwName.text = adapter.delegate.getString(R.string.no_homework)
                binding.hwName.textAlignment = View.TEXT_ALIGNMENT_CENTER
                binding.hwCourse.text = ""
                binding.hwDate.text = ""
                binding.hwComment.text = ""
                binding.hwDate.text = ""
                binding.hwRightView.visibility = View.GONE
                binding.hwColorCard.visibility = View.GONE
                binding.hwColor.visibility = View.INVISIBLE
                binding.hwPhotos.visibility = View.INVISIBLE
                binding.hwColorCard.setCardBackgroundColor(Color.TRANSPARENT)
                binding.hwColor.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                binding.homeworkCard.setCardBackgroundColor(Color.TRANSPARENT)

                return
            }

            this.hw = hw

            // Undoes the placeholder's centred text and hidden views, since this holder may have
            // shown the placeholder before.
            binding.hwName.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            binding.hwColorCard.visibility = View.VISIBLE
            binding.hwColor.visibility = View.VISIBLE
            binding.hwPhotos.visibility = View.VISIBLE
            binding.hwRightView.visibility = View.VISIBLE

            binding.hwName.text = hw.name
            binding.hwDate.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(hw.dueDate.toDate())
            binding.hwComment.text = hw.comment

            if (hw.course != null) {
                binding.hwCourse.text = hw.course!!.descriptionDisplay
            } else {
                binding.hwCourse.text = ""
            }

            // A value starting with '#' is parsed into a color int. The side card gets it at full
            // strength, and the whole card gets the same RGB at alpha 20 of 255, a faint tint. Any
            // other value is treated as an image name: '.jpg' is dropped, the name is lowercased
            // and looked up as a drawable in the app package, and Glide loads it into hwColor.
            if (hw.color.startsWith("#")) {
                val rowColor: Int = Tools.parseIosColor(hw.color)
                val transparentColor = Color.argb(20, Color.red(rowColor), Color.green(rowColor), Color.blue(rowColor))

                binding.hwColorCard.setCardBackgroundColor(rowColor)
                binding.hwColor.setImageDrawable(ColorDrawable(UIManager.getColor(adapter.delegate.requireContext(),
                    R.color.colorTransparent)))
                binding.homeworkCard.setCardBackgroundColor(transparentColor)
            } else {
                Glide.with(binding.root)
                    .load(adapter.delegate.requireContext().resources.getIdentifier(hw.color.removeSuffix(".jpg")
                        .lowercase(Locale.getDefault()),"drawable", adapter.delegate.requireContext().packageName))
                    .into(binding.hwColor)
            }



            // The photo icon shows only when the homework has at least one photo entry, overriding
            // the VISIBLE set above.
            val allPhotos = hw.photo_dictionnary.keys
            if (allPhotos.size > 0){
                binding.hwPhotos.visibility = View.VISIBLE
            }
            else{
                binding.hwPhotos.visibility = View.GONE
            }
        }

    }

    /**
     * actualPos holds the index of the current section header. With list sizes 2 and 1: position 0
     * is header one, 1 and 2 map to value[0] and value[1], 3 is header two, and 4 maps to value[4
     * - 3 - 1] = value[0]. If no section matches, myItem stays null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var actualPos = 0
        var myItem: Homework? = null

        for ((key, value) in hashHW) {
            // We are on a section
            if (position == actualPos) {
                // Headers get a fresh Homework used only to carry the status description as its
                // name.
                myItem = Homework()
                myItem!!.name = key.getDescription(delegate.requireContext())
                break
            }

            // There are elements to be displayed for the current section
            if (position > actualPos && position <= value.size + actualPos) {
                myItem = value[position - actualPos - 1]
                break
            }

            actualPos += value.size + 1

        }

        if (holder is HomeworkHolder)
            holder.bindHomework(myItem)
        else if (holder is HomeworkSectionHolder)
            holder.bindHomework(myItem)

    }

    /**
     * One row per status key plus one per homework, so a key with an empty list still gets its
     * header. The count is at least 1, so an empty map shows the placeholder row.
     */
    override fun getItemCount(): Int {
        var count = 0
        for ((key, value) in hashHW) {
            count += 1
            count += value.size
        }
        return max(1, count)
    }

    /**
     * Type 1 builds a homework row and every other type builds a section header, matching the
     * values getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val binding = fr.gardeto.student_timetable.databinding.RowCalendarHomeworkTestBinding.inflate(LayoutInflater.from(
                parent.context
            ), parent, false)
            return HomeworkHolder(binding, this)
        } else {
            val binding = fr.gardeto.student_timetable.databinding.RowDashboardSectionBinding.inflate(LayoutInflater.from(
                parent.context
            ), parent, false)
            return HomeworkSectionHolder(binding, this)
        }
    }



    /**
     * Only a position equal to a header index returns 0. Every other position ends as 1, either
     * inside the loop once actualPos has passed it or from the final return; this also covers the
     * empty-map placeholder at position 0.
     */
    override fun getItemViewType(position: Int): Int {
        var actualPos = 0

        for ((key, value) in hashHW) {
            // We are on a section
            if (position == actualPos) {
                return 0
            }

            // There are elements to be displayed for the current section
            if (actualPos > position && position <= value.size + actualPos) {
                return 1
            }

            actualPos += value.size + 1
        }
        return 1
    }
}
