/*
 * Mirrors Firebase Storage files into the app's filesDir, and reads typed values out of Realtime
 * Database snapshots. saveOnStorage writes the local copy before it uploads. getDatasFromStorage
 * falls back to that copy when a download fails for any reason other than the object being absent.
 * removeOnStorage deletes both copies. Each snapshot getter looks the key up in the snapshot's map
 * value, or wraps a leaf snapshot named by that key as a one-entry map, and returns null
 * otherwise.
 */
package fr.gardeto.student_timetable.datas.Tools

import android.net.Uri
import com.google.firebase.database.DataSnapshot
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import fr.gardeto.student_timetable.MyApp
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import org.joda.time.DateTime

class FirebaseTools {

    /**
     * The companion holds every member, so callers use them as FirebaseTools.saveOnStorage and so
     * on, and there is no instance state. The path constants are var and can be reassigned at
     * runtime.
     */
    companion object {

        var kErrorInt : Int = -999

        /** path utilisé dans FireBase**/
        var kUsersPath ="/Users/"
        var kUsersAuthPath ="/Users_auth/"
        var kCoursePath ="/Courses/"
        var kHomeworkPath ="/Homeworks/"
        var kTestsPath ="/Tests/"
        var kTimeSlotPath ="/TimeSlot/"
        var kEventsDeletePath = "/Courses_deleted/"
        var kURLWeb = "http://www.timetable.example/StudentTimetable/"
        var kHolidaysPath ="/Holidays/"

        /**
         * Save the file on FireBase Storage
         *
         * @param data
         * @param name
         * @param completion - receives the stored path, or null on failure
         */
        fun saveOnStorage(data: ByteArray?, name: String, completion: ((urlString: String?) -> Unit)? = null) {
            // Null or empty data returns at once without calling completion, so a caller that
            // waits on the callback gets nothing.
            if (data== null) return
            if (data.size == 0) return
            // These three names are a folder plus ".jpeg" with an empty base name. For them
            // nothing is written or uploaded and completion is never called.
            if (name != "/Events/.jpeg" && name != "/Expenses/.jpeg" && name != "/Users/.jpeg") {
                // The local copy is written whether or not the upload later succeeds. It is the
                // copy that getDatasFromStorage reads when the download fails.
                writeFileOnLocalStorage(name, data)
                val storage = FirebaseStorage.getInstance()
                val storageRef = storage.getReference(name)

                val metaData = StorageMetadata.Builder()
                // The content type depends only on the suffix. "a.jpeg" is labelled "image/jpg",
                // while any other name, such as "a.pdf", is labelled "text/html". The test has no
                // dot, so "xjpeg" also counts as an image.
                if (name.endsWith("jpeg"))
                    metaData.setContentType("image/jpg")
                else
                    metaData.setContentType("text/html")

                val uploadTask = storageRef.putBytes(data, metaData.build())
                uploadTask.addOnSuccessListener { taskSnapshot ->

                    val url = taskSnapshot.metadata?.path
                    println("url :$url")
                    completion?.invoke(url)
                }.addOnFailureListener {
                    completion?.invoke(null)
                }
            }
        }

        /**
         * Get data from FireBase storage
         *
         * @param path
         * @param completion
         */
        fun getDatasFromStorage(path: String, completion: (data: ByteArray?) -> Unit) {
            // The comparisons ignore case, so "/EVENTS/.JPEG" also returns null at once.
            if (path.equals("",true) || path.equals("/Events/.jpeg",true) || path.equals("/Expenses/.jpeg",true) || path.equals("/Users/.jpeg",true)) {
                completion(null)
                return
            }
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.getReference(path)
            // The limit is 3 × 1024 × 1024 = 3,145,728 bytes. A larger object fails the download,
            // so it goes to the failure branch and may be served from the local copy.
            storageRef.getBytes(3 * 1024 * 1024)
                .addOnSuccessListener {
                    completion(it)
                }.addOnFailureListener {
                    /** missing remotely: empty data, otherwise fall back to the local copy **/
                    if (it.toString() == "com.google.firebase.storage.StorageException: Object does not exist at location.") {
                        completion(ByteArray(0))
                    } else {
                        // Falls back to the copy that writeFileOnLocalStorage saved under
                        // filesDir with the same path; with no copy there is nothing (null).
                        val file = File(MyApp.context!!.filesDir.path+path)
                        completion(if (file.exists()) file.readBytes() else null)
                    }
                }

        }

        /**
         * save file on local storage from memory
         *
         * @param fileName Path to file, e. g. /Pictures/Pic.jpg
         */
        fun writeFileOnLocalStorage(fileName: String, data: ByteArray?) : Uri? {
            // Without a context nothing is written and null is returned. saveOnStorage still goes
            // on with the upload in that case.
            if (MyApp.context == null) return null
            // fileName is appended directly to filesDir, so it needs a leading slash. For example,
            // "/Users/a.jpeg" becomes filesDir + "/Users/a.jpeg".
            val file = File(MyApp.context!!.filesDir.path+fileName)
            try {
                if(!file.exists()) {
                    // Parent folders are created first so that createNewFile does not fail on a
                    // missing directory. The mkdirs result is not checked.
                    File(file.parent).mkdirs()
                    file.createNewFile()
                }
                // FileOutputStream truncates an existing file, and use closes the stream even when
                // write throws.
                FileOutputStream(file).use { it.write(data) }
                // On success the result is a file: URI. Any IO failure is printed and falls
                // through to return null.
                return Uri.fromFile(file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * remove files on local storage
         *
         * @param name
         */
        fun removeLocalFile(name: String) {
            if (MyApp.context == null) return
            // delete returns false when the file is absent, and that result is ignored.
            File(MyApp.context!!.filesDir.path+name).delete()
        }

        /**
         * remove file on remote storage and local file
         *
         * @param name
         */
        fun removeOnStorage(name: String) {
            // The local copy is removed first, whatever the remote delete does. Both listeners are
            // empty, so a remote failure goes unnoticed.
            removeLocalFile(name)
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.getReference(name)

            storageRef.delete().addOnSuccessListener {}.addOnFailureListener {}
        }


        /**
         * get string from snapshot
         *
         * @param key
         * @param datas
         * @return
         */
        fun getString(key: String, datas: DataSnapshot): String? {

            var d: HashMap<String, Any?> = HashMap<String, Any?>()

            // A map value means the snapshot is a parent object whose children are looked up by
            // key.
            if (datas.value is HashMap<*, *>) {
                d = datas.value as? HashMap<String, Any?> ?: HashMap()
            } else if (datas.key == key && datas.value != null) {
                d = object : HashMap<String, Any?>() {
                    init {
                        put(datas.key!!, datas.value!!)
                    }
                }
            } else return null



            d[key]?.let {
                // A present value that is not a String, such as the Long 5, gives null rather than
                // a conversion.
                if (it is String) {
                    return it
                }
            }

            return null
        }
        /**
         * get array from snapshot
         *
         * @param key
         * @param datas
         * @return
         */
        fun getStringArray(key: String, datas: DataSnapshot): MutableList<String>? {

            var d: HashMap<String, Any> = HashMap<String, Any>()


            if (datas.value is HashMap<*, *>) {
                d = datas.value as HashMap<String, Any>
            } else if (datas.key == key && datas.value != null) {
                d = object : HashMap<String, Any>() {
                    init {
                        put(datas.key!!, datas.value!!)
                    }
                }
            } else return null

            d[key]?.let {
                // Lists come back as ArrayList, and their elements are not checked for type.
                // toMutableList gives the caller its own list.
                if (it is ArrayList<*>) {
                    return (it as MutableList<String>).toMutableList()
                }
            }

            return null
        }

        /**
         * get dictionary string string from snapshot
         *
         * @param key
         * @param datas
         * @return
         */
        fun getDictStrinString(key: String, datas: DataSnapshot) : HashMap<String, String>? {

            var d: HashMap<String, Any>

            if (datas.value is HashMap<*, *>) {
                d = datas.value as HashMap<String, Any>
            } else if (datas.key == key && datas.value != null) {
                d = object : HashMap<String, Any>() {
                    init {
                        put(datas.key!!, datas.value!!)
                    }
                }
            } else return null

            d[key]?.let {
                if (it is HashMap<*, *>) {
                    return it as HashMap<String,String>
                }
            }

            return null
        }

        /**
         * get int from snapshot
         *
         * @param key
         * @param datas
         * @return
         */
        fun getInt(key: String, datas: DataSnapshot) : Int? {
            var d: HashMap<String, Any>

            if (datas.value is HashMap<*, *>) {
                d = datas.value as HashMap<String, Any>
            } else if (datas.key == key && datas.value != null) {
                d = object : HashMap<String, Any>() {
                    init {
                        put(datas.key!!, datas.value!!)
                    }
                }
            } else return null

            d[key]?.let {
                // The database returns whole numbers as Long, and toInt keeps only the low 32
                // bits, so 4294967297 becomes 1. A Double such as 2.5 gives null.
                if (it is Long) {
                    return it.toInt()
                }
            }

            return null
        }

        /**
         * get double from snapshot
         *
         * @param key
         * @param datas
         * @return
         */
        fun getDouble(key: String, datas: DataSnapshot) : Double? {

            var d: HashMap<String, Any>

            if (datas.value is HashMap<*, *>) {
                d = datas.value as HashMap<String, Any>
            } else if (datas.key == key && datas.value != null) {
                d = object : HashMap<String, Any>() {
                    init {
                        put(datas.key!!, datas.value!!)
                    }
                }
            } else return null

            d[key]?.let {
                // Long, Double and Int are all accepted, so 3L and 3 both give 3.0. Any other type
                // gives null.
                if (it is Long) {
                    return it.toDouble()
                } else if (it is Double) {
                    return it
                } else if (it is Int) {
                    return it.toDouble()
                }
            }

            return null
        }

        /**
         * get date from snapshot
         *
         * @param key
         * @param datas
         * @return
         */
        fun getDate(key: String, datas: DataSnapshot) : Date?{
            var d: HashMap<String, Any>

            if (datas.value is HashMap<*, *>) {
                d = datas.value as HashMap<String, Any>
            } else if (datas.key == key && datas.value != null) {
                d = object : HashMap<String, Any>() {
                    init {
                        put(datas.key!!, datas.value!!)
                    }
                }
            } else return null

            d[key]?.let {
                // The value is cast to String, so a non-string value throws ClassCastException.
                // Parsing is left to DateFuntion.sharedInstance.fromFirebase, whose result is
                // returned as is.
                return DateFuntion.sharedInstance.fromFirebase(it as String)
            }

            return null
        }

        /**
         * get dateArray from snapshot
         *
         * @param key
         * @param datas
         * @return
         */
        fun getDateArray(key: String, datas: DataSnapshot): MutableList<DateTime> {
            var dates: MutableList<DateTime> = mutableListOf<DateTime>()
            var dateStrings = getStringArray(key, datas)
            // A missing key, or a value that is not a list, gives an empty list rather than null.
            if (dateStrings == null) {
                dateStrings = mutableListOf()
            }

            for (d in dateStrings) {
                // A null from fromFirebase for any element throws NullPointerException, so no list
                // is returned at all.
                var date = DateFuntion.sharedInstance.fromFirebase(d)!!
                // Each java.util.Date is wrapped in a Joda DateTime in the default time zone.
                dates.add(DateTime(date))
            }


            return dates
        }

        /**
         * get boolean from snapshot
         *
         * @param key
         * @param datas
         * @return
         */
        fun getBoolean(key: String, datas: DataSnapshot) : Boolean? {
            var d: HashMap<String, Any>

            if (datas.value is HashMap<*, *>) {
                d = datas.value as HashMap<String, Any>
            } else if (datas.key == key && datas.value != null) {
                d = object : HashMap<String, Any>() {
                    init {
                        put(datas.key!!, datas.value!!)
                    }
                }
            } else return null

            d[key]?.let {
                // The result has three states. A Boolean is returned as is, any other present
                // value such as the string "true" becomes false, and an absent key gives null.
                return (it as? Boolean) ?: false
            }

            return null
        }
    }
}
