/*
 * Test mirrors one test entry stored under a user's tests path in the Firebase Realtime Database.
 * An instance is built from a snapshot, written back through classToHashmap, refreshed field by
 * field by updateFromDB, and removed by deleteOnDB. scheduleTestReminder first clears the
 * reminders listed in id_reminders. When reminderDate is still ahead, it writes a new reminder
 * through DataManager, records its id and saves the test. save and deleteOnDB call their
 * completion from the database callback, or at once when DataManager reports the device offline; a
 * completed flag stops the later callback from calling it a second time.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Reminder
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools
import java.util.Date
import org.joda.time.DateTime

class Test: FireBaseDataProtocol {

    var testDelegate: TestDelegate? = null

    /**
     * An empty id means the test is not stored yet: save then pushes a new child, and deleteOnDB
     * does nothing.
     */
    var id_firebase = ""
    var id_course = ""
    var name = ""
    /**
     * Same default as the no-argument constructor and the snapshot fallback.
     */
    var color = "#EEC710FF"
    var testDate = DateTime()
    var comment = ""
    var reminder = Reminder.zeroMin
    /**
     * Ids returned by DataManager.writeReminder; removeTestReminder removes each of them.
     */
    var id_reminders = mutableListOf<String>()
    /**
     * Optional: classToHashmap writes it only when non-null, and updateFromDB never reads it.
     */
    var reminderDate: DateTime? = null

    constructor()
    {
        this.id_firebase = ""
        this.name = ""
        this.testDate = DateTime()
        this.comment = ""
        this.reminder = Reminder.zeroMin
        this.id_reminders = mutableListOf()
        this.color = "#EEC710FF"
    }

    constructor(datas: DataSnapshot) {
        // A snapshot with no value leaves every field at its initializer default, including an
        // empty id_firebase, so saving such an object would push a new entry.
        if(datas.value==null) return
        this.id_firebase = datas.key!!
        this.name = FirebaseTools.getString("name",datas) ?: ""
        // A missing testDate falls back to the current time.
        this.testDate = DateTime(FirebaseTools.getDate("testDate",datas) ?: Date())
        this.comment = FirebaseTools.getString("comment",datas) ?: ""
        this.id_course = FirebaseTools.getString("id_course",datas) ?: ""
        // A missing reminder is read as 0 before Reminder.valueFor maps it.
        this.reminder = Reminder.valueFor(FirebaseTools.getInt("reminder",datas) ?: 0)
        this.id_reminders = FirebaseTools.getStringArray("id_reminders",datas) ?: mutableListOf()
        this.color = FirebaseTools.getString("color",datas) ?: "#EEC710FF"
        // A test stored without a reminder date keeps none.
        this.reminderDate = FirebaseTools.getDate("reminderDate",datas)?.let { DateTime(it) }
    }

    fun getReference(id_user:String):DatabaseReference{
        val database  = FirebaseDatabase.getInstance().reference
        // The path is a plain concatenation of kUsersPath, the user id and kTestsPath, so any
        // separators come from those constants.
        return  database.child(FirebaseTools.kUsersPath+id_user+FirebaseTools.kTestsPath)
    }

    fun save(id_user:String, completion:((id:String)->Unit)? = null){
        var completed = false
        var reference:DatabaseReference  = getReference(id_user)
        // The pushed key is stored before the write finishes, so a second save updates the same
        // child instead of creating another.
        if (id_firebase == "") {
            //new
            reference = reference.push()
            id_firebase = reference.key!!
        }
        else {
            reference = reference.child(id_firebase)
        }

        // Keeps this node cached and synced locally, so offline edits are kept until they can be
        // sent.
        reference.keepSynced(true)
        // updateChildren merges the map into the node; keys missing from the map, such as
        // reminderDate when it is null, keep their stored values.
        reference.updateChildren(this.classToHashmap()) { error, _ ->
            error?.let {
                print("error ${it.message}")
            }
            if(!completed && completion != null) completion(this.id_firebase)
        }

        // While offline, the write callback only runs once the server confirms it, so completion
        // is called now with the local id, and the flag stops the callback from repeating it.
        if(!DataManager.sharedInstance.isOnline)
        {
            completed = true
            if(completion != null) completion(id_firebase)
        }
    }

    /**
     * Only fields present in the snapshot and different from the local value are copied, so a
     * field removed on the server keeps its local value here.
     */
    fun updateFromDB(datas:DataSnapshot)
    {
        var needRefresh = false
        val pname = FirebaseTools.getString("name",datas)
        if(pname != null && pname != this.name) {
            this.name = pname
            needRefresh = true
        }
        val pid_course = FirebaseTools.getString("id_course",datas)
        if(pid_course != null && pid_course != this.id_course) {
            this.id_course = pid_course
            needRefresh = true
        }
        val pcomment = FirebaseTools.getString("comment",datas)
        if(pcomment != null && pcomment != this.comment){
            this.comment = pcomment
            needRefresh = true
        }
        val ptestDate = FirebaseTools.getDate("testDate",datas)
        // Compares java.util.Date values, which means by milliseconds.
        if (ptestDate != null && ptestDate != this.testDate.toDate()) {
            this.testDate = DateTime(ptestDate)
            needRefresh = true
        }
        val preminder = FirebaseTools.getInt("reminder",datas)
        if (preminder != null && preminder != this.reminder.rawValue()){
            this.reminder = Reminder.valueFor(preminder)
            needRefresh = true
        }
        val pid_reminders  = FirebaseTools.getStringArray("id_reminders",datas)
        // List equality compares element by element and in order.
        if (pid_reminders != null && pid_reminders != this.id_reminders) {
            this.id_reminders = pid_reminders
            needRefresh = true
        }
        val pcolor = FirebaseTools.getString("color",datas)
        if (pcolor != null && pcolor != this.color) {
            this.color = pcolor
            needRefresh = true
        }
        // The delegate is told once per call, however many fields changed.
        if (needRefresh && testDelegate != null) {
            testDelegate!!.updateTest(this)
        }

    }

    /**
     * Removes the stored test, drops its reminders and asks DataManager to reschedule the current
     * user's weekly reminder; completion follows the same online/offline rule as save.
     */
    fun deleteOnDB(id_user:String, c:Context,completion: ((id:String)->Unit)?)
    {
        if(this.id_firebase != "") {
            var completed = false
            val reference:DatabaseReference  = getReference(id_user).child(id_firebase)
            reference.removeValue{ _, _ ->
                if(!completed && completion != null) completion(this.id_firebase)
            }
            // id_reminders is only cleared locally here, because the node itself is being removed.
            this.removeTestReminder()
            DataManager.scheduleWeeklyReminder(DataManager.sharedInstance.currentUser(),c)
            if(!DataManager.sharedInstance.isOnline) {
                completed = true
                if(completion != null) completion(id_firebase)
            }
        }
    }

    override fun classToHashmap(): HashMap<String, Any> {

        // Keys match those read by the snapshot constructor and updateFromDB.
        val ofMap = hashMapOf("name" to this.name,
                              "id_course" to this.id_course,
                              "comment" to this.comment,
                              "testDate" to DateFuntion.sharedInstance.toFirebase(this.testDate.toDate()),
                              "reminder" to this.reminder.rawValue(),
                              "color" to this.color,
                              "id_reminders" to this.id_reminders)

        if (this.reminderDate != null) ofMap["reminderDate"] = DateFuntion.sharedInstance.toFirebase(this.reminderDate!!.toDate())

        return ofMap
    }

    /**
     * Looked up through DataManager on every access; it is null when no course matches id_course.
     */
    val course: Course?
    get()
    {
        return DataManager.sharedInstance.getCourse(this.id_course)
    }

    fun scheduleTestReminder(c: Context)
    {
        // Clearing first stops repeated scheduling from piling up reminders.
        this.removeTestReminder()

        // When reminderDate is null or already past, nothing new is scheduled, but the earlier
        // reminders have still been removed.
        if (this.reminderDate != null && !this.reminderDate!!.isBeforeNow) {
            val course = this.course

            // Rebuilt from its fields down to seconds in the default time zone, so milliseconds
            // drop: 10:30:15.750 becomes 10:30:15.000.
            val newdate = DateTime(this.reminderDate!!.year,
                                   this.reminderDate!!.monthOfYear,
                                   this.reminderDate!!.dayOfMonth,
                                   this.reminderDate!!.hourOfDay,
                                   this.reminderDate!!.minuteOfHour,
                                   this.reminderDate!!.secondOfMinute)

            val title = this.name

            val description:String
            // With a course, the text fills in the course display, the short test date and the
            // comment; without one, only the date and the comment.
            if(course != null) {
                description = String.format(c.getString(R.string.test_due),course.descriptionDisplay,
                                              DateFuntion.sharedInstance.shortDateToDisplay(this.testDate.toDate()),
                                              this.comment)
            } else {
                description = String.format(c.getString(R.string.test_due_no_course),
                                                          DateFuntion.sharedInstance.shortDateToDisplay(this.testDate.toDate()),
                                                          this.comment)
            }

            // The reminder and the save below both use the current user's id, not an id passed in
            // by the caller.
            val id_reminder = DataManager.writeReminder(FirebaseTools.kTestsPath,this.id_firebase,newdate.toDate(),
                                                        title,description,
                                                        DataManager.sharedInstance.currentUser().id_firebase)
            this.id_reminders.add(id_reminder)
            // Saving persists the new reminder id together with the test.
            this.save(DataManager.sharedInstance.currentUser().id_firebase)
        }

    }

    fun removeTestReminder()
    {
        for (id_reminder in this.id_reminders) {
            DataManager.removeReminder(id_reminder)
        }
        this.id_reminders = mutableListOf()
    }

}
