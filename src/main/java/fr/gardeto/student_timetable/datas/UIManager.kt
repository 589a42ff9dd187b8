/*
 * Turns the app's theme color resources into color ints for a given Context. The functions sit on
 * the companion object, so callers need no instance; sharedInstance is just one instance kept
 * there. Context.getColor needs API level 23 or later.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context
import fr.gardeto.student_timetable.R

class UIManager {

    // static

    companion object {
        val sharedInstance = UIManager()

        fun backgroundColor(c : Context): Int {
            return c.getColor(R.color.bgColor)
        }

        fun titleColor(c: Context): Int {
            return c.getColor(R.color.labelTextColor)
        }

        fun detailsTextColor(c: Context): Int {
            return c.getColor(R.color.placeHolderTextField)
        }

        /**
         * Uses the same resource as titleColor.
         */
        fun formDetailsColor(c: Context): Int {
            return c.getColor(R.color.labelTextColor)
        }

        fun getColor(c: Context, id: Int): Int {
            return c.getColor(id)
        }
    }
}
