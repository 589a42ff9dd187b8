/*
 * Fills a grid of swatches from strings that are either hex colour codes or image file names, and
 * reports the tapped string to a listener. onBindViewHolder chooses how to draw each entry. The
 * click handler in the holder reads the adapter's current list and listener when tapped.
 */
package fr.gardeto.student_timetable.ui.homework

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.datas.inflate
import java.util.Locale

class PickHomeworkColorAdapter(
        private val context: Context,
        var colorList: List<String>,
        listener: PickHomeworkColorAdapterListener): RecyclerView.Adapter<PickHomeworkColorAdapter.ColorHolder>() {

    interface PickHomeworkColorAdapterListener{
        fun onColorSelected(color: String)
    }

    var listener: PickHomeworkColorAdapterListener = listener

    inner class ColorHolder(view: View): RecyclerView.ViewHolder(view){
        var color: ImageView?= view.findViewById(R.id.color_img)

        init {
            view.setOnClickListener {
                listener!!.onColorSelected(colorList[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        val view =  parent.inflate(R.layout.row_color_item, false)
        return ColorHolder(view)
    }

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        val color: String = colorList[position]

        // Entries starting with '#' become a solid ColorDrawable. Any other entry is treated as an
        // image name: "blueDog.jpg" loses its suffix and is lowercased to "bluedog", then looked
        // up as a drawable resource and loaded by Glide.
        if(color.startsWith("#")){
            holder.color!!.setImageDrawable(ColorDrawable(Tools.parseIosColor(color)))
        }else{
            Glide.with(context).load(
                    context.resources.getIdentifier(color.removeSuffix(".jpg").lowercase(Locale.getDefault()), "drawable", context.packageName)
            ).into(holder.color!!)
        }
    }

    override fun getItemCount(): Int {
        return colorList.count()
    }
}
