/*
 * Reads, writes, deletes and watches one user record under FirebaseTools.kUsersAuthPath in the
 * Firebase Realtime Database. Snapshot fields are copied into mutable properties, with empty
 * strings or lists where a value is absent. An empty id_firebase marks a record not yet stored,
 * and save assigns it a pushed key. setMainUserListener relies on id_firebase already being set,
 * and then merges every later change through updateFromDB. The writers call their completion once,
 * either right away when DataManager reports offline or when the server confirms the write.
 */
package fr.gardeto.student_timetable.datas

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools

class UserAuth() : FireBaseDataProtocol {

    /**
     * Fields keep their empty defaults when the record is missing (null value); otherwise they
     * are read from the snapshot.
     */
    constructor(datas: DataSnapshot) : this() {
        if (datas.value == null) {
        } else {
            initFromDB(datas)
        }
    }

    fun initFromDB(datas: DataSnapshot) {
        // The snapshot key becomes the record id. The non-null assertion throws if the snapshot
        // has no key.
        id_firebase = datas.key!!

        email = FirebaseTools.getString("email", datas) ?: ""
        name = FirebaseTools.getString("name", datas) ?: ""
        device_id = FirebaseTools.getString("device_id", datas) ?: ""
        // A missing array becomes a fresh empty list, so later merges and adds can rely on a
        // mutable list.
        notification_ids = FirebaseTools.getStringArray("notification_ids", datas)?: ArrayList()
        user_access = FirebaseTools.getStringArray("user_access", datas)?: ArrayList()

        last_seen_user = FirebaseTools.getString("last_seen_user", datas) ?: ""
        last_app_start = FirebaseTools.getString("last_app_start", datas) ?: ""

        // Crash reports are tagged with this id on every full load.
        FirebaseCrashlytics.getInstance().setCustomKey("connected_user_id", this.id_firebase)
    }

    /**
     * A null value leaves the current property as it is, and last_app_start is never refreshed
     * here. Arrays only gain entries: local [a, b] merged with remote [b, c] gives [a, b, c], and
     * entries removed remotely stay.
     */
    fun updateFromDB(datas: DataSnapshot) {
        FirebaseTools.getString("email", datas).let{
            if (it != null && this.email != it) {
                email = it
            }
        }
        FirebaseTools.getString("device_id", datas).let{
            if (it != null && this.device_id != it) {
                device_id = it
            }
        }
        FirebaseTools.getString("name", datas).let{
            if (it != null && this.name != it) {
                this.name = it
            }
        }
        FirebaseTools.getString("last_seen_user", datas).let{
            if (it != null && this.last_seen_user != it) {
                this.last_seen_user = it
            }
        }
        FirebaseTools.getStringArray("notification_ids", datas).let{
            if (it != null){
                for(value in it){
                    if (!this.notification_ids.contains(value)) {
                        this.notification_ids.add(value)
                    }
                }
            }
        }
        FirebaseTools.getStringArray("user_access", datas).let{
            if (it != null){
                for(value in it){
                    if (!this.user_access.contains(value)) {
                        this.user_access.add(value)
                    }
                }
            }
        }
    }

    /**
     * Nothing happens when id_firebase is empty, and completion is not called. The id is kept
     * after removal.
     */
    fun deleteOnDB(completion: ((newId: String) -> Unit)?) {
        val db = getReference()
        var callBack = false
        if (this.id_firebase != "") {
            db.child(this.id_firebase).removeValue().addOnCompleteListener {
                if (completion != null && !callBack && it.isSuccessful) {
                    completion(this.id_firebase)
                }
            }
            // When offline, completion runs now, and callBack stops the listener from calling it a
            // second time.
            if (!DataManager.sharedInstance.isOnline) {
                callBack = true
                completion?.invoke(this.id_firebase)
            }
        }
    }

    fun save(completion: ((newId: String) -> Unit)?) {
        val db = getReference()
        var callBack = false
        var refPush: DatabaseReference? = null
        // push() makes the key on the client, so the id is known before the write and completion
        // can always pass it.
        if (this.id_firebase == "") {
            refPush = db.push()
            this.id_firebase = refPush.key!!
        } else {
            refPush = db.child(this.id_firebase)
        }


        // Keeps this node cached and synced locally, so offline writes and reads still see it.
        refPush?.keepSynced(true)
        // updateChildren overwrites only these keys and leaves other children of the node
        // untouched. A rejected write is printed, and completion does not run.
        refPush?.updateChildren(classToHashmap(), DatabaseReference.CompletionListener { error, ref ->
            if (error != null) {
                print("error " + error.toString())
            } else if (completion != null && !callBack) {
                completion(this.id_firebase)
            }
        })
        // Offline writes are queued, so the caller is answered at once. callBack stops the later
        // server confirmation from calling completion again.
        if (!DataManager.sharedInstance.isOnline) {
            callBack = true
            completion?.invoke(this.id_firebase)
        }
    }

    fun getReference(): DatabaseReference {
        val database = FirebaseDatabase.getInstance()
        return database.reference.child(FirebaseTools.kUsersAuthPath)
    }

    /**
     * These keys match the ones initFromDB reads. The id is not included because it is the node
     * key.
     */
    override fun classToHashmap(): HashMap<String, Any> {
        return hashMapOf(
            "name" to name,
            "email" to email,
            "device_id" to device_id,
            "notification_ids" to notification_ids,
            "user_access" to user_access,
            "last_seen_user" to last_seen_user,
            "last_app_start" to last_app_start
        )
    }

    /**
     * Each call attaches another listener, and each one keeps calling updateFromDB on every
     * change.
     */
    fun setMainUserListener() {
        val database = FirebaseDatabase.getInstance().reference
        database.child(FirebaseTools.kUsersAuthPath + this.id_firebase).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                this@UserAuth.updateFromDB(dataSnapshot)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                println("loadPost:onCancelled " + databaseError.toException())
            }
        })
    }

    /**
     * Equality uses only the id, so two unsaved users, both with an empty id, compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is UserAuth) {
            return this.id_firebase == other.id_firebase
        }
        return false
    }

    var id_firebase: String = ""
    var email: String = ""
    var name: String = ""
    var last_seen_user: String = ""
    var last_app_start: String = ""
    var device_id: String = ""
    var notification_ids: MutableList<String> = ArrayList()
    var user_access: MutableList<String> = ArrayList()

    companion object {
        // An empty uid returns without calling completion.
        fun getFromDB(uid: String, completion: (user: UserAuth?) -> Unit) {
            if (uid != "") {
                val database = FirebaseDatabase.getInstance()
                var ref = database.reference.child(FirebaseTools.kUsersAuthPath + uid)
                ref.keepSynced(true)
                ref.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // A missing record answers null, so the caller creates it.
                        val value = if (dataSnapshot.value == null) null else UserAuth(dataSnapshot)
                        completion(value)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        println("loadPost:onCancelled " + databaseError.toException())
                        // A cancelled read also answers null, so the caller cannot tell it apart
                        // from a missing record.
                        completion(null)
                    }
                })
            }
        }

        // Passes getFromDB's result through unchanged, including null.
        fun getBasicInfoFromDB(uid: String, completion: (user: UserAuth?) -> Unit) {
            getFromDB(uid = uid) { user ->
                if (user == null){
                    completion(null)
                    return@getFromDB
                }
                completion(user)
            }
        }
    }
}
