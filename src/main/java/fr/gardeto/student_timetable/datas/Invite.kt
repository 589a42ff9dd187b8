/*
 * Builds an invite link from the user id and a link id equal to the current Unix time in seconds,
 * then passes both to the completion synchronously.
 */
package fr.gardeto.student_timetable.datas

import android.content.Context

class Invite {

    companion object {
        fun shareEvent(context: Context, user_id: String,user_name : String, success_completion : ((invite_link: String, link_id: String)->Unit)?) {

            val link_id = (System.currentTimeMillis()/1000).toString()

            val invite_link = "https://www.invite-link.example/timeto?user_id=" + user_id + "&link_id=" + link_id
            success_completion?.let { it(invite_link,link_id) }
        }
    }
}
