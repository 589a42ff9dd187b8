/*
 * Runs the screen for creating or editing one course: its name, color and time slots, plus saving
 * and deleting it. The course being edited lives in an activity-scoped EditCourseViewModel. It
 * therefore survives trips to the time slot editor and back, and onStart creates a blank Course
 * when none is set. The time slot list and color picker adapters call back into this fragment
 * through their listener interfaces. Saving checks the name and time slots, writes the course, and
 * on a first save also writes its slots and schedules reminders. onStop copies the typed name back
 * into the model and brings back the bottom navigation and FAB hidden in onStart.
 */
package fr.gardeto.student_timetable.ui.course

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentEditCourseBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.UIManager
import fr.gardeto.student_timetable.ui.OnBoarding.OnBoardingActivity2

class EditCourseFragment : Fragment(), PickColorAdapter.PickColorAdapterListener, TimeSlotViewAdapter.TimeSlotAdapterListener {

    private var _binding: FragmentEditCourseBinding? = null

    /**
     * Non-null view of the binding; it throws if read before onCreateView has set it.
     */
    private val binding get() = _binding!!
    /**
     * Activity scope means the time slot editor and this screen share the same EditCourseViewModel
     * instance.
     */
    private val courseViewModel: EditCourseViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        _binding = FragmentEditCourseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // During onboarding the back button is disabled
        if(activity?.intent?.getBooleanExtra("onBoarding", false) == true) {
            // With this fragment as lifecycle owner and an empty handler, back presses are
            // swallowed while the fragment is started.
            requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {}
            })
        }
        // Must run before the setup calls below, which all read course.value with !! and would
        // throw on null.
        if(courseViewModel.course.value == null) {
            courseViewModel.course.value = Course()
        }
        initBackground()
        setFontAndColor()
        setupBtnAction()
        val mBottomNav = requireActivity().findViewById<BottomNavigationView>(R.id.nav_view)
        if (mBottomNav != null) {
            mBottomNav.visibility = View.GONE
        }
        val mFab = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)
        // Posting defers the FAB check until pending main-thread work has run; the activity check
        // covers the fragment being detached by then.
        binding.nameTextLayout.post {
            if (mFab != null && mFab.isOrWillBeShown) {
                if(activity != null) {
                    (activity as MainActivity).hideMenuFav()
                    mFab?.hide()
                }
            }
        }
        // Going through the dispatcher means the onboarding callback above also swallows this
        // button.
        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        displayCourse()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the slot list on every resume so changes made in the time slot editor appear on
        // return; on first display this repeats the call made from setFontAndColor.
        uiTimeSlot()
    }
    

    override fun onStop() {
        super.onStop()
        Course.courseHourFormatter()
        // Keeps the typed name in the shared model because this view is rebuilt after visiting the
        // time slot editor; displayCourse puts it back in onStart.
        courseViewModel.course.value!!.name = binding.nameEditText.text.toString()

        // Undoes the hiding done in onStart.
        val mFab = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)
        mFab?.show()
        val mBottomNav = requireActivity().findViewById<BottomNavigationView>(R.id.nav_view)
        if (mBottomNav != null) {
            mBottomNav.visibility = View.VISIBLE
        }
    }

    fun initBackground() {
        // Loads a ColorDrawable of the current background color into the background view.
        Glide
            .with(this)
            .load(ColorDrawable(UIManager.backgroundColor(requireContext())))
            .into(binding.editCourseBackgroundColor)
    }

    fun setupBtnAction() {
        actionSave()
        addTimeSlotAction()

        binding.deleteButton.setOnClickListener { onDeleteAction() }
        // Delete appears only for a course with a non-empty database id; a null or empty id hides
        // it.
        if (courseViewModel.course.value!!.id_firebase?.isNotEmpty() == true){
            binding.deleteButton.visibility = View.VISIBLE
        } else{
            binding.deleteButton.visibility = View.GONE
        }


    }
    fun addTimeSlotAction() {
        binding.addTimeslotLL.setOnClickListener {
            val editTimeSlotViewModel: EditTimeSlotViewModel by activityViewModels()
            // Null tells the shared editor model there is no existing slot, unlike onEditTimeSlot
            // which stores the chosen one.
            editTimeSlotViewModel.timeslot.value = null
            val mNavController = findNavController()
            val options = NavOptions.Builder().build()

            mNavController.navigate(R.id.navigation_edit_timeslot,null,options)

        }

    }

    fun onDeleteAction() {
        AlertDialog.Builder(requireContext())
            .setTitle("")
            .setMessage(getString(R.string.remove_course))
            .setNegativeButton(
                getString(R.string.No)
            ) { dialogInterface, _ -> dialogInterface?.dismiss() }
            .setNeutralButton(
                R.string.Yes
            ) { dialogInterface, _ ->
                val context = requireContext()
                // Deletes the course on the database, then in the callback removes it locally and
                // deletes every homework whose id_course matches. context is captured beforehand
                // so the callback does not need requireContext. The dialog closes and navigates
                // back without waiting for the callback.
                courseViewModel.course.value!!.deleteOnDB(DataManager.sharedInstance.currentUser().id_firebase) { _ ->
                    DataManager.sharedInstance.removeCourse(courseViewModel.course.value!!)
                    for (homework in DataManager.sharedInstance.currentUser().homeworks) {
                        if (homework.value.id_course == courseViewModel.course.value!!.id_firebase){
                            homework.value.deleteOnDB(DataManager.sharedInstance.currentUser().id_firebase, context){}
                        }
                    }
                }
                dialogInterface?.dismiss()
                activity?.onBackPressed()

            }
            .show()

    }


    fun actionSave() {
        binding.saveButton.setOnClickListener {
            // Empty name: scroll to the field and shake it. No time slots: shake the add row.
            // Neither case saves anything.
            if(binding.nameEditText.text == null || binding.nameEditText.text.toString() == "") {
                binding.scrollviewEditFragment.scrollTo(0, (binding.nameEditText.top))
                binding.nameEditText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
                return@setOnClickListener
            }
            if(courseViewModel.course.value!!.timeslots.isEmpty()) {
                binding.addTimeslotLL.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))
                return@setOnClickListener
            }

            courseViewModel.course.value!!.name = binding.nameEditText.text.toString()
            // Strips any ".jpg" from the stored color, e.g. "blue.jpg" becomes "blue".
            courseViewModel.course.value!!.color = courseViewModel.course.value!!.color.replace(".jpg", "")
            var firstSave = false
            // An empty id marks a course never saved. This is read before save, whose callback
            // supplies the id.
            if(courseViewModel.course.value!!.id_firebase == ""){
                firstSave = true
            }
            val bundon = Bundle()
            bundon.putString("color",courseViewModel.course.value!!.color)
            FirebaseAnalytics.getInstance(requireContext()).logEvent("color_C",bundon)
            // The callback stores the course in the user's map under the returned id, which must
            // be non-null. Time slots are saved and reminders scheduled only on the first save;
            // later edits skip this loop.
            courseViewModel.course.value!!.save(DataManager.sharedInstance.currentUser().id_firebase) { id_course ->
                DataManager.sharedInstance.currentUser().courses[id_course!!] = courseViewModel.course.value!!
                binding.spinKitEditTimeslot.visibility = View.GONE
                if (firstSave) {
                    for (timeslot in courseViewModel.course.value!!.timeslots) {
                        timeslot.value.save(DataManager.sharedInstance.currentUser().id_firebase)
                        timeslot.value.course.scheduleCourseReminder(requireContext())
                    }
                    DataManager.scheduleWeeklyReminder(DataManager.sharedInstance.currentUser(),
                        requireContext())
                }

                // Navigates only while the activity is alive. During onboarding it clears
                // "wasBackground", starts OnBoardingActivity2 with FLAG_ACTIVITY_CLEAR_TASK and
                // finishes; otherwise it simply goes back.
                if (activity?.isFinishing == false){
                    if (activity?.intent?.getBooleanExtra("onBoarding",false) == true){
                        Hawk.put("wasBackground",false)
                        val intent2 = Intent(activity, OnBoardingActivity2::class.java)
                        intent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                        requireActivity().startActivity(intent2)
                        requireActivity().finish()


                    } else {
                        activity?.onBackPressed()
                    }
                }

            }
            }
    }

    fun setFontAndColor() {
        // Sets up labels, lists and click listeners; uiSave currently does nothing.
        uiTitle()
        uiName()
        uiTimeSlot()
        uiPickColor()
        uiSave()
        uiCancelClasses()

    }
    fun uiCancelClasses() {
        binding.cancelLL.setOnClickListener {
            val options = NavOptions.Builder().build()
            requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_cancelled_timeslot,null,options)
        }
        // The cancelled-classes row shows as soon as any slot has cancelled classes; the early
        // return skips hiding it.
        for (timeslot in courseViewModel.course.value!!.timeslots){
            if (timeslot.value.cancelClasses.isNotEmpty()){
                binding.cancelLL.visibility = View.VISIBLE
                return
            }
        }
        binding.cancelLL.visibility = View.GONE
    }
    fun uiTitle() {
        // An empty id gives the "add" title; any other value, null included, gives "edit".
        if(courseViewModel.course.value!!.id_firebase == "") {
            binding.titleEditTimeslotText.text = getString(R.string.add_course)
        }
        else {
            binding.titleEditTimeslotText.text = getString(R.string.edit_course)
        }
    }

    fun uiName() {
        binding.nameTextLayout.hint = this.getString(R.string.Name)
    }

    fun uiTimeSlot() {

        // Hides the whole slots section when the course has none.
        if (courseViewModel.course.value!!.timeslots.size == 0){
            binding.timeslotsView.visibility = View.GONE
        }else{
            binding.timeslotsView.visibility = View.VISIBLE
        }
        // One span in horizontal mode gives a single row that scrolls sideways.
        binding.timeslotsRecyclerView.layoutManager =  GridLayoutManager(activity,1, GridLayoutManager.HORIZONTAL, false)
        // The adapter gets the course LiveData and this fragment as its listener for edit and
        // delete taps.
        val adapterTimeSlot = TimeSlotViewAdapter(this,this,courseViewModel.course)

        binding.timeslotsRecyclerView.adapter = adapterTimeSlot
        displayCurrentTimeSlotPage()

        // Refreshes the page counter on every scroll.
        binding.timeslotsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                displayCurrentTimeSlotPage()
            }
        })
    }

    fun displayCurrentTimeSlotPage() {
        // Shows first visible position + 1 over slot count, e.g. the second of three slots gives
        // "2/3". With no items the position is -1, so the text becomes "0/0".
        binding.numberTimeSlot.text = "${(binding.timeslotsRecyclerView.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition()?.plus(
            1
        )}/${courseViewModel.course.value!!.timeslots.size}"
    }
    fun uiSave() {

    }

    fun uiPickColor() {
        binding.colorRecyclerView.layoutManager = LinearLayoutManager(context)
        (binding.colorRecyclerView.layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        // Passes the full palette, and colorValue marks the course's current color as selected.
        val adapter = PickColorAdapter(this,Course.color,this)
        adapter.colorValue = courseViewModel.course.value!!.color
        binding.colorRecyclerView.adapter = adapter
    }

    fun displayCourse() {
        binding.nameEditText.setText(courseViewModel.course.value!!.name, TextView.BufferType.EDITABLE)
    }

    override fun onColorSelected(color: String) {
        // Stores the pick in the model, then redraws every swatch so the selection mark moves.
        courseViewModel.course.value!!.color = color
        binding.colorRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onEditTimeSlot(timeslot: TimeSlot) {
        val editTimeSlotViewModel: EditTimeSlotViewModel by activityViewModels()
        // Stores the tapped slot in the shared editor model before navigating, so the editor opens
        // on that slot.
        editTimeSlotViewModel.timeslot.value = timeslot
        val mNavController = findNavController()
        val options = NavOptions.Builder().build()
        mNavController.navigate(R.id.navigation_edit_timeslot,null,options)
    }

    override fun onDeleteTimeSlot(timeslot: TimeSlot) {
        AlertDialog.Builder(requireContext())
            .setTitle("")
            .setMessage(this.getString(R.string.remove_timeslot))
            .setNegativeButton(
               this.getString(R.string.No)
            ) { dialogInterface, _ -> dialogInterface?.dismiss() }
            .setNeutralButton(
                R.string.Yes
            ) { dialogInterface, _ ->
                removeTimeSlot(timeslot)
                displayCourse()
                dialogInterface?.dismiss()

            }
            .show()

    }
    fun removeTimeSlot(timeSlot: TimeSlot) {
        // The slot map is keyed by idFirebase. The database delete runs only when the slot's
        // course has a non-empty id, so slots of unsaved courses are dropped locally only. The
        // list and counter are refreshed afterwards.
        courseViewModel.course.value!!.timeslots.remove(timeSlot.idFirebase)
        if (timeSlot.course.id_firebase != null && timeSlot.course.id_firebase != "") {
            timeSlot.deleteOnDB(DataManager.sharedInstance.currentUser().id_firebase)
        }
        binding.timeslotsRecyclerView.adapter?.notifyDataSetChanged()
        displayCurrentTimeSlotPage()
    }

}
