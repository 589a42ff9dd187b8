package fr.gardeto.student_timetable

import android.os.Bundle
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.CourseDelegate
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.HomeworkDelegate
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.datas.TestDelegate
import fr.gardeto.student_timetable.datas.User
import fr.gardeto.student_timetable.datas.UserDelegate
import fr.gardeto.student_timetable.ui.course.EditCourseViewModel
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel
import fr.gardeto.student_timetable.ui.test.EditTestViewModel

/**
 * The main screen: the four tabs of the bottom navigation, and the fav_menu button whose small
 * menu adds a course, homework or a test. Editors hide the button (hideMenuFav) and show it again
 * when they stop. With the "onBoarding" extra, the course editor opens on a new course.
 * It is the delegate of the loaded profile and its items: a change of the user's tree made
 * elsewhere reloads the tab on show.
 */
class MainActivity : AppCompatActivity() {

    private var addMenu: PopupMenu? = null
    private val navController get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    private val userDelegate = object : UserDelegate() {
        override fun updateUser(user: User) = reloadTab()
        override fun initComplete() = reloadTab()
    }
    private val courseDelegate = object : CourseDelegate() {
        override fun newCourse(course: Course) = reloadTab()
        override fun updateCourse(course: Course) = reloadTab()
        override fun deleteCourse(course: Course) = reloadTab()
    }
    private val homeworkDelegate = object : HomeworkDelegate() {
        override fun newHomework(homework: Homework) = reloadTab()
        override fun updateHomework(homework: Homework) = reloadTab()
        override fun devaleHomework(homework: Homework) = reloadTab()
    }
    private val testDelegate = object : TestDelegate() {
        override fun newTest(test: Test) = reloadTab()
        override fun updateTest(test: Test) = reloadTab()
        override fun deleteTest(test: Test) = reloadTab()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        DataManager.sharedInstance.userDelegate = userDelegate
        setDelegates()

        findViewById<BottomNavigationView>(R.id.nav_view).setupWithNavController(navController)

        findViewById<FloatingActionButton>(R.id.fav_menu).setOnClickListener { fab ->
            addMenu = PopupMenu(this, fab).apply {
                menuInflater.inflate(R.menu.add_menu, menu)
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.add_course -> openNewCourse()
                        R.id.add_homework -> {
                            ViewModelProvider(this@MainActivity)[EditHomeworkViewModel::class.java].homework.value = Homework()
                            navigate(R.id.navigation_edit_homework)
                        }
                        R.id.add_test -> {
                            ViewModelProvider(this@MainActivity)[EditTestViewModel::class.java].test.value = Test()
                            navigate(R.id.navigation_edit_test)
                        }
                    }
                    true
                }
                show()
            }
        }

        if (savedInstanceState == null && intent.getBooleanExtra("onBoarding", false)) {
            openNewCourse()
        }
    }

    /** The loaded profile and its items (new ones too, after each change) report to this activity. */
    private fun setDelegates() {
        val user = DataManager.sharedInstance.currentUser()
        user.userDelegate = userDelegate
        user.courses.values.forEach { it.courseDelegate = courseDelegate }
        user.homeworks.values.forEach { it.homeworkDelegate = homeworkDelegate }
        user.tests.values.forEach { it.testDelegate = testDelegate }
    }

    /**
     * The tab on show builds its view anew, so it reads the profile again as when it is opened;
     * an open editor is left alone. Posted: the caller that reported the change (the dashboard's
     * switch, which then rebuilds its pager) ends its work on the view on show before that view goes.
     * The changes reported together (an import's many courses) rebuild it once.
     */
    private fun reloadTab() {
        setDelegates()
        window.decorView.removeCallbacks(pendingRebuild)
        window.decorView.post(pendingRebuild)
    }

    private val pendingRebuild = Runnable { rebuildTab() }

    private fun rebuildTab() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        if (navController.currentDestination?.id in listOf(R.id.navigation_dashboard, R.id.navigation_timetable, R.id.navigation_calendar, R.id.navigation_settings)) {
            val tabs = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager
            val shown = tabs.primaryNavigationFragment ?: return
            // Two transactions: within one, the detach and attach would cancel out. The detach
            // clears the primary fragment, which the back button of the NavHost needs.
            tabs.beginTransaction().detach(shown).commitNow()
            tabs.beginTransaction().attach(shown).setPrimaryNavigationFragment(shown).commitNow()
        }
    }

    private fun openNewCourse() {
        ViewModelProvider(this)[EditCourseViewModel::class.java].course.value = Course()
        navigate(R.id.navigation_edit_course)
    }

    private fun navigate(destination: Int) {
        navController.navigate(destination, null, NavOptions.Builder().build())
    }

    /** Closes the add menu and hides its button. */
    fun hideMenuFav() {
        addMenu?.dismiss()
        findViewById<FloatingActionButton>(R.id.fav_menu).hide()
    }
}
