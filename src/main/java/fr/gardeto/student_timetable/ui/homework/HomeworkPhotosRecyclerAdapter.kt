/*
 * Shows the photos of the homework held by the fragment's view model as a list of rows and hands a
 * tapped photo back to that fragment. The count and every bind read homework.value with !!, so the
 * homework must be set before the list is laid out. Rows follow the photo map's keys in sorted
 * order. Each holder keeps the bytes it was last bound to, and a tap passes those bytes to
 * onPhotoClicked.
 */
package fr.gardeto.student_timetable.ui.homework

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.RowPhotoHomeworkBinding
import fr.gardeto.student_timetable.datas.Tools.Tools

class HomeworkPhotosRecyclerAdapter(var delegate: EditHomeworkFragment) :
    RecyclerView.Adapter<HomeworkPhotosRecyclerAdapter.PhotoHolder>() {

    class PhotoHolder(val binding: RowPhotoHomeworkBinding,
                      var adapter: HomeworkPhotosRecyclerAdapter) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }

        /**
         * Stays null until bindPhoto runs, so a tap on a row that was never bound does nothing.
         */
        private var photo : ByteArray? = null

        override fun onClick(view: View?) {
            if (adapter != null && photo != null) {
                this.adapter.delegate.onPhotoClicked(photo!!)
            }
        }

        fun bindPhoto(data :  ByteArray) {
            photo = data
            binding.photoText.setText(adapter.delegate.resources.getString(R.string.Photo))
            binding.photoImg.setImageBitmap(Tools.getBitmap(data))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PhotoHolder {
        val binding = RowPhotoHomeworkBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PhotoHolder(binding, this)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val selected_photo_dictionnary_value_list = delegate.homeworkViewModel.homework.value!!.photo_dictionnary
        // Sorting the keys gives a fixed order from position to photo. For example, keys "b" and
        // "a" put "a" at position 0 and "b" at position 1.
        val photosIndex: List<String> = delegate.homeworkViewModel.homework.value!!.photo_dictionnary.keys.sorted()
        val currentPhotoIndex: String = photosIndex[position]
        // The key comes from the same map's key set, so the lookup finds a value unless the map
        // changes between the two reads.
        val currentPhotoData: ByteArray = selected_photo_dictionnary_value_list[currentPhotoIndex]!!

        holder.bindPhoto(currentPhotoData)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return  delegate.homeworkViewModel.homework.value!!.photo_dictionnary.keys.size
    }

    interface HomeworkPhotosRecyclerAdapterListener {

        /**
         * Handle Click on photo
         */
        fun onPhotoClicked(photo: ByteArray)
    }
}
