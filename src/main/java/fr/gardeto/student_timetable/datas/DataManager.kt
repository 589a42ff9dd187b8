/*
 * Keeps the signed-in account (UserAuth) and the selected timetable profile (User) for the app,
 * and answers day- and week-based queries over that profile's courses, timeslots, homework,
 * holidays and tests. initDatas hooks Firebase Auth: its auth-state listener signs in anonymously
 * when nobody is signed in, then loads or creates the UserAuth record. fetchUser then hands
 * last_seen_user to getUserData, which loads or creates the User and finally runs the caller's
 * completion. The query methods read the maps of currentUser() and compare calendar days through
 * the short display strings of DateFuntion, so until that chain has run they work on the empty
 * objects made at construction. The companion holds the shared instance and writes or deletes
 * reminder nodes under /Notifications, whose keys are built from a path, a UTC date and time, and
 * ids.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuth.AuthStateListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.jaredrummler.android.device.DeviceName
import com.orhanobut.hawk.Hawk
import com.revenuecat.purchases.Purchases
import fr.gardeto.student_timetable.R
import fr.gardeto.student_timetable.datas.Enum.Day
import fr.gardeto.student_timetable.datas.Enum.Status
import fr.gardeto.student_timetable.datas.Enum.Week
import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.LocalDateTime

class DataManager {

    var manuelDisconnect : Boolean = false

    /**
     * Account ids waiting to be merged into userAuth.user_access the next time fetchUser runs. The
     * first of them becomes last_seen_user, and the list is then cleared.
     */
    var tempo_user_access: MutableList<String> = ArrayList()
    lateinit var user: User
    lateinit var userAuth: UserAuth
    var userDelegate: UserDelegate ?= null
    var idTokenListener: FirebaseAuth.IdTokenListener?= null
    var authListener: AuthStateListener?= null
    /**
     * Mirrors Firebase's .info/connected flag. It is written only by the listener attached in
     * initDatas and read through isOnline.
     */
    var isConnected: Boolean = false
    private var connectedRef: DatabaseReference?= null
    /**
     * Set once by displayErrorAuthFirebase; nothing in this class resets it.
     */
    var displayErrorFirebase: Boolean = false
    /**
     * True once getUserData has a User in place. It is cleared before initialisation restarts
     * after an anonymous sign-in attempt, and it is checked by displayErrorAuthFirebase.
     */
    var initOver: Boolean = false

    /**
     * The lateinit properties get empty objects at once, so currentUser() and the query methods
     * can run before Firebase answers.
     */
    init {
        user = User()
        userAuth = UserAuth()
    }

    /**
     * Drops the current account and profile and forces initDatas. That call detaches both
     * listeners, so fresh ones are attached and the whole load chain runs again; completion
     * behaves as in initDatas.
     */
    fun reset(c: Context, completion: ((Boolean)->Unit)?) {
        user = User()
        userAuth = UserAuth()
        initDatas(c, true, completion)
    }

    /**
     * Attaches the connection watcher and, unless already present, the token and auth-state
     * listeners. completion receives true once getUserData has finished for the signed-in account.
     * It is called at once, with nothing reloaded, when the auth listener already exists and force
     * is not true. Each call attaches another .info/connected listener, and none of them is
     * removed here.
     */
    fun initDatas(c: Context, force: Boolean? = false, completion: ((Boolean)->Unit)?) {

        // Removing and nulling the listeners lets the null checks below install new ones; without
        // this, a forced call would only report completion.
        if (force == true) {
            idTokenListener?.let { FirebaseAuth.getInstance().removeIdTokenListener(it) }
            idTokenListener = null

            authListener?.let { FirebaseAuth.getInstance().removeAuthStateListener(it) }
            authListener = null
        }

        // .info/connected is the Realtime Database path that reports whether this client is
        // currently connected to the backend.
        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected")
        connectedRef?.addValueEventListener(object : ValueEventListener {

            override fun onCancelled(error: DatabaseError) {}

            override fun onDataChange(snapshot: DataSnapshot) {

                if (snapshot.getValue(Boolean::class.java) == true) {
                    println(" connected")
                } else {
                    println(" not connected")
                }

                // A missing or non-true value counts as offline.
                isConnected = snapshot.getValue(Boolean::class.java) == true
            }
        })

        // Only one token listener is installed per instance, until a forced call removes it.
        if (idTokenListener == null) {

            idTokenListener = FirebaseAuth.IdTokenListener {

                // The token the change brought is read without a refresh, which would fire this
                // listener again. A failed read is reported.
                it.currentUser?.getIdToken(false)?.addOnCompleteListener { token ->

                    if (!token.isSuccessful) {

                        displayErrorAuthFirebase()

                        val bundle = Bundle()
                        bundle.putString("user_id", it.currentUser?.uid ?: "no_user_id")
                        // The analytics event carries the uid, or "no_user_id" when nobody is
                        // signed in any more.
                        FirebaseAnalytics.getInstance(c).logEvent("no_token", bundle)
                    }
                }
            }

            FirebaseAuth.getInstance().addIdTokenListener(idTokenListener!!)
        }


        if (authListener == null) {

            // Firebase calls this listener once when it is registered and again on each sign-in or
            // sign-out. It can therefore run several times, always with the completion captured
            // from the call that created it.
            authListener = AuthStateListener { auth ->

                val fetchUser : () -> Unit = fetchUser@ {

                    // Queued ids are appended to the account's access list. For example, a queue
                    // of ["u2", "u3"] with user_access ["u1"] gives ["u1", "u2", "u3"] and
                    // last_seen_user "u2".
                    if (tempo_user_access.size != 0) {
                        userAuth.user_access.addAll(tempo_user_access)
                        userAuth.last_seen_user = tempo_user_access[0]
                        tempo_user_access.clear()
                    }

                    // Falls back to the first access id. The callers below make sure user_access
                    // is not empty before running fetchUser.
                    if (userAuth.last_seen_user == "") {
                        userAuth.last_seen_user = userAuth.user_access[0]
                    }

                    // The start date uses the device's default time zone and locale. The save
                    // below is not waited for.
                    val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
                    userAuth.last_app_start = dateFormatter.format(Date())

                    userAuth.save {
                    }

                    print("User Id: " +userAuth.last_seen_user )
                    // getUserData records the id as last_seen_user once more and saves it, then
                    // calls back with the loaded or created User.
                    getUserData(userAuth.last_seen_user){

                        //if not created yet, name need to be initialized
                        var modif = false

                        // A stored User without a name takes the Hawk "UserName" value or the
                        // device name. The profile is saved only when a name or the account id was
                        // added.
                        if (user.name == "") {
                            user.name = Hawk.get("UserName") ?: DeviceName.getDeviceName()
                            modif = true
                        }

                        if (user.user_access.contains(userAuth.id_firebase) == false) {
                            user.user_access.add(userAuth.id_firebase)
                            modif = true
                        }

                        if (modif) {
                            user.save()
                        }

                        completion?.invoke(true)
                    }
                }

                // This local shadows the user property; from here on, user means the Firebase
                // user.
                val user = auth.currentUser

                // With nobody signed in, an anonymous sign-in is started, and data loading waits
                // for the next listener call.
                if (user == null) {
                    FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener {
                        // After a successful sign-in, or a failure with still no user, the
                        // listeners already exist. The restarted initDatas therefore goes straight
                        // to its final branch and invokes whatever completion it was passed. A
                        // failure while another user has signed in meanwhile does nothing here.
                        if (it.isSuccessful || auth.currentUser == null){
                            initOver = false
                            // After a sign-in the listener fires again and reports; only a failed
                            // sign-in reports from here.
                            initDatas(c, false, if (it.isSuccessful) null else completion)
                        }
                    }
                    return@AuthStateListener
                }

                // The uid is cached in Hawk under "user_id".
                Hawk.put("user_id", user.uid)

                // There are three cases. With no record, a UserAuth is created, named after the
                // device, with the uid as its id and sole access entry. A record with an empty
                // access list gets the uid added. Both are saved before fetchUser; a record that
                // has entries goes to fetchUser directly. The RevenueCat logIn after the branch
                // does not wait for the saves' callbacks and uses the id_firebase held at that
                // moment.
                UserAuth.getFromDB(user.uid) {
                    if (it == null) {

                        /* error case, data is going to be created */
                        userAuth = UserAuth()
                        userAuth.name = DeviceName.getDeviceName()
                        userAuth.id_firebase = user.uid
                        userAuth.user_access.add(user.uid)

                        userAuth.save {
                            fetchUser()
                        }

                    } else {
                        userAuth = it

                        if (userAuth.user_access.size == 0) {
                            userAuth.user_access.add(user.uid)
                            userAuth.save {
                                fetchUser()
                            }
                        } else {
                            fetchUser()
                        }
                    }

                    //Transfer to RevenueCat
                    Purchases.sharedInstance.logIn(userAuth.id_firebase, null)
                }

                print("User auth Id: " +user.uid )
            }

            FirebaseAuth.getInstance().addAuthStateListener(authListener!!)
        } else {

            // When already initialised and not forced, the current data is kept and completion
            // gets true without a reload.
            completion?.invoke(true)
        }
    }

    /**
     * Makes user_id the last seen profile, loads it and publishes it as user. A missing profile is
     * created with the Hawk "UserName" (the device name by default), the given id and the account
     * id in its access list, and everything else waits for its save. An existing profile is
     * published at once and is saved only when the account id had to be added. In both cases the
     * delegate is attached, initComplete is sent, the main listener is set and completion gets the
     * User. initComplete and setMainUserListener come in opposite orders in the two branches.
     */
    fun getUserData(user_id: String, completion: (User) -> Unit) {

        userAuth.last_seen_user = user_id
        // Saved with an empty callback, so the load below does not wait for it.
        userAuth.save{}

        User.getFromDB(user_id) {
            if (it == null) {

                user = User()
                user.name = Hawk.get("UserName", DeviceName.getDeviceName())
                user.id_firebase = user_id
                user.userDelegate = userDelegate

                if (user.user_access.contains(userAuth.id_firebase) == false) {
                    user.user_access.add(userAuth.id_firebase)
                }

                user.save {
                    initOver = true
                    user.setMainUserListener()
                    userDelegate?.initComplete()
                    completion(user) }
            } else {
                user = it
                initOver = true

                if (user.user_access.contains(userAuth.id_firebase) == false) {
                    user.user_access.add(userAuth.id_firebase)
                    user.save {}
                }

                user.userDelegate = userDelegate

                userDelegate?.initComplete()

                user.setMainUserListener()
                completion(user)
            }
        }
    }

    /**
     * Switches directly when the account has exactly two ids and either autoSwitch is set or the
     * current profile has no courses and no homework. Every other case shows the picker dialog and
     * returns. Example: three ids always give the dialog, and two ids with courses and autoSwitch
     * false give the dialog too.
     */
    fun askToSwitchAccount(autoSwitch: Boolean = true, context: Context, completion: (User) -> Unit) {

        if ((user.courses.keys.isEmpty() &&
             user.homeworks.keys.isEmpty() &&
             userAuth.user_access.size == 2) == false) {

            if (autoSwitch && userAuth.user_access.size == 2) {

            } else {
                displayAlertSwitchAccount(context, completion)
                return
            }
        }

        //ici on peut vrtl aller direct sur l'autre compte

        val currentId = user.id_firebase
        // With two ids, the loop leaves the one that is not the current profile. If every id
        // equals the current one, newId stays "" and completion is never called.
        var newId = ""

        userAuth.user_access.forEach {
            if (it != currentId) {
                newId = it
            }
        }

        if (newId != "") {

            getUserData(newId) {
                completion(it)
            }
        }
    }

    /**
     * Loads every profile listed in the account, and ids with no stored profile are dropped from
     * user_access without being saved. The dialog opens when the loaded count equals the remaining
     * id count. The list therefore follows the order in which the loads answer, not the order of
     * user_access.
     */
    fun displayAlertSwitchAccount(context: Context, completion: (User) -> Unit) {

        val users = arrayListOf<User>()

        sharedInstance.userAuth.user_access.forEach {
            id ->

            User.getFromDB(id) {

                if (it != null) {
                    users.add(it)
                } else {
                    sharedInstance.userAuth.user_access.removeAll { user_access -> user_access == id }
                }

                if (users.size == sharedInstance.userAuth.user_access.size) {
                    displayAlertSwitchAccount(context, users, completion)
                }
            }
        }
    }

    /**
     * Lists the profiles by name. Picking entry i loads users[i] through getUserData, which also
     * makes it the last seen profile, and passes the result to completion.
     */
    fun displayAlertSwitchAccount(context: Context, users: List<User>, completion: (User) -> Unit) {
        val usersKey = arrayListOf<CharSequence>()

        users.forEach {
            user -> usersKey.add(user.name)
        }

        // setup the alert builder
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.switch_account))

        builder.setItems(usersKey.toTypedArray()) { _, i ->

            getUserData(users[i].id_firebase) {
                completion(it)
            }
        }

        // create and show the alert dialog
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Reads the shared instance's flag, not this object's.
     */
    val isOnline: Boolean
        get() {
            return sharedInstance.isConnected
        }

    /**
     * Entries with an empty id are ignored, and an entry with an existing id replaces the old one.
     * The add and remove methods only change the in-memory maps; nothing is saved here.
     */
    fun addCourse(c : Course){
        if (c.id_firebase != "") {
            currentUser().courses[c.id_firebase] = c
        }
    }

    /**
     * Removing a course that is not present does nothing.
     */
    fun removeCourse(c: Course){
        if  (currentUser().courses.containsKey(c.id_firebase)){
            currentUser().courses.remove(c.id_firebase)
        }
    }

    fun addHomework(h: Homework) {
        if (h.id_firebase != "") {
            currentUser().homeworks[h.id_firebase] = h
        }
    }

    fun removeHomework(h: Homework){
        if  (currentUser().homeworks.containsKey(h.id_firebase)){
            currentUser().homeworks.remove(h.id_firebase)
        }
    }

    fun addHoliday(h: Holiday) {
        if (h.id_firebase != "") {
            currentUser().holidays[h.id_firebase] = h
        }
    }

    fun removeHoliday(h: Holiday) {
        if  (currentUser().holidays.containsKey(h.id_firebase)){
            currentUser().holidays.remove(h.id_firebase)
        }
    }

    fun addTest(t: Test) {
        if (t.id_firebase != "") {
            currentUser().tests[t.id_firebase] = t
        }
    }

    fun removeTest(t: Test) {
        if  (currentUser().tests.containsKey(t.id_firebase)){
            currentUser().tests.remove(t.id_firebase)
        }
    }

    /**
     * Returns every holiday that covers the given day: it started before date or on the same
     * display day, and it ends after date or on the same display day. Example: a holiday ending at
     * midnight of some day is still returned for that day at 15:00, because the day strings match
     * even though the end instant is earlier.
     */
    fun getComingHoliday(date: DateTime): MutableList<Holiday> {
        val holidays: MutableList<Holiday> = ArrayList()
        for ((_, v) in sharedInstance.currentUser().holidays) {
            if (v.start.isBefore(date) || DateFuntion.sharedInstance.shortDateToDisplay(v.start.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date.toDate())) {
                if (v.end.isAfter(date) || DateFuntion.sharedInstance.shortDateToDisplay(v.end.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date.toDate())) {
                    holidays.add(v)
                }
            }
        }

        return holidays

    }

    fun getHomeworkForToday(): HashMap<Status, MutableList<Homework>> {

        return getHomework(Date())
    }

    /**
     * Groups by status the homework whose due day, as a display string, equals that of date. A
     * status with no such homework has no key, so an empty map means nothing is due.
     */
    fun getHomework(date: Date): HashMap<Status, MutableList<Homework>> {
        val homeworkDateFiltered = HashMap<Status, MutableList<Homework>>()

        for ((_, h) in currentUser().homeworks) {
            if (DateFuntion.sharedInstance.shortDateToDisplay(h.dueDate.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date)) {
                if (homeworkDateFiltered[h.status] == null) {
                    homeworkDateFiltered[h.status] = ArrayList()
                }
                homeworkDateFiltered[h.status]!!.add(h)
            }
        }

        for ((k, value) in homeworkDateFiltered) {
            if (value.size > 1) {
                value.sortBy { sharedInstance.getCourse(id_firebase = it.id_firebase)?.name }
            }

            homeworkDateFiltered[k] = value
        }

        return homeworkDateFiltered
    }

    /**
     * Keeps today's slots until one hour after they start, counting minutes since midnight.
     * Example at 10:30 (630): a 9:45 slot gives 585 + 60 = 645 > 630 and stays, while a 9:15 slot
     * gives 615 and is dropped.
     */
    fun getNextTodayTimeslots(): List<TimeSlot> {

        val date = DateTime()
        val day = Day.getDayFrom(date.toDate())
        var timeslots = getTimeSlot(day, date.toDate())

        timeslots = timeslots.filter {
             date.hourOfDay * 60 + date.minuteOfHour < it.startTime.hourOfDay * 60 +  it.startTime.minuteOfHour + 60 //until 1h after the beginning
        } as MutableList<TimeSlot>

        if (timeslots.size > 1) {
            //filter by start Time
            timeslots.sortBy { it.startTime }
        }

        return timeslots
    }

    fun getTomorrowTimeslots(): List<TimeSlot> {

        // Tomorrow keeps the current time of day, which matters for the period bounds checked in
        // getTimeSlot.
        val date = DateTime().plusDays(1)
        val day = Day.getDayFrom(date.toDate())
        return getTimeSlot(day, date.toDate())
    }

    /**
     * The window is strict on both ends and uses full instants, so homework due exactly at date or
     * exactly seven days later is left out. Each status list is sorted by due date.
     */
    fun getHomeworkForWeek(date: Date): HashMap<Status, MutableList<Homework>> {

        val mDate = DateTime(date)
        val endDate = mDate.plusDays(7)

        val homeworkDateFiltered = HashMap<Status, MutableList<Homework>>()

        for ((_, h) in currentUser().homeworks) {
            if (h.dueDate.isAfter(mDate) && h.dueDate.isBefore(endDate)) {
                if (homeworkDateFiltered[h.status] == null) {
                    homeworkDateFiltered[h.status] = ArrayList()
                }
                homeworkDateFiltered[h.status]?.add(h)
            }
        }

        for (e in homeworkDateFiltered) {
            if (e.value.size > 1) {
                e.value.sortBy { it.dueDate }
            }

            homeworkDateFiltered[e.key] = e.value
        }

        return homeworkDateFiltered
    }

    /**
     * The window is by calendar day, from today through today plus 14 days, with the 15th day
     * excluded. Example: if today is day 1, homework due on days 1 to 15 is kept and day 16 is
     * not.
     */
    fun getComingHomework(): HashMap<Status, MutableList<Homework>> {

        val today = DateTime()
        val endDate = today.plusDays(15)

        val homeworkFiltered = HashMap<Status, MutableList<Homework>>()

        for ((_, h) in currentUser().homeworks) {

            if ((h.dueDate.toLocalDate().isEqual(today.toLocalDate()) || h.dueDate.toLocalDate().isAfter(today.toLocalDate())) && (h.dueDate.toLocalDate().isEqual(today.toLocalDate()) || h.dueDate.toLocalDate().isBefore(endDate.toLocalDate()))) {

                if (homeworkFiltered[h.status] == null) {
                    homeworkFiltered[h.status] = ArrayList()
                }

                homeworkFiltered[h.status]?.add(h)
            }

            // Any unfinished homework whose due time is already past becomes Late and is saved.
            // This happens even when it lies outside the 15-day window. One already listed under
            // its old status (due earlier today) moves to Late.
            if (h.status.name != "Done") {

                // Compares the enum constant names. isBefore(today) uses the current instant, so
                // homework due earlier today already counts.
                if (h.status.name != "Late" && h.dueDate.isBefore(today)) {
                    homeworkFiltered[h.status]?.remove(h)
                    // An old status whose list became empty loses its key, so every key keeps at
                    // least one entry.
                    if (homeworkFiltered[h.status]?.isEmpty() == true) homeworkFiltered.remove(h.status)
                    h.status = Status.Late
                    if (homeworkFiltered[h.status] == null) {
                        homeworkFiltered[h.status] = ArrayList()
                    }

                    homeworkFiltered[h.status]?.add(h)

                    // Saved under the current profile's id without waiting for the result.
                    h.save(sharedInstance.currentUser().id_firebase) {}
                }
            }
        }

        //trie
        for (e in homeworkFiltered){

            if (e.value.size > 1) {
                e.value.sortBy { it.dueDate }
            }
            homeworkFiltered[e.key] = e.value
        }

        return homeworkFiltered
    }

    fun getComingTest(): List<Test> {

        // The window starts at local midnight today (the editor stores a test's day at midnight,
        // so today's tests are in it) and runs 365 days.
        val today = LocalDateTime()
        val date = LocalDateTime(today.year, today.monthOfYear, today.dayOfMonth, 0, 0, 0)
        val endDate = date.plusDays(365)

        val testFiltered : MutableList<Test> = ArrayList()

        for ((_, t) in currentUser().tests) {

            // The start is inclusive and the end exclusive. Both LocalDateTimes become instants in
            // the default time zone.
            if (!t.testDate.isBefore(date.toDateTime()) && t.testDate.isBefore(endDate.toDateTime())) {
                testFiltered.add(t)
            }
        }

        if (testFiltered.size > 1) {
            testFiltered.sortBy { it.testDate }
        }

        return testFiltered
    }

    /**
     * The window is strict on both ends and uses the full instant of date, so a test exactly at
     * date is left out. Results are grouped under the display string of each test's day, with
     * tests in map iteration order.
     */
    fun getTestForWeek(date: Date): HashMap<String, MutableList<Test>> {
        val today = LocalDateTime(date)
        val endDate = today.plusDays(7)

        val testFiltered = HashMap<String, MutableList<Test>>()

        for ((_, t) in currentUser().tests) {

            if (t.testDate.isAfter(today.toDateTime()) && t.testDate.isBefore(endDate.toDateTime())) {
                val key = DateFuntion.sharedInstance.shortDateToDisplay(t.testDate.toLocalDate().toDate())
                if (testFiltered[key] == null) {
                    testFiltered[key] = ArrayList()
                }
                testFiltered[key]!!.add(t)
            }
        }

        return testFiltered
    }

    /**
     * Every test, with no date filter, grouped under the display string of its day.
     */
    fun getAllTest(): HashMap<String, MutableList<Test>> {

        val testFiltered = HashMap<String, MutableList<Test>>()

        for ((_, t) in currentUser().tests) {

            val key = DateFuntion.sharedInstance.shortDateToDisplay(t.testDate.toLocalDate().toDate())
            if (testFiltered[key] == null) {
                testFiltered[key] = ArrayList()
            }
            testFiltered[key]!!.add(t)
        }

        return testFiltered
    }

    /**
     * Collects the timeslots shown on date in two passes: first one-off slots (date set) on the
     * same display day, then recurring slots (no date) on the same weekday. Both passes skip a
     * slot when startPeriod is not strictly before date or endPeriod is not strictly after it.
     * They also skip it when one of its cancelled days matches, or when a covering holiday exists
     * and the slot is not shown during holidays. Results are keyed by course id and slot id, so
     * each slot appears once.
     */
    fun getTimeSlot(day: Day, date: Date): MutableList<TimeSlot> {
        val list = HashMap<String, TimeSlot>()
        // The stored week type is the parity that counts as week A; it defaults to 0.
        val typeOfWeek: Int? = Hawk.get(Constant.kTypeWeek, 0)
        // Joda's ISO week number, from 1 to 53.
        val weekOfYear: Int = DateTime(date).weekOfWeekyear

        // The map is locked for both passes, so this blocks writers that lock the same map.
        synchronized(currentUser().courses) {
            for ((_, c) in currentUser().courses) {

                for ((_, t) in c.timeslots) {

                    if (t.date != null) {

                        if (t.startPeriod != null) {
                            // Bounds are compared with the full instant of date, time of day
                            // included. A period starting exactly at that instant also skips the
                            // slot.
                            if (t.startPeriod!!.isBefore(DateTime(date)) == false) {
                                continue
                            }
                        }

                        if (t.endPeriod != null) {
                            if (t.endPeriod!!.isAfter(DateTime(date)) == false) {
                                continue
                            }
                        }

                        if (DateFuntion.sharedInstance.shortDateToDisplay(t.date!!.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date)) {
                            //test s'il ya une désactivation
                            if (t.cancelClasses.indexOfFirst { DateFuntion.sharedInstance.shortDateToDisplay(it.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date) } == -1) {

                                var ok = true
                                for (h in currentUser().holidays) {
                                    val v = h.value
                                    if (v.start.isBefore(DateTime(date)) || DateFuntion.sharedInstance.shortDateToDisplay(v.start.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date)) {
                                        if (v.end.isAfter(DateTime(date)) || DateFuntion.sharedInstance.shortDateToDisplay(v.end.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date)) {
                                            //Holidays at the same date
                                            if (t.displayDuringHoliday == false) {
                                                ok = false
                                            }
                                        }
                                    }
                                }

                                if (ok) {
                                    list[c.id_firebase + "-" + t.idFirebase] = t
                                }
                            }
                        }
                    }
                }
            }

            for ((_, c) in currentUser().courses){

                for ((_, t) in c.timeslots) {

                    if (t.date == null && t.day == day) {

                        if (t.startPeriod != null) {
                            if (t.startPeriod!!.isBefore(DateTime(date)) == false) {
                                continue
                            }
                        }

                        if (t.endPeriod != null) {
                            if (t.endPeriod!!.isAfter(DateTime(date)) == false) {
                                continue
                            }
                        }

                        if (t.cancelClasses.indexOfFirst { DateFuntion.sharedInstance.shortDateToDisplay(it.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date) } == -1) {

                            var ok = true
                            for (h in currentUser().holidays) {
                                val v = h.value
                                if (v.start.isBefore(DateTime(date)) || DateFuntion.sharedInstance.shortDateToDisplay(v.start.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date)) {
                                    if (v.end.isAfter(DateTime(date)) || DateFuntion.sharedInstance.shortDateToDisplay(v.end.toDate()) == DateFuntion.sharedInstance.shortDateToDisplay(date)) {
                                        //Holidays at the same date
                                        if (t.displayDuringHoliday == false) {
                                            ok = false
                                        }
                                    }
                                }
                            }

                            if (ok) {

                                // Parity example with a stored type of 0: week 14 gives 0 and
                                // shows A slots, and week 15 gives 1 and shows B slots. All slots
                                // show every week.
                                if (t.week == Week.All) {

                                    list[c.id_firebase + "-" + t.idFirebase] = t
                                } else if (weekOfYear % 2 == typeOfWeek && t.week == Week.A) {

                                    list[c.id_firebase + "-" + t.idFirebase] = t

                                } else if ((weekOfYear % 2 == typeOfWeek) == false && t.week == Week.B) {
                                    list[c.id_firebase + "-" + t.idFirebase] = t
                                }
                            }
                        }
                    }
                }
            }
        }
        // reversed flips the map's iteration order before a stable sort by start time. Slots
        // starting at the same time therefore come out in the reverse of that order.
        return list.values.reversed().sortedBy { it.startTime }.toMutableList()

    }

    /**
     * Returns an empty string when no timeslot has this id.
     */
    fun getTimeSlotName(c: Context, id_firebase: String): String {

        return getTimeSlot(id_firebase)?.getDescription(c) ?: ""
    }

    /**
     * Linear scan over every course's slots; the first slot with this id wins.
     */
    fun getTimeSlot(id_firebase: String): TimeSlot? {
        for ((_, c) in currentUser().courses) {

            for ((_, ts) in c.timeslots){

                if (ts.idFirebase == id_firebase) {
                    return ts
                }
            }
        }
        return null
    }

    /**
     * Linear scan that returns the first course whose id matches.
     */
    fun getCourse(id_firebase: String): Course? {
        for ((_, course) in currentUser().courses) {
            if (course.id_firebase == id_firebase) {
                return course
            }
        }
        return null
    }

    fun currentUser() : User {
        return user
    }

    /**
     * Raises the flag only after init has finished for a loaded profile, and only once. Nothing
     * else in this class reads it.
     */
    fun displayErrorAuthFirebase() {

        if (sharedInstance.currentUser().id_firebase != "" && initOver && displayErrorFirebase == false) {
            displayErrorFirebase = true
        }
    }

    companion object {
        /**
         * Created on first access to the companion. Most methods reach data through this instance
         * rather than through this.
         */
        val sharedInstance: DataManager = DataManager()

        /**
         * Returns "" and writes nothing for a date already past. Otherwise it writes title, body
         * and user_id under /Notifications at path + UTC "yyyy-MM-dd/HH-mm/" + "-" + id + user_id.
         * It returns that key so the node can be deleted later, and the write's result is ignored.
         */
        fun writeReminder(path: String, id: String, date: Date, title: String, body: String, user_id: String): String {

            if (date.compareTo(Date()) < 0) {
                return ""
            }

            val mDatabase = FirebaseDatabase.getInstance().reference
            val reminders = mDatabase.child("/Notifications")
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd/HH-mm/")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            // The slashes are kept, so the key is a nested path: the path segments, then the day,
            // the hour and minute, then "-" followed by both ids.
            val key_date = path  + simpleDateFormat.format(date) + "-" + id + user_id
            // Realtime Database keys may not contain . # $ [ or ], so those characters are
            // dropped.
            val key = key_date.filter { !".#$[]".contains(it) }

            if (key.isBlank()) {
                return ""
            }

            val userReminder = reminders.child(key)
            // keepSynced keeps this node cached locally and synced while the app runs.
            userReminder.keepSynced(true)

            val post: MutableMap<String, Any> = HashMap()
            post["title"] = title
            post["body"] = body
            post["user_id"] = user_id

            userReminder.updateChildren(
                post
            ) { _, _ -> }

            return key
        }

        fun removeReminder(id: String) {
            // A reminder whose time had passed was never written and has the id "": child("")
            // would be /Notifications itself.
            if (id.isEmpty()) return

            val mDatabase = FirebaseDatabase.getInstance().reference
            val reminders = mDatabase.child("/Notifications")
            val userReminder = reminders.child(id)
            userReminder.keepSynced(true)
            // Errors are only printed.
            userReminder.removeValue { databaseError, _ ->
                databaseError?.let {
                    print(it) }
            }
        }

        /**
         * Rebuilds the key with the same pattern as writeReminder (UTC, Locale.US digits) and
         * strips the same characters. It then deletes that node and returns the key.
         */
        fun removeReminder(path: String, id: String, date: DateTime, user_id: String): String {

            val mDatabase = FirebaseDatabase.getInstance().reference
            val reminders = mDatabase.child("/Notifications")
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd/HH-mm/", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            val key = (path +  simpleDateFormat.format(date.toDate()) + "-" + id + user_id).replace(".", "").replace("#", "").replace("[", "")
                .replace("]", "").replace("$", "")

            if (key.isNotEmpty() && key != "") {
                val userReminder = reminders.child(key)
                userReminder.removeValue { databaseError, _ ->
                    databaseError?.let { print(it) }
                }
            } else {
                return ""
            }
            return key
        }

        /**
         * Rebuilds the weekly reminders for four weeks. Each week, date moves forward to the
         * configured first day, and the tests and homework of the following seven days from that
         * instant are turned into lines. When anything was found, a reminder is written for 19:00
         * local time that day. The returned ids are stored on user, which is saved at the end.
         */
        fun scheduleWeeklyReminder(user: User, c: Context) {

            removeWeeklyReminder(user)

            var date = DateTime()
            for (i in 0 ..3 /*every week for 1 month*/) {
                // the stored first day is a Day.intValue() (Sunday 0, Monday 2 ... Saturday 7)
                while (Day.getDayFrom(date.toDate()).intValue() != Hawk.get<Int?>(Constant.kFirstDayOfWeek)) {

                    // date keeps the current time of day, so the first week's window starts at
                    // this moment, not at midnight.
                    date = date.plusDays(1)
                }

                var weeklyMessage = ""
                var atLeastOneHomework = false

                val test = sharedInstance.getTestForWeek(date.toDate())
                test.keys.sorted().forEach { key ->

                    (test[key] ?: arrayListOf()).forEach { t ->

                        val message = DateFuntion.sharedInstance.shortDateToDisplay(t.testDate.toDate()) + " - " + t.name + " - " + t.comment + "\n"
                        weeklyMessage += message
                        atLeastOneHomework = true
                    }
                }

                val homework = sharedInstance.getHomeworkForWeek(date.toDate())
                homework.forEach { h ->

                    h.value.forEach { v ->

                        val message = DateFuntion.sharedInstance.shortDateToDisplay(v.dueDate.toDate()) + " - " + v.status.getDescription(c) + " - " + v.name + " " + v.comment + "\n"
                        // Late homework adds no line but still counts, so a week with only Late
                        // homework still gets a reminder.
                        if (v.status != Status.Late) {
                            weeklyMessage += message
                        }
                        atLeastOneHomework = true
                    }
                }

                if (atLeastOneHomework)  {
                    // When the first day is today and it is already past 19:00, writeReminder
                    // returns "" and that "" is stored; removeReminder skips it.
                    val begin = DateTime(date.year, date.monthOfYear, date.dayOfMonth, 19, 0, 0)
                    val id_weekly_message = writeReminder("/Weekly_reminder/", user.id_firebase, begin.toDate(), c.getString(R.string.what_do_you_have_to_do_for_this_week), weeklyMessage, sharedInstance.currentUser().id_firebase)
                    user.id_weekly_reminder.add(id_weekly_message)
                }
                // Adding seven days lands on the first day again, so the while loop does not move
                // date in later rounds.
                date = date.plusDays(7)
            }
            user.save()
        }

        fun removeWeeklyReminder(user: User) {

            user.id_weekly_reminder.forEach {
                // Deletes each stored node; "" entries are skipped by removeReminder.
                DataManager.removeReminder(it)
            }

            // The list is cleared and saved even if a deletion fails.
            user.id_weekly_reminder = ArrayList()
            user.save()
        }
    }
}

/**
 * Inflates layoutRes with this group as parent so its layout params apply. By default the view is
 * returned without being attached.
 */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * Hides the soft keyboard for the window this view is attached to.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}
