/*
 * Models one homework entry that is mirrored in the Firebase Realtime Database under the user's
 * homework path, with its photos held in Firebase Storage. Snapshots come in through the second
 * constructor or through updateFromDB, which notifies homeworkDelegate when something changed.
 * save and deleteOnDB write the entry back, using classToHashmap for the data and getReference for
 * the location. Photo bytes live in photo_dictionnary keyed by storage path, and those keys double
 * as the photo_path list stored in the database. scheduleHomeworkReminder creates reminders
 * through DataManager and keeps their ids in id_reminders, so that removeHomeworkReminder can
 * cancel them before new ones are written or the entry is deleted.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools

import java.util.Date

import org.joda.time.DateTime

class Homework : FireBaseDataProtocol {
    var id_firebase = ""
    var id_course = ""
    var name = ""
    /**
     * Default color, an RGBA hex string, also used when a snapshot has no color.
     */
    var color = "#EEC710FF"
    var dueDate = DateTime()
    var comment = ""
    var status = Status.ToDo
    var reminder = Reminder.zeroMin
    /**
     * Ids returned by DataManager.writeReminder; removeHomeworkReminder cancels each one and
     * empties the list.
     */
    var id_reminders = mutableListOf<String>()
    /**
     * Maps a storage path to the downloaded photo bytes; the keys are what gets saved as
     * photo_path, while the bytes go to storage.
     */
    var photo_dictionnary: HashMap<String, ByteArray> = hashMapOf()

    /**
     * Null means no reminder; scheduleHomeworkReminder writes one only when this is set and not in
     * the past.
     */
    var reminderDate : DateTime? = null
    /**
     * Told through updateHomework when updateFromDB changes a field or a new photo finishes
     * downloading.
     */
    var homeworkDelegate : HomeworkDelegate? = null

    /**
     * Repeats the field initializers and leaves an empty id, so the first save pushes a new key.
     */
    constructor() {
        this.id_firebase = ""
        this.name = ""
        this.dueDate = DateTime()
        this.comment = ""
        this.status = Status.ToDo
        this.reminder = Reminder.zeroMin
        this.id_reminders =  mutableListOf<String>()
        this.color = "#EEC710FF"
    }

    /**
     * Fills the fields from a snapshot and falls back to the defaults above for each missing
     * child; a snapshot with a null value leaves every field at its default, including the empty
     * id.
     */
    constructor(datas: DataSnapshot) {

        if (datas.value != null) {
            this.id_firebase = datas.key!!
            this.name = FirebaseTools.getString("name",datas) ?: ""
            this.dueDate = DateTime(FirebaseTools.getDate("dueDate",datas) ?: Date())
            this.comment = FirebaseTools.getString("comment",datas) ?: ""
            this.id_course = FirebaseTools.getString("id_course",datas) ?: ""
            // Status is stored by enum name and reminder by raw int, which are the forms
            // classToHashmap writes.
            this.status = Status.valueFor(FirebaseTools.getString("status",datas) ?: "ToDo")
            this.reminder = Reminder.valueFor(FirebaseTools.getInt("reminder", datas) ?: 0)
            this.id_reminders = FirebaseTools.getStringArray("id_reminders",datas) ?: mutableListOf()
            this.color = FirebaseTools.getString("color",datas) ?: "#EEC710FF"
            this.reminderDate = FirebaseTools.getDate("reminderDate",datas)?.let { DateTime(it) }
            // Photos download asynchronously, so photo_dictionnary fills after the constructor
            // returns and no delegate is told; a download that yields null data is skipped.
            val path_photos_tmp = FirebaseTools.getStringArray("photo_path", datas) ?: mutableListOf()
            if (path_photos_tmp.size != 0) {
                path_photos_tmp.forEach { path_storage_item ->
                    FirebaseTools.getDatasFromStorage(path_storage_item) { data ->
                        if (data != null) {
                            this.photo_dictionnary[path_storage_item] = data
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the node holding all of the user's homeworks, at kUsersPath + id_user +
     * kHomeworkPath; callers add the homework's own id as a child.
     */
    fun getReference(id_user : String) : DatabaseReference {
        val  myRef = FirebaseDatabase.getInstance().reference
        return myRef.child(FirebaseTools.kUsersPath+id_user+FirebaseTools.kHomeworkPath)
    }

    /**
     * Writes the fields to the database and then uploads the photos. completion receives the id
     * and is called once: right away when DataManager reports offline, otherwise from the write
     * callback.
     */
    fun save( id_user : String,  completion : ((id_firebase : String)->Unit)? = null) {
        var completion_called = false
        var reference : DatabaseReference = this.getReference(id_user)
        // A new homework gets a pushed key, which is stored before the write so that the
        // completion and later saves use it.
        if (this.id_firebase == "") {
            reference = reference.push()
            this.id_firebase = reference.key!!
        } else {
            reference = reference.child(this.id_firebase)
        }
        reference.keepSynced(true)
        // updateChildren merges, so children missing from the map keep their current database
        // values.
        reference.updateChildren(this.classToHashmap()) { e, r ->
            if (e != null) {
                System.out.print("error " + e.message)
            }

            // Each photo is uploaded using its dictionary key as the storage path.
            for ((path_saved_on_db,binary_data) in this.photo_dictionnary) {
                FirebaseTools.saveOnStorage(binary_data, path_saved_on_db)
            }
            if (completion != null && !completion_called) {
                completion(id_firebase)
            }
        }
        // While offline, the write callback only fires once the server acknowledges the write, so
        // the completion runs now and the flag stops the callback from calling it a second time.
        if (!DataManager.sharedInstance.isOnline) {
            completion_called = true
            completion?.let { it(id_firebase)}
        }
    }

    /**
     * Copies each field that is present in the snapshot and differs from the current value, then
     * tells the delegate once at the end if anything changed; absent fields are left as they are.
     * Example: a snapshot changing only color and status gives a single updateHomework call.
     */
    fun updateFromDB(datas: DataSnapshot) {

        var need_to_fire_delegate = false

        val name_ = FirebaseTools.getString("name", datas)
        if ((name_ != null) && (name_ != this.name)) {
            this.name = name_
            need_to_fire_delegate = true
        }

        val id_course_ = FirebaseTools.getString("id_course", datas)
        if ((id_course_ != null) && (id_course_ != this.id_course)) {
            this.id_course = id_course_
            need_to_fire_delegate = true
        }

        val comment_ = FirebaseTools.getString("comment", datas)
        if ((comment_ != null) && (comment_ != this.comment)) {
            this.comment = comment_
            need_to_fire_delegate = true
        }

        val dueDate_ = FirebaseTools.getDate("dueDate", datas)
        // Compares as java.util.Date, so equality means the same millisecond instant.
        if ((dueDate_ != null) && (dueDate_ != this.dueDate.toDate())) {
            this.dueDate = DateTime(dueDate_)
            need_to_fire_delegate = true
        }

        val reminder_ = FirebaseTools.getInt("reminder", datas)
        if (reminder_ != null) {
            if (reminder_ != this.reminder.rawValue()) {
                this.reminder = Reminder.valueFor(reminder_)
                need_to_fire_delegate = true
            }
        }

        val id_reminders_ = FirebaseTools.getStringArray("id_reminders", datas)
        if (id_reminders_ != null) {
            if (id_reminders_ != this.id_reminders) {
                this.id_reminders = id_reminders_
                need_to_fire_delegate = true
            }
        }

        val color_ = FirebaseTools.getString("color", datas)
        if ((color_ != null) && (color_ != this.color)) {
            this.color = color_
            need_to_fire_delegate = true
        }

        val status_ = FirebaseTools.getString("status", datas)
        if ((status_ != null) && (status_ != this.status.name)) {
            this.status = Status.valueFor(status_)
            need_to_fire_delegate = true
        }

        val path_photos_tmp = FirebaseTools.getStringArray("photo_path", datas)

        // Only paths not already in photo_dictionnary are fetched, so a repeated snapshot
        // downloads nothing again.
        if (path_photos_tmp != null) {
            for (new_path in path_photos_tmp) {
                if (!this.photo_dictionnary.containsKey(new_path)) {

                    // The delegate is told once the photo has arrived.
                    FirebaseTools.getDatasFromStorage(new_path) { data ->
                        if (data != null) {
                            this.photo_dictionnary[new_path] = data
                            homeworkDelegate?.updateHomework(this)
                        }
                    }
                }
            }
        }

        if (need_to_fire_delegate) {
            homeworkDelegate?.let { it.updateHomework(this) }
        }
    }

    /**
     * Deletes the photos from storage, then the database node, then cancels the reminders and
     * reschedules the weekly reminder with the given context. Nothing happens for a homework that
     * was never saved (empty id). The completion follows the same once-only rule as in save.
     */
    fun deleteOnDB( id_user : String, c: Context,completion : ((id_firebase : String)->Unit)?) {
        // first delete all storage images
        if (this.id_firebase != "") {

            for ((path_saved_on_db,binary_data) in this.photo_dictionnary) {
                FirebaseTools.removeOnStorage(path_saved_on_db)
            }


            // then delete on firebase DB
            var completion_called = false
            var reference : DatabaseReference = this.getReference(id_user).child(this.id_firebase)

            reference.removeValue { e,r ->
                if (completion != null && !completion_called) {
                    completion(id_firebase)
                }
            }

            removeHomeworkReminder()
            DataManager.scheduleWeeklyReminder(DataManager.sharedInstance.currentUser(), c)
            if (!DataManager.sharedInstance.isOnline) {
                completion_called = true
                completion?.let { it(id_firebase)}
            }
        }
    }

    /**
     * Builds the map that save writes; the snapshot constructor and updateFromDB read the same
     * keys back. Lists are copied with toList, and only the photo paths are stored, not their
     * bytes.
     */
    override fun classToHashmap() : HashMap<String,Any?> {
        val hm = hashMapOf<String,Any?>(
            "name" to this.name,
            "id_course" to this.id_course,
            "comment" to this.comment,
            "dueDate" to DateFuntion.sharedInstance.toFirebase(this.dueDate.toDate()),
            "status" to this.status.name,
            "reminder" to this.reminder.rawValue(),
            "color" to this.color,
            "reminderDate" to DateFuntion.sharedInstance.toFirebase(this.reminderDate?.toDate()),
            "id_reminders" to this.id_reminders.toList()
        )
        hm["photo_path"] = this.photo_dictionnary.keys.toList()
        return hm
    }

    /**
     * Looked up in DataManager from id_course on every access.
     */
    val course : Course? get() {
        return DataManager.sharedInstance.getCourse(this.id_course)
    }

    /**
     * The new photo number is the highest key number plus one. Example: keys ".../0.jpeg" and
     * ".../10.jpeg" give "11.jpeg". No keys gives "-1", so the result is "0.jpeg".
     */
    fun getNewPhotoPath() : String {

        // Sorts numerically by the part of the file name before the first dot, so "9.jpeg" comes
        // before "10.jpeg"; a file name without a leading integer makes toInt throw.
        val sortedPathKeys = this.photo_dictionnary.keys.sortedBy { it.split("/").last().split(".")[0].toInt() }
        val lastKey = sortedPathKeys.lastOrNull() ?: "-1"
        val lastKeyName = lastKey.split("/").last()
        val lastKeyNameNumber = lastKeyName.split(".")[0]
        val newKeyNameNumber = (lastKeyNameNumber.toInt() + 1).toString()

        // The path is kUsersPath + the current user's id + kHomeworkPath + this homework's id +
        // "/N.jpeg", built from the current user rather than a passed-in id.
        var return_string = FirebaseTools.kUsersPath
        return_string.dropLast(1)
        return_string += "${DataManager.sharedInstance.currentUser().id_firebase}${FirebaseTools.kHomeworkPath}${this.id_firebase}/${newKeyNameNumber}.jpeg"

        return return_string

    }

    /**
     * Replaces this homework's reminders with a single one at reminderDate, if that is set and not
     * in the past, then saves so the new reminder id is stored.
     */
    fun scheduleHomeworkReminder(c: Context) {

        // Cancelling first stops id_reminders from collecting stale ids across reschedules.
        removeHomeworkReminder()

        if (this.reminderDate != null) {
            if (!this.reminderDate!!.isBeforeNow) {
                // create new reminders
                val course_to_display = this.course
                // Rebuilt from its fields down to the second, so any milliseconds are dropped.
                var reminder_date = DateTime(this.reminderDate!!.year, this.reminderDate!!.monthOfYear, this.reminderDate!!.dayOfMonth,
                    this.reminderDate!!.hourOfDay, this.reminderDate!!.minuteOfHour, this.reminderDate!!.secondOfMinute)
                var message = ""
                // With a course, the message is formatted from the course description, the short
                // due date and the comment; without one, from the date and comment only.
                if (course_to_display != null) {
                    message = c.getString(R.string.homework_due).format(course_to_display.descriptionDisplay,DateFuntion.sharedInstance.shortDateToDisplay(this.dueDate.toDate()), this.comment)
                } else {
                    message = c.getString(R.string.homework_due_no_course).format(DateFuntion.sharedInstance.shortDateToDisplay(this.dueDate.toDate()), this.comment)
                }
                var reminderId = DataManager.writeReminder(
                    FirebaseTools.kHomeworkPath,
                    this.id_firebase,
                    reminder_date.toDate(),
                    this.name,
                    message,
                    DataManager.sharedInstance.currentUser().id_firebase
                )

                // And also the reminder "id" is saved in the homework object
                this.id_reminders.add(reminderId)

                save(DataManager.sharedInstance.currentUser().id_firebase)
            }
        }
    }

    /**
     * Cancels every reminder id through DataManager and clears the list locally; nothing is saved
     * here.
     */
    fun removeHomeworkReminder() {
        // remove all reminder
        for (id_reminder in this.id_reminders) {
            DataManager.removeReminder(id_reminder)
        }
        this.id_reminders = mutableListOf()
    }
}
