/*
 * Shows the dashboard screen: a two-page pager of upcoming courses and upcoming homeworks, a title
 * with the current user's name, and buttons for the shop and for switching accounts. Each onStart
 * reloads the activity-scoped DashboardViewModel, rebuilds the pager, refreshes the title and
 * buttons, records today's date on the current user and asks both pages to reload. The fragment
 * also receives clicks from the course, homework, test and holiday lists. For each click it puts
 * the item into an activity-scoped edit view model and then navigates, so the edit screen reads
 * the item from that shared view model rather than from navigation arguments.
 */
package fr.gardeto.student_timetable.ui.tabs.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.MyApp
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.databinding.FragmentDashboardBinding
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Holiday
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.TimeSlot
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools
import fr.gardeto.student_timetable.ui.course.EditCourseViewModel
import fr.gardeto.student_timetable.ui.holidays.EditHolidayViewModel
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel
import fr.gardeto.student_timetable.ui.tabs.dashboard.pager.DashboardClassesFragment
import fr.gardeto.student_timetable.ui.tabs.dashboard.pager.DashboardHWsFragment
import fr.gardeto.student_timetable.ui.tabs.dashboard.pager.HomeworksRecyclerAdapter
import fr.gardeto.student_timetable.ui.tabs.dashboard.pager.TestsRecyclerAdapter
import fr.gardeto.student_timetable.ui.tabs.dashboard.pager.TimeslotsRecyclerAdapter
import fr.gardeto.student_timetable.ui.test.EditTestViewModel
import java.text.SimpleDateFormat
import java.util.Date
import org.joda.time.DateTime

class DashboardFragment : Fragment(), TimeslotsRecyclerAdapter.DashboardCourseRecyclerAdapterListener, HomeworksRecyclerAdapter.DashboardHomeworkRecyclerAdapterListener, TestsRecyclerAdapter.DashboardTestRecyclerAdapterListener {

    /**
     * Scoped to the activity, so any other fragment of the same activity that asks for
     * DashboardViewModel gets this same instance and sees the data reloaded here.
     */
    private val dashboardViewModel by activityViewModels<DashboardViewModel>()

    private var _binding: FragmentDashboardBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView has set _binding, so every method
     * below relies on the view having been created.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Runs on every start, including returns from the edit screens, and is also called again after
     * a cancelled class is saved. Every step here must therefore tolerate repeat calls, and
     * initPager builds a brand new adapter each time.
     */
    override fun onStart() {
        super.onStart()

        dashboardViewModel.reloadData()

        initPager()
        setupTitle()
        setupFontAndColor()
        setupAction()

        // The counter is read from Hawk with 0 as the default when the key is absent. A stored
        // value of 4 shows no review prompt, and 5 or more starts the review manager.
        if (Hawk.get("numberSession", 0) > 4) {
            (requireActivity().application as MyApp).initReviewManager(requireActivity())
        }

        // The date is formatted as zero-padded year-month-day. save is then called on the object
        // returned by currentUser() so the new value is stored.
        DataManager.sharedInstance.currentUser().last_app_start = (SimpleDateFormat("yyyy-MM-dd").format(Date()))
        DataManager.sharedInstance.currentUser().save()


        refreshSubView()
    }


    /**
     * Page indexes follow the order in initPager: courses at 0 and homeworks at 1. When a page has
     * not been created yet, getPage gives null and that page is skipped. The type checks keep
     * reloadData from being called on a page of another kind.
     */
    fun refreshSubView(){
        val adapter = binding.viewPagerDashboard.adapter as FragmentPagerItemAdapter

        val classeFragment = adapter.getPage(0)
        if (classeFragment != null){
            if (classeFragment is DashboardClassesFragment){
                classeFragment.reloadData()
            }
        }

        val hwFragment = adapter.getPage(1)
        if (hwFragment != null){
            if (hwFragment is DashboardHWsFragment){
                hwFragment.reloadData()
            }
        }
    }

    /**
     * The order of add calls fixes the page indexes that refreshSubView and updateSelectedTab rely
     * on. The adapter uses childFragmentManager, so the pages belong to this fragment and not to
     * the activity.
     */
    fun initPager(){
        val adapter = FragmentPagerItemAdapter(
            childFragmentManager,
            FragmentPagerItems.with(activity as Context)
                .add(
                    resources.getString(R.string.next_courses),
                    DashboardClassesFragment::class.java
                )
                .add(
                    resources.getString(R.string.next_homeworks),
                    DashboardHWsFragment::class.java
                )
                .create()
        )

        binding.viewPagerDashboard.adapter = adapter
        binding.viewPagerTabDashboard.setViewPager( binding.viewPagerDashboard)

        // A tab click and a swipe both end in updateSelectedTab, so the tab emphasis follows the
        // current page whichever way it changed.
        binding.viewPagerTabDashboard.setOnTabClickListener {
            updateSelectedTab()
        }

        // Set, not added: each call of initPager replaces the listener of the one before.
        binding.viewPagerDashboard.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                updateSelectedTab()
            }

        })

        // Applies the styling once right away, so the tabs match the page already on screen before
        // any page change happens.
        updateSelectedTab()
    }

    /**
     * Only the text size really changes between the two branches: the selected tab gets 32sp and
     * the other 16sp. The first tab always stays aligned to the end and the second always to the
     * start, which keeps the two labels meeting in the middle. For example, currentItem 1 gives
     * the second tab 32sp and the first 16sp. The casts need both tab views to be TextViews.
     */
    fun updateSelectedTab(){
        val tabLayout = binding.viewPagerTabDashboard

        if (binding.viewPagerDashboard.currentItem == 0){
            val firstTab = tabLayout.getTabAt(0) as TextView
            firstTab.textSize = 32F
            firstTab.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
            val secondTab = tabLayout.getTabAt(1) as TextView
            secondTab.textSize = 16F
            secondTab.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            return
        }

        val secondTab = tabLayout.getTabAt(1) as TextView
        secondTab.textSize = 32F
        secondTab.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        val firstTab = tabLayout.getTabAt(0) as TextView
        firstTab.textSize = 16F
        firstTab.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
    }


    /**
     * Turning off font padding removes the extra space above and below the text. An empty user
     * name leaves the title blank.
     */
    fun setupTitle(){
        binding.titleDashboard.includeFontPadding = false
        if (DataManager.sharedInstance.currentUser().name != ""){
            binding.titleDashboard.text = DataManager.sharedInstance.currentUser().name
        }else{
            binding.titleDashboard.text = ""
        }
    }

    /**
     * The callback from isPremium receives whether the user is premium. The second if/else decides
     * the final visibility of the switch button. Example: a non-premium user with 3 entries in
     * user_access sees both the remove-ads and the switch buttons. A non-premium user with 1 entry
     * sees only remove-ads. A premium user sees only the switch button.
     */
    fun setupFontAndColor(){
        val switchDrawable = resources.getDrawable(R.drawable.switch_account)
        switchDrawable.setTint(resources.getColor(android.R.color.white))
        binding.switchAccountBtn.setImageDrawable(switchDrawable)
        binding.removeAdsBtn.setImageDrawable(resources.getDrawable(R.drawable.ads))

        val app = requireActivity().application as MyApp
        app.isPremium {
            if (binding.removeAdsBtn == null){
                return@isPremium
            }
            if (!it){
                binding.removeAdsBtn.visibility = View.VISIBLE
                binding.switchAccountBtn.visibility = View.GONE
            }else{
                binding.removeAdsBtn.visibility = View.GONE
                binding.switchAccountBtn.visibility = View.VISIBLE
            }
            if (!it && DataManager.sharedInstance.userAuth.user_access.count() < 2){
                binding.switchAccountBtn.visibility = View.GONE
            }else{
                binding.switchAccountBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * After a switch, the callback reloads the view model, rebuilds the pager and refreshes the
     * title before showing the confirmation dialog. The dialog uses user!!, so the callback must
     * pass a non-null user.
     */
    fun setupAction(){
        binding.removeAdsBtn.setOnClickListener {
            val navOptions = NavOptions.Builder()
                .build()

            findNavController().navigate(R.id.navigation_shop, null, navOptions)
        }
        binding.switchAccountBtn.setOnClickListener {
            DataManager.sharedInstance.askToSwitchAccount(true, requireContext()) { user ->
                dashboardViewModel.reloadData()
                initPager()
                setupTitle()
                val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                firebaseAnalytics.logEvent("account_switched", null)

                val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                builder.setTitle(requireContext().getString(R.string.account_switched))
                builder.setMessage(getString(R.string.you_see_account_now, user!!.name))
                builder.setPositiveButton(getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss()}

                val alert: AlertDialog = builder.create()
                alert.show()

            }
        }
    }

    /**
     * A homework with an empty id_firebase is ignored. The view model value is set before
     * navigating so that the edit screen finds it when it opens.
     */
    override fun onHomeworkClicked(hw: Homework) {
        if (hw.id_firebase == ""){
            return
        }

        val editHwViewModel: EditHomeworkViewModel =
            ViewModelProvider(requireActivity()).get(EditHomeworkViewModel::class.java)

        editHwViewModel.homework.value = hw

        val navOptions = NavOptions.Builder()
            .build()

        requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_homework, null, navOptions)
    }
    /**
     * Follows the same pattern as homework clicks: an empty id is ignored, and the test is placed
     * in the shared EditTestViewModel before navigating.
     */
    override fun onTestClicked(t: Test) {
        if (t.id_firebase == ""){
            return
        }

        val editTestViewModel: EditTestViewModel = ViewModelProvider(requireActivity())[EditTestViewModel::class.java]
        editTestViewModel.test.value = t

        val navOptions = NavOptions.Builder()
            .build()

        requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_test, null, navOptions)
    }
    /**
     * A slot is ignored when it has an empty id, or when its course exists but has an empty id.
     */
    override fun onTimeSlotClicked(t: TimeSlot) {
        if (t.idFirebase == ""){
            return
        }
        if (t.course != null && t.course.id_firebase == ""){
            return
        }

        // Slots that are not among today's ones refer to tomorrow's occurrence
        val todayTimeslots = dashboardViewModel.todayTimeSlot.value!!;
        // The !! requires todayTimeSlot to be loaded already. Example: a slot whose id appears in
        // today's list gets the current time, and any other slot gets the current time plus one
        // day. That same baseDate is what the cancel action records.
        val baseDate = if (todayTimeslots.firstOrNull{ s -> s.idFirebase == t.idFirebase } != null){
            DateTime()
        }else{
            DateTime().plusDays(1)
        }

        // Opens a choice dialog for the slot's course. Editing puts the course in
        // EditCourseViewModel. Adding a test or homework creates a blank item pre-filled with the
        // course color and id, a date 7 days ahead and a reminder 6 days ahead. Cancelling logs an
        // analytics event, adds baseDate to cancelClasses and removes that occurrence's reminder;
        // getReminderDate must return non-null for the !! to pass. It then drops the matching
        // entries from idReminders and saves the slot, and the save callback re-runs onStart so
        // the dashboard rebuilds with the cancellation.
        t.course.editOrOtherActionsAlertView(baseDate.toDate(), requireContext(), editCourseAction = { _ ->
            val editCourseViewModel: EditCourseViewModel = ViewModelProvider(requireActivity())[EditCourseViewModel::class.java]
            editCourseViewModel.course.value = t.course

            val navOptions = NavOptions.Builder()
                .build()

            requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_course, null, navOptions)
        },
            addTestAction = {_ ->
                val viewModel = ViewModelProvider(requireActivity())[EditTestViewModel::class.java]
                viewModel.test.value = Test()
                viewModel.test.value!!.color = t.course.color
                viewModel.test.value!!.testDate = DateTime().plusDays(7)
                viewModel.test.value!!.id_course = t.course.id_firebase
                viewModel.test.value!!.reminderDate = DateTime().plusDays(6)
                val navOptions = NavOptions.Builder()
                    .build()

                requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_test, null, navOptions)
            },
            addHomeworkAction = {_ ->
                val viewModel = ViewModelProvider(requireActivity())[EditHomeworkViewModel::class.java]
                viewModel.homework.value = Homework()
                viewModel.homework.value!!.dueDate = DateTime().plusDays(7)
                viewModel.homework.value!!.reminderDate = DateTime().plusDays(6)
                viewModel.homework.value!!.id_course = t.course.id_firebase
                viewModel.homework.value!!.color = t.course.color
                val navOptions = NavOptions.Builder()
                    .build()

                requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_homework, null, navOptions)
            },
            cancelClassAction = {_ ->
                val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                firebaseAnalytics.logEvent("cancel_course", null)

                t.cancelClasses.add(baseDate)

                val idToRemove = t.getReminderDate(baseDate)
                val reminder = DataManager.removeReminder(FirebaseTools.kCoursePath, t.course.id_firebase, idToRemove!!, DataManager.sharedInstance.currentUser().id_firebase)
                t.idReminders.removeAll{ it == reminder  }
                t.save(DataManager.sharedInstance.currentUser().id_firebase, {_ ->
                    onStart()
                })
            }

        )
    }

    /**
     * Unlike the other click handlers, this one applies no id check: every holiday is opened in
     * the edit screen through EditHolidayViewModel.
     */
    override fun onHolidayClicked(h: Holiday) {
        val holidayViewModel: EditHolidayViewModel = ViewModelProvider(requireActivity())[EditHolidayViewModel::class.java]
        holidayViewModel.holiday.value = h

        val navOptions = NavOptions.Builder()
            .build()

        requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.navigation_edit_holiday, null, navOptions)
    }


}
