/*
 * Extensions that look up string resources by name and format dates as UTC text; the JvmName makes
 * Java callers see them as ToolsKt methods.
 */
@file:JvmName("ToolsKt")

package fr.gardeto.student_timetable.datas.Tools

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import org.joda.time.DateTime

fun String.localizedWithFormat(mContext: Context, params: List<String>? = null):String{
    var localizedString = this
    val id : Int = mContext.resources.getIdentifier(localizedString, "string", mContext.packageName)
    // Unknown names have id 0 and come back unchanged, with params ignored.
    if (id != 0){
        // Each param fills the next placeholder of the string.
        localizedString = mContext.getString(id, *(params ?: listOf()).toTypedArray())
    }
    return localizedString
}

fun String.localized(mContext: Context, params: String? = null):String{
    var localizedString = this
    val id : Int = mContext.resources.getIdentifier(localizedString, "string", mContext.packageName)
    if (id != 0){
        // params is passed as one argument even when null, so a %s placeholder then prints "null".
        localizedString = mContext.getString(id, params)
    }
    return localizedString
}

fun Date.shortString() : String {
    val simple_date_format = SimpleDateFormat("yyyy-MM-dd")
    // Uses UTC, not the device zone: 01:00 local time at UTC+2 prints the previous day.
    simple_date_format.timeZone = TimeZone.getTimeZone("UTC")
    return simple_date_format.format(this)
}

fun Date.utcDate() : String {
    // HH is the 24-hour clock and no zone is printed, so readers must treat the text as UTC.
    val simple_date_format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    simple_date_format.timeZone = TimeZone.getTimeZone("UTC")
    return simple_date_format.format(this)
}

fun DateTime.shortString() : String {
    // toDate keeps only the instant, so the DateTime's own zone is dropped and the printed day is
    // the UTC one.
    return this.toDate().shortString()
}

/**
 * The string resource named key, or key itself when there is none.
 */
fun localized(key: String, c: Context): String = key.localized(c)
