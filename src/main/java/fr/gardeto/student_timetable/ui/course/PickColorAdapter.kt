/*
 * Renders each string in colorList as a rounded image and reports taps to the listener. An entry
 * starting with "#" is drawn as a solid color; any other entry is treated as a drawable resource
 * name. A tap stores the entry in colorValue. onBindViewHolder then gives the row whose entry
 * equals colorValue a bordered transformation instead of the plain rounded one.
 */
package fr.gardeto.student_timetable.ui.course

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.inflate
import fr.gardeto.student_timetable.ui.Tools.RoundedCornersBorderTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.util.Locale

class PickColorAdapter (
    private val fragment: Fragment,
    var colorList : List<String>,
    var listener : PickColorAdapterListener,) : RecyclerView.Adapter<PickColorAdapter.ColorHolder>() {

    /**
     * Holds the entry last tapped. It starts empty, so no row is bordered before a tap, and
     * onBindViewHolder matches it by exact string equality.
     */
    var colorValue=""
    interface PickColorAdapterListener {
        fun onColorSelected(color : String)
    }

    inner class ColorHolder(view : View) : RecyclerView.ViewHolder(view) {
        var color : ImageView? = null
        init {
            color = view.findViewById(R.id.color_img)
            view.setOnClickListener {
                // This is set before the listener is called, so colorValue already holds the new
                // choice when the callback runs. Other rows keep their current look until they are
                // bound again.
                colorValue = colorList[adapterPosition]
                listener.onColorSelected(colorList[adapterPosition])
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        val inflatedView = parent.inflate(R.layout.row_color_item, false)
        return ColorHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        val currentItem = colorList[position]
        // The selected entry gets RoundedCornersBorderTransformation with 15, "#000000" and 8.
        // Every other entry gets radius 15 with margin 0.
        val multi : MultiTransformation<Bitmap> = if(currentItem == colorValue) {
            MultiTransformation(RoundedCornersBorderTransformation(fragment.requireContext(),15,"#000000",8))
        } else {
            MultiTransformation(RoundedCornersTransformation(15,0))
        }

        // For example, "#FF0000" goes to Color.parseColor, which throws IllegalArgumentException
        // for text it cannot parse.
        if (currentItem.startsWith("#")) {
            Glide.with(fragment.requireContext())
                .load(ColorDrawable(Color.parseColor(currentItem)))
                .apply(RequestOptions.bitmapTransform(multi))
                .into(holder.color!!)
        } else {
            Glide.with(fragment.requireContext())
                .load(fragment.requireContext().resources.getIdentifier(currentItem.removeSuffix(".jpg").lowercase(Locale.getDefault()),"drawable", fragment.requireContext().packageName))
                .apply(RequestOptions.bitmapTransform(multi))
                .into(holder.color!!)
        }
    }

    override fun getItemCount(): Int {
        return colorList.size
    }
}
