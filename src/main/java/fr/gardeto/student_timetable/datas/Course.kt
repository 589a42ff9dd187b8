/*
 * Models one timetable course stored under the current user's course path in Firebase Realtime
 * Database: its name, its colour, notes keyed by date and its time slots keyed by their Firebase
 * id. The snapshot constructor reads a course node and loads its TimeSlot children. When it finds
 * none, it builds a single TimeSlot from fields stored flat on the node, saves it, then saves the
 * course. save writes only name, color and notePerDate, so time slots persist through TimeSlot
 * itself. updateFromDB merges later snapshots into the live object and tells courseDelegate of
 * changes; the rest builds a per-date action dialog and schedules reminders on every slot.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context
import android.text.Editable
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.orhanobut.hawk.Hawk

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.Enum.Week
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools
import fr.gardeto.student_timetable.datas.Tools.shortString

import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class Course:  FireBaseDataProtocol {

    /**
     * An empty id means the course has never been stored: save then pushes a new key, and
     * deleteOnDB does nothing.
     */
    var id_firebase: String = ""
    var name: String = ""
    /**
     * Keys are the time slots' idFirebase values, which are also their snapshot keys under the
     * TimeSlot child.
     */
    var timeslots:HashMap<String, TimeSlot> = hashMapOf()
    var color: String = "#EEC710FF"

    /**
     * Keys come from Date.shortString() for the day a note belongs to, so a date has at most one
     * note.
     */
    var notePerDate: HashMap<String, String> = hashMapOf()

    /**
     * Set by the owner; only updateFromDB calls it, through updateCourse.
     */
    var courseDelegate: CourseDelegate? = null

    val descriptionDisplay: String get() {
        return name
    }


    companion object {

        /**
         * Mixes hex colour strings with image file names. Because the getter builds a new list on
         * each read, a caller that changes the result does not affect later reads.
         */
        private val colorPremium:  MutableList<String> get() = mutableListOf("#f5d0e1","#fc3da6", "#c4317b", "#7c1d13", "#F9ce19", "#Ff8c2e", "#Ff503e", "#C1321d", "#Ffec9c",
            "#Cff23b", "#91c437", "#59c039", "#57bed4", "#a9f6fc", "#C8fcd5", "#64b8b2", "#2a86c1", "#132f82", "#6a2fcd",
            "#9a50b7", "#653c00","#B76902", "#edbd83",  "#9fa3a6",  "#656666",  "blueDog.jpg", "blueDot.jpg", "blueSquare.jpg",
            "brownSquare.jpg", "deathHeat.jpg", "mathSymbol.jpg", "roseDog.jpg", "roseDot.jpg", "roseLine.jpg",
            "roseStrawberry.jpg", "yellowStar.jpg","imgArtPlastique.jpg",  "imgArtPlastique2.jpg" , "imgBio.jpg" ,"imgChimie.jpg" , "imgEnv.jpg" ,"imgGeo.jpg" ,
            "imgHistory.jpg" ,"imgLitterature.jpg" ,"imgMath.jpg" ,"imgPhilo.jpg" ,"imgSport.jpg")

        /**
         * Holds the same 25 hex entries that open colorPremium, without the image names.
         */
        private val colorFreemium:  MutableList<String> get() = mutableListOf("#f5d0e1","#fc3da6", "#c4317b", "#7c1d13", "#F9ce19", "#Ff8c2e", "#Ff503e", "#C1321d", "#Ffec9c",
            "#Cff23b", "#91c437", "#59c039", "#57bed4", "#a9f6fc", "#C8fcd5", "#64b8b2", "#2a86c1", "#132f82", "#6a2fcd",
            "#9a50b7", "#653c00","#B76902", "#edbd83", "#9fa3a6", "#656666")

        /**
         * Returns the premium list, so both hex colours and image names are offered.
         */
        val color:  MutableList<String> get() = colorPremium

        /**
         * Uses a 24-hour pattern with a fixed locale so that stored start times such as "14:30"
         * parse the same on any device.
         */
        fun courseHourFormatter(): DateTimeFormatter {
            return org.joda.time.format.DateTimeFormat.forPattern("HH:mm").withLocale(Locale.UK)
        }
    }

    constructor() {
        this.id_firebase = ""
        this.name = ""
        this.color = "#EEC710FF"
    }

    /**
     * A snapshot with a null value leaves every default in place; otherwise the snapshot key
     * becomes the id.
     */
    constructor(datas: DataSnapshot) {
        if (datas.value != null) {
            this.id_firebase = datas.key!!
            this.name = FirebaseTools.getString("name", datas) ?: ""
            this.color = FirebaseTools.getString("color", datas) ?: "#EEC710FF"
            this.notePerDate = FirebaseTools.getDictStrinString("notePerDate", datas) ?: hashMapOf()

            // TimeSlotCollection receives this course so that each slot it builds points back to
            // its parent.
            if (datas.hasChild("TimeSlot")) {
                this.timeslots = TimeSlotCollection(datas.child("TimeSlot"), this).timeslots
            }

            // Older courses stored a single time slot directly on the course node: migrate it
            if (this.timeslots.size == 0 && datas.childrenCount > 3) {
                // This only runs when no slot was loaded and the node has more than three
                // children; any fewer and the node is read as holding no flat slot fields.
                val timeslot = TimeSlot()
                timeslot.course = this
                timeslot.type = FirebaseTools.getString("type", datas) ?: ""
                timeslot.teacher = FirebaseTools.getString("teacher", datas) ?: ""
                timeslot.room = FirebaseTools.getString("room", datas) ?: ""
                // A missing week falls back to Week.valueFor("All"), and a missing day leaves the
                // slot's default day.
                if (FirebaseTools.getString("week", datas) != null) {timeslot.week = Week.valueFor(FirebaseTools.getString("week", datas)!!) } else timeslot.week = Week.valueFor("All")
                if (FirebaseTools.getString("day", datas) != null) {timeslot.day = Day.valueFor(FirebaseTools.getString("day", datas)!!)}
                // A missing length uses the default stored in Hawk under kDefaultCourseLenght; a
                // zero from either source then becomes 3600.0.
                timeslot.lenght = FirebaseTools.getDouble("lenght", datas) ?: Hawk.get<Number>(Constant.kDefaultCourseLenght).toDouble()
                if (timeslot.lenght == 0.0) {
                    timeslot.lenght = 3600.0
                }

                // A missing field passes "" to fromFirebase, and a null result leaves the period
                // bound unset.
                val startPeriodDate = DateFuntion.getSharedInstance().fromFirebase(FirebaseTools.getString("start_period", datas) ?: "")
                timeslot.startPeriod = if (startPeriodDate == null) null else DateTime(startPeriodDate)
                val endPeriodDate = DateFuntion.getSharedInstance().fromFirebase(FirebaseTools.getString("end_period", datas) ?: "")
                timeslot.endPeriod = if (endPeriodDate == null) null else DateTime(endPeriodDate)
                var startTimeString: String? = FirebaseTools.getString("startTime", datas)
                if (startTimeString != null) {
                    // A 12-hour value such as "02:30 PM" is parsed with the US locale and
                    // rewritten as "14:30", so the HH:mm parse below accepts it.
                    if (startTimeString.contains("AM") || startTimeString.contains("PM")) {
                        startTimeString = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.US).parseDateTime(startTimeString).toString(courseHourFormatter())
                    }
                }
                // A missing startTime defaults to "09:00".
                timeslot.startTime = courseHourFormatter().parseDateTime(startTimeString ?: "09:00") ?: DateTime(DateFuntion.getSharedInstance().fromFirebase("2018-12-12 09:00:00")!!)
                // A missing reminder is read as 0, and missing reminder ids become an empty list.
                timeslot.reminder = Reminder.valueFor(FirebaseTools.getInt("reminder", datas) ?: 0)
                timeslot.idReminders = FirebaseTools.getStringArray("id_reminders", datas) ?: arrayListOf()
                val dateStr =  FirebaseTools.getString("date", datas)
                if (dateStr != null) {
                    timeslot.date = DateTime(DateFuntion.getSharedInstance().fromFirebase(dateStr))
                } else {timeslot.date = null }

                // The id must exist before the slot goes into the map, because the map is keyed by
                // idFirebase.
                timeslot.generateIdFirebase()

                this.timeslots.put(timeslot.idFirebase, timeslot)
                // The slot is written first, and the course is saved in its completion under the
                // current user's id.
                timeslot.save(DataManager.sharedInstance.currentUser().id_firebase) { idFirebase: String? ->
                    this.save(DataManager.sharedInstance.currentUser().id_firebase)
                }
            } else {
                // A course that already has slots but still carries a day field is saved again.
                // updateChildren writes only name, color and notePerDate.
                if (FirebaseTools.getString("day", datas) != null) {
                    this.save(DataManager.sharedInstance.currentUser().id_firebase)
                }
            }
        }
    }

    /**
     * Builds the user's course list path by joining kUsersPath, the user id and kCoursePath; each
     * course is a child of it named by id_firebase.
     */
    fun getReference(id_user: String): DatabaseReference {
        return FirebaseDatabase.getInstance().reference.child(FirebaseTools.kUsersPath + id_user + FirebaseTools.kCoursePath)
    }

    /**
     * Writes with updateChildren, which merges into the node and leaves its TimeSlot child
     * untouched. When offline, completion runs at once and completeAction is set, so the write
     * callback that arrives later skips it. Completion therefore runs at most once.
     */
    fun save(id_user: String, completion: ((String?) -> Unit)? = null) {
        var completeAction = false
        val reference: DatabaseReference = getReference(id_user)
        val childReference: DatabaseReference
        if (this.id_firebase == "") {
            // push() makes its key on the client, so id_firebase is set before the write reaches
            // the server.
            childReference = reference.push()
            this.id_firebase = childReference.key!!
        } else {
            childReference = reference.child(this.id_firebase)
        }

        // Keeps this node's local cache synced with the server even when no listener is attached.
        childReference.keepSynced(true)
        //Update the childs with the inner hashmap.
            childReference.updateChildren(classToHashmap()) { databaseError, reference ->
                if (databaseError != null) {
                    // A rejected write is printed, and completion does not run.
                    print("error ${databaseError?.message}")
                } else if (completion != null && !completeAction) {
                    completion(this.id_firebase)
                }
            }
            if (!DataManager.sharedInstance.isOnline) {
                completeAction = true
                completion?.invoke(this.id_firebase)
            }
    }

    /**
     * Absent fields are ignored. Notes are only added or changed, never removed. The delegate is
     * told only when something changed here; a changed time slot tells it itself.
     */
    fun updateFromDB(datas: DataSnapshot) {
        var change = false
        val name = FirebaseTools.getString("name", datas)
        if (name != null && name != this.name) {
            this.name = name
            change = true
        }

        val color = FirebaseTools.getString("color", datas)
        if (color != null && color != this.color) {
            this.color = color
            change = true
        }

        val notePerDate = FirebaseTools.getDictStrinString("notePerDate", datas)
        if (notePerDate != null) {
            for (keyValue in notePerDate.entries) {
                // An entry counts as a change when its key is new or its text differs; keys
                // missing from the snapshot are kept.
                if (!this.notePerDate.containsKey(keyValue.key) || this.notePerDate.get(keyValue.key) != keyValue.value) {
                    change = true
                    this.notePerDate[keyValue.key] = keyValue.value
                }
            }
        }

        // Time slots: a known one updates itself, a new one is added, one no longer stored is
        // removed.
        val timeslotsData = datas.child("TimeSlot")
        for (child in timeslotsData.children) {
            // The snapshot key is matched against the map key, which is the slot's idFirebase.
            val timeslot = this.timeslots[child.key!!]
            if (timeslot != null) timeslot.updateFromDB(child) else { this.timeslots[child.key!!] = TimeSlot(child, this); change = true }
        }
        // retainAll on the keys view removes entries from timeslots itself and returns true when
        // any were dropped. For example, local {a, b} against stored {a} drops b and marks a
        // change.
        if (this.timeslots.keys.retainAll(timeslotsData.children.map { it.key!! }.toSet())) change = true

        if (change) {
            this.courseDelegate?.updateCourse(this)
        }
    }

    fun deleteOnDB(id_user: String, completion: ((String?) -> Unit)?) {
        // Completion is never called for a course that was never saved.
        if (this.id_firebase != "") {
            var completeAction = false
            // Removing the course node also removes its TimeSlot children.
            getReference(id_user).child(this.id_firebase).removeValue { databaseError, reference ->
                if (completion != null && !completeAction) {
                    completion(this.id_firebase)
                }
            }
            // Reminders are cleared locally at once, without waiting for the server to confirm the
            // removal.
            this.timeslots.forEach { it.value.removeReminder() }

            // This follows the same offline rule as save: completion runs immediately and the
            // later callback is skipped.
            if (!DataManager.sharedInstance.isOnline) {
                completeAction = true
                completion?.invoke(this.id_firebase)
            }

        }
    }

    /**
     * Only these three fields are written; the id is the node key, and time slots are stored by
     * TimeSlot.
     */
    override fun classToHashmap(): HashMap<String, Any> {
        return hashMapOf(
            "name" to name,
            "color" to color,
            "notePerDate" to notePerDate
        )
    }

    fun getDescription(c: Context): String {
        return name
    }

    /**
     * Shows a list dialog for one date. Its title holds that date's note and the current user's
     * pending homework for this course, and each item runs one of the callbacks, which always
     * receive true.
     */
    fun editOrOtherActionsAlertView(
        date: Date,
        context: Context,
        editCourseAction:((Boolean) -> Unit)? = null,
        addTestAction: ((Boolean) -> Unit)? = null,
        addHomeworkAction: ((Boolean) -> Unit)? = null,
        cancelClassAction: ((Boolean) -> Unit)? = null) {

        val builder = AlertDialog.Builder(context)
        var titleAlertview = ""
        var editNoteTitle = ""
            // Notes are looked up by date.shortString(), the same key the note editor below
            // writes.
            if (this.notePerDate[date.shortString()] != null ) {
                 titleAlertview = date.shortString() + " - " + this.notePerDate[date.shortString()].toString()
                editNoteTitle = context.getString(R.string.edit_note)
            } else {
                titleAlertview = "${date.shortString()} - ${context.getString(R.string.no_note)}"
                editNoteTitle = context.getString(R.string.add_note)
            }
        var homeworkDescription = ""
            // Only homework for this course with a due date after now is listed. For example,
            // homework "Essay" with comment "ch.3" adds " Essay (ch.3) " after the Homework label
            // on a second title line.
            for (h in DataManager.sharedInstance.currentUser().homeworks) {
                val homework = h.value
                if (homework.course?.id_firebase == this.id_firebase && homework.dueDate.isAfter(DateTime())) {
                    if (homeworkDescription == "") { homeworkDescription = context.getString(R.string.Homework) }
                    homeworkDescription = homeworkDescription + " ${homework.name}"

                    if (homework.comment.length > 0) {
                        homeworkDescription = homeworkDescription +  " (${homework.comment}) "
                    }
                }
            }
            if (homeworkDescription.length > 0) {
                builder.setTitle(titleAlertview + "\n" + homeworkDescription)
            } else {
                builder.setTitle(titleAlertview)
            }




            val listItems: Array<String> = arrayOf(
                editNoteTitle,
                context.getString(R.string.add_homework),
                context.getString(R.string.add_test),
                context.getString(R.string.edit_course),
                context.getString(R.string.cancel_this_course),
                context.getString(R.string.Cancel)
            )

            // which is the item's index in listItems: 0 edits the note, 1 to 4 invoke the
            // homework, test, edit and cancel callbacks in that order, and 5 (Cancel) dismisses.
            // Reordering listItems changes which action runs.
            builder.setItems(listItems) { dialog, which ->


                when (which) {
                    0 -> {
                        val noteBuilder = AlertDialog.Builder(context)
                        val noteformTextView = EditText(context)
                        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT
                        )
                        var noteTitle = ""
                        if (this.notePerDate[date.shortString()] != null ) {
                            noteformTextView.text = Editable.Factory.getInstance().newEditable(this.notePerDate[date.shortString()])
                            noteTitle = context.getString(R.string.edit_note)

                        } else {
                            noteformTextView.text = Editable.Factory.getInstance().newEditable("")
                            noteTitle = context.getString(R.string.add_note)
                        }

                        noteformTextView.layoutParams = params

                        noteBuilder.setTitle(noteTitle)
                        noteBuilder.setMessage("")
                        noteBuilder.setView(noteformTextView)

                        // Empty text leaves any existing note in place. Text is stored trimmed, so
                        // "  hi " becomes "hi", and a blank but non-empty entry stores "". The
                        // course is then saved.
                        noteBuilder.setPositiveButton(context.getText(R.string.Done)) { dialog, which ->
                            if (noteformTextView.text.toString().length > 0) {
                                this.notePerDate[date.shortString()] = noteformTextView.text.trim().toString()
                                this.save(DataManager.sharedInstance.currentUser().id_firebase )
                            }
                        }

                        val dialog: AlertDialog = noteBuilder.create()
                        dialog.show()
                    }
                    1 -> addHomeworkAction?.invoke(true)
                    2 -> addTestAction?.invoke(true)
                    3 -> editCourseAction?.invoke(true)
                    4 -> cancelClassAction?.invoke(true)
                    else -> dialog.dismiss()
                }
            }

            val dialog: AlertDialog = builder.create()
            dialog.show()

    }

    /**
     * Each slot schedules its own reminder, then the current user is saved.
     */
    fun scheduleCourseReminder(c: Context) {
        this.timeslots.forEach { it.value.scheduleTimeSlotReminder(c) }

        DataManager.sharedInstance.currentUser().save()

    }

    /**
     * Identity is the Firebase id alone, so two courses that were never saved, both with an empty
     * id, compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Course) {
            return this.id_firebase == other.id_firebase

        }
    return false
    }


}
