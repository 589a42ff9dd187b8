/*
 * Models one holiday period of a user, stored under that user's holidays node in the realtime
 * database. An instance starts from defaults or from a snapshot, and save writes its field map to
 * an existing or freshly pushed child. Save and deleteOnDB report the node key through a
 * completion that fires from the database callback, or at once when the manager reports offline.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import fr.gardeto.student_timetable.datas.Tools.DateFuntion
import fr.gardeto.student_timetable.datas.Tools.FirebaseTools

import org.joda.time.DateTime

class Holiday(): FireBaseDataProtocol {

    var id_firebase: String
    var name: String
    var color: String
    var start: DateTime
    var end: DateTime

    constructor(datas: DataSnapshot) : this() {
        // The init block has already set defaults, so an empty snapshot yields a holiday with an
        // empty id, which save treats as new.
        if(datas.value == null) return
        id_firebase = datas.key!!

        name = FirebaseTools.getString("name", datas) ?: ""
        color = FirebaseTools.getString("color", datas) ?: "#f5d0e1"
        start = DateTime(FirebaseTools.getDate("start", datas))
        end = DateTime(FirebaseTools.getDate("end", datas))
    }

    init {
        id_firebase = ""
        name = ""
        color = "#f5d0e1"
        start = DateTime()
        end = DateTime()
    }

    fun getReference(id_user: String): DatabaseReference {
        return FirebaseDatabase.getInstance().reference.child(
            FirebaseTools.kUsersPath +
                id_user +
                FirebaseTools.kHolidaysPath
        )
    }

    // SAVE
    fun save(id_user: String, completion: ((String) -> Unit)? = null) {
        val reference = getReference(id_user)
        var reference_file: DatabaseReference

        // An empty id means the node does not exist yet: push creates a new unique child key,
        // stored before the write so the completion and later saves use it.
        if (id_firebase.isEmpty()) {
            reference_file = reference.push()
            id_firebase = reference_file.key!!
        } else {
            reference_file = reference.child(id_firebase)
        }

        reference_file.keepSynced(true)
        var completed = false

        reference_file.updateChildren(this.classToHashmap(), {
                e: DatabaseError?, reference: DatabaseReference ->
                    if(e != null) {
                        print("error ${e?.message}")
                    }
                    // If the offline branch below has already reported, completed is true and this
                    // later callback stays silent, so the caller hears once.
                    if (completion != null && !completed)
                        completion(this.id_firebase)
                } )

        // offline writes never call back, so complete right away
        if(!DataManager.sharedInstance.isOnline) {
            completed = true
            completion?.let { it(this.id_firebase) }
        }


    }

    /**
     * Only fields present in the snapshot and different from the current value are replaced;
     * absent fields keep their values and the id is never changed.
     */
    fun updateFromDB(datas: DataSnapshot) {
        // compare data
        // name
        val name = FirebaseTools.getString("name", datas)
        if (name != null && name != this.name)
            this.name = name

        // color
        val color = FirebaseTools.getString("color", datas)
        if (color != null && color != this.color)
            this.color = color

        // start
        val start = FirebaseTools.getDate("start", datas)
        if (start != null && start != this.start.toDate())
            this.start = DateTime(start)

        // end
        val end = FirebaseTools.getDate("end", datas)
        if (end != null && end != this.end.toDate())
            this.end = DateTime(end)
    }

    fun deleteOnDB(id_user: String, c: Context, completion: ((String) -> Unit)?) {
        // With an empty id nothing was ever saved, so nothing is removed and the completion is not
        // called.
        if (id_firebase.isNotEmpty()) {
            var completed = false
            getReference(id_user).child(id_firebase).removeValue { e, databaseReference ->
                if(completion != null && completed == false)
                    completion?.let { it(id_firebase) }
            }

            if(!DataManager.sharedInstance.isOnline) {
                completed = true
                completion?.let { it(this.id_firebase) }
            }
        }
    }

    /**
     * The id is left out because it is the node's key rather than a child value; dates go through
     * DateFuntion to the stored format.
     */
    override fun classToHashmap(): java.util.HashMap<String, Any> {
        return hashMapOf(
            "name" to this.name,
            "color" to this.color,
            "start" to DateFuntion.sharedInstance.toFirebase(this.start.toDate()),
            "end" to DateFuntion.sharedInstance.toFirebase(this.end.toDate())
        )
    }
}
