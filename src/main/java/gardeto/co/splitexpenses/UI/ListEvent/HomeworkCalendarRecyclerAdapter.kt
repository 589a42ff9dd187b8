/*
 * Shows a calendar list that mixes homework grouped by status with tests, each group preceded by a
 * header row. getItemCount rebuilds the flat listObject from hashHW and listTest each time it is
 * called. Header rows are placeholder Homework or Test objects with an empty id_firebase whose
 * name holds the title. getItemViewType maps headers to 0 and real items to 1, onCreateViewHolder
 * picks the matching holder, and onBindViewHolder passes it the same listObject entry. Taps on
 * item rows are forwarded to the fragment's onClick.
 */
package gardeto.co.splitexpenses.UI.ListEvent

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.RowCalendarHomeworkTestBinding
import fr.gardeto.student_timetable.databinding.RowCalendarSectionBinding
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.tabs.classes.CalendarFragment

import java.util.Locale

/**
 * Homework sections appear in the HashMap's iteration order, which is not tied to the order of
 * Status values.
 */
class HomeworkCalendarRecyclerAdapter(var hashHW: HashMap<Status, MutableList<Homework>>, var listTest: List<Test>, var delegate: CalendarFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flat row list holding headers and items together. getItemViewType and onBindViewHolder index
     * into it, so they rely on getItemCount having filled it first.
     */
    var listObject = mutableListOf<Any>()

    override fun getItemViewType(position: Int) : Int  {
        val row = listObject.get(position)
        if (row is Homework) {
            // An empty firebase id marks a synthetic header created in getItemCount. Stored
            // homework has an id and renders as a full row.
            if (row.id_firebase.equals("")) {
                return 0 //represent section
            } else {
                return 1
            }
        } else if (row is Test) {
            if (row.id_firebase.equals("")) {
                return 0 //represent section
            } else {
                return 1
            }
        }

        // Any row that is neither Homework nor Test falls back to the header layout.
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only view type 1 gets the detailed row. Every other value, including the 0 fallback,
        // gets the header row.
        if (viewType == 1) {
            return ObjHolder(RowCalendarHomeworkTestBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)
        }
        else {
            return ObjSectionHolder(RowCalendarSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false), this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ObjHolder) {
            holder.bindObject(listObject.get(position))
        } else if (holder is ObjSectionHolder) {
            holder.bindObject(listObject.get(position))
        }
    }

    override fun getItemCount(): Int {
        // Clearing first keeps repeated calls from stacking duplicate rows. Example: statuses with
        // 3 and 2 homeworks plus 4 tests give 1+3+1+2+1+4 = 12 rows.
        listObject.clear()
        for((key, value) in hashHW.entries){
            var hwss = Homework()
            // The header title is the Homeworks string, " - ", then the status description. It
            // calls requireContext, so the fragment must be attached whenever the count is taken.
            hwss.name = delegate.getString(R.string.Homeworks) + " - " + key.getDescription(delegate.requireContext())
            listObject.add(hwss)
            // A status with an empty list still gets its header row. Tests get a header only when
            // at least one exists.
            listObject.addAll(value)
        }
        if(listTest.size > 0){
            var sectionTest = Test()
            sectionTest.name=delegate.getString(R.string.Tests)
            listObject.add(sectionTest)
            listObject.addAll(listTest)
        }

       return listObject.size
    }

    class ObjHolder(val binding: RowCalendarHomeworkTestBinding, var adapter: HomeworkCalendarRecyclerAdapter) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        interface ListCalendarAdapterListener {
            fun onClick(obj: Any)
        }

        /**
         * Remembers the last bound row so a click reports the object currently shown in this
         * recycled holder.
         */
        private var obj: Any? = null
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (adapter != null && obj != null)
                // Passes the raw object, Homework or Test, to the fragment to handle.
                adapter!!.delegate?.onClick(obj!!)
        }

        fun bindObject(obj: Any) {
            this.obj = obj
            if (obj is Homework) {
                // Visibility is reset on every bind because holders are reused for different rows.
                binding.hwColor.visibility = View.VISIBLE
                binding.hwPhotos.visibility = View.VISIBLE
                binding.hwName.text = obj.name
                binding.hwDate.text = ""
                binding.hwComment.text = obj.comment
                if  (obj.course != null) {
                    binding.hwCourse.text = obj.course!!.descriptionDisplay
                } else {
                    binding.hwCourse.text = ""
                }
                // A color starting with "#" is parsed as a color value. Any other string is
                // treated as an image name: "Paper.jpg" becomes "paper" and is looked up as a
                // drawable resource.
                if (obj.color!!.startsWith("#")) {
                    val colorFloat = Tools.parseIosColor(obj.color)
                    // Same RGB at alpha 20 out of 255, giving a faint card tint beneath the fully
                    // colored side card.
                    val colorFloatTransparent = Color.argb(
                        20,
                        Color.red(colorFloat),
                        Color.green(colorFloat),
                        Color.blue(colorFloat)
                    )
                    binding.hwColorCard.setCardBackgroundColor(colorFloat)
                    // Sets a transparent drawable, clearing any image Glide loaded into this
                    // reused view for an earlier row.
                    binding.hwColor.setImageDrawable(
                        ColorDrawable(
                            UIManager.getColor(
                                adapter.delegate.requireContext(),
                                R.color.colorTransparent
                            )
                        )
                    )
                    binding.homeworkCard.setCardBackgroundColor(colorFloatTransparent)
                } else {
                    Glide
                        .with(binding.root)
                        .load(
                            adapter.delegate.requireContext().resources.getIdentifier(
                                obj.color!!.removeSuffix(
                                    ".jpg"
                                ).lowercase(Locale.getDefault()), "drawable", adapter.delegate.requireContext().packageName
                            )
                        )
                        .into(binding.hwColor)
                }
                // The photo indicator shows only when the homework has at least one photo entry.
                if (obj.photo_dictionnary.keys.size > 0) {
                    binding.hwPhotos.visibility = View.VISIBLE
                } else {
                    binding.hwPhotos.visibility = View.GONE
                }
            } else if (obj is Test) {
                binding.hwColor.visibility = View.VISIBLE
                binding.hwPhotos.visibility = View.VISIBLE
                binding.hwName.text = obj.name
                binding.hwDate.text = ""
                binding.hwComment.text = obj.comment
                if  (obj.course != null) {
                    binding.hwCourse.text = obj.course!!.descriptionDisplay
                } else {
                    binding.hwCourse.text = ""
                }
                // Same color handling as for homework: a hex value or a drawable name.
                if (obj.color!!.startsWith("#")) {
                    val colorFloat = Tools.parseIosColor(obj.color)
                    val colorFloatTransparent = Color.argb(
                        20,
                        Color.red(colorFloat),
                        Color.green(colorFloat),
                        Color.blue(colorFloat)
                    )
                    binding.hwColorCard.setCardBackgroundColor(colorFloat)
                    binding.hwColor.setImageDrawable(
                        ColorDrawable(
                            UIManager.getColor(
                                adapter.delegate.requireContext(),
                                R.color.colorTransparent
                            )
                        )
                    )
                    binding.homeworkCard.setCardBackgroundColor(colorFloatTransparent)
                } else {
                    Glide
                        .with(binding.root)
                        .load(
                            adapter.delegate.requireContext().resources.getIdentifier(
                                obj.color!!.removeSuffix(
                                    ".jpg"
                                ).lowercase(Locale.getDefault()), "drawable", adapter.delegate.requireContext().packageName
                            )
                        )
                        .into(binding.hwColor)
                }

                // Tests never show the photo indicator, overriding the VISIBLE set above.
                binding.hwPhotos.visibility = View.GONE
            }
        }
    }

    /**
     * Header row holder. It only shows the placeholder's name and sets no click listener.
     */
    class ObjSectionHolder(val binding: RowCalendarSectionBinding, var adapter: HomeworkCalendarRecyclerAdapter) : RecyclerView.ViewHolder(binding.root) {

        private var obj: Any? = null
        fun bindObject(obj: Any) {
            this.obj = obj
            if (obj is Homework) {
                binding.titleText.text = obj.name
            } else if (obj is Test) {
                binding.titleText.text = obj.name
            }
        }
    }
}
