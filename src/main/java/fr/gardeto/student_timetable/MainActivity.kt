package fr.gardeto.student_timetable

import android.os.Bundle
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.gardeto.student_timetable.datas.Course
import fr.gardeto.student_timetable.datas.Homework
import fr.gardeto.student_timetable.datas.Test
import fr.gardeto.student_timetable.ui.course.EditCourseViewModel
import fr.gardeto.student_timetable.ui.homework.EditHomeworkViewModel
import fr.gardeto.student_timetable.ui.test.EditTestViewModel

/**
 * The main screen: the four tabs of the bottom navigation, and the fav_menu button whose small
 * menu adds a course, homework or a test. Editors hide the button (hideMenuFav) and show it again
 * when they stop. With the "onBoarding" extra, the course editor opens on a new course.
 */
class MainActivity : AppCompatActivity() {

    private var addMenu: PopupMenu? = null
    private val navController get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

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
