package fr.gardeto.student_timetable.datas.Tools

import android.content.Context
import android.graphics.Typeface

/**
 * Typefaces loaded from the app's assets by path (Constant.font*), each loaded once.
 */
object FontCache {

    private val fonts = HashMap<String, Typeface>()

    fun get(name: String, context: Context): Typeface =
        fonts.getOrPut(name) { Typeface.createFromAsset(context.assets, name) }
}
