/*
 * Lists tests in a RecyclerView, with one TestHolder row per entry of listTests and no sections.
 * When the list is empty, a single row is bound to null and shows the no-test message. Each row
 * fills the row layout shared with homeworks and forwards clicks on a real test to the delegate
 * fragment's onTestClicked.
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
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.UIManager

import java.text.DateFormat
import java.util.Locale
import kotlin.math.max

class TestsRecyclerAdapter(var listTests: List<Test>, var delegate: DashboardHWsFragment): RecyclerView.Adapter<TestsRecyclerAdapter.TestHolder>() {

    /**
     * CallBacks of the [TestHolder] actions
     */
    interface DashboardTestRecyclerAdapterListener {
        /**
         * Callback when the user clicked on a test
         * @param t the [Test] clicked
         */
        fun onTestClicked(t: Test)
    }

    class TestHolder(val binding: RowCalendarHomeworkTestBinding,
                     var adapter: TestsRecyclerAdapter
    ): RecyclerView.ViewHolder(binding.root), View.OnClickListener{

        init {
            binding.root.setOnClickListener(this)
        }

        /**
         * The test currently bound, or null for the placeholder row, so onClick ignores clicks on
         * the placeholder.
         */
        private var test: Test? = null

        override fun onClick(v: View?) {
            if (test != null)
                adapter.delegate?.onTestClicked(test!!)
        }

        /**
         * Binds the content of the [test] to the views
         */
        fun bindTest(test: Test?) {
            // Placeholder for an empty list. Every text, color and visibility is cleared because
            // the holder may be recycled from a row that showed a test.
            if (test == null) {
                this.test = null
                binding.hwName.text = adapter.delegate.getString(R.string.no_test)
                binding.hwName.textAlignment = View.TEXT_ALIGNMENT_CENTER
                binding.hwCourse.text = ""
                binding.hwDate.text = ""
                binding.hwComment.text = ""
                binding.hwDate.text = ""
                binding.hwColor.visibility = View.INVISIBLE
                binding.hwPhotos.visibility = View.INVISIBLE
                binding.hwRightView.visibility = View.GONE
                binding.hwColorCard.visibility = View.GONE
                binding.hwColorCard.setCardBackgroundColor(Color.TRANSPARENT)
                binding.hwColor.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                binding.homeworkCard.setCardBackgroundColor(Color.TRANSPARENT)
                return
            }

            this.test = test
            // Restores the views the placeholder branch hid or centred, since recycled holders may
            // come from that branch.
            binding.hwColor.visibility = View.VISIBLE
            binding.hwPhotos.visibility = View.VISIBLE
            binding.hwRightView.visibility = View.VISIBLE

            binding.hwName.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            binding.hwColorCard.visibility = View.VISIBLE

            binding.hwName.text = test.name

            // The test date, in the device locale's medium date style.
            binding.hwDate.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(test.testDate.toDate())
            binding.hwComment.text = test.comment

            if (test.course != null) {
                binding.hwCourse.text = test.course!!.descriptionDisplay
            } else {
                binding.hwCourse.text = ""
            }

            // Same rule as for homework rows: '#' values color the side card fully and tint the
            // card at alpha 20 of 255. Other values name a drawable, which is looked up with
            // '.jpg' stripped and the name lowercased, then loaded by Glide into hwColor.
            if (test.color.startsWith("#")) {
                val rowColor: Int = Tools.parseIosColor(test.color)
                val transparentColor = Color.argb(20, Color.red(rowColor), Color.green(rowColor), Color.blue(rowColor))

                binding.hwColorCard.setCardBackgroundColor(rowColor)
                binding.hwColor.setImageDrawable(ColorDrawable(UIManager.getColor(
                    adapter.delegate.requireContext(),
                    R.color.colorTransparent)))
                binding.homeworkCard.setCardBackgroundColor(transparentColor)
            } else {
                Glide.with(binding.root)
                    .load(adapter.delegate.requireContext().resources.getIdentifier(test.color.removeSuffix(".jpg").lowercase(
                        Locale.getDefault()),"drawable", adapter.delegate.requireContext().packageName))
                    .into(binding.hwColor)
            }

            // Tests never show the photo icon, so this overrides the VISIBLE set earlier in this
            // method.
            binding.hwPhotos.visibility = View.GONE

        }
    }

    /**
     * The position indexes listTests directly. The empty case reaches only position 0, the single
     * row getItemCount reports.
     */
    override fun onBindViewHolder(holder: TestHolder, position: Int) {
        if (!listTests.isEmpty())
            holder.bindTest(listTests[position])
        else
            holder.bindTest(null)
    }

    /**
     * At least one row, so the placeholder appears when there are no tests.
     */
    override fun getItemCount(): Int {
        return (max(1, listTests.size))
    }

    /**
     * There is a single view type, so viewType is not read and every row gets a TestHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestHolder {
        val binding = fr.gardeto.student_timetable.databinding.RowCalendarHomeworkTestBinding.inflate(LayoutInflater.from(
            parent.context
        ), parent, false)
        return TestHolder(binding, this)
    }
}
