/*
 * Fills a grid of tappable swatches from a list of strings and hands the tapped string to a
 * listener. Each entry is drawn either as a flat color or as a drawable image, chosen by its
 * leading character, and clicks read the same list the rows were bound from.
 */
package fr.gardeto.student_timetable.ui.test

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.inflate
import fr.gardeto.student_timetable.datas.Tools.Tools

import java.util.Locale

class PickTestColorAdapter(private val context: Context, var colorList: List<String>, var listener: PickTestColorAdapterListener )
: RecyclerView.Adapter<PickTestColorAdapter.ColorHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        return ColorHolder(parent.inflate(R.layout.row_color_item, false))
    }

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        colorList[position].let {
            // Only entries starting with "#" take the color path, and the whole string, "#"
            // included, is passed to Tools.parseIosColor.
            if (it.startsWith("#")) holder.color!!.setImageDrawable(ColorDrawable(Tools.parseIosColor(it)))
            else {
                // Other entries name a drawable resource
                Glide.with(context).load(context.resources.getIdentifier(it.removeSuffix(".jpg").lowercase(Locale.getDefault()), "drawable", context.packageName)).into(holder.color!!)
            }
        }
    }

    override fun getItemCount(): Int { return colorList.size }

    inner class ColorHolder(view: View) : RecyclerView.ViewHolder(view) {
        var color: ImageView? = view.findViewById(R.id.color_img)

        init {
            view.setOnClickListener {
                // adapterPosition is the holder's current index, so the listener gets whatever
                // entry now sits at that slot in colorList.
                colorList[adapterPosition].apply {
                    listener.onColorSelected(this)
                }
            }
        }
    }

    interface PickTestColorAdapterListener { fun onColorSelected(color: String) }

}
