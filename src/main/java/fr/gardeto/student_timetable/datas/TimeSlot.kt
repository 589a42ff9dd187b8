/*
 * Models one class session of a course, either recurring on a weekday (every week or every other
 * week) or tied to a single date, and keeps it in step with a Firebase Realtime Database node
 * under that course. Instances come from defaults, from a snapshot, or as a copy; classToHashmap
 * writes the same keys that the snapshot constructor and updateFromDB read back, so the three must
 * change together. save and deleteOnDB reach the node through getReference and the key from
 * generateIdFirebase, so course must already carry a non-empty id. scheduleTimeSlotReminder builds
 * notification dates from day, week, start time, reminder, period, holidays and cancellations,
 * records the reminder ids, then saves the slot and the current user. The nested DurationFormat
 * renders the length as text.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context
import android.icu.text.MeasureFormat
import android.os.Build
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.orhanobut.hawk.Hawk
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.Enum.Week
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.apache.commons.lang.ObjectUtils
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Serialized through classToHashmap, the FireBaseDataProtocol member implemented at the end of the
 * class.
 */
class TimeSlot: FireBaseDataProtocol {
    var idFirebase: String = ""
    lateinit var course: Course
    var type: String = ""
    var teacher: String = ""
    var room: String = ""
    var week: Week? = null
    var day: Day? = null
    /**
     * Duration in seconds: getEndTimeAsDate adds it with plusSeconds after truncating to Int, and
     * length reads it as DurationUnit.SECONDS. The default 3600.0 is one hour.
     */
    var lenght: Double = 3600.0
    /**
     * Only the time of day is used: reminders and ids take hourOfDay, minuteOfHour and
     * secondOfMinute, and attach them to other days.
     */
    var startTime: DateTime = DateTime()
    /**
     * A non-null date makes this a one-off slot. When it is null, the slot repeats on day
     * according to week.
     */
    var date: DateTime? = null
    lateinit var reminder: Reminder
    var startPeriod: DateTime? = null
    var endPeriod: DateTime? = null
    /**
     * Ids returned by DataManager.writeReminder for the reminders currently scheduled.
     * removeReminder cancels exactly these.
     */
    var idReminders = mutableListOf<String>()
    /**
     * Cancelled occurrences, matched by displayed short date only, so their time of day does not
     * matter.
     */
    var cancelClasses = mutableListOf<DateTime>()
    var displayDuringHoliday: Boolean = false

    /**
     * A new, unsaved slot: Monday, every week, a 30-minute reminder, an empty Course, and the
     * stored default length.
     */
    constructor() {
        reminder = Reminder.valueFor(30)
        course = Course()
        this.week = Week.valueFor("All")
        this.day = Day.valueFor("Monday")
        this.lenght = Hawk.get<Number>(Constant.kDefaultCourseLenght).toDouble()
        // A stored default of zero falls back to one hour, so end times never equal start times
        // because of an unset preference.
        if (this.lenght == 0.0) {
            this.lenght = 3600.0
        }
        this.date = null
        // The device's default time zone id is placed into the text so the parsed start lands at
        // 09:00 local time on a fixed reference day.
        val timeZone = SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ").timeZone
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss ZZZZ")
        this.startTime = formatter.parseDateTime("2018-12-12 09:00:00 ${timeZone.id}") ?: DateTime()
    }

    /**
     * Sets only reminder; course stays uninitialized, so reading course on such an instance throws
     * until it is assigned.
     */
    constructor(datas: DataSnapshot) {
        reminder = Reminder.valueFor(30)
    }

    constructor(datas: DataSnapshot, course: Course?) {
        // Assigned before the early return so that the lateinit reminder is always initialized,
        // even for a null snapshot.
        reminder = Reminder.valueFor(30)
        // A null snapshot value returns with course still uninitialized and every other field at
        // its declared default.
        if (datas.value is ObjectUtils.Null) return

        this.course = course ?: Course()
        val formatter = Course.courseHourFormatter()
        this.idFirebase = datas.key ?: ""
        this.type = FirebaseTools.getString("type", datas) ?: ""
        this.teacher = FirebaseTools.getString("teacher", datas) ?: ""
        this.room = FirebaseTools.getString("room", datas) ?: ""

        if (FirebaseTools.getString("week", datas) != null) {
            this.week = Week.valueFor(FirebaseTools.getString("week", datas)!!)
        } else {
            this.week = Week.valueFor("All")
        }

        if (FirebaseTools.getString("day", datas) != null) {
            this.day = Day.valueFor(FirebaseTools.getString("day", datas)!!)
        }

        // The length falls back to the stored default when the key is absent, and to 3600 when the
        // result is zero.
        this.lenght = FirebaseTools.getDouble("lenght", datas) ?: Hawk.get<Number>(Constant.kDefaultCourseLenght).toDouble()
        if (this.lenght == 0.0) {
            this.lenght = 3600.0
        }

        var startTimeStr = FirebaseTools.getString("startTime", datas)
        // Twelve-hour text such as 02:30 PM is parsed as 14:30 and rewritten with
        // Course.courseHourFormatter, so the parse below accepts it.
        if (startTimeStr != null && (startTimeStr.contains("AM") || startTimeStr.contains("PM"))) {
            val t = DateTimeFormat.forPattern("hh:mm a").parseDateTime(startTimeStr)
            startTimeStr = t.toString(Course.courseHourFormatter())
        }

        // The date field is set only when the stored text converts to a non-null value. Otherwise
        // the slot stays recurring.
        val date = DateFuntion.sharedInstance.fromFirebase(FirebaseTools.getString("date", datas) ?: "")
        if (date != null) {
            this.date = DateTime(date)
        }

        // A missing startTime key is read as 09:00.
        this.startTime = formatter.parseDateTime(startTimeStr ?: "09:00") ?: run {
            val time = DateFuntion.sharedInstance.fromFirebase("2018-12-12 09:00:00")
            DateTime(time!!)
        }

        // A missing reminder key gives Reminder.valueFor(0). This replaces the 30-minute value set
        // at the top.
        this.reminder = Reminder.valueFor(FirebaseTools.getInt("reminder", datas) ?: 0)

        this.idReminders = FirebaseTools.getStringArray("id_reminders", datas) ?: mutableListOf()

        // An empty or missing period string leaves the bound null, which scheduleTimeSlotReminder
        // reads as no start or end limit.
        val startPeriodStr = FirebaseTools.getString("start_period", datas) ?: ""
        if (startPeriodStr.length > 0) {
            val time = DateFuntion.sharedInstance.fromFirebase(startPeriodStr)
            this.startPeriod = DateTime(time)
        }

        val endPeriodStr: String = FirebaseTools.getString("end_period", datas) ?: ""
        if (endPeriodStr.length > 0) {
            val time = DateFuntion.sharedInstance.fromFirebase(endPeriodStr)
            this.endPeriod = DateTime(time)
        }

        if (FirebaseTools.getString("week", datas) != null) {
            this.week = Week.valueFor(FirebaseTools.getString("week", datas)!!)
        } else {
            this.week = Week.valueFor("All")
        }

        if (FirebaseTools.getString("day", datas) != null) {
            this.day = Day.valueFor(FirebaseTools.getString("day", datas)!!)
        }

        this.lenght = FirebaseTools.getDouble("lenght", datas) ?: Hawk.get<Number>(Constant.kDefaultCourseLenght).toDouble()
        if (this.lenght == 0.0) {
            this.lenght = 3600.0
        }

        // A missing cancelClasses key gives an empty mutable list, so later add and indexOfFirst
        // calls work.
        this.cancelClasses = FirebaseTools.getDateArray("cancelClasses", datas) ?: mutableListOf()

        this.displayDuringHoliday = FirebaseTools.getBoolean("displayDuringHoliday", datas) ?: false

    }

    /**
     * Assigns every field from copy. course, idReminders and cancelClasses are references, so the
     * copy and the original share the same objects and lists until one side reassigns them.
     */
    constructor(copy: TimeSlot) {
        reminder = Reminder.valueFor(30)
        this.idFirebase = copy.idFirebase
        this.course = copy.course
        this.type = copy.type
        this.teacher = copy.teacher
        this.room = copy.room
        this.week = copy.week
        this.day = copy.day
        this.lenght = copy.lenght
        this.startTime = copy.startTime
        this.date = copy.date
        this.reminder = copy.reminder
        this.idReminders = copy.idReminders
        this.startPeriod = copy.startPeriod
        this.endPeriod = copy.endPeriod
        this.cancelClasses = copy.cancelClasses
        this.displayDuringHoliday = copy.displayDuringHoliday
    }

    /**
     * Example: lenght 5400.0 is 1 h 30 min, so format gives the hour part, then the minute part,
     * then stops at MINUTE. Seconds under a minute are dropped, and 30.0 gives the zero-minute
     * text.
     */
    val length: String
        get() = DurationFormat().format(lenght.toDuration(DurationUnit.SECONDS), DurationFormat.Unit.MINUTE)


    data class DurationFormat
    /**
     * Create a formatter for durations
     *
     * @param locale to display names of units of time in requested language
     */
    constructor(val locale: Locale = Locale.getDefault()) {

        // format walks values() in declaration order, so the units must stay ordered from largest
        // to smallest for each remainder to be correct.
        enum class Unit {
            DAY, HOUR, MINUTE, SECOND, MILLISECOND
        }

        /**
         * Localized name of a time unit.
         *
         * @param unit to calculate name for
         * @return name of the time unit in locale
         */
        private fun unitDisplayName(unit: Unit): String {
            // From Android P, narrow unit names come from ICU in the formatter's locale. Earlier
            // versions use the fixed English abbreviations below, whatever the locale.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val format: android.icu.text.MeasureFormat = android.icu.text.MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NARROW)
                when (unit) {
                    Unit.DAY -> format.getUnitDisplayName(android.icu.util.MeasureUnit.DAY)
                    Unit.HOUR -> format.getUnitDisplayName(android.icu.util.MeasureUnit.HOUR)
                    Unit.MINUTE -> format.getUnitDisplayName(android.icu.util.MeasureUnit.MINUTE)
                    Unit.SECOND -> format.getUnitDisplayName(android.icu.util.MeasureUnit.SECOND)
                    Unit.MILLISECOND -> format.getUnitDisplayName(android.icu.util.MeasureUnit.MILLISECOND)
                }
            } else {
                when (unit) {
                    Unit.DAY -> "day"
                    Unit.HOUR -> "hour"
                    Unit.MINUTE -> "min"
                    Unit.SECOND -> "sec"
                    Unit.MILLISECOND -> "msec"
                }
            }
        }

        // Returns the whole count of unit in remainder. Because format subtracts larger units
        // first, an HOUR value is 0 to 23 for a positive duration.
        private fun calculateComponent(unit: Unit, remainder: Duration): Long {
            return when (unit) {
                Unit.DAY -> {
                    remainder.inWholeDays
                }
                Unit.HOUR -> {
                    remainder.inWholeHours
                }
                Unit.MINUTE -> {
                    remainder.inWholeMinutes
                }
                Unit.SECOND -> {
                    remainder.inWholeSeconds
                }
                Unit.MILLISECOND -> {
                    remainder.inWholeMilliseconds
                }
            }
        }

        /**
         * Format a duration.
         *
         * @param duration  to format
         * @param smallestUnit last unit displayed; shown as zero when no larger unit is displayed,
         * the other units are displayed only if non-zero
         * @return formatted duration
         */
        fun format(duration: Duration, smallestUnit: Unit = Unit.SECOND): String {
            // Example with smallestUnit SECOND: 90061 seconds gives 1 day, 1 hour, 1 minute and 1
            // second. Zero components in between are left out, so 3660 seconds with MINUTE gives
            // only the hour and minute parts.
            val components = ArrayList<String>()
            var remainingDuration = duration

            // Each value is subtracted before moving to the next unit, so only the leftover part
            // reaches the smaller units.
            for (unit in DurationFormat.Unit.values()) {
                val value = calculateComponent(unit, remainingDuration)
                when (unit) {
                    Unit.DAY -> {
                        remainingDuration = remainingDuration.minus(value.toDuration(DurationUnit.DAYS))
                    }
                    Unit.HOUR -> {
                        remainingDuration = remainingDuration.minus(value.toDuration(DurationUnit.HOURS))
                    }
                    Unit.MINUTE -> {
                        remainingDuration = remainingDuration.minus(value.toDuration(DurationUnit.MINUTES))
                    }
                    Unit.SECOND -> {
                        remainingDuration = remainingDuration.minus(value.toDuration(DurationUnit.SECONDS))
                    }
                    Unit.MILLISECOND -> {
                        remainingDuration = remainingDuration.minus(value.toDuration(DurationUnit.MILLISECONDS))
                    }
                }
                val unitName = unitDisplayName(unit)
                if (value > 0) {
                    // Numbers use the formatter's locale, so large counts may get grouping
                    // separators.
                    components.add(NumberFormat.getInstance(locale).format(value) + " " + unitName)
                }
                // Units below smallestUnit are never computed. If every displayed unit was zero, a
                // single zero of smallestUnit is output, so the result is never empty.
                if (unit == smallestUnit) {
                    val zero = NumberFormat.getInstance(locale).format(0L)
                    if (components.isEmpty()) {
                        components.add("$zero $unitName")
                    }
                    break
                }
            }
            return components.joinToString(" ")
        }
    }

    /**
     * The path joins the users path constant, the user id, the course path constant, the course id
     * and the time slot path constant, in that order.
     */
    fun getReference(id_user: String): DatabaseReference {
        val db = FirebaseDatabase.getInstance().reference
        // Refuses to build a path without a course id, so save, deleteOnDB and
        // scheduleTimeSlotReminder all throw for a slot whose course was never saved.
        if (this.course.id_firebase == "") {
            throw RuntimeException("empty id_course on timeslot")
        }
        return db.child("${FirebaseTools.kUsersPath}$id_user${FirebaseTools.kCoursePath}${this.course.id_firebase}${FirebaseTools.kTimeSlotPath}")
    }

    /**
     * Keeps an existing id. A new one is the date (for dated slots) or the day's raw value (for
     * recurring ones), followed by the HH:mm start time. Two slots of a course with the same day
     * or date and start time get the same key.
     */
    fun generateIdFirebase() {
        if (this.idFirebase == "") {
            if (this.date != null) {
                this.idFirebase = SimpleDateFormat("yyyy-MM-dd-").format(this.date!!.toDate()) + getStartTimeString()
            } else {
                // A recurring slot needs day to be set here, because day!! throws when both date
                // and day are null.
                this.idFirebase = this.day!!.rawValue() + getStartTimeString()
            }
            // Removes characters that Firebase Realtime Database rejects in keys. The colon in the
            // time is kept.
            this.idFirebase = idFirebase.replace(".", "").replace("#", "").replace("[", "").replace("]", "").replace("$", "")
        }
    }

    /**
     * Example: a start of 09:00 with lenght 5400.0 gives 09:00 - 10:30. Both ends are formatted in
     * the default time zone.
     */
    fun getStartAndEndTime(): String {
        val formatter = SimpleDateFormat("HH:mm")
        return formatter.format(this.startTime.toDate()) + " - " + formatter.format(this.startTime.plusSeconds(this.lenght.toInt()).toDate())
    }

    fun getEndTimeAsDate(): DateTime {
       return DateTime(startTime).plusSeconds(this.lenght.toInt())
    }

    fun getEndTime(): String {
        val formatter = DateTimeFormat.forPattern("HH:mm")
        return this.getEndTimeAsDate().toString(formatter)
    }

    fun getStartTimeString(): String {
        val formatter = DateTimeFormat.forPattern("HH:mm")
        return this.startTime.toString(formatter)
    }

    /**
     * getReference runs before any id is generated, so a missing course id throws before the slot
     * is changed.
     */
    fun save(id_user: String, completion: ((String?) -> Unit)? = null) {
        var completed = false
        val mReference: DatabaseReference = getReference(id_user)

        if (this.idFirebase == "") {
            this.generateIdFirebase()
        }
        val fireBaseTimeSlot: DatabaseReference = mReference.child(this.idFirebase)
        // Keeps this node cached locally so it stays available while offline.
        fireBaseTimeSlot.keepSynced(true)

        // updateChildren merges these keys into the node and leaves other children as they are. A
        // write error is only printed, and completion still receives the id.
        fireBaseTimeSlot.updateChildren(classToHashmap()) { error: DatabaseError?, _: DatabaseReference ->
            if (error != null) {
                print("error ${error.message}")
            }
            if (completion != null && !completed) {
                completion(idFirebase)
            }
        }
        // Firebase calls the write listener only after the server confirms the write, so an
        // offline caller is answered here at once. The completed flag stops the queued listener
        // from calling completion a second time.
        if (!DataManager.sharedInstance.isOnline) {
            completed = true
            completion?.invoke(idFirebase)
        }
    }

    /**
     * Unlike the snapshot constructor, a missing key keeps the current value instead of applying a
     * default. Only keys whose values differ count as changes.
     */
    fun updateFromDB(datas: DataSnapshot) {
        var changed = false
        var new = FirebaseTools.getString("type", datas)
        if (new != null && new != this.type) {
            this.type = new
            changed = true
        }
        new = FirebaseTools.getString("teacher", datas)
        if (new != null && new != this.teacher) {
            this.teacher = new
            changed = true
        }
        new = FirebaseTools.getString("room", datas)
        if (new != null && new != this.room) {
            this.room = new
            changed = true
        }
        new = FirebaseTools.getString("week", datas)
        // classToHashmap stores an unset week or day as "".
        if (new != null && new != (this.week?.rawValue() ?: "")) {
            this.week = Week.valueFor(new)
            changed = true
        }
        new = FirebaseTools.getString("day", datas)
        if (new != null && new != (this.day?.rawValue() ?: "")) {
            this.day = Day.valueFor(new)
            changed = true
        }
        var newDouble = FirebaseTools.getDouble("lenght", datas)
        if (newDouble != null && newDouble != this.lenght) {
            this.lenght = newDouble
            changed = true
        }
        var newDate = FirebaseTools.getDate("startTime", datas)
        // Joda DateTime equality compares instant, chronology and zone, so the same instant in
        // another zone counts as a change.
        if (newDate != null && DateTime(newDate) != this.startTime) {
            this.startTime = DateTime(newDate)
            changed = true
        }
        var newInt = FirebaseTools.getInt("reminder", datas)
        if (newInt != null && newInt != this.reminder.rawValue()) {
            this.reminder = Reminder.valueFor(newInt)
            changed = true
        }
        var dateD = FirebaseTools.getDate("date", datas)
        if (dateD != null && DateTime(dateD) != this.date) {
            this.date = DateTime(dateD)
            changed = true
        }
        newDate = FirebaseTools.getDate("end_period", datas)
        if (newDate != null && DateTime(newDate) != this.endPeriod) {
            this.endPeriod = DateTime(newDate)
            changed = true
        }
        newDate = FirebaseTools.getDate("start_period", datas)
        if (newDate != null && DateTime(newDate) != this.startPeriod) {
            this.startPeriod = DateTime(newDate)
            changed = true
        }
        val newStrArray = FirebaseTools.getStringArray("id_reminders", datas)
        // Lists compare by content, so a reordered id list counts as a change.
        if (newStrArray != null && newStrArray != this.idReminders) {
            this.idReminders = newStrArray
            changed = true
        }
        val dateArrays = FirebaseTools.getDateArray("cancelClasses", datas)
        if (dateArrays != null && dateArrays != this.cancelClasses) {
            this.cancelClasses = dateArrays
            changed = true
        }
        val newBool = FirebaseTools.getBoolean("displayDuringHoliday", datas)
        if (newBool != null && newBool != this.displayDuringHoliday) {
            this.displayDuringHoliday = newBool
            changed = true
        }
        // The course delegate is notified once per call, however many fields changed.
        if (changed) {
            course.courseDelegate?.updateCourse(course)
        }
    }

    /**
     * Uses the same completion scheme as save: completion is called at once when offline, and the
     * listener later does nothing.
     */
    fun deleteOnDB(id_user: String, completion: ((String?) -> Unit)? = null) {
        // A slot that was never saved has no node, so nothing is removed and completion is never
        // called.
        if (this.idFirebase == "") return

        var completed = false
        val mReference: DatabaseReference = getReference(id_user)

        val fireBaseTimeSlot: DatabaseReference = mReference.child(this.idFirebase)
        fireBaseTimeSlot.removeValue { _, _: DatabaseReference? ->
            if (completion != null && !completed) {
                completion(idFirebase)
            }
        }
        // Runs right after the removal is requested, without waiting for the server, so local
        // reminders are cancelled even if the delete fails.
        removeReminder()
        if (!DataManager.sharedInstance.isOnline) {
            completed = true
            completion?.invoke(idFirebase)
        }
    }

    /**
     * Example for a recurring slot: course name, type, day description, week description and
     * times, such as 09:00 - 10:00, joined by " - ". The type part is left out when type is empty.
     */
    fun getDescription(c: Context): String {
        var desc = this.course.name

        if (this.type != "") {
            desc += " - " + this.type
        }

        // When day is null, date must be set, because date!! throws otherwise.
        desc += if (this.day != null) {
            " - " + this.day!!.getDescription(c)
        } else {
            " - " + DateFuntion.sharedInstance.shortDateToDisplay(this.date!!.toDate())
        }
        if (this.week != null && this.date == null) {
            desc += " - " + this.week!!.getDescription(c) + " - " + getStartAndEndTime()
        }
        if (this.date != null) {
            desc += " - " + DateFuntion.sharedInstance.shortDateToDisplay(this.date!!.toDate()) + " - " + getStartAndEndTime()
        }

        return desc
    }

    /**
     * Dates are stored as text through DateFuntion.toFirebase and startTime as an hour string from
     * Course.courseHourFormatter, which is the form the snapshot constructor parses back.
     */
    override fun classToHashmap() : HashMap<String, Any?> {
        val formatter = Course.courseHourFormatter()
        val cancelDates = mutableListOf<String>()
        this.cancelClasses.forEach {
            cancelDates.add(DateFuntion.sharedInstance.toFirebase(it.toDate()))
        }

        return hashMapOf(
                "type" to this.type,
                "teacher" to this.teacher,
                "room" to this.room,
                "week" to (this.week?.rawValue() ?: ""),
                "day" to (this.day?.rawValue() ?: ""),
                "date" to DateFuntion.sharedInstance.toFirebase(this.date?.toDate()),
                "end_period" to DateFuntion.sharedInstance.toFirebase(this.endPeriod?.toDate()),
                "start_period" to DateFuntion.sharedInstance.toFirebase(this.startPeriod?.toDate()),
                "lenght" to this.lenght,
                "startTime" to this.startTime.toString(formatter),
                "reminder" to this.reminder.rawValue(),
                "id_reminders" to this.idReminders,
                "cancelClasses" to cancelDates,
                "displayDuringHoliday" to this.displayDuringHoliday
        )
    }

    /**
     * Cancels each stored reminder, then starts a new list instead of clearing the old one, so a
     * copy sharing the old list keeps its entries.
     */
    fun removeReminder() {
        for (idRem in this.idReminders) {
            DataManager.removeReminder(idRem);
        }
        idReminders = mutableListOf()
    }

    /**
     * Keeps the year, month and day of the given date and takes only the time of day from the
     * reminder calculation.
     */
    fun getReminderDate(date: DateTime): DateTime {
        val startTime: DateTime

        val calendar = Calendar.getInstance()
        if (this.date != null) {
            // Only the time of day is kept, so a start of 00:15 with a 30-minute reminder gives
            // 23:45 on the given day, not on the day before.
            val dateNotif = this.startTime.plusMinutes(-this.reminder.rawValue())
            return DateTime(date.year, date.monthOfYear, date.dayOfMonth, dateNotif.hourOfDay, dateNotif.minuteOfHour, dateNotif.secondOfMinute)
        } else if (this.reminder.rawValue() == 1440) {
            startTime = this.startTime
        } else if (this.reminder.rawValue() == 2880) {
            startTime = this.startTime
        } else if (this.reminder.rawValue() == 4320) {
            startTime = this.startTime
        } else {
            // Example: a start of 10:00 with a 30-minute reminder gives 09:30.
            startTime = this.startTime.plusMinutes(-this.reminder.rawValue())

        }
        return DateTime(date.year, date.monthOfYear, date.dayOfMonth, startTime.hourOfDay, startTime.minuteOfHour, startTime.secondOfMinute)
    }


    fun scheduleTimeSlotReminder(c: Context) {
        // With no reminder chosen, existing reminders are cancelled and nothing is rescheduled or
        // saved.
        if (this.reminder == Reminder.zeroMin) {
            removeReminder()
            return
        }

        val slotDay = this.day
        var originalDate: DateTime
        // Reminders start from now, unless the period starts in the future (a dated slot: its date).
        if (this.startPeriod == null || this.startPeriod!!.isAfterNow == false) {
            originalDate = DateTime()
        } else {
            originalDate = this.startPeriod!!
        }
        // Every call rebuilds all reminders, so old ones are cancelled and idReminders starts
        // empty before new ids are added.
        removeReminder()

        val datesToNotify = mutableListOf<DateTime>()
        // Time of day used for every reminder of this slot
        val timeNotif: DateTime
        var numberPerWeek = 1
        if (this.date != null) {
            // A dated slot gets one reminder, at startTime minus the reminder, on its own date.
            originalDate = this.date!!
            timeNotif = this.startTime.plusMinutes(-this.reminder.rawValue())
            datesToNotify.add(DateTime(originalDate.year, originalDate.monthOfYear, originalDate.dayOfMonth, timeNotif.hourOfDay, timeNotif.minuteOfHour, timeNotif.secondOfMinute))
            numberPerWeek = 0
        } else {
            // Moves forward a day at a time until the English weekday name equals the day's raw
            // value. The starting day counts if it already matches.
            while (originalDate.dayOfWeek().getAsText(Locale.UK) != slotDay?.rawValue()) {
                originalDate = originalDate.plusDays(1)
            }

            // Reminders of 1440, 2880 and 4320 minutes move the day back by 1, 2 or 3 days, at the
            // class's start time. originalDate moves back as well, so later weekly dates keep the
            // same shift; the cancelClasses match shifts it forward again to the class's day.
            if (this.reminder.rawValue() == 1440) {
                timeNotif = this.startTime
                originalDate = originalDate.plusDays(-1)
            } else if (this.reminder.rawValue() == 2880) {
                timeNotif = this.startTime
                originalDate = originalDate.plusDays(-2)
            } else if (this.reminder.rawValue() == 4320) {
                timeNotif = this.startTime
                originalDate = originalDate.plusDays(-3)
            } else {
                // Example: a start of 10:00 with a 30-minute reminder gives 09:30 on each chosen
                // day.
                timeNotif = this.startTime.plusMinutes(-this.reminder.rawValue())
            }
            datesToNotify.add(DateTime(originalDate.year, originalDate.monthOfYear, originalDate.dayOfMonth, timeNotif.hourOfDay, timeNotif.minuteOfHour, timeNotif.secondOfMinute))
            numberPerWeek = 8

        }

        // The range is inclusive, so weekly slots get up to 9 passes and dated slots one. Each
        // pass appends the next date before the following pass reads datesToNotify[x], and the
        // loop breaks once endPeriod is passed, so the index never runs past the list.
        for (x in 0..numberPerWeek) {
            val title = c.getString(R.string.next_course_title_notif)
            val body = String.format(c.getString(R.string.next_course_notif), this.getDescription(c), this.getStartAndEndTime(), this.room, this.teacher)
            var shouldAdd = true
            // A reminder inside a holiday (same day counts) is skipped unless the slot is shown during holidays
            DataManager.sharedInstance.currentUser().holidays.forEach {
                val holiday = it.value
                var inHoliday = holiday.start.isBefore(datesToNotify[x]) || DateFuntion.sharedInstance.shortDateToDisplay(holiday.start.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(datesToNotify[x].toDate())
                inHoliday = inHoliday && run {
                    holiday.end.isAfter(datesToNotify[x]) || DateFuntion.sharedInstance.shortDateToDisplay(holiday.end.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(datesToNotify[x].toDate())
                }
                if (inHoliday && this.displayDuringHoliday == false) {
                    shouldAdd = false
                }
            }
            // Cancellations are matched against the class's day (originalDate before a day-sized
            // reminder's shift), compared by displayed short date, so any time of day matches.
            val findIndex = cancelClasses.indexOfFirst {
                // Example: a reminder of 2880 gives 2880 / 1440 = 2, undoing the two-day shift. A
                // 30-minute reminder gives 0, because the integer division drops the remainder.
                DateFuntion.sharedInstance.shortDateToDisplay(originalDate.plusDays(this.reminder.rawValue() / 1440).toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(it.toDate())
            }

            if (findIndex != -1) {
                shouldAdd = false
            }
            if (shouldAdd) {
                // Only non-empty ids are recorded, so removeReminder later cancels exactly the
                // reminders that were written.
                val reminderId = DataManager.writeReminder(FirebaseTools.kCoursePath, this.course.id_firebase, datesToNotify[x].toDate(), title, body, DataManager.sharedInstance.currentUser().id_firebase);
                if (reminderId != "") {
                    this.idReminders.add(reminderId)
                }
            }
            // Any week value other than All is treated as every other week.
            if (this.week == Week.valueFor("All")) {
                originalDate = originalDate.plusDays(7)
            } else {
                originalDate = originalDate.plusDays(14)
            }
            // The next date is added only while it is on or before endPeriod. With no endPeriod,
            // the loop runs all its passes.
            if (this.endPeriod == null || this.endPeriod!! >= originalDate) {
                datesToNotify.add(DateTime(originalDate.year, originalDate.monthOfYear, originalDate.dayOfMonth, timeNotif.hourOfDay, timeNotif.minuteOfHour, timeNotif.secondOfMinute))
            } else {
                break;
            }
        }
        // Saves the rebuilt id_reminders with the slot, which requires a course id, then saves the
        // user.
        this.save(DataManager.sharedInstance.currentUser().id_firebase)
        DataManager.sharedInstance.currentUser().save()
    }

}
