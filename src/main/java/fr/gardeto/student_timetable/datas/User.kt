/*
 * Models a user record kept in Firebase Realtime Database, along with the user's courses,
 * homeworks, tests and holidays. A record is read once with getFromDB and built through the
 * snapshot constructor and initFromDB. initFromDB fills every field, tags Crashlytics, starts the
 * photo download and starts the calendar import. setMainUserListener then feeds each later change
 * to updateFromDB, which merges it into the live maps and calls userDelegate. save writes the
 * scalar fields back. updateCourseFromURL downloads an iCalendar file on a background thread, and
 * getCourseFromCalendars turns its events into Course and TimeSlot records. Those records land in
 * the same courses map that the listener rewrites.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.ImageView

import com.amulyakhare.textdrawable.TextDrawable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.orhanobut.hawk.Hawk

import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools
import fr.gardeto.student_timetable.datas.Tools.FontCache
import fr.gardeto.student_timetable.datas.Tools.Tools

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import net.fortuna.ical4j.data.CalendarBuilder
import net.fortuna.ical4j.model.Calendar
import net.fortuna.ical4j.model.Property
import net.fortuna.ical4j.model.component.VEvent
import net.fortuna.ical4j.model.property.DtEnd
import net.fortuna.ical4j.model.property.DtStart
import net.fortuna.ical4j.model.property.Summary

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class User : FireBaseDataProtocol {
    /**
     * Key of this record under kUsersPath. Empty means it has not been saved yet, and save then
     * pushes a new key. equals compares users only by this value.
     */
    var id_firebase: String = ""
    /**
     * Null when the snapshot has no photo_path. Reset to "" when it equals kUsersPath followed by
     * ".jpeg".
     */
    var photo_path: String? = null
    var email: String = ""
    var name: String = ""
    var note: String = ""
    /**
     * updateFromDB only ever appends to this list and never removes from it.
     */
    var user_access: MutableList<String> = mutableListOf()
    var version_app: String = ""
    var urlData: String = ""
    var courses: HashMap<String, Course> = hashMapOf()
    var homeworks: HashMap<String, Homework> = hashMapOf()
    var tests: HashMap<String, Test> = hashMapOf()
    var holidays: HashMap<String, Holiday> = hashMapOf()
    /**
     * Holds an empty placeholder array while the photo download runs. classToHashmap writes
     * photo_path only when this is non-null.
     */
    var photo_data: ByteArray? = null
    var id_weekly_reminder: MutableList<String> = mutableListOf()
    var last_renew_reminder: String = ""
    var last_app_start: String = ""
    /**
     * Gets updateUser after the photo arrives and after an updateFromDB that changed something.
     */
    var userDelegate: UserDelegate? = null
    constructor() {

    }

    companion object {
        // LOAD
        fun getFromDB( uid : String, completion: (user: User?) -> Unit) {
            if (uid == "")
                return
            val ref = FirebaseDatabase.getInstance().reference.child(FirebaseTools.kUsersPath + uid)
            ref.keepSynced(true)
            // Reads the record once. Both a missing record and a cancelled read give null, so the
            // caller cannot tell them apart.
            ref.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing record answers null, so the caller creates it.
                    val user = if (dataSnapshot.value == null) null else User(dataSnapshot)
                    completion(user)
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    println("loadPost:onCancelled ${databaseError.toException()}")
                    completion(null)
                }
            })
        }
    }

    constructor(datas: DataSnapshot) {
        // A missing record (null value) leaves all defaults, including an empty id_firebase.
        if (datas.value == null)
            return
        this.initFromDB(datas)
    }

    /**
     * Overwrites every scalar field from the snapshot. datas.key!! throws for a root snapshot,
     * whose key is null.
     */
    fun initFromDB(datas: DataSnapshot) {
        id_firebase = datas.key!!
        this.email = FirebaseTools.getString("email", datas) ?: ""
        this.name = FirebaseTools.getString("name", datas) ?: ""
        this.note = FirebaseTools.getString("note", datas) ?: ""
        this.version_app = FirebaseTools.getString("version_app", datas) ?: ""
        this.urlData = FirebaseTools.getString("urlData", datas) ?: ""
        this.last_renew_reminder = FirebaseTools.getString("last_renew_reminder", datas) ?: ""
        this.last_app_start = FirebaseTools.getString("last_app_start", datas) ?: ""
        // A missing list becomes a fresh empty list, so these fields are never null.
        this.user_access = FirebaseTools.getStringArray("user_access", datas) ?: mutableListOf()
        this.id_weekly_reminder = FirebaseTools.getStringArray("id_weekly_reminder", datas) ?: mutableListOf()
        // A collection map is replaced only when its child node exists. When it is absent, the map
        // already held is kept.
        if (datas.hasChild("Courses")) {
            this.courses = CourseCollection(datas.child("Courses")).courses
        }
        if (datas.hasChild("Homeworks")) {
            this.homeworks = HomeworkCollection(datas.child("Homeworks")).homeworks
        }
        if (datas.hasChild("Tests")) {
            this.tests = TestCollection(datas.child("Tests")).test
        }
        if (datas.hasChild("Holidays")) {
            this.holidays = HolidayCollection(datas.child("Holidays")).holidays
        }
        FirebaseCrashlytics.getInstance().setUserId(this.id_firebase)
        FirebaseCrashlytics.getInstance().setCustomKey("user_id", this.id_firebase)
        // Crashlytics gets the user id and the stored interval setting, so crash reports carry
        // them.
        FirebaseCrashlytics.getInstance().setCustomKey(Constant.kInterval, Hawk.get<String>(Constant.kInterval))
        this.photo_path = FirebaseTools.getString("photo_path", datas)
        if (this.photo_path == FirebaseTools.kUsersPath + ".jpeg") {
            this.photo_path = ""
        }
        else if (this.photo_path != null) {
            // load Data Image
            this.photo_data = ByteArray(0)
            // If the download gives null, the empty placeholder stays and the delegate is not
            // told.
            FirebaseTools.getDatasFromStorage(this.photo_path!!) {pict : ByteArray? ->
                if (pict != null) {
                    this.photo_data = pict
                    val delegate = this.userDelegate
                    if (delegate != null)
                        delegate.updateUser(this)
                }
            }
        }
        // Each run of initFromDB starts a fresh import from urlData.
        updateCourseFromURL()
    }

    /**
     * Merges a newer snapshot into this object in place. A scalar changes only when it is present
     * and differs, and each such change sets haveDatas. last_app_start is not read here.
     */
    fun updateFromDB(datas: DataSnapshot) {
        var haveDatas = false
        val tmpEmail = FirebaseTools.getString("email", datas)
        if (tmpEmail != null && this.email != tmpEmail) {
            this.email = tmpEmail
            haveDatas = true
        }
        // Read here as a single string, not as a list. A new entry is appended without setting
        // haveDatas, so a change to access alone does not notify the delegate.
        val tmpUserAccess = FirebaseTools.getString("user_access", datas)
        if (tmpUserAccess != null && this.user_access.contains(tmpUserAccess) == false) {
            this.user_access.add(tmpUserAccess)
        }
        val tmpAppVersion = FirebaseTools.getString("version_app", datas)
        if (tmpAppVersion != null && this.version_app != tmpAppVersion) {
            this.version_app = tmpAppVersion
            haveDatas = true
        }
        val tmpLastReminder = FirebaseTools.getString("last_renew_reminder", datas)
        if (tmpLastReminder != null && this.last_renew_reminder != tmpLastReminder) {
            this.last_renew_reminder = tmpLastReminder
            haveDatas = true
        }
        val tmpName = FirebaseTools.getString("name", datas)
        if (tmpName != null && this.name != tmpName) {
            this.name = tmpName
            haveDatas = true
        }
        val tmpUrlData = FirebaseTools.getString("urlData", datas)
        if (tmpUrlData != null && this.urlData != tmpUrlData) {
            this.urlData = tmpUrlData
            haveDatas = true
        }
        val tmpNote = FirebaseTools.getString("note", datas)
        if (tmpNote != null && this.note != tmpNote) {
            this.note = tmpNote
            haveDatas = true
        }
        val tmpReminderId = FirebaseTools.getStringArray("id_weekly_reminder", datas)
        // Lists compare element by element in order, so the same ids in a new order count as a
        // change.
        if (tmpReminderId != null && tmpReminderId != this.id_weekly_reminder) {
            this.id_weekly_reminder = tmpReminderId
            haveDatas = true
        }
        // updating Course: the user's snapshot holds them under "Courses"; one no longer there
        // was removed, a new one is added, a known one updates itself and tells its delegate
        val dbCourses = CourseCollection(datas.child("Courses")).courses
        // retainAll drops local keys missing from the snapshot and returns true if any went.
        // Example: local {a,b,c} and DB {a,c,d} removes b, updates a and c in place, and adds d.
        // Courses added locally by the URL import but absent from the snapshot are dropped here
        // too.
        if (this.courses.keys.retainAll(dbCourses.keys)) haveDatas = true
        for ((id, course) in dbCourses) {
            if (this.courses.containsKey(course.id_firebase)) {
                // Updating a known entry does not set haveDatas. Only removals and additions make
                // the user's delegate fire.
                this.courses[course.id_firebase]!!.updateFromDB(datas.child("Courses").child(id))
            }
            else {
                this.courses[course.id_firebase] = course
                haveDatas = true
            }
        }
        // updating Homework
        val dbHomeworks = HomeworkCollection(datas.child("Homeworks")).homeworks
        if (this.homeworks.keys.retainAll(dbHomeworks.keys)) haveDatas = true
        for ((id, hw) in dbHomeworks) {
            if (this.homeworks.containsKey(hw.id_firebase)) {
                this.homeworks[hw.id_firebase]!!.updateFromDB(datas.child("Homeworks").child(id))
            } else {
                this.homeworks[hw.id_firebase!!] = hw
                haveDatas = true
            }
        }
        // updating Test
        val dbTests = TestCollection(datas.child("Tests")).test
        if (this.tests.keys.retainAll(dbTests.keys)) haveDatas = true
        for ((id, test) in dbTests) {
            if (this.tests.containsKey(test.id_firebase)) {
                this.tests[test.id_firebase]!!.updateFromDB(datas.child("Tests").child(id))
            } else {
                this.tests[test.id_firebase!!] = test
                haveDatas = true
            }
        }
        // updating Holiday
        val dbHolidays = HolidayCollection(datas.child("Holidays")).holidays
        if (this.holidays.keys.retainAll(dbHolidays.keys)) haveDatas = true
        for ((id, hol) in dbHolidays) {
            if (this.holidays.containsKey(hol.id_firebase)) {
                this.holidays[hol.id_firebase]!!.updateFromDB(datas.child("Holidays").child(id))
            } else {
                this.holidays[hol.id_firebase!!] = hol
                haveDatas = true
            }
        }
        // The delegate is called at most once per snapshot, after all four collections are merged.
        if (haveDatas)
            this.userDelegate?.updateUser(this)
    }

    // DELETE
    fun deleteOnDB(completion: ((uid: String) -> Unit)?) {
        val userRef = this.getReference()
        var hasDone = false
        if (this.id_firebase != null && this.id_firebase != "") {
            userRef.child(this.id_firebase!!).removeValue()
                .addOnCompleteListener{
                    if (completion != null && hasDone == false)
                        completion(this.id_firebase)}
            // When offline, completion runs at once. hasDone is then true, so the callback when
            // the deletion later syncs does not call completion a second time.
            if (DataManager.sharedInstance.isOnline == false) {
                hasDone = true
                completion?.invoke(this.id_firebase)
            }
        }
    }

    /**
     * Writes the scalar fields. completion follows the same offline pattern as deleteOnDB, so it
     * runs once.
     */
    fun save(completion: ((uid: String) -> Unit)? = null) {
        val userRef = this.getReference()
        var hasDone = false
        val ref: DatabaseReference
        if (this.id_firebase == "") {
            // The pushed key is stored before classToHashmap runs, so a generated photo_path
            // already contains the new id.
            ref = userRef.push()
            this.id_firebase = ref.key!!
        }
        else
            ref = userRef.child(this.id_firebase)
        ref.keepSynced(true)
        // updateChildren changes only the keys in the map. The Courses, Homeworks, Tests and
        // Holidays children stay untouched.
        ref.updateChildren(this.classToHashmap()) {
                error: DatabaseError?, _: DatabaseReference ->
            if (error != null)
                print("error $error")
            // The photo upload follows the database write even when that write reports an error.
            if (photo_path != null && photo_data != null) {
                FirebaseTools.saveOnStorage(photo_data, photo_path!!)
            }
            if (completion != null && hasDone == false)
                completion(this.id_firebase)
        }
        if (DataManager.sharedInstance.isOnline == false) {
            hasDone = true
            completion?.invoke(this.id_firebase)
        }
    }
    /**
     * Returns the parent node of all users, not this user's own node.
     */
    fun getReference() : DatabaseReference {
        return  FirebaseDatabase.getInstance().reference.child(FirebaseTools.kUsersPath)
    }

    /**
     * Builds the map that save sends. It holds no id and no collections. If a photo is present but
     * has no path, it sets this.photo_path as a side effect. Example: id "abc" gives kUsersPath +
     * "/abc.jpeg".
     */
    override fun classToHashmap(): HashMap<String, Any> {
        val result = hashMapOf<String, Any>(
                Pair("name",this.name)
                ,Pair("note", this.note)
                ,Pair("urlData", this.urlData)
                ,Pair("email", this.email)
                ,Pair("user_access", this.user_access)
                ,Pair("version_app", this.version_app)
                ,Pair("last_renew_reminder", this.last_renew_reminder)
                ,Pair("last_app_start", this.last_app_start)
                ,Pair("id_weekly_reminder", this.id_weekly_reminder)
        )
        if (photo_data != null) {
            if (this.photo_path != null) {
                result.put("photo_path", this.photo_path!!)
            }
            else {
                this.photo_path = FirebaseTools.kUsersPath + "/" + this.id_firebase + ".jpeg"
                result.put("photo_path", this.photo_path!!)
            }
        }

        return result
    }


    fun fillUserImage(c: Context, img: ImageView, fillColor: Int) {
        // Uses the downloaded photo when it decodes to a bitmap. Otherwise it draws a round badge
        // with the initials in fillColor.
        var bitmap = Tools.getBitmap(this.photo_data)
        if (bitmap != null) {
            img.setImageBitmap(bitmap)
        }
        else {
            var displayname = ""
            if (this.name != "") {
                displayname = this.getShortName()
            }
            var initialsDrawable = TextDrawable.builder()
                    .beginConfig()
                    .height(120)
                    .width(120)
                    .textColor(Color.WHITE)
                    .useFont(FontCache.get(Constant.fontBold, c))
                    .toUpperCase()
                    .endConfig()
                    .buildRound(displayname, fillColor)
            bitmap = Tools.drawableToBitmap(initialsDrawable,150)
            img.setImageBitmap(bitmap)
        }
    }

    /**
     * Takes the first character of each word split on spaces. Runs of spaces give empty parts,
     * which are skipped. Example: "Ana  Maria Lopez" gives "AML". The badge builder uppercases the
     * result.
     */
    fun getShortName() : String {
        var result = ""
        for (prename in this.name.split(" ")) {
            if (prename != "") {
                result = result + prename[0]
            }
        }
        return result
    }

    /**
     * Registers a listener that stays attached, so every change to the record runs updateFromDB.
     * Nothing here removes it, and each call adds another listener.
     */
    fun setMainUserListener(){
        val database = FirebaseDatabase.getInstance().reference
        database.child(FirebaseTools.kUsersPath + this.id_firebase)
                .addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        updateFromDB(dataSnapshot)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        println("loadPost:onCancelled ${databaseError.toException()}")
                    }
                })
    }

    override fun equals(other: Any?): Boolean {
        if (other is User) {
            return this.id_firebase == other.id_firebase
        }
        else {
            return false
        }
    }

    /**
     * Stores in Hawk whether an import URL is set. The fetch, the parse, getCourseFromCalendars
     * and completion all run on a new thread, not the caller's. Any exception, including a network
     * or parse failure, ends in completion(false).
     */
    fun updateCourseFromURL(completion: ((done: Boolean) -> Unit)? = null) {
        if (this.urlData.length > 0) {
            Hawk.put(Constant.kImportURL, true)
            val url_str = this.urlData
            Thread {
                try {
                    val urlFile = URL(url_str)
                    val urlConnection = urlFile.openConnection() as HttpURLConnection
                    val isr = InputStreamReader(urlConnection.inputStream)
                    val buffreader = BufferedReader(isr)

                    val builder = CalendarBuilder()
                    val calendar = builder.build(buffreader)
                    this.getCourseFromCalendars(calendar, completion)
                }
                catch (e: Exception) {
                    Log.e("App", "Exception", e)
                    completion?.invoke(false)
                }
            }.start()
        } else {
            completion?.invoke(false)
            Hawk.put(Constant.kImportURL, false)
        }
    }

    /**
     * Turns each VEvent into a Course and a TimeSlot with room, type, teacher, start, length and
     * day. Each pair is saved under this user.
     */
    fun getCourseFromCalendars(cals: Calendar?, completion: ((done: Boolean) -> Unit)? = null){
        if (cals != null) {
            var custom_format = DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss'Z'")
            // A palette of 25 hex colours followed by 22 image file names. Any of them can become
            // course.color.
            val colors = mutableListOf("#f5d0e1"
                    , "#fc3da6"
                    , "#c4317b"
                    , "#7c1d13"
                    , "#F9ce19"
                    , "#Ff8c2e"
                    , "#Ff503e"
                    , "#C1321d"
                    , "#Ffec9c"
                    , "#Cff23b"
                    , "#91c437"
                    , "#59c039"
                    , "#57bed4"
                    , "#a9f6fc"
                    , "#C8fcd5"
                    , "#64b8b2"
                    , "#2a86c1"
                    , "#132f82"
                    , "#6a2fcd"
                    , "#9a50b7"
                    , "#653c00"
                    , "#B76902"
                    , "#edbd83"
                    , "#9fa3a6"
                    , "#656666"
                    , "blueDog.jpg"
                    , "blueDot.jpg"
                    , "blueSquare.jpg"
                    , "brownSquare.jpg"
                    , "deathHeat.jpg"
                    , "mathSymbol.jpg"
                    , "roseDog.jpg"
                    , "roseDot.jpg"
                    , "roseLine.jpg"
                    , "roseStrawberry.jpg"
                    , "yellowStar.jpg"
                    , "imgArtPlastique.jpg"
                    , "imgArtPlastique2.jpg"
                    , "imgBio.jpg"
                    , "imgChimie.jpg"
                    , "imgEnv.jpg"
                    , "imgGeo.jpg"
                    , "imgHistory.jpg"
                    , "imgLitterature.jpg"
                    , "imgMath.jpg"
                    , "imgPhilo.jpg"
                    , "imgSport.jpg")
            // A working copy of the palette, drawn from without replacement so courses get
            // distinct colours until it runs out.
            var availableColor = mutableListOf<String>()
            for (clr in colors)
            { availableColor.add(clr) }
            // Maps a course name to its colour, so events with the same name share a colour within
            // one import.
            var courseByColor = kotlin.collections.mutableMapOf<String,String>()
            for (i in cals.components) {
                if (i is VEvent) {
                    val newEnvent = i as VEvent
                    var course = Course()
                    var period = TimeSlot()
                    var location : Property? = null
                    // Matches on the property's full text, not its name, and the last match wins.
                    // A property whose value contains the word also matches.
                    for (p in newEnvent.properties) {
                        if (p.toString().contains("LOCATION")) {
                            location = p
                        }
                    }
                    if (location != null){
                        period.room = location.value
                    }
                    var description : Property? = null
                    for (p in newEnvent.properties) {
                        if (p.toString().contains("DESCRIPTION")) {
                            description = p
                        }
                    }
                    if (description != null){
                        period.type = description.value
                        // The pattern "\\n" is a backslash followed by n, which the text of the
                        // file may contain literally. It is not a newline.
                        period.type = period.type.replace("\\n", "")
                        period.type = period.type.replace("_", "")
                        period.type = period.type.replace("\\N", "")
                    }

                    // A missing DTSTART ends the whole import rather than skipping one event, so
                    // later events are never read.
                    val event_start = newEnvent.getProperty<DtStart>(Property.DTSTART)
                            ?: break
                    val event_start_str = event_start.value
                    var dateTime: DateTime
                    try {
                        // Tries a full UTC timestamp first, then falls back to a date only for
                        // all-day events. If both fail, the exception leaves this method.
                        dateTime = custom_format.parseDateTime((event_start.value))
                        period.date = dateTime
                    } catch (e: Exception) {
                        val custom_format = DateTimeFormat.forPattern("yyyyMMdd")
                        dateTime = custom_format.parseDateTime((event_start.value))
                        period.date = dateTime
                    }
                    val now = DateTime().withZone(DateTimeZone.UTC)
                    // Offset of the local zone from UTC now, in hours. The 'Z' in the pattern
                    // is a literal, so the stamp is parsed in the default zone and shifted here.
                    // Example: on a device at UTC+2, hourDiff is 2 and an 08:00 stamp gives a
                    // 10:00 startTime. At UTC-5 it is -5.
                    val hourDiff = DateTimeZone.getDefault().getOffset(now) / (60 * 60 * 1000)
                    // The date is fixed at 2000-01-01 so that only the time of day counts. Integer
                    // division drops half hours: at UTC+5:30, hourDiff is 5. An hour plus offset
                    // outside 0–23 makes this constructor throw. Example: 23 plus 2 gives 25.
                    period.startTime = DateTime(2000, 1, 1, dateTime.hourOfDay + hourDiff, dateTime.minuteOfHour, dateTime.secondOfMinute, 0)
                    if (dateTime != null) {
                        period.day = Day.getDayFrom(dateTime.toDate())
                    }

                    var name_course : Property? = null
                    for (p in newEnvent.properties) {
                        if (p.toString().contains("SUMMARY")) {
                            name_course = p
                        }
                    }
                    if (name_course != null){
                        course.name = name_course.value
                        course.name = course.name.replace("\\n", "")
                        course.name = course.name.replace("_", "")
                    }
                    var description_course : Property? = null
                    for (p in newEnvent.properties) {
                        // Any property whose text contains "name" overrides the SUMMARY name taken
                        // above.
                        if (p.toString().contains("name")) {
                            description_course = p
                        }
                    }
                    if (description_course != null){
                        course.name= description_course.value
                        course.name = course.name.replace("\\n", "")
                        course.name = course.name.replace("_", "")
                    }
                    // Length in seconds from start to end. Example: 08:00 to 09:30 gives 5400.0.
                    // The format is reset after the fallback so the next event tries the full
                    // timestamp first.
                    if (period.date != null) {
                        var event_end_str = newEnvent.endDate.value
                        if (event_end_str.length > 0) {
                            try {
                                dateTime = custom_format.parseDateTime((newEnvent.endDate.value))
                            } catch (e: Exception){
                                custom_format = DateTimeFormat.forPattern("yyyyMMdd")
                                dateTime = custom_format.parseDateTime(newEnvent.endDate.value)
                                custom_format = DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss'Z'")
                            }
                            period.lenght = ((dateTime.getMillis() - period.date!!.getMillis())/1000.0)
                        }
                    }
                    // Splits the description at "Intervenants". Example: "TD Intervenants : T1"
                    // gives type "TD" and teacher "T1".
                    if (period.type.contains("Intervenants")) {
                        var splitName = period.type.split("Intervenants")
                        if (splitName.size >= 2) {
                            period.type = splitName[0].trim()
                            period.teacher = splitName[1].trim()
                            period.teacher = period.teacher.replace(":","")
                            period.teacher = period.teacher.trim()
                        }
                    }
                    // The id is the raw DTSTART text plus the SUMMARY. The characters ".", "#",
                    // "$", "[" and "]" are removed because Firebase keys reject them, and so are
                    // spaces, "_" and "/". Example: start "S" and summary "Math 1.A" give
                    // "SMath1A".
                    course.id_firebase = event_start_str + newEnvent.getProperty<Summary>(Property.SUMMARY).value
                    course.id_firebase = course.id_firebase.replace("." ,"")
                    course.id_firebase = course.id_firebase.replace("#" ,"")
                    course.id_firebase = course.id_firebase.replace("\$" ,"")
                    course.id_firebase = course.id_firebase.replace("[" ,"")
                    course.id_firebase = course.id_firebase.replace("]" ,"")
                    course.id_firebase = course.id_firebase.replace(" " ,"")
                    course.id_firebase = course.id_firebase.replace("_" ,"")
                    course.id_firebase = course.id_firebase.replace("/" ,"")
                    // A new id gets a colour: first one already used by that name, then a random
                    // unused one, then, after all are used, a random pick from a refilled palette.
                    if (courses.get(course.id_firebase) == null && period.date != null) {
                        if (courseByColor[course.name] != null) {
                            course.color = courseByColor[course.name]!!
                        }
                        else if (availableColor.size >= 1) {
                            // The range is inclusive, so indexes run from 0 to size-1.
                            val r = (0..availableColor.size - 1).random()
                            course.color = availableColor[r]
                            availableColor.removeAt(r)
                        }
                        else {
                            availableColor = mutableListOf()
                            for (clr in colors) {
                                availableColor.add(clr)
                            }
                            val r = (0..availableColor.size - 1).random()
                            course.color = availableColor[r]
                            availableColor.removeAt(r)
                        }
                        courseByColor[course.name] = course.color
                        print(course.id_firebase)
                        courses[course.id_firebase] = course
                    }
                    else if (courses.get(course.id_firebase) != null){
                        // For a known id the stored course is reused, so the new period joins it.
                        course = courses.get(course.id_firebase)!!
                    }
                    // The course is saved first, then the period with its course set. Only in the
                    // period's callback is it added to course.timeslots, so timeslots fill in
                    // after the loop has ended.
                    course.save(this.id_firebase, completion = {uid : String? ->
                        period.course = course
                        period.save(this.id_firebase, completion = {uid : String? ->
                            course.timeslots[period.idFirebase] = period
                        })
                    })
                }
                else {
                    // Components that are not events, such as time-zone blocks, are skipped.
                    continue
                }
            }
            // Reports true even when the loop stopped early at a missing DTSTART, and before the
            // saves above have completed.
            completion?.invoke(true)
        }
        else {
            completion?.invoke(false)
        }
    }
}
