/*
 * Shows a full-screen camera preview that captures a photo and attaches it to the homework being
 * edited. onCreateView inflates the binding, ties the CameraView to the view lifecycle and hides
 * the activity's floating menu button and bottom navigation. onStart installs the picture listener
 * and the toggle and capture click handlers. A taken picture is decoded to a bitmap, turned into
 * bytes and stored in the photo map of the activity-scoped EditHomeworkViewModel, after which the
 * fragment goes back.
 */
package fr.gardeto.student_timetable.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentCameraBinding
import fr.gardeto.student_timetable.datas.Tools.Tools
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel

class CameraFragment : Fragment()
{
    private var _binding: FragmentCameraBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreateView and kept after the binding is cleared.
     */
    lateinit var camera: CameraView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        _binding = FragmentCameraBinding.inflate(inflater, container, false)
        camera = binding.camera

        // Binding to viewLifecycleOwner lets CameraView open and close with the fragment's view.
        camera.setLifecycleOwner(viewLifecycleOwner)

        // Hide the menu button and the bottom navigation while the camera is shown
        camera.post{
            // Inside post, the lookup runs after onCreateView has returned; requireActivity throws
            // if the fragment is detached by then.
            requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu).hide()
            requireActivity().findViewById<BottomNavigationView>(R.id.nav_view).visibility = View.GONE
        }

        return binding.root
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Dropping the binding releases the view tree.
        _binding = null
    }

    override fun onStart()
    {
        super.onStart()

        // One listener per start: the one added by an earlier start goes first.
        camera.clearCameraListeners()
        camera.addCameraListener(object: CameraListener()
        {
            override fun onPictureTaken(result: PictureResult)
            {
                // The bitmap is scaled to fit within 2000 by 2000 pixels; the callback gets null
                // when decoding fails.
                result.toBitmap(2000, 2000) {
                    // On a null bitmap nothing is stored and the camera stays open.
                    if(it != null) {
                        // Scoped to the activity, so this is the same EditHomeworkViewModel the
                        // homework editor uses.
                        val model = ViewModelProvider(
                            requireActivity()
                        ).get(
                            EditHomeworkViewModel::class.java
                        )
                        // getNewPhotoPath supplies the key, and the photo bytes are stored under
                        // it.
                        model.homework.value!!.photo_dictionnary!![model.homework.value!!.getNewPhotoPath()] =
                            Tools.getByteArrays(it)
                        // Going back returns to the previous screen once the photo is stored.
                        requireActivity().onBackPressed()
                    }
                }
            }
        })

        binding.toggleCamera.setOnClickListener(View.OnClickListener {
            // A facing switch is ignored while a capture is in progress.
            if (!camera.isTakingPicture && !camera.isTakingVideo)
                // toggleFacing returns the new facing, which picks the toast text.
                when (camera.toggleFacing()) {
                    Facing.BACK -> Toast.makeText(
                        requireContext(),
                        "Switched to back camera!",
                        Toast.LENGTH_LONG
                    ).show()
                    Facing.FRONT -> Toast.makeText(
                        requireContext(),
                        "Switched to front camera!",
                        Toast.LENGTH_LONG
                    ).show()
                }
        })

        binding.capturePicture.setOnClickListener(View.OnClickListener {
            // The result arrives through onPictureTaken in the listener added above.
            camera.takePicture()
        })
    }
}
