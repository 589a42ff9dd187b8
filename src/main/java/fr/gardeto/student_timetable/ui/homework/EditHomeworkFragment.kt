/*
 * Edits or creates one homework item, whose state lives in an activity-scoped
 * EditHomeworkViewModel so it survives trips to the course, status, camera and shop screens. Each
 * onStart rebuilds the form from the view model and wires the click handlers. onStop copies the
 * typed name and comment back before the view goes away. Date, reminder, colour and photo changes
 * write straight into the view model's homework. Saving deletes the photos queued for removal from
 * storage, schedules reminders, then persists the item and returns to the previous screen once the
 * save callback fires.
 */
package fr.gardeto.student_timetable.ui.homework

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.hawk.Hawk

import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.MyApp
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentEditHomeworkBinding
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools
import fr.gardeto.student_timetable.ui.course.PickColorAdapter

import java.text.DateFormat

import org.joda.time.DateTime

/**
 * Acts as the listener for both the photo list adapter and the colour picker adapter, so taps in
 * those lists come back here as onPhotoClicked and onColorSelected.
 */
class EditHomeworkFragment : Fragment(), HomeworkPhotosRecyclerAdapter.HomeworkPhotosRecyclerAdapterListener, PickColorAdapter.PickColorAdapterListener {

    /**
     * Set in onCreateView; binding below throws if read before that point.
     */
    private var _binding: FragmentEditHomeworkBinding? = null
    private val binding get() = _binding!!
    lateinit var homeworkViewModel : EditHomeworkViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is taken from the activity's store, not the fragment's, so the picking
        // screens reached from this form can share the same homework instance; the !! throws if
        // the fragment is not attached.
        homeworkViewModel = activity?.let { 
            ViewModelProvider(it).get(EditHomeworkViewModel::class.java) 
        }!!
        _binding = FragmentEditHomeworkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        //Initialisation du Viewmodel
        if (homeworkViewModel.homework.value == null) {
            // A fresh Homework is created only on the first display; later onStart calls keep the
            // one already being edited.
            homeworkViewModel.homework.value = Homework()
        }

        //Background
        initBackground()

        //Policice et couleurs
        setFontAndColor()
        // Must run after the view model has a homework, because the handlers and ui helpers
        // dereference homework.value with !!.
        setupBtnAction()
        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        //Disparition du bottomNavigationView
        val navView = requireActivity().findViewById<BottomNavigationView>(R.id.nav_view)
        navView.visibility = View.GONE

        //Disparition du menu flottant
        val fav = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)
        // Posted so it runs after the current layout pass; by then the fragment may have left its
        // activity, hence the null check before casting to MainActivity.
        binding.nameHwEditText.post {
            if (fav.isOrWillBeShown && this@EditHomeworkFragment.activity != null) {
                (this@EditHomeworkFragment.activity as MainActivity).hideMenuFav()
                fav.hide()
            }
        }

        //Affichage du devoir
        displayHomework()
        // An empty id_firebase marks a homework that has not been saved yet, so delete is offered
        // only for stored items.
        if (homeworkViewModel.homework.value!!.id_firebase != "") {
            binding.deleteHwBtn.visibility = View.VISIBLE
        } else {
            binding.deleteHwBtn.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()
        // Text fields are only read into the model here and in the save handler, so anything typed
        // is kept when the user opens another screen and comes back, since onStart redisplays from
        // the model.
        homeworkViewModel.homework.value!!.name = binding.nameHwEditText.text.toString()
        homeworkViewModel.homework.value!!.comment = binding.commentEditText.text.toString()

        //Apparition du menu flottant
        val fav = requireActivity().findViewById<FloatingActionButton>(R.id.fav_menu)
        fav.show()

        //Apparition du bottomNavigationView
        val navView = requireActivity().findViewById<BottomNavigationView>(R.id.nav_view)
        navView.visibility = View.VISIBLE
    }

    fun initBackground() {
        // Draws the background colour through Glide into the background view rather than setting
        // it on the view directly.
        Glide.with(this).load(ColorDrawable(requireActivity().resources.getColor(R.color.bgColor))).into(binding.editHomeworkBackgroundColor)
    }

    fun setupBtnAction() {
         actionCourse()

         // The course row is hidden when the user has no courses, since the course picker would
         // have nothing to offer.
         if (DataManager.sharedInstance.currentUser().courses.isEmpty()) {
             binding.courseHwLL.visibility = View.GONE
         } else {
             binding.courseHwLL.visibility = View.VISIBLE
         }

         actionDueDate()
         actionStatus()
         actionReminder()
         actionAddPhoto()
         actionSave()
        binding.deleteHwBtn.setOnClickListener{onDeleteAction()}

    }

    fun actionCourse() {
        binding.courseHwEditText.setOnClickListener {
            val navOptions = NavOptions.Builder()
                .build()

            findNavController().navigate(R.id.navigation_homework_select_course,null, navOptions)
        }
    }

    fun actionDueDate() {
        binding.dueDateEditText.setOnClickListener {
            val datePickerListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                val selectedDate = DateTime(year,month+1,dayOfMonth,0,0)
                homeworkViewModel.homework.value!!.dueDate = selectedDate
                binding.dueDateEditText.setText(Editable.Factory.getInstance().newEditable(selectedDate.toString("dd MMMM yyyy")))

            }
            // The reverse shift applies here: a due date in March (monthOfYear 3) opens the picker
            // on month index 2.
            val d = DatePickerDialog(requireContext(), datePickerListener, homeworkViewModel.homework.value!!.dueDate.year, homeworkViewModel.homework.value!!.dueDate.monthOfYear - 1,homeworkViewModel.homework.value!!.dueDate.dayOfMonth)
            d.show()
            }
    }

    fun actionReminder() {
        binding.reminderHwEditText.setOnClickListener {
            // Picking a reminder is two steps: the date picker's callback opens a time picker, and
            // only the time callback writes reminderDate and the field text.
            val datePickerListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->

                val timePickerListener = TimePickerDialog.OnTimeSetListener { timePicker, hour, minute ->
                    val selectedDate = DateTime(year,month+1,dayOfMonth,hour,minute)
                    val sdf = DateFormat.getDateTimeInstance()
                    val reminderFormat = sdf.format(selectedDate.toDate())
                    binding.reminderHwEditText.setText(reminderFormat)
                    this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate = selectedDate
                }

                // With no reminder yet, the time defaults to the due date shifted back one day; a
                // due date stored at midnight therefore opens the time picker at 00:00.
                val hourOfDay = if (this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate != null) {
                    this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate!!.hourOfDay
                } else {
                    this@EditHomeworkFragment.homeworkViewModel.homework.value!!.dueDate.plusDays(-1).hourOfDay
                }

                val minuteOfHour = if (this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate != null) {
                    this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate!!.minuteOfHour
                } else {
                    this@EditHomeworkFragment.homeworkViewModel.homework.value!!.dueDate.plusDays(-1).minuteOfHour
                }

                val timePicker = TimePickerDialog(requireContext(), timePickerListener, hourOfDay, minuteOfHour, true)
                timePicker.setTitle(this@EditHomeworkFragment.resources.getString(R.string.hours))
                timePicker.show()
            }

            // The same fallback drives the date picker: for a due date of 15 March with no
            // reminder, the dialog opens on 14 March, and monthOfYear 3 becomes index 2.
            val year = if (this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate != null) {
                this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate!!.year
            } else {
                this@EditHomeworkFragment.homeworkViewModel.homework.value!!.dueDate.plusDays(-1).year
            }

            val month = if (this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate != null) {
                this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate!!.monthOfYear - 1
            } else {
                this@EditHomeworkFragment.homeworkViewModel.homework.value!!.dueDate.plusDays(-1).monthOfYear - 1
            }

            val day = if (this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate != null) {
                this@EditHomeworkFragment.homeworkViewModel.homework.value!!.reminderDate!!.dayOfMonth
            } else {
                this@EditHomeworkFragment.homeworkViewModel.homework.value!!.dueDate.plusDays(-1).dayOfMonth
            }

            val d = DatePickerDialog(requireContext(), datePickerListener, year,month, day)
            d.show()
        }
    }

    fun actionStatus() {
        binding.statusEditText.setOnClickListener {
            val navOptions = NavOptions.Builder()
                .build()

            findNavController().navigate(R.id.navigation_homework_pick_status,null, navOptions)

        }
    }

    fun actionAddPhoto() {
        binding.addPhotoText.setOnClickListener(
            View.OnClickListener {
                //add Photo
                (requireActivity().application as MyApp).isPremium {
                    if (it) {
                        val navOptions = NavOptions.Builder()
                            .build()

                        findNavController().navigate(R.id.navigation_camera,null, navOptions)
                    } else {
                        val navOptions = NavOptions.Builder()
                            .build()

                        findNavController().navigate(R.id.navigation_shop,null, navOptions)
                    }
                }

            }
        )
    }

    fun onDeleteAction() {
        // Only "Yes" deletes: the homework is removed from the database first, and it is dropped
        // from DataManager's list and the screen closed only inside that call's completion
        // callback.
        AlertDialog.Builder(requireContext())
            .setTitle("")
            .setMessage(getString(R.string.remove_homework))
            .setNegativeButton(getString(R.string.No)
            ) { dialog, _ ->
                dialog?.dismiss()
            }
            .setNeutralButton(R.string.Yes
            ) { dialog, _ ->
                homeworkViewModel.homework.value!!.deleteOnDB(DataManager.sharedInstance.currentUser().id_firebase,requireContext()) { _ ->
                    DataManager.sharedInstance.removeHomework(homeworkViewModel.homework.value!!)

                    dialog?.dismiss()

                    activity?.let {
                        it.onBackPressed()
                    }

                }
            }
            .show()
    }

    fun actionSave() {
        binding.saveHwButton.setOnClickListener(View.OnClickListener {
            // A null or empty name blocks saving and shakes the name field instead.
            if (binding.nameHwEditText.text != null && binding.nameHwEditText.text.toString() != "") {
                binding.spinKitEditHomework.visibility = View.VISIBLE
                homeworkViewModel.homework.value!!.name = binding.nameHwEditText.text.toString()
                homeworkViewModel.homework.value!!.comment = binding.commentEditText.text.toString()

                // Captured before save, since the new/edit decision is needed again inside the
                // save callback.
                val isNew = homeworkViewModel.homework.value!!.id_firebase == ""
                if (isNew) {
                    //Analytics
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                    firebaseAnalytics.logEvent("add_homework",null)
                } else {
                    //Analytics
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                    firebaseAnalytics.logEvent("edit_homework",null)
                }

                // Photos removed during this edit are deleted from storage only now, so cancelling
                // the screen leaves them in storage.
                for (photo in homeworkViewModel.removed_photos) {
                    FirebaseTools.removeOnStorage(photo)
                }

                // Reminders are scheduled before the save call starts, not after it completes.
                homeworkViewModel.homework.value!!.scheduleHomeworkReminder(requireContext())
                DataManager.scheduleWeeklyReminder(DataManager.sharedInstance.currentUser(), requireContext())

                // Only new items are added to DataManager's list; edited ones are already held
                // there and were changed in place through the view model.
                homeworkViewModel.homework.value!!.save(DataManager.sharedInstance.currentUser().id_firebase) { _ ->

                    if (isNew) {
                        DataManager.sharedInstance.addHomework(homeworkViewModel.homework.value!!)
                    }

                    if (binding != null) {
                        binding.spinKitEditHomework.visibility = View.GONE
                    }

                    // The callback can arrive after the user has left, so navigation back happens
                    // only while an activity is present and not finishing.
                    if (activity != null && !requireActivity().isFinishing()) {
                        activity?.onBackPressed()
                    }
                }

                // Runs right after starting the save without waiting for it; a stored session
                // count of 5 or more starts the review manager, while 4 does not.
                val numberSessionHawk = Hawk.get("numberSession",0)
                if (numberSessionHawk > 4 && activity != null) {
                    (requireActivity().application as MyApp).initReviewManager(requireActivity())
                }
            } else {
                val shake: Animation = AnimationUtils.loadAnimation(activity, R.anim.shake)
                binding.nameHwEditText.startAnimation(shake)
            }

        })

    }

    fun setFontAndColor() {
        // Each ui helper sets up one form field; together they rebuild labels and lists on every
        // onStart.
        uiTitle()
        uiName()
        uiPickColor()
        uiDueDate()
        uiComment()
        uiReminder()
        uiCourse()
        uiStatus()
        uiPhotos()
    }

    fun uiTitle() {
        // Uses the same empty-id rule as the delete button to pick the add or edit title.
        if (homeworkViewModel.homework.value!!.id_firebase == "") {
            binding.titleEditTimeslotText.text = getString(R.string.add_homework)
        }  else {
            binding.titleEditTimeslotText.text = getString(R.string.edit_homework)
        }
    }

    fun uiName() {
        binding.nameHwTextLayout.hint = getString(R.string.Name)
    }

    fun uiCourse() {
        binding.courseHwTextLayout.hint = getString(R.string.Courses)
    }

    fun uiComment() {
        binding.commentTextLayout.hint = getString(R.string.Comment)
    }

    fun uiStatus() {
        binding.statusTextLayout.hint = getString(R.string.statut)
    }

    fun uiReminder() {
        binding.reminderHwTextLayout.hint = getString(R.string.Reminder)
        // Not focusable so a tap opens the pickers from actionReminder instead of the keyboard;
        // the same holds for the due date field.
        binding.reminderHwEditText.isFocusable = false
        binding.reminderHwEditText.isClickable = true
    }

    fun uiPickColor() {
        binding.colorHwRecyclerView.layoutManager = LinearLayoutManager(context)
        (binding.colorHwRecyclerView.layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        // Lists Course.color horizontally, with colorValue preselecting the homework's current
        // colour.
        val colorsAdapter = PickColorAdapter(this, Course.color, this)
        colorsAdapter.colorValue = homeworkViewModel.homework.value!!.color

        binding.colorHwRecyclerView.adapter = colorsAdapter
    }

    fun uiDueDate() {
        binding.dueDateTextLayout.hint = getString(R.string.due_date)
        binding.dueDateEditText.isFocusable = false
        binding.dueDateEditText.isClickable = true

    }

    override fun onColorSelected(color: String) {
        homeworkViewModel.homework.value!!.color = color
        // Redraws every colour item after the homework's colour is changed.
        binding.colorHwRecyclerView.adapter?.notifyDataSetChanged()
    }

    fun uiPhotos() {
        //Uniform setup
        binding.photoHeaderText.text = resources.getString(R.string.Photos)
        (requireActivity().application as MyApp).isPremium {
            if (it) {
                binding.addPhotoText.setText(R.string.add_photo)
            } else {
                binding.addPhotoText.setText(R.string.add_photos_premium_feature)
            }

        }
        binding.photoRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.photoRecyclerView.adapter = HomeworkPhotosRecyclerAdapter(this)

        // The photo list is shown only when the homework has at least one photo.
        if (homeworkViewModel.homework.value!!.photo_dictionnary.size > 0) {
            binding.photoRecyclerView.visibility = View.VISIBLE
        } else {
            binding.photoRecyclerView.visibility = View.GONE
        }
    }

    override fun onPhotoClicked(photo_data: ByteArray) {
        val build = AlertDialog.Builder(requireContext())
        build.setTitle(requireContext().getString(R.string.Photo))
        build.setMessage(getString(R.string.remove_photo))

        build.setPositiveButton(getString(android.R.string.yes)
        ) { dialog, _ ->
            for (dict in homeworkViewModel.homework.value!!.photo_dictionnary.entries) {
                val data = dict.value
                val photo_name = dict.key
                if (data.equals(photo_data)) {
                    homeworkViewModel.removed_photos.add(photo_name)
                    homeworkViewModel.homework.value!!.photo_dictionnary.remove(photo_name)
                    binding.photoRecyclerView.adapter?.notifyDataSetChanged()
                    // Leaving the loop right after the removal means iteration never continues
                    // over the map it just changed.
                    break
                }
            }
            dialog.dismiss()
        }

        build.setNegativeButton(getString(android.R.string.no)
        ) { dialog, _ -> dialog.dismiss() }

        val alert = build.create()
        alert.show()
    }

    fun displayHomework() {
        //separation du code pour chaque variable


        binding.nameHwEditText.setText(homeworkViewModel.homework.value!!.name)

        // When the course id matches no course, c is null and the field is cleared.
        val c = DataManager.sharedInstance.getCourse(homeworkViewModel.homework.value!!.id_course)
        binding.courseHwEditText.setText(c?.descriptionDisplay)

        binding.dueDateEditText.setText(homeworkViewModel.homework.value!!.dueDate.toString("dd MMMM yyyy"))

        binding.commentEditText.setText(homeworkViewModel.homework.value!!.comment)

        binding.statusEditText.setText(homeworkViewModel.homework.value!!.status.getDescription(requireContext()))

        // Without a reminder the field is left untouched, and the date picker later falls back to
        // the day before the due date.
        if (homeworkViewModel.homework.value!!.reminderDate != null) {
            val sdf = DateFormat.getDateTimeInstance()
            val reminderFormat = sdf.format(homeworkViewModel.homework.value!!.reminderDate!!.toDate())
            binding.reminderHwEditText.setText(reminderFormat)
        }
    }


}
